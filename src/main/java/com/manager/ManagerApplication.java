/*
 * Sets up process-wide state when the app starts and holds it in static fields that other code
 * reads. onCreate stores the application context first, so SkinBuilder and later getContext()
 * callers see a non-null value. It then registers the network-error receiver, configures the
 * global image loader and crash reporting, and sends the one-time ad conversion notice. Finally it
 * installs the local crash handler when external storage allows. The signed-in account is loaded
 * lazily and cached in mLogins, and getUserId builds on that cache.
 */
package com.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.ipinyou.sdk.ad.factories.AdConversionFactory;
import com.lantania.base.MApplication;
import com.ipinyou.sdk.ad.open.AdConversion;
import com.manager.dao.Login_Item_Bean;
import com.manager.dao.ThreeLoginDataBean;
import com.manager.tools.NetworkErrorReceiver;
import com.manager.unit.CrashHandler;
import com.manager.unit.ImageLoaderUtils;
import com.manager.unit.PreferenceUtil;
import com.manager.utils.AccountUtils;
import com.manager.utils.PLog;
import com.manager.utils.PathHolder;
import com.manager.utils.SkinBuilder;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;

public class ManagerApplication extends MApplication {
	public static Context mContext = null;
	public static Login_Item_Bean mLogins = null;

	public static ThreeLoginDataBean login = null;

	/**
	 * Reads the account file only while mLogins is null, so a null result is retried on the next
	 * call. Being synchronized stops two threads from both doing the first read.
	 */
	public synchronized static Login_Item_Bean getAccounts(Context context) {
		if (mLogins == null) {
			mLogins = AccountUtils.getAccountReadTxt(context);
		}
		return mLogins;

	}

	public synchronized static Context getContext() {
		return mContext;
	}

	/**
	 * Returns an empty string rather than null when no account could be loaded.
	 */
	public static String getUserId(Context context) {
		Login_Item_Bean account = getAccounts(context);
		if (account == null) {
			return "";
		} else {
			return account.getID();
		}
	}

	public static void initImageLoader(Context context) {
		PathHolder.mkAllPath();

		// Uses three loader threads, LIFO order so the most recently requested images load first,
		// and one cached size per image in memory.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.threadPoolSize(3);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		try {
			// 50*1024*1024 = 52,428,800 bytes of disk cache, with files named by MD5 of the key.
			// If opening it throws IOException, the builder is left without this disk cache and
			// setup continues.
			LruDiskCache disCache = new LruDiskCache(new File(PathHolder.IMAGE_LOADER_PATH), new Md5FileNameGenerator(), 50*1024*1024);
			config.diskCache(disCache); // 自定义缓存路径
		} catch (IOException e) {
			e.printStackTrace();
		}
		config.memoryCache(new WeakMemoryCache()); // 内存缓存
		config.writeDebugLogs(); // Remove for release app
		ImageLoader.getInstance().init(config.build());// 全局初始化此配置
	}

	/**
	 * 得到SD卡可用大小
	 *
	 * @return 可用大小(MB)
	 */
	@SuppressWarnings("deprecation")
	public long getSDFreeSize() {
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		// Free megabytes with integer division. For example, 4096-byte blocks and 1,000 free
		// blocks give 4,096,000 bytes, which is 3 MB, not 3.9.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 网络状态监听
		NetworkErrorReceiver mNetworkErrorReceiver = NetworkErrorReceiver.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("NetworkError");
		// Must run before SkinBuilder.init(getContext()), which would otherwise receive null.
		mContext = getApplicationContext();
		SkinBuilder.init(getContext());
		registerReceiver(mNetworkErrorReceiver, filter);
		//TODO 图片缓存策略
		initImageLoader(getApplicationContext());
		//TODO 初始化崩溃统计（腾讯）
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

		//TODO 初始化品友
		Boolean Download = PreferenceUtil.getInstance(this).getBoolean("AdConversion", false);
		// The flag is saved before the notice is sent, so the notice goes out only on the first
		// launch for this stored preference, even if sending later fails.
		if (!Download) {
			PreferenceUtil.getInstance(this).saveBoolean("AdConversion", true);
			String sTypeID = "sj.1R";
			AdConversion pyConversion = AdConversionFactory.createAdConversion(getApplicationContext(), sTypeID, AdConversion.ConversionType.Download, "");
			pyConversion.noticeToPinyou();
		}

		// 崩溃日志

		try {
			// 判断是否存在SD卡
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (sdCardExist) {

				// The crash handler is installed only when more than 1 MB is free. Any exception
				// here is logged and startup continues.
				if (getSDFreeSize() > 1) {
					CrashHandler crashHandler = CrashHandler.getInstance();
					// 注册crashHandler
					crashHandler.init();
					PLog.e("-----------------------crashHandler.init();");
				} else {
					Log.e("BUGTest", "SD卡内存不足");
				}

			} else {
				Log.e("BUGTest", "没有SD卡");

			}

		} catch (Exception e) {
			Log.e("BUGTest", " 注册crashHandler  失败");
		}

	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Clears the image memory cache at every trim level, not just severe ones.
		ImageLoaderUtils.clearMemoryCache();
	}

	public void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		System.gc(); // 通知gc回收掉无用的资源
		System.gc(); // 通知gc回收掉无用的资源
	}

}
