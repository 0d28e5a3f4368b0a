// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): the QQ Zone (QZone)
// platform. See cn.sharesdk.framework.Platform for what it answers.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context, NAME);
    }
}
