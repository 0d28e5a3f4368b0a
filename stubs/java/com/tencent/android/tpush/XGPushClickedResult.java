// Stand-in for Tencent XG push (com.tencent.android.tpush, vendor jar, not served by any
// registry): what XGPushBaseReceiver.onNotifactionClickedResult gets for a notification.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final String customContent;
    private final long actionType;

    /** actionType: 0 the notification was clicked, 2 it was cleared. */
    public XGPushClickedResult(String customContent, long actionType) {
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }
}
