/*
 * Shows the signed-in user's message groups from the user_msg_hub API action, loaded by a single
 * GET when the screen opens. Tapping a group clears its badge locally and opens MessageActivity
 * with the group's msg_type as type and msg_name as titles. The pop menu offers a delete, which
 * removes the row once the server answers. Each row's badge follows remind_type and msg_num. The
 * screen closes with result code 200 on every path, including the immediate finish when no user id
 * is found.
 */
package com.manager.v3.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.MessageBase;
import com.manager.v3.bean.The_Message_Group;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.HashMap;

public class MessageGroupActivity extends SingleTitleActivity {

    /**
     * Values of remind_type: num shows msg_num as a count, dot shows only a mark, and no-remind,
     * which open sets after a tap, shows neither.
     */
    public static final String REMIND_NUM="num";
    public static final String REMIND_DOT="dot";
    public static final String REMIND_NO="no-remind";

    PullRefreshListView list;
    MessageGroupAdapter mAdapter;
    TextView tv_empty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_pullrefresh_title_no_divider);
        list=(PullRefreshListView) findViewById(R.id.list);
        mAdapter=new MessageGroupAdapter(this,0);
        mAdapter.initializedSetters(list);
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(true);
        setTitle("我的消息");
        tv_empty=(TextView) findViewById(R.id.tv_empty);
        tv_empty.setText("没有新消息");
        uid=AccountUtils.getUserId(this);
        // Without a user id the screen closes before any request is made.
        if(TextUtils.isEmpty(uid)){
        	finish();
        }
        else
        loadData();
    }

    int action=0;

    @Override
    public void finish() {
    	// setResult has to come before super.finish for the caller to receive the code.
    	setResult(200,null);
    	super.finish();
    }
    
    String uid;

    void loadData(){
        HashMap<String,String> input= HttpUtils.baseUrl("user_msg_hub");
        input.put("uid",uid);
        String url= HttpUtils.url("http://app.example/api/v3.3/",input);
        HttpUtils.OnSucess sucess=new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try{
                    The_Message_Group bean= ParseJsonUtils.parseByGson(response, The_Message_Group.class);
                    updateUI(bean);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.get(this,url,sucess,null);
    }

    void updateUI(The_Message_Group bean){
        if(bean!=null&&bean.data!=null){
            // An empty msg_list attaches the empty view and leaves the adapter as it was; a null
            // bean or data skips both but still stops the indicators.
            if(bean.data.msg_list.size()==0){
                list.setEmptyView(findViewById(R.id.rl_empty));
            }else {
                mAdapter.addHolders(bean.data.msg_list,true);
            }
        }
        mAdapter.notifyDataSetChanged();
        list.stopLoadMore();
        // Pull-to-refresh is switched off after the first answer and load-more was never on, so
        // the list is not fetched again while the screen stays open.
        list.setPullRefreshEnable(false);
        list.stopRefresh();
    }




    private class MessageGroupAdapter extends AbsBaseAdapter<MessageBase> {


        public MessageGroupAdapter(FragmentActivity activity, int resid) {
            super(activity, resid);
        }

        @Override
        protected void showPopMenu(int position) {
            // Positions above 0 are shifted down by one before use, as in open; for example,
            // position 3 works on item 2, and position 0 stays 0.
            showMenu(position>0?position-1:position);
            // This check runs as soon as the dialog is shown, before any delete has answered.
            if(mAdapter.getCount()==0){
                list.setEmptyView(findViewById(R.id.rl_empty));
            }
        }

        /**
         * The row is removed only in the success callback, at the position fixed when the menu was
         * shown; a failed request changes nothing.
         */
        void delete(final int position){
            HashMap<String,String> input= HttpUtils.baseUrl("usermsg_del_hub");
            input.put("uid",uid);
            input.put("id",getItem(position).id);
            String url= HttpUtils.url("http://app.example/api/v3.3/",input);
            HttpUtils.OnSucess sucess=new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String response) {
                    mAdapter.removeHolder(position);
                    mAdapter.notifyDataSetChanged();
                }
            };
            HttpUtils.get(mActivity,url,sucess,null);
        }

        void showMenu(final int position){
            AlertDialog.Builder mDialog = new AlertDialog.Builder(mActivity);
            String[] cs={"删除"};
            mDialog.setItems(cs, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {


                    switch (which) {
                        case 0:
                            delete(position);
                            break;
                    }
                }
            }).show();
        }


        @Override
        public void open(int position) {
            // The group is removed and re-added at the same position with remind_type no-remind,
            // so its badge clears on the redraw before MessageActivity opens.
            if (position>0)
                position--;
            MessageBase b=removeHolder(position);
            b.remind_type= REMIND_NO;
            addHolders(b,position);
            notifyDataSetChanged();
            Intent intent=new Intent(mActivity,MessageActivity.class);
            // MessageActivity reads these two extras as its type filter and its screen title.
            intent.putExtra("type",b.msg_type);
            intent.putExtra("titles",b.msg_name);
            startActivity(intent);

        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if(view==null){
                view=mInflater.inflate(R.layout.message_group_item,null);
                holder=new ViewHolder();
                holder.iv_icon=(ImageView) view.findViewById(R.id.iv_icon);
                holder.iv_msg_number=(ImageView) view.findViewById(R.id.iv_msg_number);
                holder.tv_msg_number=(TextView) view.findViewById(R.id.tv_msg_number);
                holder.tv_dataline=(TextView) view.findViewById(R.id.tv_dataline);
                holder.tv_title2=(TextView) view.findViewById(R.id.tv_title2);
                holder.tv_title=(TextView) view.findViewById(R.id.tv_title);
                holder.view_line0=view.findViewById(R.id.view_line0);
                SkinBuilder.setLineColor(holder.view_line0);
                view.setTag(holder);

            }else {
                holder=(ViewHolder) view.getTag();
            }
            holder.update(i);
            SkinBuilder.setCardViewBg(view);
            return view;
        }


        private class  ViewHolder{
            ImageView iv_icon,iv_msg_number;
            TextView tv_dataline,tv_msg_number,tv_title2,tv_title;
            View view_line0;

            void update(int p){
                MessageBase m=getItem(p);
                ImageLoaderUtils.loadAvatarByURL(m.msg_icon,iv_icon,mActivity, R.drawable.icon_un_login_avatar);
                tv_title.setText(m.msg_name);
                tv_dataline.setText(m.action_time);
                tv_title2.setText(m.msg_content);
                // Both badges are hidden first because the row view may be recycled, and each is
                // shown again only for a count above 0. Example: num with msg_num 4 shows 4, dot
                // with 4 shows the mark, and num with 0 shows nothing.
                iv_msg_number.setVisibility(View.GONE);
                tv_msg_number.setVisibility(View.GONE);
                PLog.e("-----------------m.remind_type:"+m.remind_type);
                if(REMIND_NUM.equals(m.remind_type)){
                    if (m.msg_num>0) {
                        tv_msg_number.setVisibility(View.VISIBLE);
                        tv_msg_number.setText(String.valueOf(m.msg_num));
                    }
                }else if(REMIND_DOT.equals(m.remind_type)){
                    if (m.msg_num>0)
                        iv_msg_number.setVisibility(View.VISIBLE);
                        tv_msg_number.setVisibility(View.GONE);
                }
            }
        }
    }
}
