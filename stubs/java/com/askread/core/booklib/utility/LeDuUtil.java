// Replacement for the book library's general helpers: link parameters, date window, channel, SIM operator.
package com.askread.core.booklib.utility;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.askread.core.booklib.base.CustumApplication;

import java.util.Date;
import java.util.HashMap;

public class LeDuUtil {
	public enum MobileOperater { ChinaMobile, ChinaUnicom, ChinaTelecom, Unknown }

	/** Splits "a=1&b=2" at sep into a map, each pair at its first '='; empty for a null query. */
	public static HashMap<String, String> GetPara(String query, String sep) {
		HashMap<String, String> para = new HashMap<String, String>();
		if (query == null)
			return para;
		for (String pair : query.split(sep)) {
			int i = pair.indexOf('=');
			if (i > 0)
				para.put(pair.substring(0, i), pair.substring(i + 1));
		}
		return para;
	}

	public static String GetParaValue(HashMap<String, String> para, String key, String defaultvalue) {
		return para.containsKey(key) ? para.get(key) : defaultvalue;
	}

	/** True when now lies between begin and end; false when either is missing. */
	public static boolean isbetween(Date begin, Date end) {
		Date now = new Date();
		return begin != null && end != null && now.after(begin) && now.before(end);
	}

	public static String getMediaCode(Context ctx) {
		return ((CustumApplication) ctx.getApplicationContext()).GetMediaCode(ctx);
	}

	public static MobileOperater getMobileOperater(Context ctx) {
		String code = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (code == null)
			return MobileOperater.Unknown;
		switch (code) {
			case "46000": case "46002": case "46007": return MobileOperater.ChinaMobile;
			case "46001": case "46006": return MobileOperater.ChinaUnicom;
			case "46003": case "46005": case "46011": return MobileOperater.ChinaTelecom;
			default: return MobileOperater.Unknown;
		}
	}
}
