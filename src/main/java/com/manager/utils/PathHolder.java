package com.manager.utils;

import com.manager.ManagerApplication;

import java.io.File;

/**
 * Folders of the app's files: the JSON cache of first pages (GSON_CACHE, a prefix to which the
 * callers add a request's hash) and the image loader's disk cache.
 */
public class PathHolder {
	public static final String ROOT = new File(ManagerApplication.getContext().getExternalFilesDir(null), "manager").getPath();
	public static final String GSON_CACHE = ROOT + "/gson/";
	public static final String IMAGE_LOADER_PATH = ROOT + "/images/";
	public static final String CRASH_PATH = ROOT + "/crash/";

	public static void mkAllPath() {
		new File(GSON_CACHE).mkdirs();
		new File(IMAGE_LOADER_PATH).mkdirs();
		new File(CRASH_PATH).mkdirs();
	}
}
