/*
 * Shows the launch splash screen. It sets up analytics, image loading and background services and
 * asks for permissions when needed, then shows a promotional image from the server or a local
 * cache before opening the main activity. InitData and GetSplashInfo run either straight from
 * onCreate or later from onRequestPermissionsResult. GetSplashInfo arms a one-second fallback that
 * opens the main screen unless HandlePageData has already scheduled the countdown runnable. The
 * runnable and fallbackRunnable fields are shared so each exit path (timer, skip tap, image tap)
 * can cancel the others.
 */
package com.eldeza.book.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.askread.core.booklib.db.DB;
import com.askread.core.booklib.db.LocalData;
import com.askread.core.booklib.entity.SplashInfo;
import com.askread.core.booklib.entity.TagBooksInfo;
import com.askread.core.booklib.entity.ad.ReadBannerAdInfo;
import com.askread.core.booklib.interfaces.IActivityInterface;
import com.askread.core.booklib.parser.ListObjectParsing;
import com.askread.core.booklib.parser.ObjectParsing;
import com.askread.core.booklib.service.BackGroundDataService;
import com.askread.core.booklib.service.FontDownloadService;
import com.askread.core.booklib.utility.DateUtils;
import com.askread.core.booklib.utility.LeDuUtil;
import com.askread.core.booklib.utility.LeDuUtil.MobileOperater;
import com.askread.core.booklib.utility.LogUtils;
import com.askread.core.booklib.utility.NetStatus;
import com.askread.core.booklib.utility.PermissionUtil;
import com.askread.core.booklib.utility.SettingValue;
import com.askread.core.booklib.utility.StringUtils;
import com.askread.core.booklib.utility.file.FileUtils;
import com.askread.core.booklib.utility.imageloader.AuthImageDownloader;
import com.askread.core.booklib.utility.imageloader.ImageLoader;
import com.askread.core.booklib.webservice.AdDataService;
import com.askread.core.booklib.webservice.BookDataService;
import com.askread.core.booklib.webservice.UserDataService;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.eldeza.book.MyApplication;
import com.eldeza.book.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 开机界面
 *
 */
public class SplashActivity extends Activity implements IActivityInterface {

	private MyApplication application = null;
	private Context ctx;
	private ImageLoader loader = null;
	private ImageView splashimg = null;
	private SplashInfo splashinfo = null;
	// 显示剩余多少秒
	private TextView countdown_tv;
	// 倒数
	private LinearLayout countdown_ll;
	/**
	 * Countdown length in seconds. HandlePageData may replace it, and the countdown thread
	 * decrements it down to zero.
	 */
	private int seconds = 5;
	/**
	 * Computed once from the initial seconds, so it is 5000 ms unless HandlePageData overwrites it
	 * along with seconds.
	 */
	private long delayMillis = seconds * 1000;
	private GetSplashInfoTask task; // 读取开屏推荐任务

	// 开屏图片切换消息机制
	private Handler callback = new Handler() {
		// Messages from the countdown worker land here, so the label is updated by the handler
		// rather than by the worker thread. For example, arg1 3 shows "3 跳过".
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1010:
				countdown_tv.setText(msg.arg1 + " 跳过");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// When the launch only brought an existing task to the front, this new splash instance
		// closes at once instead of running startup again.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		setContentView(R.layout.activity_splash_recom);
		ctx = this;

		LogUtils.e("watch", "a");

		application = ((MyApplication) getApplication());

		// Failures here are only logged, so startup goes on without analytics, the custom loader
		// or the operator setting.
		try {

			// 初始化友盟
			MobclickAgent
					.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(
							ctx, application.GetUmengKey(ctx), LeDuUtil
									.getMediaCode(ctx)));

			loader = new ImageLoader(ctx, true);
			application.setCurrentMobileOperater(LeDuUtil
					.getMobileOperater(this));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs in the background. The banner list is stored on the application for other screens.
		GetReadBannerAd();

		// Must run before any splash image is shown, because HandlePageData passes the options
		// field built here.
		ConfigImageLoader(ctx);

		// 启动字体更新服务
		StartService();
		// 初始化界面
		InitUI();

		// Both branches end in InitData and GetSplashInfo. Here they run directly; otherwise
		// onRequestPermissionsResult calls them for request code 0.
		if (PermissionUtil.checkPermission(ctx)) {

			// 根据Android版本，判断是否需要申请权限
			PermissionUtil.requestPermission(this);
		} else {
			// 初始化数据
			InitData();
			GetSplashInfo();
		}

	}

