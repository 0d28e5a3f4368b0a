// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): one sharing and
// sign-in platform. Nothing leaves the device: authorize() and showUser() sign in a stable fake
// user derived from the platform name, share() succeeds, and each answers on the main thread
// through the PlatformActionListener's onComplete.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

/**
 * The fake identity for a platform named NAME is: userId "name_openid_1", userName "NAME user",
 * userIcon "" and token "name_token_1" (name = NAME in lower case), e.g. "qq_openid_1" and
 * "QQ user" for QQ. authorize() and showUser() answer with it in res under the keys "userId",
 * "userName", "userIcon" and "token"; share() answers with the ShareParams values in res.
 */
public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 2;
    public static final int ACTION_SHARE = 3;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    /** The context is accepted for the platforms' public constructors; nothing here needs it. */
    protected Platform(Context context, String name) {
        this.name = name;
    }

    /** The platform's NAME, e.g. "QQ". */
    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** True once a user is signed in (until removeAccount). */
    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    /** Same as isAuthValid(). */
    public boolean isValid() {
        return isAuthValid();
    }

    /** Signs the user out. */
    public void removeAccount() {
        db.clear();
    }

    /** Signs in; answers onComplete(this, ACTION_AUTHORIZING, identity). */
    public void authorize() {
        signInAndAnswer(ACTION_AUTHORIZING);
    }

    /**
     * Fetches the signed-in user's profile (signing in first if needed); answers
     * onComplete(this, ACTION_USER_INFOR, identity). The account argument is ignored.
     */
    public void showUser(String account) {
        signInAndAnswer(ACTION_USER_INFOR);
    }

    /** Shares; answers onComplete(this, ACTION_SHARE, the params' values). */
    public void share(ShareParams params) {
        final HashMap<String, Object> res = new HashMap<String, Object>();
        if (params != null) {
            res.putAll(params.values);
        }
        answer(ACTION_SHARE, res);
    }

    private void signInAndAnswer(final int action) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String key = name.toLowerCase(Locale.US);
                db.fill(key + "_openid_1", name + " user", "", key + "_token_1");
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("userId", db.getUserId());
                res.put("userName", db.getUserName());
                res.put("userIcon", db.getUserIcon());
                res.put("token", db.getToken());
                if (listener != null) {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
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
     * "titleUrl", "site", "siteUrl" and "shareType".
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

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        /** One of Platform.SHARE_*. */
        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
