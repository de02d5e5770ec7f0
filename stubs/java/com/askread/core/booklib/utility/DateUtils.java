// Replacement for the book library's date parsing.
package com.askread.core.booklib.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/** Parses "yyyy-MM-dd HH:mm:ss"; null when the text is missing or not such a date. */
	public static Date DateStringToDate(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
		} catch (Exception e) {
			return null;
		}
	}
}
