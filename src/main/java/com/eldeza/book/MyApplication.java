/*
 * Supplies the per-app settings that the CustumApplication base asks for: the activity classes to
 * start, API addresses and service keys read from string resources, and values from the manifest's
 * application meta-data. The three meta-data readers catch every exception and fall back to a
 * default, so a missing meta-data bundle yields an empty media code, book id "0", or not
 * single-book. Several third-party ids come back null, and nickname login and sliding return
 * false.
 */
package com.eldeza.book;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.askread.core.booklib.base.CustumApplication;
import com.askread.core.booklib.interfaces.IAppHeaderHandler;
import com.askread.quicklogin.QuickLoginProvider;
import com.eldeza.book.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends CustumApplication {
    private String readsex = "1"; //默认阅读性别
	/**
	 * Never filled here, so GetQuickLoginList hands back the same empty list on every call.
	 */
	private List<String> quickloginlist = new ArrayList<String>();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public String GetMediaCode(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data; the resulting
			// NullPointerException lands in the catch, which returns an empty string. A bundle
			// without this key gives null instead.
			return appInfo.metaData.getString("mediacode");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public Class<?> GetMainActivity(Context context) {
		return MainTabActivity.class;
	}

	@Override
	public Class<?> GetSplashActivity(Context context) {
		return SplashActivity.class;
	}

	@Override
	public Class<?> GetThirdReadPageProvider(Context context, Integer index) {
		switch (index) {
		}
		return null;
	}

	@Override
	public Class<?> GetThirdLoginProvider(Context context) {
		return QuickLoginProvider.class;
	}

	@Override
	public String GetAppAgreement(Context context) {
		return this.getResources().getString(R.string.user_agreement);
	}

	@Override
	public String ReadSexDefault(Context context)
	{
	    return readsex;
	}

	/**
	 * This and the other string getters read from resources, so their values are set outside the
	 * code.
	 */
	@Override
	public String GetUmengKey(Context context) {
		return context.getResources().getString(R.string.umengkey);
	}

	@Override
	public String GetWWYAppKey(Context context) {
		return context.getResources().getString(R.string.wwy_appkey);
	}

	@Override
	public String GetWWYAppSecret(Context context) {
		return context.getResources().getString(R.string.wwy_appsecret);
	}

	@Override
	public String GetWWYAppPayVersion(Context context) {
		return context.getResources().getString(R.string.wwy_apppayversion);
	}

	@Override
	public Class<? extends IAppHeaderHandler> GetAppHeaderHandler(Context context) {
		return HeadHelp.class;
	}

	@Override
	public String GetBookId(Context context) {
		// Both delegate to the private readers below, which absorb failures and never throw.
		return getBookId(context);
	}

	@Override
	public Boolean IsSingleBook(Context context) {
		return isSingleBook(context);
	}

	@Override
	public String GetMiPushAppId(Context context) {
		return context.getResources().getString(R.string.mipush_appid);
	}

	@Override
	public String GetMiPushKey(Context context) {
		return context.getResources().getString(R.string.mipush_appkey);
	}

	@Override
	public Boolean IsSliding(Context context) {
		return false;
	}

	@Override
	public String GetPublisher(Context context) {
		return context.getResources().getString(R.string.app_name);
	}

	@Override
	public String GetBookAPi(Context context) { return context.getResources().getString(R.string.BookApi);}

	@Override
	public String GetUserApi(Context context) {
		return context.getResources().getString(R.string.UserApi);
	}

	@Override
	public String GetSCApi(Context context) {
		return context.getResources().getString(R.string.SCApi);
	}

	@Override
	public String GetAdApi(Context context) {
		return context.getResources().getString(R.string.AdApi);
	}

	@Override
	public List<String> GetQuickLoginList(Context context) {
	    return quickloginlist;
	}
    @Override
    public String GetPushType(Context context){
        return context.getResources().getString(R.string.pushtype);
    }
	@Override
	public String GetAutoLoginOpenSite(Context context) {
		return context.getResources().getString(R.string.autologin_opensite);
	}

	private String getBookId(Context context){
		// "0" stays the result when meta-data is missing or the lookup fails, and is also
		// getString's default when only the key is absent.
		String bookid = "0";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			bookid = appInfo.metaData.getString("BOOKID", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookid;
	}

	private boolean isSingleBook(Context context){
		// getBoolean yields false when the key is absent or holds a non-boolean, so every failure
		// path answers false.
		boolean issingle = false;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			issingle = appInfo.metaData.getBoolean("IsSingleBook");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return issingle;
	}

    @Override
    public int GetDefaultBookCover(Context context) {
        return R.mipmap.listitem_bookcover;
    }

	/**
	 * These social app ids, along with the redirect URL and secret below, are null for any
	 * context.
	 */
	@Override
	public String GetQQAppId(Context context) { return null; }

	@Override
	public String GetWBAppId(Context context) { return null; }

	@Override
	public String GetWBRedirectUrl(Context context) {
		return null;
	}
	@Override
	public String GetWXAppId(Context context) {
		return null;
	}

	@Override
	public String GetWXAppsecret(Context context) {
		return null;
	}

	@Override
	public String GetBDAppId(Context context) {
		return null;
	}

	@Override
	public boolean HasNicknameLogin(Context context) {
		return false;
	}

    @Override
    public String GetCpsPushUrl(Context context) {
        return "http://www.cps-push.example/wh/index.php/Admin/webtree/index/id/438.html";
    }

    @Override
    public int GetUserDefaultAvatar(Context context) {
        return R.mipmap.user_login_defaultavatar;
    }

    @Override
    public void OnThirdReadActivityInit(Context context) {

    }
}
