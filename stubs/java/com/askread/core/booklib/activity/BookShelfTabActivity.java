// Stand-in for the book library's BookShelfTabActivity: a plain Activity.
package com.askread.core.booklib.activity;

import android.app.Activity;

public class BookShelfTabActivity extends Activity {
}
