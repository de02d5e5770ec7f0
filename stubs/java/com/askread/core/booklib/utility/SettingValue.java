// Replacement for the book library's build settings.
package com.askread.core.booklib.utility;

public class SettingValue {
	public static String clienttype = "book";
}
