/*
 * Builds a share sheet for the host activity: a bottom-anchored, animated Dialog holding an
 * MSShareView. The view is filled from the ShareData in the activity's intent extra "share", and
 * the activity serves as the share completion listener.
 */
package com.manager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.manager.beans.ShareData;
import com.manager.myinterface.ShareViewCompleteListener;
import com.manager.view.MSShareView;
import com.lantania.R;

public class WebViewDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Activity activity = getActivity();

        final Dialog mfontDialog = new Dialog(activity, R.style.main_menu_dialog);

        Window window = mfontDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0; // 这两句设置了对话框的位置.0为中间
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mfontDialog.onWindowAttributesChanged(wl);
        mfontDialog.setCanceledOnTouchOutside(true);

        ShareViewCompleteListener platformActionListener;
        try {
            // The host activity must implement ShareViewCompleteListener; otherwise the dialog
            // cannot be built and a RuntimeException is thrown.
            platformActionListener = (ShareViewCompleteListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new RuntimeException("这个类没有实现PlatformActionListener接口");
        }

        MSShareView view = new MSShareView(activity);
        view.setPlatformActionListener(platformActionListener);

        Intent intent = activity.getIntent();
        // The share extra is required; if the intent lacks it the fragment throws instead of
        // showing an empty view.
        boolean isHasShare = intent.hasExtra("share");
        if (!isHasShare) throw new RuntimeException("--------------没有分享数据");
        ShareData data = intent.getParcelableExtra("share");
        // Only title, excerpt, small thumbnail and permalink are passed to the view.
        view.setShare(data.title, data.excerpt, data.smallthumbnail, data.permalink);
        // Full display width with wrapped height, matching the bottom placement set above.
        mfontDialog.setContentView(view, new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(),
            LinearLayout.LayoutParams.WRAP_CONTENT));

        return mfontDialog;
    }
}
