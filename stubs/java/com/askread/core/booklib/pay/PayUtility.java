// Stand-in for the book library's billing: no payment service is rebuilt, so every result is unpaid.
package com.askread.core.booklib.pay;

import android.content.Context;
import android.os.Handler;

import com.askread.core.booklib.utility.CustomToAst;

public class PayUtility {
	private Context ctx;

	public void InitUtility(Context ctx, Handler callback) {
		this.ctx = ctx;
	}

	public void HandleWeiXinPayResult(String result) {
		CustomToAst.ShowToast(ctx, "未支付");
	}
}
