// Replacement for the book library's dialog: an AlertDialog with two buttons.
package com.askread.core.booklib.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.askread.core.booklib.entity.AlertDialogInfo;

public class AlertDialogPopUp {
	private Context ctx;
	private AlertDialogInfo info;

	public AlertDialogPopUp(Context ctx, AlertDialogInfo info) {
		this.ctx = ctx;
		this.info = info;
	}

	public void ShowPopupFromButton(Context context) {
		new AlertDialog.Builder(ctx).setTitle(info.Title).setMessage(info.Text)
				.setPositiveButton(info.BTNText[0], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						info.DialogListener.onAlertDialogSubmit();
					}
				})
				.setNegativeButton(info.BTNText[1], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						info.DialogListener.onAlertDialogCancel();
					}
				}).show();
	}
}
