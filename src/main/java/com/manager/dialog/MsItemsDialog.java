/*
 * Builds a bottom-anchored list dialog. Builder gathers the item strings and a click listener.
 * create() inflates dialog_items, applies the skin and places the window at the bottom with the
 * menu animation. It then fills a DialogAdapter with one DialogItem per string. Item clicks reach
 * the listener through the adapter's open(p), while the cancel text and clicks on the root view
 * dismiss the dialog. Builder fields are read only inside create(), so setters must be called
 * before it.
 */
package com.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.dao.DialogItem;
import com.manager.myinterface.OnDialogInterfaceClickListener;
import com.manager.utils.SkinBuilder;
import com.manager.view.NoTouchListView;
import com.lantania.R;

import java.util.ArrayList;

public class MsItemsDialog extends Dialog {

    /**
     * Theme 0 makes Dialog fall back to the context's default dialog theme, so this instance does
     * not get the menu style.
     */
    public MsItemsDialog(Context context) {
        super(context, 0);
    }

    /**
     * Applies main_menu_dialog; create() passes that same style.
     */
    public MsItemsDialog(Context context, int style) {
        super(context, R.style.main_menu_dialog);
    }

    /**
     * Rows show only each DialogItem's title, and clicks are forwarded by position through open.
     */
    static class DialogAdapter extends AbsBaseAdapter<DialogItem> {
        int normalColor, selectColor;

        public DialogAdapter(FragmentActivity c, int m) {
            super(c, m);
        }

        private int select = -1;

        /**
         * May stay null, in which case open ignores clicks.
         */
        OnDialogInterfaceClickListener mListener;

        public void setListener(OnDialogInterfaceClickListener listener) {
            this.mListener = listener;
        }

        public void setSelect(int select) {
            this.select = select;
        }

        public void setNormalColor(int co) {
            this.normalColor = co;
        }

        public void setSelectColor(int co) {
            this.selectColor = co;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused; the holder kept in the tag spares findViewById on
            // each rebind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.dialog_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DialogItem item = getItem(position);
            holder.title.setText(item.title);
            // Set on every bind so a recycled row follows the skin in force when it is shown.
            SkinBuilder.setListViewItemBackGround(convertView);
            return convertView;
        }

        @Override
        public void open(int p) {
            // Hands the position straight to the listener and does nothing else, so the dialog
            // stays open unless the listener dismisses it.
            if (mListener != null)
                mListener.onClick(p);
        }

        static class ViewHolder {
            TextView title;
        }

    }

    /**
     * Setters return the builder for chaining; their values are only used when create() runs.
     */
    public static final class Builder {
        FragmentActivity mContext;
        OnDialogInterfaceClickListener mListener;
        String[] items;
        int normalColor, selectColor = -1;
        int selectPosition = -1;

        public Builder(FragmentActivity c) {
            this.mContext = c;
            // Default row colour read from resources; setNormalColor overrides it.
            normalColor = c.getResources().getColor(R.color.heibai);
        }

        public Builder setOnDialogInterfaceClickListener(OnDialogInterfaceClickListener l) {
            this.mListener = l;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setNormalColor(int color) {
            this.normalColor = color;
            return this;
        }

        public Builder setSelectColor(int color) {
            this.selectColor = color;
            return this;
        }

        public Builder selSelect(int p) {
            this.selectPosition = p;
            return this;
        }

        View contentView;

        public MsItemsDialog create() {
            // Each create() call inflates a new content view and makes a new dialog, so one
            // builder can produce several independent dialogs.
            contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_items, null);
            SkinBuilder.setCardViewBg(contentView.findViewById(R.id.ll_content));
            final MsItemsDialog mDialog = new MsItemsDialog(mContext, R.style.main_menu_dialog);
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画

            WindowManager.LayoutParams wl = window.getAttributes();

            wl.x = 0; // 这两句设置了对话框的位置.0为中间
            // A y as large as the display height places the dialog as low as the screen allows.
            wl.y = window.getWindowManager().getDefaultDisplay().getHeight();

            mDialog.onWindowAttributesChanged(wl);
            mDialog.setCanceledOnTouchOutside(true);
            NoTouchListView list = (NoTouchListView) contentView.findViewById(R.id.list);
            TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            // The night or day background is picked once at creation, so a skin switch while the
            // dialog exists does not change it.
            if (SkinBuilder.isNight) {
                tv_cancel.setBackgroundResource(R.drawable.v3_modify_photo_normal_night);
            } else {
                tv_cancel.setBackgroundResource(R.drawable.v3_modify_photo);
            }
            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mDialog.dismiss();
                }
            });
            // Fires only for clicks the children do not handle, so tapping the empty area around
            // the card closes the dialog.
            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            DialogAdapter mAdapter = new DialogAdapter(mContext, 0);
            mAdapter.initializedSetters(list);
            // Without a listener the adapter keeps a null listener and row clicks do nothing.
            if (mListener != null) {
                mAdapter.setListener(mListener);
            }
            // With null items the list stays empty; otherwise each string, duplicates included,
            // becomes its own row in array order.
            if (items != null) {
                ArrayList<DialogItem> its = new ArrayList<DialogItem>();
                for (String s : items) {
                    DialogItem d = new DialogItem();
                    d.title = s;
                    its.add(d);
                }
                mAdapter.addHolders(its);
                mAdapter.notifyDataSetChanged();
            }

            // Width is the full display width and height wraps the content, so the card spans the
            // bottom of the screen.
            mDialog.addContentView(contentView, new LinearLayout.LayoutParams(mContext.getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
            return mDialog;
        }
    }
}
