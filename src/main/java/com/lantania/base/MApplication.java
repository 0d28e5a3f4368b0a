/*
 * Application singleton and shared helpers: it holds screen metrics, the channel name, ad-type and
 * login checks, and runs network requests. request checks connectivity and runs sendRequest on a
 * new thread, which fetches through HttpManager.openUrl and hands the text to doCallback.
 * doCallback then posts onSuccess or onException to the main thread through uiHandler. onCreate
 * must run before any request and before ADConstants is touched, because it sets the static
 * instance and creates uiHandler. Screen sizes and scale factors are kept both in static fields
 * and in preferences, so later processes can read them back.
 */
package com.lantania.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lling.photopicker.Application;
import com.lantania.R;
import com.lantania.activity.login.BoundPhoneActivity;
import com.lantania.bean.YIyanItem;
import com.lantania.dialog.LoginDialog;
import com.lantania.network.HttpManager;
import com.lantania.network.HttpParameters;
import com.lantania.network.MCallback;
import com.lantania.utils.LogUtil;
import com.manager.utils.SkinBuilder;
import com.lantania.utils.Utils;
import com.lantania.utils.preference.CacheUtil;
import com.manager.unit.PreferenceUtil;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MApplication extends Application {

    private static float factorHeight;
    private static float factorWidth;
    private static int ScreenHeight;
    private static int ScreenWidth;
    private static String channel;
    private static LogUtil log = LogUtil.getInstance();
    /**
     * Replaced by the framework-created application in onCreate; static helpers such as getChannel
     * and setImage use whichever object is stored here.
     */
    private static MApplication instance = new MApplication();
    private Handler uiHandler;

    /**
     * Names pool threads "Network Async #1", "#2" and so on, counting from 1 for this factory; the
     * threads are not daemons.
     */
    private final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Network Async #" + mCount.getAndIncrement());
            thread.setDaemon(false);
            return thread;
        }
    };

    private final BlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<Runnable>(10);

    /**
     * Waiting tasks sit in a priority queue ordered by PriorityRunnable.compareTo; on rejection,
     * DiscardOldestPolicy drops the task at the queue head, which here is the one with the lowest
     * priority value, and retries the new one.
     */
    private final ExecutorService executorService = new ThreadPoolExecutor(2, 20, 1, TimeUnit.SECONDS,
            workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    private ArrayList<YIyanItem> yiyanList;

    /**
     * The setter stores the given list reference as is, and every caller of the getter shares it.
     */
    public ArrayList<YIyanItem> getYiyanList() {
        return yiyanList;
    }

    public void setYiyanList(ArrayList<YIyanItem> yiyanList) {
        this.yiyanList = yiyanList;
    }


    public static String getADType() {
        return PreferenceUtil.getInstance().getString("isADType", "1");
    }

    /**
     * True unless the stored isADType value is "2"; with nothing stored, the default "1" gives
     * true.
     */
    public static boolean isADType() {
        if (getADType().equals("2")) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Shows the login dialog as a side effect when not logged in, so callers only need to go on
     * when it returns true.
     */
    public static boolean isLogin(Context content) {
        boolean islogin = false;
        if (PreferenceUtil.getInstance().isLogin()) {
            islogin = true;
        } else {
            LoginDialog customDialog = new LoginDialog(
                    content
            );
            customDialog.show();
        }
        return islogin;
    }

    /**
     * 获取当前APP的版本标识，从R文件的strings中获取，为空时返回"lantania"
     *
     * @return flag版本名称
     */
    public static String getTag(Context context) {
        String flag = context.getResources().getString(R.string.versionFlag);
        if (TextUtils.isEmpty(flag)) {
            flag = "lantania";
        }
        return flag;
    }

    /**
     * 判断用户是否已经登录 并且绑定手机号码
     *
     * @param context
     * @return 已登录且已绑定手机号码时返回true
     */
    public static boolean isBound(Context context) {
        // Three outcomes: logged in with a phone returns true; logged in without a phone opens
        // BoundPhoneActivity, adding an empty "isPass" extra when isUSER_pass is false; not logged
        // in shows the login dialog. Every path except the first returns false.
        boolean isBound = false;
        if (PreferenceUtil.getInstance().isLogin()) {
            if (PreferenceUtil.getInstance().isPhone()) {
                isBound = true;
            } else if (PreferenceUtil.getInstance().isUSER_pass()) {
                Intent intent = new Intent(context, BoundPhoneActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, BoundPhoneActivity.class);
                intent.putExtra("isPass", "");
                context.startActivity(intent);
            }
        } else {
            LoginDialog customDialog = new LoginDialog(
                    context
            );
            customDialog.show();
        }
        return isBound;
    }

    /**
     * 获取渠道号
     */
    public static String getChannel() {
        // Read once from the UMENG_CHANNEL manifest entry and cached; an empty value or a missing
        // package falls back to lantania.
        if (TextUtils.isEmpty(channel)) {
            try {
                ApplicationInfo appInfo = instance.getPackageManager()
                        .getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
                try {
                    // The value is read as a String first; a numeric entry makes the cast throw
                    // and is read again with getInt, so 1001 in the manifest becomes "1001".
                    channel = (String) appInfo.metaData.get("UMENG_CHANNEL");
                } catch (Exception e) {
                    channel = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
                }
                if (TextUtils.isEmpty(channel)) {
                    channel = "lantania";
                }
            } catch (PackageManager.NameNotFoundException e) {
                channel = "lantania";
            }
        }
        return channel;
    }

    // 获得屏幕高度
    public static int getScreenHeight() {
        // Zero in the static field means nothing was set in this process, so the value saved by
        // setMetrics is used, or 0 if none was ever saved.
        return ScreenHeight == 0 ? PreferenceUtil.getInstance().getInt("mScreenHeight", 0) : ScreenHeight;
    }

    // 获得屏幕的宽度
    public static int getScreenWidth() {
        return ScreenWidth == 0 ? PreferenceUtil.getInstance().getInt("mScreenWidth", 0) : ScreenWidth;
    }

    public static float getfactorWidth() {
        // Same fallback as the screen sizes, reading the factor saved by setFactor.
        return factorWidth == 0 ? PreferenceUtil.getInstance().getFloat("factorWidth", 0) : factorWidth;
    }

    public static float getfactorHeight() {
        return factorHeight == 0 ? PreferenceUtil.getInstance().getFloat("factorHeight", 0) : factorHeight;
    }

    /**
     * 用Picasso加载在线图片，url为空时显示默认图片
     *
     * @param url
     * @param imageView
     * @param id        默认图片id
     */
    public static void setImage(String url, ImageView imageView, int id) {

        // An empty or null url shows the default image directly; otherwise Picasso shows that
        // image while loading and again if loading fails.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(instance).load(url).placeholder(id).error(id).into(imageView);
        } else {
            imageView.setImageResource(id);
        }
    }

    /***
     * 空实现，不加载任何图片
     *
     * @param path
     * @param imageView
     * @param id        默认图片id
     */
    public static void setImageFile(String path, ImageView imageView, int id) {
    }

    /**
     * Height comes first in the arguments, width second; both are also saved so the getters can
     * fall back to them.
     */
    public static void setMetrics(int mScreenHeight, int mScreenWidth) {
        ScreenWidth = mScreenWidth;
        ScreenHeight = mScreenHeight;
        PreferenceUtil.getInstance().saveInt("mScreenHeight", ScreenHeight);
        PreferenceUtil.getInstance().saveInt("mScreenWidth", ScreenWidth);
    }

    /**
     * f is stored as the height factor and s as the width factor.
     */
    public static void setFactor(float f, float s) {
        factorHeight = f;
        factorWidth = s;
        PreferenceUtil.getInstance().saveFloat("factorHeight", factorHeight);
        PreferenceUtil.getInstance().saveFloat("factorWidth", factorWidth);
    }

    public static MApplication getInstance() {
        return instance;
    }


    public void adb() {
        executorService.execute(new PriorityRunnable() {

            @Override
            public void run() {
            }


            @Override
            int getPriority() {
                return DEFAULT_PRIORITY;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // uiHandler must exist before any doCallback, which posts to it.
        uiHandler = new Handler(getMainLooper());
        instance = this;
        // Night mode is read once at startup into the shared SkinBuilder.isNight flag.
        SkinBuilder.isNight = PreferenceUtil.getInstance().getBoolean("nightMode", false);

        String flag = MApplication.getTag(MApplication.this);
        // Crash reporting starts only for the lantania flag, which getTag also returns when the
        // flag string is empty.
        if (flag.equals("lantania")) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }

    }

    private abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
        abstract int getPriority();

        public static final int DEFAULT_PRIORITY = 50;

        @Override
        public int compareTo(PriorityRunnable another) {
            // A lower getPriority sorts first, so in the priority queue a task with priority 10 is
            // taken before one at the default 50.
            int my = this.getPriority();
            int other = another.getPriority();
            return my > other ? 1 : my == other ? 0 : -1;
        }
    }

    private void doCallback(final WeakReference<MCallback> cb,
                            final int callbackId, final Object callbackMsg,
                            final boolean isSuccess) {
        final MCallback internal = cb.get();
        // A collected callback, or one whose isValidate returns false, gets nothing, not even an
        // error.
        if (internal == null || !internal.isValidate()) {
            log.i("弱引用释放或者Callback失效");
            return;
        }
        // Failure results must be Throwables because onException receives a cast; in sendRequest
        // this exception is caught and delivered through onException instead.
        if (!isSuccess && !(callbackMsg instanceof Throwable)) {
            throw new IllegalArgumentException("出现错误时结果类型必须为 Throwable!");
        }

        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isSuccess) {
                    internal.onSuccess(callbackId, callbackMsg);
                } else {
                    internal.onException(callbackId,
                            (Throwable) callbackMsg);
                }
            }
        });
    }

    public void request(final HttpManager.HttpType type, final int id,
                        final String url, final HttpParameters params,
                        final MCallback callback) {
        // Only the weak reference reaches doCallback, but the worker Runnable also captures
        // callback itself, so it stays reachable until the request finishes.
        final WeakReference<MCallback> cb = new WeakReference<MCallback>(callback);

        if (Utils.checkConnection(getApplicationContext())) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    sendRequest(cb, type, id, url, params, callback);
                }
            }).start();

        } else {
            // Without a connection, the failure is reported at once with a plain Exception, still
            // posted to the main thread.
            doCallback(cb, id, new Exception(), false);
            log.d("没有网络连接");
        }
    }

    private void sendRequest(WeakReference<MCallback> cb,
                             final HttpManager.HttpType type, final int id,
                             final String url, final HttpParameters params,
                             final MCallback callback) {
        try {
            String jsonString = getJSON(type, url, params);
            switch (id) {
                case 3003://首页更新接口
                    // Id 3003 caches the raw reply under get_navigation before the emptiness
                    // check, so even an empty reply is cached.
                    CacheUtil.getInstance().setData("get_navigation", jsonString.toString());
                    break;
                default:
                    break;
            }
            // An empty reply is passed as a failure with a String result, which makes doCallback
            // throw IllegalArgumentException; the catch below then delivers that exception through
            // onException. A null reply fails earlier with a NullPointerException and ends the
            // same way.
            if (TextUtils.isEmpty(jsonString.toString())) {// 空结果按出错处理
                doCallback(cb, id, jsonString,
                        false);
            } else {
                doCallback(cb, id, jsonString,
                        true);
            }
        } catch (Exception ex) {
            doCallback(cb, id, ex, false);
        }
    }

    private String getJSON(HttpManager.HttpType type, String url, HttpParameters params)
            throws Exception {
        String jsonString = HttpManager.openUrl(type, url, params);
        // The full response text is logged at info level for every request.
        log.i("request response = " + jsonString);
        return jsonString;
    }
}
