/*
 * Every load goes through the shared ImageLoader, with options built fresh on each call by
 * options(). The display overloads and the avatar overloads all end in the same displayImage call
 * and differ only in the placeholder. The listener overload calls loadImage, which fills no view
 * and hands the bitmap to the callback.
 */
package com.manager.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads pictures from the network into views through Universal-Image-Loader (set up by
 * ManagerApplication.initImageLoader), cached in memory and on disk.
 */
public class ImageLoaderUtils {

	public interface BitmapListener {
		void OnComplete(Bitmap bitmap);
	}

	/**
	 * A defaultResId of 0 sets no placeholder. Any other id is shown while loading, for a null or
	 * empty URL and on failure. considerExifParams turns photos by their EXIF orientation.
	 */
	private static DisplayImageOptions options(int defaultResId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true);
		if (defaultResId != 0) {
			builder.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId);
		}
		return builder.build();
	}

	public static void loadImageByURL(String url, ImageView imageView, Context context) {
		loadImageByURL(url, imageView, context, 0);
	}

	public static void loadImageByURL(String url, ImageView imageView, Context context, int defaultResId) {
		ImageLoader.getInstance().displayImage(url, imageView, options(defaultResId));
	}

	/**
	 * Loads the picture without showing it: the listener gets it once it is there, and null when
	 * it fails.
	 */
	public static void loadImageByURL(String url, ImageView imageView, Context context, final BitmapListener listener) {
		// No placeholder is set, because nothing is displayed.
		ImageLoader.getInstance().loadImage(url, options(0), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.OnComplete(loadedImage);
			}

			// A cancelled load reaches neither callback, because SimpleImageLoadingListener's
			// onLoadingCancelled does nothing, so the listener then hears nothing.
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.OnComplete(null);
			}
		});
	}

	public static void loadAvatarByURL(String url, ImageView imageView, Context context) {
		// Avatars use the same options as other pictures; 0 gives no placeholder.
		loadImageByURL(url, imageView, context, 0);
	}

	public static void loadAvatarByURL(String url, ImageView imageView, Context context, int defaultResId) {
		loadImageByURL(url, imageView, context, defaultResId);
	}

	public static void clearMemoryCache() {
		// Only the memory cache is cleared; the disk cache stays, so the next load of a picture
		// reads it from disk.
		ImageLoader.getInstance().clearMemoryCache();
	}
}
