package com.lantania.utils.preference;

import android.os.Environment;

import com.manager.utils.FileUtils;

import java.io.File;

/**
 * The last reply of each feed, kept by key as a file in lantania/cache on the external storage,
 * where the settings measure and clear the cache (shown at once the next time the feed opens).
 */
public class CacheUtil {
    private static final CacheUtil instance = new CacheUtil();

    public static CacheUtil getInstance() {
        return instance;
    }

    private File file(String key) {
        return new File(new File(Environment.getExternalStorageDirectory(), "lantania/cache"), key);
    }

    /** null when nothing is kept under key. */
    public String getData(String key) {
        return FileUtils.getFileStr(file(key));
    }

    public void setData(String key, String data) {
        FileUtils.writeStr(data, file(key));
    }
}
