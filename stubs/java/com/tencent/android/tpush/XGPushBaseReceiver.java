// Stand-in for Tencent XG push (com.tencent.android.tpush, vendor jar, not served by any
// registry): the receiver base class. Nothing is pushed; a broadcast carrying the extras below
// drives the callbacks, so an app receiver can be exercised by sending it an Intent.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches two broadcasts to the callbacks:
 * <ul>
 * <li>{@link #ACTION_PUSH_MESSAGE}, extras "title", "content", "custom_content" (Strings):
 * {@link #onTextMessage}.</li>
 * <li>{@link #ACTION_FEEDBACK} with the extra "type" "clicked" ("custom_content", "action_type"
 * long: 0 clicked, 2 cleared): {@link #onNotifactionClickedResult}.</li>
 * </ul>
 * Other actions and types are ignored; the other callbacks are the ones the app's receiver
 * overrides, and nothing here calls them.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
        } else if (ACTION_FEEDBACK.equals(action) && "clicked".equals(intent.getStringExtra("type"))) {
            onNotifactionClickedResult(context, new XGPushClickedResult(
                    intent.getStringExtra("custom_content"), intent.getLongExtra("action_type", 0L)));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
