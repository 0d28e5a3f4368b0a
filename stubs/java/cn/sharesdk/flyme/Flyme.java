// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): the Meizu Flyme account
// platform. See cn.sharesdk.framework.Platform for what it answers.
package cn.sharesdk.flyme;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Flyme extends Platform {

    public static final String NAME = "Flyme";

    public Flyme(Context context) {
        super(context, NAME);
    }
}
