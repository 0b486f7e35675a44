/*
 * Sets up process-wide libraries when the app starts: first the Baidu map SDK, then the Universal
 * Image Loader singleton with its caches and default display options. Both run before the base
 * onCreate. It also holds a static MainActivity slot that other code can share.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.app;

import android.app.Application;
import android.graphics.Bitmap;

import com.baidu.mapapi.SDKInitializer;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

public class MyAppLication extends Application {
	
	/**
	 * Null at start, and this class never assigns it.
	 */
	public static MainActivity mainActivity = null;
	
	@Override
	public void onCreate() {
		//在应用之前初始化 百度地图SDK
		SDKInitializer.initialize(this);
		//图片加载器初始化
		imageUtil();
		
		super.onCreate();
	}
	
	/**
	 * 图片加载器初始化
	 */
	private void imageUtil() {
		// By default, images are kept in memory and on disk, decoded as RGB_565 at two bytes per
		// pixel, and scaled down by a whole-number sample size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.memoryCacheExtraOptions(480, 800) // max width, max height
		.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 70, null)
		.memoryCache(new WeakMemoryCache())
		.memoryCacheSize(2 * 1024 * 1024)
		.discCacheSize(10 * 1024 * 1024)
		.discCache(new UnlimitedDiscCache(new File(Constant.CACHEPATH)))
		.discCacheFileCount(1000)
		.threadPoolSize(2)
		.defaultDisplayImageOptions(options)
		.build();
		// Calls on ImageLoader.getInstance() elsewhere depend on this init having run.
		ImageLoader.getInstance().init(config);
	}
	
}
