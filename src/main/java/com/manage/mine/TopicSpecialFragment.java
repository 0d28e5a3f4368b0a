/*
 * Lists the topics a user has marked as favourites in a pull-to-refresh list, page by page, and
 * lets the user select rows and cancel those favourites. onCreateView builds the views, then loads
 * page 1, or without a uid only stops the list indicators. Edit mode arrives through selected,
 * which goes through mHandler to set mEditerFlag. The adapter reads that flag and the shared ids
 * selection in getView, and the delete button consumes ids. The empty or filled state after each
 * load is also reported to the Select_editor set by the host.
 */
package com.manage.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.BaseFragment;
import com.manager.beans.TheCollecTopic;
import com.manager.beans.Topic;
import com.manager.dao.Article_Bean_item;
import com.manager.event.HideDialogEvent;
import com.manager.myinterface.CollectEditerListener;
import com.manager.myinterface.Select_editor;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AnimationUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.SpecialTopicActivity;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class TopicSpecialFragment extends BaseFragment implements CollectEditerListener {
    private Article_Adapter adapter;
    private Article_Bean_item article_bean_bean;
    private TheCollecTopic article_bean;
    private LayoutInflater inflater;
    private PullRefreshListView pullDownView;
    private View view;

    private LinearLayout tv_noContent;
    private LinkedList<Integer> mLinkedList;
    /**
     * 1 means edit mode: rows slide left, show a selection mark, and taps do not open topics.
     * closeEdit sets it to -1.
     */
    private int mEditerFlag;
    private int mDeleteFlag = -1;
    /**
     * Page of the last request. Refresh resets it to 1, load-more increments it, and a failed
     * later page decrements it again.
     */
    private int pagerNum = 1;
    private Select_editor select_editor;

    LinearLayout rl_bottom;
    TextView button_delete;
    TextView tv_delete_number;



    /**
     * Message 2 carries the edit flag in arg1, 3 removes the row whose position heads mLinkedList,
     * and 33 stops the list indicators when there is no uid. Any other what, such as the 0 sent by
     * a throttled refresh, matches no case and does nothing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    mEditerFlag = msg.arg1;
                    mDeleteFlag = -1;
                    // The delete bar shows only while mEditerFlag is 1. Notifying the adapter
                    // redraws every row into or out of edit mode.
                    rl_bottom.setVisibility(mEditerFlag == 1 ? View.VISIBLE : View.GONE);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;
                case 3:
                    mDeleteFlag = -1;
                    // The head of mLinkedList is removed from the adapter before it is dropped
                    // from the queue, so the queue must not be empty here.
                    adapter.removeHolder(mLinkedList.getFirst());
                    adapter.notifyDataSetChanged();
                    mLinkedList.removeFirst();
                    break;
                case 33:
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            SharedPreferences sp = getActivity().getSharedPreferences("Collect_post", Context.MODE_PRIVATE);

                            stop();
                        }
                    });
                    break;

            }
        }
    };

    void stop() {
        pullDownView.stopLoadMore();
        pullDownView.stopRefresh();

    }


    /**
     * Leaves edit mode: rows redraw unshifted, the host editor is told to close, the delete bar
     * hides and the count reads 0. The delete handler clears ids before calling this.
     */
    private void closeEdit() {
        mEditerFlag = -1;
        adapter.notifyDataSetChanged();
        select_editor.close();
        rl_bottom.setVisibility(View.GONE);
        tv_delete_number.setText("0");
    }

    /**
     * New instance topic special fragment.
     *
     * @param uid the uid
     * @return the topic special fragment
     */
    public static TopicSpecialFragment newInstance(String uid) {
        TopicSpecialFragment f = new TopicSpecialFragment();
        Bundle b = new Bundle();
        b.putString("uid", uid);
        f.setArguments(b);
        return f;
    }

    /**
     * Time in milliseconds of the last accepted refresh; 0 means none yet.
     */
    private long up_send_time = 0;

    @Override
    public void onResume() {
        super.onResume();
        SkinBuilder.setBackGround(view);
        if (adapter != null)
            adapter.notifyDataSetChanged();

    }

    /**
     * Asks the server to drop one topic from the user's favourites. The reply is ignored and no
     * failure callback is passed, so the row already removed locally stays removed either way.
     */
    public void cancelFav(String id) {
        HashMap<String, String> input = HttpUtils.baseUrl("topic_fav_cancel");
        String userid = AccountUtils.getUserId(getActivity());
        input.put("uid", userid);
        input.put("tid", id);

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {

            }
        };

        String url = HttpUtils.url("http://app.newshub.example/api/v3.3/", input);
        HttpUtils.get(getActivity(), url, sucess, null);
    }


    String uid;

    /**
     * Fetches one page of favourite topics for uid and appends them to the adapter. For a fresh
     * first page the caller must clear the adapter first, as onRefresh does.
     */
    private void loadTopics(final int page) {

        HashMap<String, String> input = HttpUtils.baseUrl("myfav_topic");
        input.put("uid", uid);
        input.put("p", String.valueOf(page));
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                // Only the first page hides the loading dialog, through an EventBus event.
                if (page == 1)
                    EventBus.getDefault().post(new HideDialogEvent(true));

                try {
                    article_bean = ParseJsonUtils.parseByGson(response,
                            TheCollecTopic.class);
                    int size;
                    if (article_bean.isError == 0) {
                        ArrayList<Topic> datas = article_bean.data;

                        if (datas == null || datas.size() == 0) {
                            // An empty later page ends paging. An empty first page only leads to
                            // the empty-state check below.
                            if (page != 1) {
                                if (select_editor != null) {
                                }
                                pullDownView.setPullLoadEnable(false);
                            }

                        } else {
                            size = datas.size();
                            adapter.addHolders(datas);
                            adapter.notifyDataSetChanged();
                            // A page of exactly 20 keeps load-more on; any other count turns it
                            // off. For example, 20 items allow page 2, while 13 items end paging.
                            // A last page of exactly 20 costs one more request, which comes back
                            // empty.
                            if (size == 20)
                                pullDownView.setPullLoadEnable(true);
                            else
                                pullDownView.setPullLoadEnable(false);

                        }
                        stop();
                        // After any successful reply pull-to-refresh is switched off, so further
                        // pages come only through load-more.
                        pullDownView.setPullRefreshEnable(false);
                    } else {
                        stop();
                        pullDownView.setPullLoadEnable(false);
                    }

                    // The empty-state view replaces the list when nothing is loaded.
                    // select_editor3 gets "0" when the list is empty and "1" otherwise.
                    if (adapter.getCount() == 0) {
                        tv_noContent.setVisibility(View.VISIBLE);
                        pullDownView.setVisibility(View.GONE);
                        select_editor.select_editor3("0");
                    } else
                        select_editor.select_editor3("1");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        String url = HttpUtils.url("http://app.newshub.example/api/v3.3/", input);
        HttpUtils.get(getActivity(), url, sucess, new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int status) {
                stop();
                // a next page that did not come is asked for again on the next load-more
                if (page != 1)
                    pagerNum--;
            }
        });
    }


    public void init() {

        // Runs before the adapter exists, so the listeners bound here read adapter only when they
        // fire.
        rl_bottom = (LinearLayout) view.findViewById(R.id.rl_bottom);
        button_delete = (TextView) view.findViewById(R.id.button_delete);
        tv_delete_number = (TextView) view.findViewById(R.id.tv_delete_number);


        button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adapter.ids.size() > 0) {
                    int len = adapter.ids.size();
                    // the last checked row first, so the rows before it keep their positions
                    for (int i = len - 1; i >= 0; i--) {
                        // ids keeps its keys sorted, so keyAt walks positions in ascending order.
                        // With rows 1 and 4 checked, row 4 is removed and cancelled first, then
                        // row 1.
                        int p = adapter.ids.keyAt(i);
                        Topic topic = adapter.removeHolder(p);
                        cancelFav(topic.id);
                    }
                }
                // The selection is cleared even when nothing was checked, then closeEdit leaves
                // edit mode.
                adapter.ids.clear();
                closeEdit();

            }
        });

        tv_noContent = (LinearLayout) view.findViewById(R.id.tv_noContent);
        inflater = LayoutInflater.from(getActivity());
        article_bean_bean = new Article_Bean_item();

        pullDownView = (PullRefreshListView) view.findViewById(R.id.pulldownview);
        pullDownView.setHeaderDividersEnabled(false);
            /*** 加载更多 */
        pullDownView.setPullLoadEnable(false);
            /*** 刷新 */
        pullDownView.setPullRefreshEnable(true);
        pullDownView.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {

            @Override
            public void onRefresh() {
                String userid = AccountUtils.getUserId(getActivity());
                if (!TextUtils.isEmpty(userid)) {
                    // A refresh within 10 seconds of the last accepted one is dropped. For
                    // example, a first refresh at t=0 is accepted, one at 4000 ms returns early,
                    // and one at 12000 ms is accepted and becomes the new reference. Without a
                    // user id nothing happens.
                    if (up_send_time == 0) {
                        up_send_time = System.currentTimeMillis();
                    } else {
                        long tempTime = System.currentTimeMillis();
                        if (tempTime - up_send_time <= 10 * 1000) {
                            mHandler.sendEmptyMessage(0);
                            return;
                        } else
                            up_send_time = tempTime;
                    }

                    // A refresh restarts at page 1 and empties the adapter, so the reply replaces
                    // the list rather than adding to it.
                    pagerNum = 1;
                    adapter.clear();
                    loadTopics(pagerNum);
                }

            }

            @Override
            public void onLoadMore() {
                // The counter moves before the request; the failure callback moves it back.
                pagerNum++;
                loadTopics(pagerNum);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.collect_item, null);
        init();
        // uid comes from the arguments set in newInstance, so the fragment has to be created
        // through that method.
        uid = getArguments().getString("uid");

        // Stores this fragment in Collect's static mTopicListener, so edit toggles reach selected.
        Collect.mTopicListener = this;
        mLinkedList = new LinkedList<Integer>();
        adapter = new Article_Adapter(getActivity(), 0);

        adapter.initializedSetters(pullDownView);
        /** 向服务器发送请求 */
        if (TextUtils.isEmpty(uid)) {
            // Without a uid no request is made; message 33 only stops the list indicators.
            mHandler.sendEmptyMessage(33);
        } else {
            loadTopics(1);
        }


        return view;
    }

    @Override
    public void selected(int flag) {
        // The flag is posted through mHandler, so the edit state changes inside case 2 of
        // handleMessage.
        Message msg = new Message();
        msg.arg1 = flag;
        msg.what = 2;
        mHandler.sendMessage(msg);

    }


    /**
     * Sets select editor.
     *
     * @param select_editor the select editor
     */
    public void setSelect_editor(Select_editor select_editor) {
        this.select_editor = select_editor;
    }


    class Article_Adapter extends AbsBaseAdapter<Topic> {
        /**
         * Checked rows keyed by list position. Unchecking removes the key, so size() is the number
         * of checked rows.
         */
        public SparseArrayCompat<Boolean> ids = new SparseArrayCompat<>();

        public Article_Adapter(FragmentActivity activity, int resId) {
            super(activity, resId);
        }

        /**
         * Shifts a tapped position down by one unless it is 0, then opens the topic in
         * SpecialTopicActivity with its id as post_id. For example, a tap at 3 opens item 2.
         * Nothing opens in edit mode or for a position past the end.
         */
        @Override
        public void open(int position) {
            if (position > 0) {
                position--;
            }
            if (mEditerFlag != 1) {
                Intent intent = new Intent(getActivity(), SpecialTopicActivity.class);
                if (position < getCount()) {
                    String id = getItem(position).id;
                    intent.putExtra("post_id", id);
                    startActivity(intent);
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewgroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.article, viewgroup, false);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv_manager1);
                holder.tv2 = (TextView) convertView.findViewById(R.id.tv_manager2);
                holder.tv3 = (TextView) convertView.findViewById(R.id.tv_manager3);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_manager);
                holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                holder.iv_mark = (ImageView) convertView
                        .findViewById(R.id.iv_mark);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // In edit mode each row slides left, and its mark shows whether ids holds its
            // position. A new listener is bound on every call, so a recycled view acts for its
            // current position.
            if (mEditerFlag == 1) {
                AnimationUtils.toLeftAnimation(holder.rl_content,
                        mActivity);

                holder.iv_mark.setOnClickListener(new MyOnClickListener(
                        position, holder.iv_mark));

                if (!ids.get(position, false))
                    holder.iv_mark.setImageResource(R.drawable.unselected);
                else
                    holder.iv_mark.setImageResource(R.drawable.selected);

            } else {
                AnimationUtils.toOrnigzedPosition(holder.rl_content);
            }

            Topic item = getItem(position);

            SkinBuilder.setTitleColor(holder.tv1);

            holder.tv1.setText(item.title);

            // The default picture is set first, so a recycled row does not show the previous
            // topic's image while the new one loads.
            holder.iv.setImageResource(R.drawable.defalult_news_item);
            ImageLoaderUtils.loadImageByURL(item.pic, holder.iv, getActivity());
            SkinBuilder.setBackGround(convertView);
            return convertView;
        }

        class ViewHolder {
            TextView tv1;
            TextView tv2;
            TextView tv3;
            RelativeLayout rl_content;
            ImageView iv;
            ImageView iv_mark;
        }


        /**
         * Toggles one position in ids and updates that row's mark and the count label. For
         * example, checking rows 2 and 5 shows 2; unchecking both hides the label.
         */
        private class MyOnClickListener implements View.OnClickListener {
            ImageView iv_mark;
            int mPosition = -1;

            private MyOnClickListener(int position, ImageView iv) {
                this.mPosition = position;
                this.iv_mark = iv;
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_mark:
                        boolean isSelect = ids.get(mPosition, false);
                        if (!isSelect) {
                            ids.put(mPosition, true);
                            iv_mark.setImageResource(R.drawable.selected);
                        } else {
                            ids.remove(mPosition);
                            iv_mark.setImageResource(R.drawable.unselected);
                        }
                        int size = ids.size();
                        if (size == 0) {
                            tv_delete_number.setVisibility(View.GONE);
                            break;
                        }
                        tv_delete_number.setVisibility(View.VISIBLE);
                        tv_delete_number.setText(String.valueOf(ids.size()));
                        break;
                }
            }
        }
    }
}
