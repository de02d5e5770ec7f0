/*
 * Hosts the app's four-tab main screen: each tab is an embedded activity started from an Intent,
 * and custom LinearLayout buttons act as the tab buttons. onCreate links a CommandHelper and a
 * PayUtility to the shared callback Handler, starts the download service and registers the
 * broadcast receiver. It then builds the tabs, selects the starting tab and dispatches any op
 * carried in the launch URI's query. Every tab change goes through SetSelectedTab, which updates
 * the tab history kept on the application object, refreshes the floating ad button and restyles
 * the buttons. Deferred work from the application runs once, on first window focus, and leaving
 * needs two back presses plus a confirm dialog.
 */
package com.eldeza.book;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.askread.core.booklib.activity.BookShelfTabActivity;
import com.askread.core.booklib.activity.GzhListActivity;
import com.askread.core.booklib.activity.UserCenterActivity;
import com.askread.core.booklib.base.CommandHelper;
import com.askread.core.booklib.base.CustumApplication;
import com.askread.core.booklib.db.LocalData;
import com.askread.core.booklib.entity.AlertDialogInfo;
import com.askread.core.booklib.entity.BookShelfTopRecom;
import com.askread.core.booklib.interfaces.IActivityInterface;
import com.askread.core.booklib.interfaces.IAlertDialogListener;
import com.askread.core.booklib.pay.PayUtility;
import com.askread.core.booklib.popup.AlertDialogPopUp;
import com.askread.core.booklib.service.BookDownloadService;
import com.askread.core.booklib.utility.CustomToAst;
import com.askread.core.booklib.utility.DisplayUtil;
import com.askread.core.booklib.utility.FloatingButtonUtil;
import com.askread.core.booklib.utility.LeDuUtil;
import com.askread.core.booklib.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * App的主要展示界面
 */
