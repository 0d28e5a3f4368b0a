// Stand-in for Tencent MTA analytics (com.tencent.stat, vendor jar, not served by any registry):
// the page-visit calls the app makes, as no-ops. Nothing is collected or sent.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    /** Marks the start of a page visit. No-op. */
    public static void onResume(Context context) {
    }

    /** Marks the end of a page visit. No-op. */
    public static void onPause(Context context) {
    }
}
