// Stand-in for the book library's GzhListActivity: a plain Activity.
package com.askread.core.booklib.activity;

import android.app.Activity;

public class GzhListActivity extends Activity {
}
