/*
 * Handles callbacks from the XG push library. A text message whose custom JSON has a "type" field
 * becomes a local notification that opens the screen for that type. A clicked notification whose
 * JSON lacks "type" opens an article and records its id in the "have_Read" preferences. Tag-set
 * results are only logged, and the other callbacks do nothing. Malformed JSON is printed and
 * otherwise ignored.
 */
package com.manager.xg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.utils.PLog;
import com.manager.v3.activitys.MessageGroupActivity;
import com.manager.v3.activitys.QuestionDetailActivity;
import com.manager.v3.activitys.SpecialTopicActivity;
import com.lantania.R;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyXgBaseReceiver extends XGPushBaseReceiver {

    public static final String LogTag = "MyXgBaseReceiver";
    Intent intent = new Intent("com.manager.msg");

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {

        // Null inputs end the call before the log line reads from the result.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        PLog.e("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm" + notifiShowedRlt.getActivity());

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        // The log line quotes the tag name and reports success for error code 0, or failure with
        // the code otherwise.
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        PLog.e(LogTag, text);
    }

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String customContent = message.getCustomContent();
        PLog.e("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm" + "onNotifactionClickedResult" + customContent);
        // 0: notification clicked
        if (message.getActionType() == 0L) {
            // Null or empty custom content opens nothing.
            if (customContent != null
                    && !TextUtils.isEmpty(customContent)) {
                try {
                    JSONObject json = new JSONObject(customContent);
                    // Only payloads without "type" are handled on click; typed payloads get their
                    // target screen when onTextMessage builds the notification.
                    if (json.isNull("type")) {
                        // A missing "ID" key throws JSONException and abandons the click, even
                        // though the id actually used comes from "post".
                        String postId = json.getString("ID");
                        postId = json.getString("post");
                        Intent intent1 = new Intent(context, ReadDetialPageActivity.class);
                        intent1.putExtra("post_id", postId);
                        // started from the receiver, outside any activity task
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        //将已经读过的文章的id保存，点击过这info_id对应的文章后，就把该文本设置为灰色
                        SharedPreferences preferences = context.getSharedPreferences("have_Read", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean(postId, true);
                        // commit writes synchronously, so the read flag is stored before the
                        // article screen opens.
                        editor.commit();
                        context.startActivity(intent1);

                    }

                } catch (JSONException e) {
                    // A bad payload only prints its stack trace; no screen opens and nothing is
                    // marked read.
                    e.printStackTrace();
                }

            }
        } else if (message.getActionType() == 2L) {
            // 通知被清除啦。。。。
        }

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        PLog.e("customcontent:" + customContent);
        // Empty or null content shows no notification.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject json = new JSONObject(customContent);
                // Payloads without "type" are left to the click handler. A typed payload must
                // carry "ID", "excerpt" and "title" too, or getString throws and no notification
                // is posted.
                if (!json.isNull("type")) {
                    String id = json.getString("ID");
                    String type = json.getString("type");
                    String excerpt = json.getString("excerpt");
                    String title = json.getString("title");
                    Intent intent1 = null;
                    // For example, {"type":"wiki","ID":"x",...} opens Encyclopedia_Item_Activity
                    // with words_name "x". A "msg" payload opens MessageGroupActivity with no
                    // extra.
                    if ("post".equals(type)) {
                        intent1 = new Intent(context, ReadDetialPageActivity.class);
                        intent1.putExtra("post_id", id);
                    } else if ("wiki".equals(type)) {
                        intent1 = new Intent(context, Encyclopedia_Item_Activity.class);
                        intent1.putExtra("words_name", id);
                    } else if ("ask".equals(type)) {
                        intent1 = new Intent(context, QuestionDetailActivity.class);
                        intent1.putExtra("post_id", id);
                    }else if("msg".equals(type)){
                        intent1 = new Intent(context, MessageGroupActivity.class);
                    }else if ("special".equals(type)){
                        intent1 = new Intent(context, SpecialTopicActivity.class);
                        intent1.putExtra("post_id", id);
                    }

                    // unknown types have no target screen
                    if (intent1 == null) {
                        return;
                    }

                    // Starting an activity from a non-activity context requires a new task.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    notification(title, excerpt, context, intent1);

                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Posts a notification that opens intent1 when tapped.
     */
    void notification(String title, String content, Context context, Intent intent1) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(title)
                        .setContentText(content);
        // Request code 0 with FLAG_UPDATE_CURRENT makes a new message whose intent matches an
        // existing pending one overwrite that one's extras instead of creating a second pending
        // intent.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        intent1,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        Notification n = mBuilder.build();
        // Assigning rather than OR-ing replaces any flags the builder set; auto-cancel removes the
        // notification when it is tapped.
        n.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the previous one, so only the latest
        // message is shown.
        mNotifyMgr.notify(1, n);

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
    }
}