public class MainTabActivity extends TabActivity implements
		IActivityInterface {
    private static final String TAB_BookShelf = "bookshelf";
    private static final String TAB_BookStore = "bookstore";
    private static final String TAB_FuLi = "fuli";
    private static final String TAB_User = "user";
	private Context ctx;
	private TabHost tabHost;
	private LinearLayout tab_bookshelf, tab_bookstore,tab_fuli, tab_user;
    /**
     * Stays true until the first window focus, so Init runs at most once per activity instance.
     */
    private Boolean isload = true;
	/**
	 * Starts at creation time, so a back press within two seconds of opening already counts as the
	 * second press and opens the exit dialog.
	 */
	private long lastbacktime = System.currentTimeMillis();
    /**
     * Created lazily the first time ad info is present and then reused; while this activity lives
     * it is only hidden or removed, never replaced.
     */
    private FloatingButtonUtil fbutil;
	private CommandHelper helper = null;
	private CustumApplication application = null;
	private PayUtility paytool = null;
    /**
     * True when the bookshelf tab is shown first, false when the store tab is.
     */
    boolean bookshelffirst;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		ctx = this;
		application = (CustumApplication) ctx.getApplicationContext();
		// Helper and pay utility both report back through the callback Handler; an exception here
		// is only printed, and the later steps in this block are skipped.
		try {
			helper = new CommandHelper(ctx, callback);
            paytool  = new PayUtility();
            paytool.InitUtility(ctx, callback);
            //打开服务
            Intent serviceintent = new Intent(this,BookDownloadService.class);
            startService(serviceintent);
            //注册广播
            RegisterReceiver();
		}catch(Exception ex){
			ex.printStackTrace();
		}

		// Order matters: InitListener needs the views that InitUI finds, and InitData selects a
		// tab, which needs tabHost and the four tab layouts.
		InitUI();
		InitListener();
		InitData();

        // The scheme and URI parts are only printed; only the query affects behaviour.
        String scheme = getIntent().getScheme();
        Uri data = getIntent().getData();
        System.out.println("scheme:" + scheme);
        if (data != null) {
            String host = data.getHost();
            String dataString = getIntent().getDataString();
            String path = data.getPath();
            String encodedPath = data.getEncodedPath();
            String queryString = data.getQuery();

            System.out.println("host:" + host);
            System.out.println("dataString:" + dataString);
            System.out.println("id:" + android.R.attr.id);
            System.out.println("path:" + path);
            System.out.println("path1:" + encodedPath);
            System.out.println("queryString:" + queryString);

            // The query becomes a key/value map split on &, and op and oppara default to empty;
            // for example, op=a&oppara=b gives op a and oppara b, and the op is dispatched only
            // when StringUtils reports the query as present.
            HashMap<String,String> para = LeDuUtil.GetPara(queryString,"&");
            String op = LeDuUtil.GetParaValue(para,"op","");
            String oppara = LeDuUtil.GetParaValue(para,"oppara","");
            if(StringUtils.isNotNull(queryString))
                helper.HandleOp(new BookShelfTopRecom(op, oppara));
        }
	}
	/**
	 * Runs from the first window focus: it handles awards, then replays an op the application
	 * stored for later and resets it to empty so the op is not dispatched again.
	 */
	private void Init() {
		helper.HandleAward();
		if(StringUtils.isNotNull(application.getOp())) {
			helper.HandleOp(new BookShelfTopRecom(application.getOp(), application.getOppara()));
			application.setOp("");
		}
	}
	@Override
	public void InitUI() {
		tabHost = this.getTabHost();
		tabHost.setup();
		tabHost.getTabWidget();
		Intent intent_bookshelf = new Intent(ctx,BookShelfTabActivity.class);
        Intent intent_bookstore = new Intent(ctx,BookStoreActivity.class);
        Intent intent_fuli = new Intent(ctx,GzhListActivity.class);
        intent_fuli.putExtra("hideback", true);
        intent_fuli.putExtra("backfinish", false);
        Intent intent_user = new Intent(ctx,UserCenterActivity.class);
        intent_user.putExtra("oppara", "listtype=v4.usercenter&cache=false");
        intent_user.putExtra("hideheader", true);
        intent_user.putExtra("backfinish", false);
        intent_user.putExtra("statusbar", false);

		// Each tag doubles as indicator text and is the key that both SetSelectedTab and the local
		// activity manager in onTabChanged use.
		tabHost.addTab(tabHost.newTabSpec(TAB_BookShelf).setIndicator(TAB_BookShelf).setContent(intent_bookshelf));
        tabHost.addTab(tabHost.newTabSpec(TAB_BookStore).setIndicator(TAB_BookStore).setContent(intent_bookstore));
        tabHost.addTab(tabHost.newTabSpec(TAB_FuLi).setIndicator(TAB_FuLi).setContent(intent_fuli));
        tabHost.addTab(tabHost.newTabSpec(TAB_User).setIndicator(TAB_User).setContent(intent_user));

		tab_bookshelf = findViewById(R.id.Tab_BookShelf);
        tab_bookstore = findViewById(R.id.Tab_BookStore);
        tab_fuli = findViewById(R.id.Tab_FuLi);
		tab_user = findViewById(R.id.Tab_User);
        tab_fuli.setVisibility(View.VISIBLE);//展示福利

        // Labels go into the second child of each tab layout; the length check keeps the four
        // reads in range, and a child that is not a TextView throws a ClassCastException, which is
        // caught below.
        try {
            String names = "书架,书城,福利,账户";
            String[]tabtexts = names.split(",");
            if(tabtexts.length >= 4)
            {
                ((TextView)(tab_bookshelf.getChildAt(1))).setText(tabtexts[0]);
                ((TextView)(tab_bookstore.getChildAt(1))).setText(tabtexts[1]);
                ((TextView)(tab_fuli.getChildAt(1))).setText(tabtexts[2]);
                ((TextView)(tab_user.getChildAt(1))).setText(tabtexts[3]);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
	}

	@Override
	public void InitData() {
        // The single-book flag is passed to the stored bookshelf-first lookup; a true result opens
        // tab 1 (bookshelf) and a false one opens tab 2 (store).
        if(application.IsSingleBook(ctx))
            bookshelffirst = LocalData.getInstance(ctx).getbookshelffirst(true);
        else
            bookshelffirst = LocalData.getInstance(ctx).getbookshelffirst(false);
		SetSelectedTab(bookshelffirst ? 1 : 2);
	}

	@Override
	public void InitListener() {
        // Buttons map to tab numbers 1 to 4 in the order bookshelf, store, fuli, user, matching
        // the switch in SetSelectedTab.
        tab_bookshelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetSelectedTab(1);
            }
        });
		tab_bookstore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                SetSelectedTab(2);
			}
		});
        tab_fuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetSelectedTab(3);
            }
        });

		tab_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                SetSelectedTab(4);
			}
		});

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Embedded activities are keyed by tab tag, and a focus gain is forwarded to the
				// one just shown.
				Activity activity = MainTabActivity.this.getLocalActivityManager().getActivity(tabId);
				if (activity != null) {
					activity.onWindowFocusChanged(true);
				}
			}
		});

	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Actions match case-insensitively: exit finishes this activity, and the tab action
			// selects the int extra "index", or tab 1 when the extra is missing.
			if (intent.getAction().equalsIgnoreCase("android.intent.action.exitapp")){
				MainTabActivity.this.finish();
			}else if(intent.getAction().equalsIgnoreCase("android.intent.action.tab_settabindex")){
                int index = intent.getIntExtra("index", 1);
                SetSelectedTab(index);
            }
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration that RegisterReceiver makes from onCreate.
		unregisterReceiver(myReceiver);
	}

	/**
	 * The history is an application-wide list with the newest entry first. A list of two or more
	 * is cut to its newest entry, then any index except 4 is pushed to the front, so afterwards it
	 * never holds more than two. For example, [2,1] followed by index 3 gives [3,2], and index 4
	 * from [2,1] leaves [2].
	 */
	public void SetSelectedTab(Integer index)
	{
        if(application.getTabindexhistory() == null) {
            application.setTabindexhistory(new ArrayList<Integer>());
        }
        else{
            if(application.getTabindexhistory().size() >= 2){
                application.setTabindexhistory(application.getTabindexhistory().subList(0,1));
            }
        }
        if(index != 4)
            application.getTabindexhistory().add(0, index);

		// An index outside 1 to 4 changes no tab but still runs the ad and styling steps below.
		switch (index) {
            case 1:
                tabHost.setCurrentTabByTag(TAB_BookShelf);
                break;
            case 2:
                tabHost.setCurrentTabByTag(TAB_BookStore);
                break;
            case 3:
                tabHost.setCurrentTabByTag(TAB_FuLi);
                break;
            case 4:
                tabHost.setCurrentTabByTag(TAB_User);
                break;
		}


        // The float height is 300/1280 of screen height, multiplied first so integer division
        // keeps precision; a 1920-pixel screen gives 450. Without ad info, an existing button is
        // hidden here rather than removed.
        if (application.GetAppAdInfo(this) != null) {
            if (fbutil == null) {
                fbutil = new FloatingButtonUtil(this,helper,application.GetAppAdInfo(this));
                fbutil.createFloatView(300 * DisplayUtil.getSceenHeight(this)/ 1280);
            }
        }else{
            if(fbutil != null)
            {
                fbutil.hideFloatView();
            }
        }

        SetTabSelectedMode(index);
	}

	/**
	 * Walks the four layouts with a 1-based i so it compares directly with index: the match gets
	 * the selected icon and an orange label, and the rest get the normal icon and a gray label.
	 * Each icon is the first child of a RelativeLayout that is the layout's first child, and an
	 * index outside 1 to 4 leaves every tab unselected.
	 */
	private void SetTabSelectedMode(Integer index)
	{
		try {
            int[] ids_n = new int[]{R.mipmap.tab_bookshelf, R.mipmap.tab_bookstore, R.mipmap.ic_fuli_n, R.mipmap.tab_user};
            int[] ids_s = new int[]{R.mipmap.tab_bookshelf_on, R.mipmap.tab_bookstore_on, R.mipmap.ic_fuli_s, R.mipmap.tab_user_on};
            LinearLayout[] arrays = new LinearLayout[]{tab_bookshelf,tab_bookstore,tab_fuli, tab_user};
            for (int i = 1; i <= arrays.length; i++) {
                ImageView icon = (ImageView) ((RelativeLayout) (arrays[i - 1].getChildAt(0))).getChildAt(0);
                TextView label = (TextView) arrays[i - 1].getChildAt(1);
					if (i == index) {
						icon.setBackgroundResource(ids_s[i - 1]);
						label.setTextColor(Color.parseColor("#f96d13"));
					} else {
						icon.setBackgroundResource(ids_n[i - 1]);
						label.setTextColor(getResources().getColor(R.color.color_888888));
					}
				}

		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus && isload) //首次获得焦点时初始化一次
		{
			// Cleared before Init runs, so an exception inside Init does not lead to a retry on a
			// later focus.
			isload = false;
			Init();
		}
	}

	/**
	 * 通知的回调
	 */
	private Handler callback = new Handler() {
		// Shared by CommandHelper and PayUtility; only one message code is acted on, passing obj's
		// string form to paytool, and a null obj is dropped.
		@Override
		public void handleMessage(Message mess) {
			switch (mess.what) {
				case 10000624: //微信支付结果
					if(mess.obj == null)
						return;
					paytool.HandleWeiXinPayResult(mess.obj.toString());
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
        // Repeats the ad check in SetSelectedTab, but here an existing button is removed, not just
        // hidden, when ad info is gone.
        if (application.GetAppAdInfo(ctx) != null) {
            if (fbutil == null) {
                fbutil = new FloatingButtonUtil(this,helper,application.GetAppAdInfo(this));
                fbutil.createFloatView(300 * DisplayUtil.getSceenHeight(this)/ 1280);
            }
        }
        else{
            if(fbutil != null)
                fbutil.removeFloatView();
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Presses more than 2000 ms apart only show a hint and restart the window; a press
			// inside it opens the confirm dialog. Either way the back press is consumed, so the
			// activity is not closed directly.
			if(System.currentTimeMillis() - lastbacktime > 2000)
			{
                CustomToAst.ShowToast(ctx, "再次点击返回退出应用");
                lastbacktime = System.currentTimeMillis();
			}
			else
			{
                String dialogtitle = "确认退出";
                String dialogtext = "确认退出软件么？欢迎有时间回来继续畅享阅读，我们每天都会上新书，每天登陆更有阅读币赠送，别忘了哦!";
				AlertDialogPopUp alertdialog = new AlertDialogPopUp(ctx,AlertDialogInfo.BuildConfirmAlertDialog(dialogtitle, dialogtext).
                                setBTNText(new String[]{"残忍退出", "继续阅读"}).
								setDialogListener(new IAlertDialogListener() {
                                    @Override
                                    public void onAlertDialogSubmit() {
                                        // Leaving goes through the broadcast, which this
                                        // activity's own receiver turns into finish().
                                        sendBroadcast(new Intent("android.intent.action.exitapp"));
                                    }

									@Override
									public void onAlertDialogCancel() {

									}
								})
				);
				alertdialog.ShowPopupFromButton(ctx);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

    /**
     * 设置内容区域的上边距 如果是4.4以下系统 将contentView设置为不可见
     * @param contentView
     */
    protected void setImmerseLayout(View contentView){
        if(contentView == null)
            return;
        // API 19 is the first level that has FLAG_TRANSLUCENT_STATUS; the top padding of
        // status-bar height keeps the content below the now-translucent bar.
        if(Build.VERSION.SDK_INT >= 19){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            contentView.setPadding(0, DisplayUtil.getStatusBarHeight(getBaseContext()),0,0);
            contentView.setBackgroundColor(getResources().getColor(R.color.white_color));
        }else{
            contentView.setVisibility(View.GONE);
        }
    }

    private void RegisterReceiver() {
        /* 在OnCreate方法中注册 */
        IntentFilter itFilter = new IntentFilter();
        // These are the two actions that myReceiver handles; broadcasting tab_settabindex with an
        // int extra "index" switches tabs from elsewhere.
        itFilter.addAction("android.intent.action.exitapp");
        itFilter.addAction("android.intent.action.tab_settabindex");
        registerReceiver(myReceiver, itFilter);
    }
}
