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
 * <li>{@link #ACTION_FEEDBACK}, extra "type" picks the callback:
 * "register" / "unregister" ("error_code" int),
 * "set_tag" / "delete_tag" ("error_code" int, "tag_name"),
 * "clicked" ("custom_content", "action_type" long: 0 clicked, 2 cleared),
 * "showed" ("activity").</li>
 * </ul>
 * Other actions and types are ignored.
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
        } else if (ACTION_FEEDBACK.equals(action)) {
            String type = intent.getStringExtra("type");
            int errorCode = intent.getIntExtra("error_code", 0);
            String tagName = intent.getStringExtra("tag_name");
            if ("register".equals(type)) {
                onRegisterResult(context, errorCode, new XGPushRegisterResult());
            } else if ("unregister".equals(type)) {
                onUnregisterResult(context, errorCode);
            } else if ("set_tag".equals(type)) {
                onSetTagResult(context, errorCode, tagName);
            } else if ("delete_tag".equals(type)) {
                onDeleteTagResult(context, errorCode, tagName);
            } else if ("clicked".equals(type)) {
                onNotifactionClickedResult(context, new XGPushClickedResult(
                        intent.getStringExtra("custom_content"), intent.getLongExtra("action_type", 0L)));
            } else if ("showed".equals(type)) {
                onNotifactionShowedResult(context, new XGPushShowedResult(intent.getStringExtra("activity")));
            }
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
