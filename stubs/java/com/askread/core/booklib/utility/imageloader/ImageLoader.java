// Replacement for the book library's image loader: hands on to Universal Image Loader.
package com.askread.core.booklib.utility.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoader {
	public ImageLoader(Context ctx, boolean cache) {
	}

	public void loadImage(String url, ImageView view, DisplayImageOptions options) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, options);
	}
}
