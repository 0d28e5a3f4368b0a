package com.lantania.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.lantania.base.MApplication;
import com.manager.unit.HttpUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Small helpers of the lantania half: toasts, the network check, the day keys of the reading
 * history, and the size and removal of the cache folder ("lantania" on the external storage).
 */
public class Utils {

    public static void toast(String text) {
        Toast.makeText(MApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        toast(MApplication.getInstance().getString(resId));
    }

    public static boolean checkConnection(Context context) {
        return HttpUtil.isNetWorkConnect(context);
    }

    /** The day, as history.db keeps it (yyyy-MM-dd). */
    public static String getToday() {
        return getToday(0);
    }

    /** The day daysAgo days before today. */
    public static String getToday(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    /** The size of the cache folder, e.g. "1.25 MB". */
    public static String setFileSize() {
        long bytes = size(new File(Environment.getExternalStorageDirectory(), "lantania"));
        return new DecimalFormat("0.##").format(bytes / 1024.0 / 1024.0) + " MB";
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long sum = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                sum += size(f);
            }
        }
        return sum;
    }

    /** Removes the file or folder at path with all it holds; throws when there is none. */
    public static void deletefile(String path) throws FileNotFoundException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        delete(file);
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        file.delete();
    }
}
