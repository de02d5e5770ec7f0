// Replacement for the book library's dialog description, shown by AlertDialogPopUp.
package com.askread.core.booklib.entity;

import com.askread.core.booklib.interfaces.IAlertDialogListener;

public class AlertDialogInfo {
	public String Title;
	public String Text;
	public String[] BTNText;
	public IAlertDialogListener DialogListener;

	public static AlertDialogInfo BuildConfirmAlertDialog(String title, String text) {
		AlertDialogInfo info = new AlertDialogInfo();
		info.Title = title;
		info.Text = text;
		return info;
	}

	public AlertDialogInfo setBTNText(String[] btntext) {
		BTNText = btntext;
		return this;
	}

	public AlertDialogInfo setDialogListener(IAlertDialogListener listener) {
		DialogListener = listener;
		return this;
	}
}
