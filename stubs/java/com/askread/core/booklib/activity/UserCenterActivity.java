// Stand-in for the book library's UserCenterActivity: a plain Activity.
package com.askread.core.booklib.activity;

import android.app.Activity;

public class UserCenterActivity extends Activity {
}
