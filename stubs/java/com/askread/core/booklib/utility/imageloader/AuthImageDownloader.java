// Replacement for the book library's image downloader: Universal Image Loader's own.
package com.askread.core.booklib.utility.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class AuthImageDownloader extends BaseImageDownloader {
	public AuthImageDownloader(Context ctx) {
		super(ctx);
	}
}
