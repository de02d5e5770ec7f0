// Replacement for the book library's op: what to open, and with which parameters.
package com.askread.core.booklib.entity;

public class BookShelfTopRecom {
	private String RecomOp;
	private String OpPara;

	public BookShelfTopRecom(String op, String oppara) {
		RecomOp = op;
		OpPara = oppara;
	}

	public String getRecomOp() { return RecomOp; }
	public String getOpPara() { return OpPara; }
}
