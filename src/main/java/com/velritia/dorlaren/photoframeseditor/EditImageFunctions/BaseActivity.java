/*
 * Gives subclass activities a one-time setup of the Universal Image Loader singleton.
 * ensureImageLoader configures it only when the loader is not yet initialised. The configuration
 * uses an LRU memory cache sized from the heap and an unlimited disk cache in the app's cache
 * directory. Decoding uses three threads that take tasks in FIFO order.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class BaseActivity extends AppCompatActivity {
	private void initImageLoader() {
		File cacheDir = StorageUtils.getCacheDirectory(BaseActivity.this);



		// One fifth of the maximum heap, passed to LruMemoryCache below. A 256 MB ceiling gives about 51
		// MB.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);

		// Images built with these options are cached both in memory and on disk.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.build();

		// Decoded images kept in memory or written to disk are bounded to 480x800. Only one size
		// per image URI is kept in memory. Disk file names come from a hash code of the URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BaseActivity.this)
				.memoryCacheExtraOptions(480, 800)
				.defaultDisplayImageOptions(defaultOptions)
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(3).threadPriority(3).tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(memoryCacheSize))
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(new BaseImageDecoder(false))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();

		// Applies to the process-wide singleton, so every activity that uses
		// ImageLoader.getInstance() shares this configuration.
		ImageLoader.getInstance().init(config);


	}

	/**
	 * Runs initImageLoader only while ImageLoader.getInstance().isInited() is false, so repeated calls keep the first
	 * configuration.
	 */
	protected void ensureImageLoader() {
		if (!ImageLoader.getInstance().isInited())
			initImageLoader();
	}

}
