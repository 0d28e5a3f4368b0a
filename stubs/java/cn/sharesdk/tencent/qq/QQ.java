// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): the QQ
// platform. See cn.sharesdk.framework.Platform for what it answers.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, NAME);
    }
}
