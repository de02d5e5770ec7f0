// Replacement for the book library's server answer holding one object.
package com.askread.core.booklib.parser;

public class ObjectParsing<T> {
	private int Code;
	private T Data;

	public int getCode() { return Code; }
	public T getData() { return Data; }
}
