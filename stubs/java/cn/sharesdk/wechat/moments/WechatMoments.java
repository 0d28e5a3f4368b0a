// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): the WeChat Moments
// platform. See cn.sharesdk.framework.Platform for what it answers.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context, NAME);
    }
}