	private void GetReadBannerAd() {

		new AsyncTask<Object, Object, ListObjectParsing<ReadBannerAdInfo>>() {

			@Override
			protected void onPostExecute(
					ListObjectParsing<ReadBannerAdInfo> result) {

				super.onPostExecute(result);

				// Only a non-null result with code 0 replaces the banner list; otherwise the
				// application keeps what it had.
				if (result != null && result.getCode() == 0) {
					application.setReadbannerlist(result.getData());
				}
			}

			@Override
			protected ListObjectParsing<ReadBannerAdInfo> doInBackground(
					Object... params) {
				return AdDataService.GetReadBannerAd(ctx);
			}
		}.execute();

	}

	private void HandlePageData(SplashInfo info) {

		// When isbetween returns false for the begin and end times, nothing is scheduled and
		// runnable stays null, so the one-second fallback opens the main screen.
		if (LeDuUtil
				.isbetween(
						DateUtils.DateStringToDate(info.getBeginTime()),
						DateUtils.DateStringToDate(info.getEndTime()))) {

			splashimg.setVisibility(View.VISIBLE);

			if (StringUtils.isNotNull(info.getDisplayTime())) {
				// DisplayTime must be a whole number of seconds. For example, "3" gives a 3-second
				// countdown and a 3000 ms delay. Without it, the default 5 seconds are used for both.
				seconds = Integer.parseInt(info.getDisplayTime());
				delayMillis = Integer.parseInt(info.getDisplayTime()) * 1000;
				countdown_tv.setText(seconds + " 跳过");
			}

			// The splash placeholder from options shows while the image downloads, and also if the
			// URI is empty or loading fails.
			loader.loadImage(info.getSplashImg(), splashimg, options);

			// The countdown and the navigation timer start from the same values. For example,
			// DisplayTime "3" shows labels 2, 1, 0 and calls ToIndex after 3000 ms.
			startSend();
			callback.removeCallbacks(runnable);
			// Assigning runnable here is what stops the fallback from navigating on its own.
			WaitToIndex();

			// Listeners are attached only once an image is shown, so taps on a blank splash do
			// nothing.
			countdown_ll.setOnClickListener(countdownClickListener);
			splashimg.setOnClickListener(splashimgClickListener);

		}

	}

	/**
	 * Fetches fresh splash info off the main thread. If the fallback cancels it first,
	 * onPostExecute does not run and nothing is shown or saved.
	 */
	class GetSplashInfoTask extends
			AsyncTask<Object, Object, ObjectParsing<SplashInfo>> {

		@Override
		protected void onPostExecute(ObjectParsing<SplashInfo> result) {

			if (result != null && result.getCode() == 0) {

				splashinfo = result.getData();

				HandlePageData(splashinfo);

				// Saved after display so a later launch without network can show it from
				// GetSplashInfo.
				LocalData.getInstance(ctx).SetSplashInfo(result.getData());
			}
		}

		@Override
		protected ObjectParsing<SplashInfo> doInBackground(Object... params) {

			return UserDataService.GetSplashInfo(ctx);
		}
	}

	// 点击广告图片，中断进入主界面，转入指定位置
	private OnClickListener splashimgClickListener = new OnClickListener() {

		// Stores the recommendation's op and parameter on the application before ToIndex, so the
		// main screen can read its target. Both timers are then removed and both views disabled,
		// so neither a timer nor a second tap opens the main activity again.
		@Override
		public void onClick(View v) {

			if (splashinfo == null) {
				return;
			}

			if (splashinfo.getSplashRecom() == null) {
				return;
			}

			application.setOp(splashinfo.getSplashRecom().getRecomOp());
			application.setOppara(splashinfo.getSplashRecom().getOpPara());

			ToIndex();

			if (callback != null) {
				callback.removeCallbacks(runnable);
				callback.removeCallbacks(fallbackRunnable);
			}

			countdown_ll.setEnabled(false);
			splashimg.setEnabled(false);

		}
	};

