// Replacement for the book library's op runner: runs the `tab` op; the reading-coin award is a stand-in.
package com.askread.core.booklib.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.askread.core.booklib.entity.BookShelfTopRecom;
import com.askread.core.booklib.utility.LeDuUtil;

public class CommandHelper {
	private Context ctx;

	public CommandHelper(Context ctx, Handler callback) {
		this.ctx = ctx;
	}

	/** Op `tab` with oppara `index=N` asks the main screen to switch to tab N; other ops are ignored. */
	public void HandleOp(BookShelfTopRecom recom) {
		if ("tab".equalsIgnoreCase(recom.getRecomOp())) {
			String index = LeDuUtil.GetParaValue(LeDuUtil.GetPara(recom.getOpPara(), "&"), "index", "1");
			Intent intent = new Intent("android.intent.action.tab_settabindex");
			intent.putExtra("index", Integer.parseInt(index));
			ctx.sendBroadcast(intent);
		}
	}

	/** Stand-in: the account's reading-coin award service is not rebuilt. */
	public void HandleAward() {
	}
}
