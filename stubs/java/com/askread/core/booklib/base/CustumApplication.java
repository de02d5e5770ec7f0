// Replacement for the book library's base Application: the app settings MyApplication gives, and the shared state of its screens.
package com.askread.core.booklib.base;

import android.app.Application;
import android.content.Context;

import com.askread.core.booklib.entity.ad.AppAdInfo;
import com.askread.core.booklib.entity.ad.ReadBannerAdInfo;
import com.askread.core.booklib.interfaces.IAppHeaderHandler;
import com.askread.core.booklib.utility.LeDuUtil.MobileOperater;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class CustumApplication extends Application {
	private String op = "";
	private String oppara = "";
	private List<Integer> tabindexhistory;
	private List<ReadBannerAdInfo> readbannerlist;
	private MobileOperater currentMobileOperater;

	public String getOp() { return op; }
	public void setOp(String op) { this.op = op; }
	public String getOppara() { return oppara; }
	public void setOppara(String oppara) { this.oppara = oppara; }
	public List<Integer> getTabindexhistory() { return tabindexhistory; }
	public void setTabindexhistory(List<Integer> tabindexhistory) { this.tabindexhistory = tabindexhistory; }
	public void setReadbannerlist(List<ReadBannerAdInfo> readbannerlist) { this.readbannerlist = readbannerlist; }
	public void setCurrentMobileOperater(MobileOperater mo) { this.currentMobileOperater = mo; }

	public void OnActivityResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public void OnActivityPause(Context context) {
		MobclickAgent.onPause(context);
	}

	/** Ad stand-in: the ad service is not rebuilt, so there is no floating ad. */
	public AppAdInfo GetAppAdInfo(Context context) {
		return null;
	}

	public abstract String GetMediaCode(Context context);
	public abstract Class<?> GetMainActivity(Context context);
	public abstract Class<?> GetSplashActivity(Context context);
	public abstract Class<?> GetThirdReadPageProvider(Context context, Integer index);
	public abstract Class<?> GetThirdLoginProvider(Context context);
	public abstract String GetAppAgreement(Context context);
	public abstract String ReadSexDefault(Context context);
	public abstract String GetUmengKey(Context context);
	public abstract String GetWWYAppKey(Context context);
	public abstract String GetWWYAppSecret(Context context);
	public abstract String GetWWYAppPayVersion(Context context);
	public abstract Class<? extends IAppHeaderHandler> GetAppHeaderHandler(Context context);
	public abstract String GetBookId(Context context);
	public abstract Boolean IsSingleBook(Context context);
	public abstract String GetMiPushAppId(Context context);
	public abstract String GetMiPushKey(Context context);
	public abstract Boolean IsSliding(Context context);
	public abstract String GetPublisher(Context context);
	public abstract String GetBookAPi(Context context);
	public abstract String GetUserApi(Context context);
	public abstract String GetSCApi(Context context);
	public abstract String GetAdApi(Context context);
	public abstract List<String> GetQuickLoginList(Context context);
	public abstract String GetPushType(Context context);
	public abstract String GetAutoLoginOpenSite(Context context);
	public abstract int GetDefaultBookCover(Context context);
	public abstract String GetQQAppId(Context context);
	public abstract String GetWBAppId(Context context);
	public abstract String GetWBRedirectUrl(Context context);
	public abstract String GetWXAppId(Context context);
	public abstract String GetWXAppsecret(Context context);
	public abstract String GetBDAppId(Context context);
	public abstract boolean HasNicknameLogin(Context context);
	public abstract String GetCpsPushUrl(Context context);
	public abstract int GetUserDefaultAvatar(Context context);
	public abstract void OnThirdReadActivityInit(Context context);
}
