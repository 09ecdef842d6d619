/*
 * Shows a remote image in an ImageView through the shared Universal Image Loader instance, using
 * one placeholder drawable for loading, failure and empty URI, with memory and disk caching and
 * RGB_565 decoding.
 */
package utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.plap.zh.jdcg.R;

public class ImageLoaderUtils {
	/**
	 * 通用加载图片
	 */
	public static void ImageUtils(String url, ImageView img) {
		DisplayImageOptions options;
		options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.mipmap.ic_default)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.mipmap.ic_default)
				// 设置图片Uri为空的时候显示的图片
				.showImageForEmptyUri(R.mipmap.ic_default)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();
		// The path argument is appended to a fixed host prefix, so callers pass only the
		// server-relative part.
		ImageLoader.getInstance().displayImage("https://www.app-host.example" + url, img, options);
	}

}
