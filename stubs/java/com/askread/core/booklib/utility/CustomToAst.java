// Replacement for the book library's toast helper.
package com.askread.core.booklib.utility;

import android.content.Context;
import android.widget.Toast;

public class CustomToAst {
	public static void ShowToast(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}
}
