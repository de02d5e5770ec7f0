// Stand-in for the book library's BackGroundDataService: a plain Service that does nothing.
package com.askread.core.booklib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BackGroundDataService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
