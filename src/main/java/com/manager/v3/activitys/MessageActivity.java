/*
 * Lists the signed-in user's messages of one type in a pull-to-refresh list, fetched page by page
 * through the user_msg API action. Each successful response is added to beans, and update then
 * hands the whole of beans to the adapter and turns load-more on or off by the page size.
 * onRefresh resets the page to 1 and onLoadMore advances it; both go through loadData, whose
 * failure handler undoes the page step. Rows are marked read one at a time by tapping their
 * content, or all at once from the title bar's third button; each of these sends a request with no
 * callbacks.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.absCls.NoDoubleClickListener;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.IntentUtils;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.Msg_Data_bean;
import com.manager.v3.bean.TheMsgItem;
import com.manager.view.CircleImageView;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity extends SingleTitleActivity implements PullRefreshListView.PullRefreshListViewListener {
    PullRefreshListView listview;
    /**
     * Every row loaded since the last refresh, in page order; after each page the adapter is given
     * this list as a whole.
     */
    ArrayList<Msg_Data_bean> beans = new ArrayList<>();
    MyAadpter adapter;
    /**
     * Page number sent as p. It starts at 1, onLoadMore raises it before each request and a failed
     * load-more lowers it again, so it names the last page asked for.
     */
    int p = 1;

    @Override
    public void onLoadMore() {
        p++;
        loadData();
    }

    @Override
    public void onRefresh() {
        // The old rows are dropped from beans so that page one is not added behind them; meanwhile
        // the adapter keeps showing its own rows.
        p = 1;
        loadData();
        beans.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息");
        setThreeTitle("全部已读");
        setBackGround();
        setContentView(R.layout.single_pullrefresh_title_no_divider);
        listview = (PullRefreshListView) findViewById(R.id.list);
        listview.setPullRefreshListViewListener(this);
        listview.setPullRefreshEnable(true);
        // Load-more starts off and is turned on by update only after a full page of 20 rows has
        // arrived.
        listview.setPullLoadEnable(false);
        adapter = new MyAadpter(this, 0);
        adapter.initializedSetters(listview);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        Intent intent = getIntent();
        // type, when given, filters the list request as msg_type and is also sent with both read
        // requests; titles names the screen and the empty-list text.
        type = intent.getStringExtra("type");
        String title = intent.getStringExtra("titles");
        if (TextUtils.isEmpty(title)) {
            title = "新消息";
        }
        setTitle(title);
        tv_empty.setText("你还没有" + title + "的消息");
        loadData();
    }

    TextView tv_empty;
    String type;

    private void loadData() {
        HashMap<String, String> input = new HashMap<>();
        input.put("action", "user_msg");
        String uid = AccountUtils.getUserId(this);
        input.put("uid", uid);
        input.put("p", p + "");
        // Without a type the msg_type field is left out of the request.
        if (!TextUtils.isEmpty(type)) {
            input.put("msg_type", type);
        }
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try {
                    // A response that can't be parsed ends in the catch, and a null data is
                    // skipped; in both cases update is not called and p keeps the step already
                    // taken.
                    TheMsgItem data = ParseJsonUtils.parseByGson(response, TheMsgItem.class);
                    if (data.data != null) {
                        beans.addAll(data.data.msg_list);
                        // update is given the size of this page only, not of beans, to judge
                        // whether another page may follow.
                        update(data.data.msg_list.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A failed request stops the loading indicators; a failed next page is asked for again by
        // the next load-more.
        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                if (p > 1) {
                    p--;
                } else if (beans.isEmpty()) {
                    // A failed refresh leaves the rows shown, so beans takes them back for the
                    // next page to be added to.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        beans.add(adapter.getItem(i));
                    }
                }
                listview.stopLoadMore();
                listview.stopRefresh();
            }
        };
        HttpUtils.post(this, "http://app.example/api/v3.3/", input, sucess, failed);
    }

    @Override
    public void onThreeClick(View v) {
        setAllReaded();
        int len = beans.size();
        for (int i = 0; i < len; i++) {
            Msg_Data_bean bean = beans.get(i);
            bean.is_read = 1;
        }
        adapter.notifyDataSetChanged();
        v.setClickable(false);
    }

    /**
     * Binds each Msg_Data_bean to a msg_item row, taking the row's ViewHolder back from its tag
     * when the list recycles the view.
     */
    class MyAadpter extends AbsBaseAdapter<Msg_Data_bean> {
        public MyAadpter(FragmentActivity activity, int resid) {
            super(activity, resid);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.msg_item, null);
                holder.iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
                holder.iv_tag = (ImageView) view.findViewById(R.id.iv_tag);
                holder.iv_msg_number = (ImageView) view.findViewById(R.id.iv_msg_number);
                holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                holder.tv_extends = (TextView) view.findViewById(R.id.tv_extends);
                holder.tv_dateline = (TextView) view.findViewById(R.id.tv_dateline);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                holder.rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
                holder.tv_object_title = (TextView) view.findViewById(R.id.tv_object_title);
                // The skin background is set only when a row is first built, while the card
                // background below is set on every bind.
                SkinBuilder.setBackGround(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            SkinBuilder.setCardViewBg(view);
            holder.update(i);
            return view;
        }

        @Override
        public void open(int position) {

        }

        class ViewHolder {
            CircleImageView iv_icon;
            ImageView iv_msg_number;
            ImageView iv_tag;
            TextView tv_nickname;
            TextView tv_extends;
            TextView tv_dateline;
            TextView tv_content;
            RelativeLayout rl_content;
            TextView tv_object_title;

            /**
             * Rebinds every view and listener for the row, so nothing of the row's previous item
             * is left behind; the listeners close over position and look the bean up again when
             * tapped.
             */
            void update(final int position) {
                final Msg_Data_bean bean = MyAadpter.this.getItem(position);
                // The default avatar is set first so that a recycled row does not show the
                // previous sender while the new image loads.
                iv_icon.setImageResource(R.drawable.avatar);
                ImageLoaderUtils.loadImageByURL(bean.share_avatar, iv_icon, mActivity);
                // is_read 0 means unread: black text, or the night title colour, with the unread
                // mark shown; any other value is drawn grey without the mark.
                if (bean.is_read == 0) {
                    if (SkinBuilder.isNight) {
                        SkinBuilder.setTitleColor(tv_nickname);
                        SkinBuilder.setTitleColor(tv_content);
                    } else {
                        tv_nickname.setTextColor(Color.parseColor("#000000"));
                        tv_content.setTextColor(Color.parseColor("#000000"));
                    }
                    iv_msg_number.setVisibility(View.VISIBLE);
                } else {
                    tv_nickname.setTextColor(Color.parseColor("#CCCCCC"));
                    tv_content.setTextColor(Color.parseColor("#CCCCCC"));
                    iv_msg_number.setVisibility(View.GONE);
                }
                tv_nickname.setText(bean.display_name);
                if (!TextUtils.isEmpty(bean.msg_content)) {
                    tv_content.setText(bean.msg_content);
                    tv_content.setVisibility(View.VISIBLE);
                } else {
                    tv_content.setVisibility(View.GONE);
                }
                iv_icon.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        IntentUtils.toLookProfile(mActivity, bean.from_uid);
                    }
                });
                tv_object_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks up the adapter's row, which stays while a refresh has emptied beans.
                        Msg_Data_bean bean = MyAadpter.this.getItem(position);
                        Intent intent = null;
                        PLog.e("action_type:" + bean.object_type + ",objectid:" + bean.object_id);
                        // object_type picks the target: post and question open their detail
                        // screens with post_id, wiki opens the encyclopedia entry with words_name,
                        // and any other type opens nothing.
                        if (bean.object_type.equals("post")) {
                            intent = new Intent(mActivity, ReadDetialPageActivity.class);
                            intent.putExtra("post_id", bean.object_id);
                        } else if (bean.object_type.equals("question")) {
                            intent = new Intent(mActivity, QuestionDetailActivity.class);
                            intent.putExtra("post_id", bean.object_id);
                        } else if (bean.object_type.equals("wiki")) {
                            intent = new Intent(mActivity, Encyclopedia_Item_Activity.class);
                            intent.putExtra("words_name", bean.object_id);
                        }
                        if (null != intent)
                            MessageActivity.this.startActivity(intent);
                    }
                });
                rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The mark is hidden on every tap, but the bean is changed and setReaded
                        // sent only for an unread row, so repeat taps send no further requests.
                        iv_msg_number.setVisibility(View.GONE);
                        Msg_Data_bean bean = MyAadpter.this.getItem(position);
                        if (bean.is_read == 0) {
                            bean.is_read = 1;
                            setReaded(bean.id);
                            tv_nickname.setTextColor(Color.parseColor("#CCCCCC"));
                            tv_content.setTextColor(Color.parseColor("#CCCCCC"));
                        }

                    }
                });
                tv_extends.setText(bean.msg_title);
                if (!TextUtils.isEmpty(bean.object_title)) {
                    tv_object_title.setText(bean.object_title);
                    iv_tag.setVisibility(View.VISIBLE);
                } else {

                    iv_tag.setVisibility(View.GONE);
                }

                tv_dateline.setText(bean.dateline);
            }
        }
    }

    /**
     * Example: a page of 12 rows turns load-more off, while a page of exactly 20 turns it on; if
     * the next page then comes back empty, its size 0 turns it off again. The empty view is
     * attached only when beans has no rows.
     */
    void update(int size) {
        if (size < 20) {
            listview.setPullLoadEnable(false);
        } else {
            listview.setPullLoadEnable(true);

        }
        if (beans.size() == 0) {
            listview.setEmptyView(findViewById(R.id.rl_empty));
        }
        adapter.addHolders(beans, true);
        adapter.notifyDataSetChanged();
        // Pull-to-refresh stays on after every load.
        listview.setPullRefreshEnable(true);
        listview.stopLoadMore();
        listview.stopRefresh();

    }

    /**
     * Tells the server that one message is read. Null callbacks mean neither success nor failure
     * is handled; the caller has already changed the local bean.
     */
    void setReaded(String id) {
        HashMap<String, String> input = new HashMap<>();
        input.put("action", "usermsg_set_isread");
        input.put("uid", AccountUtils.getUserId(this));
        input.put("id", id);
        input.put("msg_type", type);
        HttpUtils.post(this, "http://app.example/api/v3.3/", input, null, null);
    }

    /**
     * Same action as setReaded, but sent with readall 1 instead of an id.
     */
    void setAllReaded() {
        HashMap<String, String> input = new HashMap<>();
        input.put("action", "usermsg_set_isread");
        input.put("uid", AccountUtils.getUserId(this));
        input.put("msg_type", type);
        input.put("readall", 1 + "");
        HttpUtils.post(this, "http://app.example/api/v3.3/", input, null, null);
    }
}
