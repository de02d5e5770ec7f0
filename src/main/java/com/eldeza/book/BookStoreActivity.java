/*
 * Shows the store page full screen: onCreate makes a WebView the content view, attaches a client,
 * then loads the URL the application's GetSCApi returns; InitUI must run first because the other
 * two steps use the webview field.
 */
package com.eldeza.book;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.askread.core.booklib.base.CustumApplication;
import com.askread.core.booklib.interfaces.IActivityInterface;

/**
 * 书城：在WebView中展示书城页面
 */
public class BookStoreActivity extends Activity implements IActivityInterface {
	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitUI();
		InitListener();
		InitData();
	}

	@Override
	public void InitUI() {
		webview = new WebView(this);
		setContentView(webview);
	}

	@Override
	public void InitData() {
		webview.loadUrl(((CustumApplication) getApplication()).GetSCApi(this));
	}

	@Override
	public void InitListener() {
		// A default WebViewClient keeps link taps loading inside this WebView instead of handing
		// them to another app.
		webview.setWebViewClient(new WebViewClient());
	}
}
