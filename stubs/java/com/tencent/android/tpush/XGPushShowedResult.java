// Stand-in for Tencent XG push (com.tencent.android.tpush, vendor jar, not served by any
// registry): what XGPushBaseReceiver.onNotifactionShowedResult gets for a shown notification.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final String activity;

    public XGPushShowedResult(String activity) {
        this.activity = activity;
    }

    /** The activity the notification opens, or null. */
    public String getActivity() {
        return activity;
    }
}
