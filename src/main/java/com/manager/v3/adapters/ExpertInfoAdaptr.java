/*
 * Shows a list of ExpertInfo items as rows and, when editing is allowed, opens an edit screen for
 * the row that was tapped. getView inflates and skins a row once, keeps its views in a ViewHolder
 * stored as the view tag, and then has the holder fill in the title and info text. The inner
 * holder reads the adapter's isCanModify to show or hide the edit icon. Rows whose meta_key is
 * auth_info or true_name never show the icon, and open ignores them, so those two entries stay
 * read-only even when editing is on.
 */
package com.manager.v3.adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.AbstractActivity;
import com.manager.beans.ask.bean.ExpertInfo;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.ModifyExportInfoActivity;
import com.lantania.R;

public class ExpertInfoAdaptr extends AbsBaseAdapter<ExpertInfo> {
    /**
     * Set once by the constructor. It controls both the edit icon in ViewHolder.update and the
     * launch in open.
     */
    boolean isCanModify = false;


    public ExpertInfoAdaptr(AbstractActivity activity, int resid, boolean canModify) {
        super(activity, resid);
        isCanModify = canModify;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null parent, the layout parameters from the row's XML root are not applied
            // against the list.
            convertView = mInflater.inflate(R.layout.v3_look_his_profile_more, null);
            holder = new ViewHolder();
            holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_icon);
            SkinBuilder.setTitleColor(holder.tv_name);
            SkinBuilder.setBackGround(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.update(position);
        // This runs on every bind, recycled rows included, while the skinning above runs only when
        // a row is first inflated.
        SkinBuilder.setNewTitleColor(holder.tv_name);
        return convertView;
    }

    @Override
    public void open(int position) {
        if (isCanModify) {
            ExpertInfo expertInfo = getItem(position);
            if(expertInfo.meta_key.equals("auth_info")||expertInfo.meta_key.equals("true_name"))
                return;
            Intent intent = new Intent(mActivity, ModifyExportInfoActivity.class);
            // Sends mDataHolders along with the tapped position, so the edit screen gets the data
            // the adapter holds and not only one item. The result returns to mActivity with
            // request code 0.
            intent.putExtra("infos", mDataHolders);
            intent.putExtra("position", position);
            mActivity.startActivityForResult(intent, 0);
        }
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_describe;
        ImageView iv_tag;

        public void update(int position) {
            ExpertInfo expertInfo = getItem(position);
            if(!isCanModify){
                iv_tag.setVisibility(View.GONE);
            }else{
                if (expertInfo.meta_key.equals("true_name")||expertInfo.meta_key.equals("auth_info"))
                    iv_tag.setVisibility(View.GONE);
                else
                    iv_tag.setVisibility(View.VISIBLE);
            }
            tv_name.setText(expertInfo.title);
            tv_describe.setText(expertInfo.info);

        }

    }


}
