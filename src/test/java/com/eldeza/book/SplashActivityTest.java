/*
 * Robolectric tests of the splash screen against a local HTTP server that answers each path from
 * answers and records every requested path in asked. They cover how long the splash waits before
 * opening MainTabActivity: the server's DisplayTime in seconds, five seconds without one, or one
 * second with no usable splash. They also cover skipping, an image tap passing its op, leaving
 * early, the saved splash when offline, the shortcut and launch op, seeding the empty shelf,
 * banner ads and the permission request. AsyncTask work runs inline, and time is moved on the
 * paused main looper through at.
 */
package com.eldeza.book;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.askread.core.booklib.db.LocalData;
import com.askread.core.booklib.entity.SplashInfo;
import com.askread.core.booklib.entity.TagBooksInfo;
import com.askread.core.booklib.utility.DateUtils;
import com.askread.core.booklib.utility.LeDuUtil;
import com.eldeza.book.splash.SplashActivity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * Server paths for the splash data and for the default shelf of book 10001, the book id
	 * MyApplication reports.
	 */
	private static final String SPLASH = "/user/splashinfo", SHELF = "/book/bookshelf/10001";
	/**
	 * Maps a path to its response body; a path with no entry gets 404 and no body.
	 */
	private final Map<String, String> answers = new HashMap<>();
	/**
	 * Every path requested, in order; a test clears it to show that a later launch asks for
	 * nothing.
	 */
	private final List<String> asked = new ArrayList<>();
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	private HttpServer server;
	private long started;
	private ActivityController<SplashActivity> controller;

	/** The book server, answering what the test put in answers, 404 otherwise. */
	@Before
	public void serve() throws Exception {
		// Background work of each AsyncTask then runs on the calling thread, so each request has
		// finished before the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			asked.add(path);
			byte[] body = answers.getOrDefault(path, "").getBytes("UTF-8");
			// Length -1 tells HttpServer there is no body; a real answer gets 200 and its exact
			// byte length.
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		// Frees the port so the next test can bind it again.
		server.stop(0);
	}

	private static String splash(String window, String displayTime) {
		// A successful reply, Code 0, whose splash has the given window and DisplayTime fragment
		// and whose op selects tab 4; both arguments are raw JSON pieces, so displayTime must be
		// empty or start with a comma.
		return "{\"Code\":0,\"Data\":{" + window + displayTime + ",\"SplashRecom\":{\"RecomOp\":\"tab\",\"OpPara\":\"index=4\"}}}";
	}

	/**
	 * A window that began in the past and ends far ahead, so the splash counts as current.
	 */
	private static final String NOW = "\"BeginTime\":\"2020-01-01 00:00:00\",\"EndTime\":\"2099-01-01 00:00:00\"";

	private SplashActivity launch(Intent intent) {
		// Granting both permissions first means the activity does not stop to ask for them.
		shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
		// started is the launch time on the looper clock; at measures every wait from it.
		started = SystemClock.uptimeMillis();
		controller = Robolectric.buildActivity(SplashActivity.class, intent).create().start().resume();
		// at(0) runs everything already due, such as the posted results of the inline requests.
		at(0);
		return controller.get();
	}

	/** Runs the main looper until millis after the launch. */
	private void at(long millis) {
		// Idles only for the time still left and never a negative span, so rising calls move the
		// clock step by step: after at(2999), at(3000) advances 1 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, started + millis - SystemClock.uptimeMillis())));
	}

	private static boolean openedMain(SplashActivity splash) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each start is seen
		// once and a later call returns null.
		Intent next = shadowOf(splash).getNextStartedActivity();
		return next != null && next.getComponent().getClassName().equals(MainTabActivity.class.getName());
	}

	/** The main screen opens exactly millis after the launch, not a millisecond before. */
	private void assertOpensMainAt(SplashActivity splash, long millis) {
		// With 3000 the clock runs to 2999 ms with no main screen, then 1 ms more must start it.
		at(millis - 1);
		assertFalse(openedMain(splash));
		at(millis);
		assertTrue(openedMain(splash));
	}

	private static boolean imageShown(SplashActivity splash) {
		return splash.findViewById(R.id.splash).getVisibility() == View.VISIBLE;
	}

	@Test
	public void serverSplashCountsDownThenOpensMain() {
		answers.put(SPLASH, splash(NOW, ",\"DisplayTime\":\"3\""));
		SplashActivity splash = launch(new Intent());
		assertTrue(imageShown(splash));
		// The label starts from DisplayTime, 3 here, before any second has passed.
		assertEquals("3 跳过", ((TextView) splash.findViewById(R.id.countdown_tv)).getText().toString());
		assertOpensMainAt(splash, 3000);
		// A splash fetched from the server is also saved in LocalData, where an offline launch
		// reads it.
		assertTrue(LocalData.getInstance(app).GetSplashInfo() != null);
	}

	@Test
	public void splashWithoutDisplayTimeShowsFiveSeconds() {
		answers.put(SPLASH, splash(NOW, ""));
		SplashActivity splash = launch(new Intent());
		assertOpensMainAt(splash, 5000);
	}

	@Test
	public void skipOpensMainOnceAtOnce() {
		answers.put(SPLASH, splash(NOW, ",\"DisplayTime\":\"3\""));
		SplashActivity splash = launch(new Intent());
		// Skip starts the main screen at once; running on to 8000 ms must start nothing more, and
		// no op is passed along.
		splash.findViewById(R.id.countdown_ll).performClick();
		assertTrue(openedMain(splash));
		at(8000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals("", app.getOp());
	}

	@Test
	public void backInTheFirstSecondOpensNothing() {
		SplashActivity splash = launch(new Intent());
		at(500);
		// Back at 500 ms, before the one-second wait ends, then destroying the activity must leave
		// no start pending.
		splash.onBackPressed();
		controller.pause().stop().destroy();
		at(8000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void closingKeepsTheSharedSplashBitmap() {
		answers.put(SPLASH, splash(NOW, ",\"DisplayTime\":\"3\""));
		launch(new Intent());
		// The second launch shows the same splash bitmap, so destroying the first activity must
		// not have recycled it.
		controller.pause().stop().destroy();
		ImageView next = launch(new Intent()).findViewById(R.id.splash);
		assertFalse(((BitmapDrawable) next.getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void imageTapOpensMainWithItsOp() {
		answers.put(SPLASH, splash(NOW, ",\"DisplayTime\":\"3\""));
		SplashActivity splash = launch(new Intent());
		// An image tap hands the splash's op and oppara to the application, which MainTabActivity
		// runs on first focus.
		splash.findViewById(R.id.splash).performClick();
		assertTrue(openedMain(splash));
		assertEquals("tab", app.getOp());
		assertEquals("index=4", app.getOppara());
	}

	@Test
	public void noSplashOpensMainAfterOneSecond() {
		// Three answers with no usable splash: a null entry, a non-zero Code, and a window that
		// has already ended.
		String past = "\"BeginTime\":\"2020-01-01 00:00:00\",\"EndTime\":\"2021-01-01 00:00:00\"";
		for (String answer : new String[]{null, "{\"Code\":1}", splash(past, "")}) {
			answers.put(SPLASH, answer);
			SplashActivity splash = launch(new Intent());
			assertFalse(imageShown(splash));
			assertOpensMainAt(splash, 1000);
		}
	}

	@Test
	public void withoutNetworkTheSavedSplashShows() {
		LocalData.getInstance(app).SetSplashInfo(new Gson().fromJson("{" + NOW + "}", SplashInfo.class));
		// A null active network marks the device offline, so the splash comes from LocalData and
		// the server is never asked for it.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(imageShown(launch(new Intent())));
		assertFalse(asked.contains(SPLASH));
	}

	@Test
	public void broughtToFrontFinishesAtOnce() {
		// The launcher sets this flag when it brings an existing task forward; the splash then
		// finishes during create without showing.
		Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		assertTrue(Robolectric.buildActivity(SplashActivity.class, intent).create().get().isFinishing());
	}

	@Test
	public void firstRunAddsShortcutOnceAndKeepsLaunchOp() {
		// An empty oppara leaves op unset; the second launch stores tab and index=3, and the third
		// launch's different op does not replace them.
		launch(new Intent().putExtra("op", "tab").putExtra("oppara", ""));
		assertEquals("", app.getOp());
		launch(new Intent().putExtra("op", "tab").putExtra("oppara", "index=3"));
		launch(new Intent().putExtra("op", "other").putExtra("oppara", "x"));
		assertEquals("tab", app.getOp());
		assertEquals("index=3", app.getOppara());
		// Counts the launcher's install-shortcut broadcasts over all three launches; only one may
		// have been sent.
		int shortcuts = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()))
				shortcuts++;
		assertEquals(1, shortcuts);
	}

	private String shelf() throws InterruptedException {
		StringBuilder ids = new StringBuilder();
		// Polls every 100 ms, at most 50 times (five seconds), until tag 0 holds a book, then
		// lists the BookIDs in shelf order separated by spaces.
		for (int i = 0; i < 50 && TagBooksInfo.GetBookInfoList(app, 0).isEmpty(); i++)
			Thread.sleep(100);
		for (TagBooksInfo book : TagBooksInfo.GetBookInfoList(app, 0))
			ids.append(new Gson().toJsonTree(book).getAsJsonObject().get("BookID").getAsString()).append(' ');
		return ids.toString().trim();
	}

	@Test
	public void emptyShelfIsSeededFromServerOnce() throws Exception {
		answers.put(SHELF, "{\"Code\":0,\"Data\":[{\"BookID\":\"7\"},{\"BookID\":\"3\"},{\"BookID\":\"5\"}]}");
		launch(new Intent());
		// The shelf keeps the server's order 7 3 5.
		assertEquals("7 3 5", shelf());
		asked.clear();
		launch(new Intent());
		// A half-second wait gives a second seeding, if one started, time to reach the server
		// before asked is checked.
		Thread.sleep(500);
		assertFalse(asked.contains(SHELF));
		assertEquals("7 3 5", shelf());
	}

	@Test
	public void readBannerAdsAreKept() {
		answers.put("/ad/readbannerad", "{\"Code\":0,\"Data\":[{},{}]}");
		launch(new Intent());
		// readbannerlist has no getter, so it is read by reflection; the server's two empty
		// objects give two entries.
		assertEquals(2, ((List<?>) ReflectionHelpers.getField(app, "readbannerlist")).size());
	}

	@Test
	public void missingPermissionsAreAskedThenDataLoads() {
		answers.put(SPLASH, splash(NOW, ""));
		for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
			// No permissions are granted here, so the activity asks for both with request code 0
			// and shows no image until the result comes back; denied and granted results both let
			// the splash load.
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
			assertEquals(0, request.requestCode);
			assertEquals(Arrays.asList(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
			assertFalse(imageShown(splash));
			splash.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{result, result});
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(imageShown(splash));
		}
	}

	@Test
	public void dateWindowRules() {
		assertNull(DateUtils.DateStringToDate("2020/01/01"));
		assertTrue(LeDuUtil.isbetween(DateUtils.DateStringToDate("2020-01-01 00:00:00"), DateUtils.DateStringToDate("2099-01-01 00:00:00")));
		assertFalse(LeDuUtil.isbetween(DateUtils.DateStringToDate("2098-01-01 00:00:00"), DateUtils.DateStringToDate("2099-01-01 00:00:00")));
		assertFalse(LeDuUtil.isbetween(null, DateUtils.DateStringToDate("2099-01-01 00:00:00")));
	}
}
