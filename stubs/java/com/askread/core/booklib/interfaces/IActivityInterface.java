// Replacement for the book library's screen shape.
package com.askread.core.booklib.interfaces;

public interface IActivityInterface {
	void InitUI();
	void InitData();
	void InitListener();
}
