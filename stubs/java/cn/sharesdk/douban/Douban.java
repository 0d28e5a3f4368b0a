// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): the Douban
// platform. See cn.sharesdk.framework.Platform for what it answers.
package cn.sharesdk.douban;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Douban extends Platform {

    public static final String NAME = "Douban";

    public Douban(Context context) {
        super(context, NAME);
    }
}