	// 点击跳过，中断进入主界面，转入默认位置
	private OnClickListener countdownClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Leaves op untouched, so the main screen opens with whatever target the application
			// already holds.
			ToIndex();

			if (callback != null) {
				callback.removeCallbacks(runnable);
				callback.removeCallbacks(fallbackRunnable);
			}

			countdown_ll.setEnabled(false);
			splashimg.setEnabled(false);
		}
	};

	private void GetSplashInfo() {

		// 读开屏数据
		splashinfo = LocalData.getInstance(ctx).GetSplashInfo();

		// 判断网络状态
		if (!NetStatus.isNetworkAvailable(ctx)) {

			// Offline, only cached info is used. Without it nothing shows, and the fallback opens
			// the main screen after one second.
			if (splashinfo != null) {
				// 执行具体逻辑
				HandlePageData(splashinfo);
			}

		} else {

			// 启动加载图片线程
			task = new GetSplashInfoTask();

			// The thread-pool executor keeps this task from queuing behind the banner task, which
			// was started with execute() and so runs on the serial executor on these versions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		}

		// Example: a valid reply after 400 ms sets runnable, so at 1000 ms this only cancels an
		// already finished task. A reply still pending at 1000 ms is cancelled and the main screen
		// opens.
		callback.postDelayed(fallbackRunnable = new Runnable() {

			public void run() {

				if (runnable == null) {
					ToIndex();
				}

				// 超过一秒，就不读取开屏了
				if (task != null) {
					task.cancel(true);
				}

			}

		}, 1000);

	}

	@Override
	public void InitUI() {

		// Must run before GetSplashInfo, since HandlePageData and the click listeners use these
		// views.
		splashimg = findViewById(R.id.splash);
		countdown_ll = findViewById(R.id.countdown_ll);
		countdown_tv = findViewById(R.id.countdown_tv);
	}

	private void StartService() {
		LogUtils.e("watch", "g");
		// Started on every launch, regardless of the permission outcome.
		startService(new Intent(ctx, FontDownloadService.class));

	}

	@Override
	public void InitData() {
		LogUtils.e("watch", "m");
		// 打开数据库
		DB.getInstance(application);
		// 往桌面添加快捷方式
		try {
			addShortcut();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.e("watch", "n");

		// 从启动参数中读取跳转位置
		if (getIntent().hasExtra("op")) {

			// Launch extras apply only when no target is pending on the application and both op
			// and oppara are non-empty.
			if (application.getOp().equalsIgnoreCase("")) {

				String op = getIntent().getStringExtra("op");
				String oppara = getIntent().getStringExtra("oppara");

				if (!op.equalsIgnoreCase("") && !oppara.equalsIgnoreCase("")) {
					application.setOp(op);
					application.setOppara(oppara);
				}
			}
		}

		Intent intent = new Intent(this, BackGroundDataService.class);
		startService(intent);

		LogUtils.e("watch", "q");

		MobileOperater mo = LeDuUtil.getMobileOperater(this);

		application.setCurrentMobileOperater(mo);

		LogUtils.e("watch", "r");

		LogUtils.e("watch", "s");

		LogUtils.e("watch", "v");

		// Seeds an empty local shelf from the network on a worker thread, so startup does not wait
		// for it. Any exception is only logged.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					if (SettingValue.clienttype.equalsIgnoreCase("book")) {

						// 本地书架没有书
						if (TagBooksInfo.GetBookInfoList(ctx, 0).size() == 0) {

							// If GetBookId throws NumberFormatException, the shelf request uses
							// book id "0".
							String bookid;
							try {

								bookid = application.GetBookId(ctx);
							} catch (NumberFormatException e) {
								bookid = "0";
							}

							// 取网络书架
							ListObjectParsing<TagBooksInfo> result = BookDataService
									.GetBookShelfData(ctx, bookid);

							List<TagBooksInfo> bookinfolist = new ArrayList<TagBooksInfo>();

							if ((result != null) && (result.getData() != null)) {
								bookinfolist.addAll(result.getData());
							}

							// Walking backwards saves the first list entry last, so its last-read
							// date is the newest or equal to the others.
							for (int i = bookinfolist.size() - 1; i >= 0; i--) {

								TagBooksInfo book = bookinfolist.get(i);

								try {
									book.setLastReadDate(new Date());
									book.SaveToDB(ctx);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreate can finish before these fields are set (brought-to-front case), and this guard
		// skips the application hooks then.
		if (application != null && ctx != null) {

			application.OnActivityResume(ctx);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (application != null && ctx != null) {

			application.OnActivityPause(ctx);
		}
	}

	@Override
	protected void onDestroy() {

		// Pending timers would otherwise call ToIndex after the activity is gone.
		if (callback != null) {
			callback.removeCallbacks(runnable);
			callback.removeCallbacks(fallbackRunnable);
		}

		// 释放开屏图片占用的bitmap
		if ((splashimg != null) && (splashimg.getDrawable() != null)) {

			// The view lets go of the shown drawable; its bitmap is not recycled, as the placeholder
			// resource and the memory cache share it.
			Drawable drawable = splashimg.getDrawable();
			splashimg.setBackgroundResource(0);

			if (drawable != null) {
				drawable.setCallback(null); // 让两个对象取消关联
				splashimg.setImageDrawable(null);
			}
		}

		super.onDestroy();
	}

	/**
	 * 跳转开屏图片
	 */
	private Runnable runnable;
	private Runnable fallbackRunnable;

	/**
	 * Schedules the normal exit after delayMillis. Skip, image tap and onDestroy remove it through
	 * the runnable field.
	 */
	private void WaitToIndex() {

		LogUtils.e("watch", "w");

		callback.postDelayed(runnable = new Runnable() {

			public void run() {

				ToIndex();
			}

		}, delayMillis);
	}

	/** 跳转到首页 */
	private void ToIndex() {

		// finish drops the splash from the back stack, so Back from the main screen does not
		// return here.
		Intent intent = new Intent(ctx, application.GetMainActivity(ctx));
		startActivity(intent);
		finish();

	}

	/**
	 * Runs once per install: the LocalData flag is set after the broadcast. The shortcut
	 * relaunches this activity as a launcher entry.
	 */
	private void addShortcut() {

		if (LocalData.getInstance(ctx).GetHasCreateShortCut(ctx)) {
			return;
		}

		Intent shortcut = new Intent("android.intent.action.MAIN");

		shortcut.setClassName(this, getClass().getName());
		shortcut.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcut.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		Intent shortcutintent = new Intent();

		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctx.getString(
				R.string.app_name));

		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(
						getApplicationContext(), R.mipmap.ic_launcher));

		shortcutintent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

		sendBroadcast(shortcutintent);

		LocalData.getInstance(ctx).SetHasCreateShortCut(ctx);

	}

	/**
	 * wait(1000) on the runnable's own monitor serves as a one-second sleep. Starting from 5 it
	 * sends 4, 3, 2, 1, 0 and then stops; an interrupt ends the countdown early.
	 */
	private void startSend() {
		// 开一个线程,每个一秒将seconds减1.直至为0
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (seconds > 0) {
						synchronized (this) {
							wait(1000);
						}
						// The handler shows arg1, the seconds left after this tick, and reads no
						// field that this thread changes.
						Message msg = Message.obtain();
						msg.what = 1010;
						msg.arg1 = --seconds;
						callback.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

	private DisplayImageOptions options;

	/**
	 * Creates the imagecache folder under the app folder if needed and builds the options that
	 * HandlePageData uses.
	 */
	private void ConfigImageLoader(Context ctx) {

		String cachePath = FileUtils.GetAppFold(ctx) + "imagecache";

		File cache = new File(cachePath);
		if (!cache.exists()) {
			cache.mkdirs();
		}

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.splash)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.splash)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.splash)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 显示形式
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				ctx)
				.diskCache(new UnlimitedDiscCache(cache))
				.imageDownloader(new AuthImageDownloader(this))
				.defaultDisplayImageOptions(options).build();

		// Initialises the library-wide singleton with an unlimited disk cache in that folder and
		// these options as defaults.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				config);

	}

	@Override
	public void InitListener() {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		// Grant results do not change the outcome: both branches run the same startup, so the
		// splash proceeds even when permissions are denied.
		if (requestCode == 0) {

			if (grantResults.length == 2
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {

				InitData();
				GetSplashInfo();

			} else {

				InitData();
				GetSplashInfo();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

}
