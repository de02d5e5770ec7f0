// Replacement for the book library's string helpers.
package com.askread.core.booklib.utility;

public class StringUtils {
	public static boolean isNotNull(String text) {
		return text != null && text.length() > 0;
	}
}
