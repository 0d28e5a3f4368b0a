// Stand-in for Tencent XG push (com.tencent.android.tpush, vendor jar, not served by any
// registry): what XGPushBaseReceiver.onNotifactionShowedResult gets for a shown notification.
// Nothing shows XG notifications here, so none is made.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private String activity;

    /** The activity the notification opens, or null. */
    public String getActivity() {
        return activity;
    }
}
