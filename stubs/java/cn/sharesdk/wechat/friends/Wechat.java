// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): the WeChat friends
// platform. See cn.sharesdk.framework.Platform for what it answers.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context, NAME);
    }
}
