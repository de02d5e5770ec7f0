/*
 * Robolectric tests of MainTabActivity's tab host. They check which tab opens first: the store by
 * default, the shelf for a single-book build, or the tab a deep link names. They also cover
 * switching by tap and by broadcast, the exit broadcast, a pending op kept in the application that
 * runs on first window focus, the two-step back-key exit, and the URL the store tab's page loads.
 * Each test opens the activity through open, which drains the main looper so posted work has run
 * before asserting; send does the same after a broadcast.
 */
package com.eldeza.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.askread.core.booklib.service.BookDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
	/**
	 * Tab view ids in display order; index i matches label i and icon i in
	 * fourTabsOpenOnStoreAndTapSelects.
	 */
	private static final int[] TABS = {R.id.Tab_BookShelf, R.id.Tab_BookStore, R.id.Tab_FuLi, R.id.Tab_User};
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	private static MainTabActivity open(Intent intent) {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		// Idling runs whatever the activity posted to the main thread during setup before any
		// assertion looks at the current tab.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static String current(MainTabActivity main) {
		return main.getTabHost().getCurrentTabTag();
	}

	private static void send(String action, int index) {
		// Sent through the application; the index extra is a one-based tab number, so 4 selects
		// the user tab and 3 the fuli tab.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra("index", index));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fourTabsOpenOnStoreAndTapSelects() {
		MainTabActivity main = open(new Intent());
		assertEquals("bookstore", current(main));
		// getNextStartedService takes the first service start off the shadow's queue, here the
		// download service started while the main screen was built.
		assertEquals(BookDownloadService.class.getName(), shadowOf((Activity) main).getNextStartedService().getComponent().getClassName());
		main.findViewById(R.id.Tab_BookShelf).performClick();
		main.findViewById(R.id.Tab_FuLi).performClick();
		assertEquals("fuli", current(main));
		// Tapping tab 1 then tab 3 gives [3, 1]: the newest tab comes first, and the tab the
		// screen opened on adds no entry.
		assertEquals(Arrays.asList(3, 1), app.getTabindexhistory());
		int[] icons = {R.mipmap.tab_bookshelf, R.mipmap.tab_bookstore, R.mipmap.ic_fuli_s, R.mipmap.tab_user};
		String[] labels = {"书架", "书城", "福利", "账户"};
		for (int i = 0; i < 4; i++) {
			LinearLayout tab = (LinearLayout) main.findViewById(TABS[i]);
			TextView label = (TextView) tab.getChildAt(1);
			assertEquals(labels[i], label.getText().toString());
			// Only the selected third tab is drawn in the accent colour; the others keep the grey
			// color_888888.
			assertEquals(i == 2 ? Color.parseColor("#f96d13") : main.getResources().getColor(R.color.color_888888), label.getCurrentTextColor());
			// Each tab's first child is a RelativeLayout whose first child carries the icon as its
			// background; the selected tab shows ic_fuli_s instead of its tab_ icon.
			assertEquals(icons[i], shadowOf(((RelativeLayout) tab.getChildAt(0)).getChildAt(0).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void singleBookOpensOnShelf() {
		// The IsSingleBook meta-data flag is set before the activity is built, so it reads true
		// when it starts.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putBoolean("IsSingleBook", true);
		assertEquals("bookshelf", current(open(new Intent())));
	}

	@Test
	public void broadcastsSwitchTabAndExit() {
		MainTabActivity main = open(new Intent());
		send("android.intent.action.tab_settabindex", 4);
		assertEquals("user", current(main));
		send("android.intent.action.exitapp", 0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void deepLinkOpensItsTab() {
		// The link's oppara is itself a query string, index=3, naming the third tab; a link with
		// no op falls back to the store tab.
		assertEquals("fuli", current(open(new Intent(Intent.ACTION_VIEW, Uri.parse("eldezabook://open?op=tab&oppara=index=3")))));
		assertEquals("bookstore", current(open(new Intent(Intent.ACTION_VIEW, Uri.parse("eldezabook://open")))));
	}

	@Test
	public void pendingOpIsHandledOnceOnFirstFocus() {
		// An op left in the application, as a splash image tap leaves it, does not run at
		// creation: the store tab stays until the window first gains focus, then tab 4 is selected
		// and op is cleared to empty.
		app.setOp("tab");
		app.setOppara("index=4");
		MainTabActivity main = open(new Intent());
		assertEquals("bookstore", current(main));
		main.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("user", current(main));
		assertEquals("", app.getOp());
	}

	private static AlertDialog back(MainTabActivity main) {
		// Feeds one back press straight to onKeyDown and returns the newest dialog, or null if
		// this test has shown none yet.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void backTwiceAsksBeforeExit() {
		MainTabActivity main = open(new Intent());
		// Puts the last back press 2001 ms in the past so the next press counts as a first one: it
		// shows a toast and no dialog, and the press right after it opens the confirm dialog.
		ReflectionHelpers.setField(main, "lastbacktime", System.currentTimeMillis() - 2001);
		assertNull(back(main));
		assertEquals("再次点击返回退出应用", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = back(main);
		assertEquals("确认退出", shadowOf(dialog).getTitle().toString());
		assertEquals("继续阅读", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The negative button closes the dialog and keeps the activity; a third press and the
		// positive button then finish it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());
		dialog = back(main);
		assertEquals("残忍退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void bookStoreTabLoadsTheStorePage() {
		MainTabActivity main = open(new Intent());
		// BookStoreActivity is built from the store tab's content Intent, so the asserted URL is
		// what MyApplication's GetSCApi returns, on the local address SplashActivityTest serves.
		Intent store = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("bookstore")).getContentAsIntent();
		BookStoreActivity activity = Robolectric.buildActivity(BookStoreActivity.class, store).setup().get();
		// BookStoreActivity sets the WebView itself as the content view, so it is the first child
		// of android.R.id.content.
		WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:8765/sc/", shadowOf(web).getLastLoadedUrl());
	}
}
