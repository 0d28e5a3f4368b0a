// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): the entry point
// that hands out the platforms by NAME. One Platform object per name is kept, so a sign-in
// lasts for the process (nothing is stored on disk).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.flyme.Flyme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.xiaomi.Xiaomi;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    private ShareSDK() {
    }

    /** The platform named name (one of the platforms' NAME constants), or null if unknown. */
    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = create(context, name);
            if (platform != null) {
                platforms.put(name, platform);
            }
        }
        return platform;
    }

    private static Platform create(Context appContext, String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ(appContext);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(appContext);
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat(appContext);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(appContext);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(appContext);
        } else if (Douban.NAME.equals(name)) {
            return new Douban(appContext);
        } else if (Flyme.NAME.equals(name)) {
            return new Flyme(appContext);
        } else if (Xiaomi.NAME.equals(name)) {
            return new Xiaomi(appContext);
        }
        return null;
    }
}
