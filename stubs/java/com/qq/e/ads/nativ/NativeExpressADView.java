// Stand-in for Tencent GDT ads (com.qq.e, vendor jar, not served by any registry): the view of
// one native express ad. The stand-in never delivers an ad, so none is ever filled in.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /** Releases the ad: drops its content and takes the view out of its parent. */
    public void destroy() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
