// Replacement for the book library's dialog listener.
package com.askread.core.booklib.interfaces;

public interface IAlertDialogListener {
	void onAlertDialogSubmit();
	void onAlertDialogCancel();
}
