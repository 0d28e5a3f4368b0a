// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): one sharing and
// sign-in platform. Nothing leaves the device: showUser() signs in a stable fake
// user derived from the platform name, share() succeeds, and each answers on the main thread
// through the PlatformActionListener's onComplete.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

/**
 * The fake identity for a platform named NAME is: userId "name_openid_1", userName "NAME user"
 * and userIcon "" (name = NAME in lower case), e.g. "qq_openid_1" and "QQ user" for QQ.
 * showUser() answers with it in res under the keys "userId", "userName" and "userIcon";
 * share() answers with the ShareParams values in res.
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 2;
    public static final int ACTION_SHARE = 3;

    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    /** The context is accepted for the platforms' public constructors; nothing here needs it. */
    protected Platform(Context context, String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in and fetches the user's profile; answers onComplete(this, ACTION_USER_INFOR,
     * identity). The account argument is ignored.
     */
    public void showUser(String account) {
        String key = name.toLowerCase(Locale.US);
        db.fill(key + "_openid_1", name + " user", "");
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("userId", db.getUserId());
        res.put("userName", db.getUserName());
        res.put("userIcon", db.getUserIcon());
        answer(ACTION_USER_INFOR, res);
    }

    /** Shares; answers onComplete(this, ACTION_SHARE, the params' values). */
    public void share(ShareParams params) {
        final HashMap<String, Object> res = new HashMap<String, Object>();
        if (params != null) {
            res.putAll(params.values);
        }
        answer(ACTION_SHARE, res);
    }

    private void answer(final int action, final HashMap<String, Object> res) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /**
     * What to share. Values are kept under the keys "title", "text", "imageUrl", "url",
     * "titleUrl" and "shareType".
     */
    public static class ShareParams {

        final HashMap<String, Object> values = new HashMap<String, Object>();

        public ShareParams() {
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        /** One of Platform.SHARE_*. */
        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
