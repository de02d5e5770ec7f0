/*
 * Runs the app end to end as one test that prints and does not assert. It starts the splash from
 * the launcher intent and grants the permissions it asks for. It waits for the splash image and
 * the seeded shelf, then lets the countdown run in real one-second steps until the main screen is
 * started. It builds MainTabActivity from that intent with window focus, so a pending op runs, and
 * prints the current tab, the tab labels and every shelf entry as JSON.
 */
package com.eldeza.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.askread.core.booklib.entity.TagBooksInfo;
import com.eldeza.book.splash.SplashActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.Duration;
import java.util.List;

/** The start: launches the app as the launcher does, against the server stand-in, and prints what each screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		// Drops any activity starts queued so far, so the loop below waits for the one the
		// countdown makes.
		shadowOf(splash).clearNextStartedActivities();
		shadowOf(app).grantPermissions(request.requestedPermissions);
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		View image = splash.findViewById(R.id.splash);
		TextView countdown = (TextView) splash.findViewById(R.id.countdown_tv);
		// Waits at most five seconds: 50 rounds of a 100 ms sleep and a looper idle, stopping once
		// the image is visible and tag 0 holds a book.
		for (int i = 0; i < 50 && (image.getVisibility() != View.VISIBLE || TagBooksInfo.GetBookInfoList(app, 0).isEmpty()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("splash: image visible " + (image.getVisibility() == View.VISIBLE) + ", countdown \"" + countdown.getText() + "\"");
		Intent next;
		// Each round sleeps one real second and moves the looper clock one second, so the
		// countdown text prints once per step.
		while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println("splash: countdown \"" + countdown.getText() + "\"");
		}
		// windowFocusChanged(true) triggers the pending-op handling that MainTabActivityTest
		// checks.
		Activity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder labels = new StringBuilder();
		for (int id : new int[]{R.id.Tab_BookShelf, R.id.Tab_BookStore, R.id.Tab_FuLi, R.id.Tab_User})
			labels.append(" ").append(((TextView) ((LinearLayout) main.findViewById(id)).getChildAt(1)).getText());
		System.out.println("main screen: current tab " + ((MainTabActivity) main).getTabHost().getCurrentTabTag() + ", tabs" + labels);
		List<TagBooksInfo> books = TagBooksInfo.GetBookInfoList(app, 0);
		System.out.println("shelf: " + books.size() + " books");
		for (TagBooksInfo book : books)
			System.out.println("  " + new Gson().toJson(book));
	}
}
