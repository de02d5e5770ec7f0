// Replacement for the book library's server answer holding a list.
package com.askread.core.booklib.parser;

import java.util.List;

public class ListObjectParsing<T> {
	private int Code;
	private List<T> Data;

	public int getCode() { return Code; }
	public List<T> getData() { return Data; }
}
