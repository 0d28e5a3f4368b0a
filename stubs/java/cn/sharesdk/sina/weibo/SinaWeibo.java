// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): the Sina Weibo
// platform. See cn.sharesdk.framework.Platform for what it answers.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context, NAME);
    }
}
