// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): the Xiaomi account
// platform. See cn.sharesdk.framework.Platform for what it answers.
package cn.sharesdk.xiaomi;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Xiaomi extends Platform {

    public static final String NAME = "Xiaomi";

    public Xiaomi(Context context) {
        super(context, NAME);
    }
}
