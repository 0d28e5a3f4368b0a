/*
 * Gives fragments a loading indicator: an ImageView whose drawable is a frame animation, shown
 * either inline or inside a full-screen dialog. On its first call, showProgressDialog inflates the
 * progress_bar layout into a dialog and points progressBar at that layout's image; later calls
 * reuse both. The show and hide pairs toggle visibility or the dialog and start or stop the
 * animation, and the dialog pair catches and prints any exception.
 */
package com.manager.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lantania.R;

public class BaseFragment extends Fragment {

    /**
     * 加载中的信息展示进度
     */
    public Dialog progressDialog;

    /**
     * Its drawable must be an AnimationDrawable, since all four show and hide methods cast it;
     * showProgress and hideProgress do nothing while it is null.
     */
    protected ImageView progressBar;

    protected boolean isFirstLoaded;


    public void showProgress() {
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) progressBar.getDrawable();
            animationDrawable.start();

        }
    }

    public void hideProgress() {
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) progressBar.getDrawable();
            animationDrawable.stop();
        }
    }
    protected void showProgressDialog() {
        try {
                // The dialog is built only once, and the assignment of progressBar below replaces
                // any image a subclass set, so later showProgress calls act on the dialog's image.
                if(progressDialog==null){
            View view= LayoutInflater.from(getActivity()).inflate(R.layout.progress_bar,null);
                    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout);
                    progressBar = (ImageView) layout.findViewById(R.id.progressBar);
                   progressDialog = new Dialog(getActivity(),R.style.loading_dialog_tran);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setContentView(layout, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });

                }

                progressDialog.show();
            AnimationDrawable animationDrawable = (AnimationDrawable) progressBar.getDrawable();
            animationDrawable.start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // This runs even when the dialog is not showing; if progressBar was never set, the
            // resulting exception is caught below.
            AnimationDrawable animationDrawable = (AnimationDrawable) progressBar.getDrawable();
            animationDrawable.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
