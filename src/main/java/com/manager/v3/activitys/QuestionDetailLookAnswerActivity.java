/*
 * Shows one answer and a paged list of replies to it, loaded from a remote API by the "aid" passed
 * in the launching intent. loadData sends a request for the current page; on success it stores the
 * parsed result in bean and calls updateUI, which fills the adapter's rows and the list header
 * that holds the answer itself. onRefresh and onLoadMore set page before calling loadData, and
 * updateUI uses page to choose how rows are added. Taps on a row, or on window_perspective once
 * bean is loaded, open the new-answer screen aimed at the answer or at one reply.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.AbstractActivity;
import com.manager.beans.AvatarNickNameBean;
import com.manager.beans.ask.bean.PeerAssessment_answer;
import com.manager.beans.ask.bean.PeerAssessment_reply;
import com.manager.beans.ask.bean.ThePeerAssessment;
import com.manager.dao.NewAnswerBean;
import com.manager.enums.AnswerType;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.HtmlConverter;
import com.manager.utils.HttpUtils;
import com.manager.utils.IntentUtils;
import com.manager.utils.SkinBuilder;
import com.manager.view.AvaterNickNameDateView;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.HashMap;

public class QuestionDetailLookAnswerActivity extends SingleTitleActivity implements
        PullRefreshListView.PullRefreshListViewListener {
    PullRefreshListView list;
    TextView tv_content;
    MyAdapter mAdapter;
    RelativeLayout window_perspective;
    LinearLayout bottom_titlebar;
    /**
     * Answer id read from the launching intent in onCreate and sent with every request.
     */
    String aid;
    /**
     * Latest parsed response; it stays null until the first successful load, which is why onClick
     * checks it before use.
     */
    ThePeerAssessment bean;
    AvaterNickNameDateView headerAvatar;
    /**
     * One-based page number sent as "p"; onRefresh resets it to 1 and onLoadMore increments it.
     */
    int page = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A screen started elsewhere with request code 101 that returns RESULT_OK causes a
            // reload from page one.
            if (requestCode == 101) {
                onRefresh();
            }
        }
    }

    public void loadData() {
        // Query parameters are action "answer_reply_list", aid and the page as a string, e.g. page
        // 2 gives p=2.
        HashMap<String, String> input = new HashMap<String, String>();
        input.put("action", "answer_reply_list");
        input.put("aid", aid);
        input.put("p", page + "");
        String url = HttpUtils.url("http://app.example/api/v3.3/", input);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                // A parse failure is only printed, so bean keeps its old value and the screen is
                // not updated.
                try {
                    bean = ParseJsonUtils.parseByGson(response, ThePeerAssessment.class);
                    updateUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
            }
        };
        HttpUtils.get(this, url, sucess, onfailed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("互评");
        aid = getIntent().getStringExtra("aid");

        // Runs after setTitle; setContentView here is the SingleTitleActivity override, which
        // places this layout inside the title-bar frame.
        setContentView(R.layout.v3_comment2comment);
        list = (PullRefreshListView) findViewById(R.id.list);
        mAdapter = new MyAdapter(this, 0);
        // Load-more stays off at start, and updateUI only ever turns it off again.
        list.setPullLoadEnable(false);
        list.setSelector(R.drawable.bottom_button_selector);
        View headerView = getLayoutInflater().inflate(R.layout.v3_question_look_answer_me_header,
                null);
        SkinBuilder.setBackGround(headerView);
        bottom_titlebar = (LinearLayout) findViewById(R.id.bottom_titlebar);
        SkinBuilder.setCardViewBg(bottom_titlebar);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        headerAvatar = (AvaterNickNameDateView) headerView.findViewById(R.id.headerAvatar);

        // The header shows the answer, so adapter positions are offset from the list's item
        // positions.
        list.addHeaderView(headerView);
        mAdapter.initializedSetters(list);
        window_perspective = (RelativeLayout) findViewById(R.id.window_perspective);
        window_perspective.setOnClickListener(this);

        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the new-answer screen for the answer itself, keyed by its aid and author name.
            case R.id.window_perspective:
                if (bean != null) {
                    PeerAssessment_answer answer = bean.data.answer;
                    NewAnswerBean bean = new NewAnswerBean(
                            AnswerType.question.name(), answer.aid,
                            "", answer.display_name);
                    IntentUtils.toNewAnswerActivity(this, bean);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        page++;
       loadData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    void stop() {
        list.stopLoadMore();
        list.stopRefresh();
    }

    private void updateUI() {
        // Load-more is disabled when the response has no replies, so an empty page ends paging.
        if (bean == null || bean.data.replys == null || bean.data.replys.size() <= 0) {
            list.setPullLoadEnable(false);
        }
        // Pull-to-refresh is turned off after every load.
        list.setPullRefreshEnable(false);
        // Page 1 passes true to addHolders, while later pages call it without the flag.
        if (page == 1) {
            mAdapter.addHolders(bean.data.replys, true);
        } else {
            mAdapter.addHolders(bean.data.replys);
        }

        mAdapter.notifyDataSetChanged();
        // Ends both the refresh and the load-more indicators whatever triggered the load.
        stop();
        PeerAssessment_answer answer = bean.data.answer;
        // The answer's HTML content is converted to plain text for the header.
        tv_content.setText(HtmlConverter.htmlToText(answer.content));
        headerAvatar.setData(new AvatarNickNameBean(answer.user_avatar, answer.user_id,
                answer.display_name, answer.answer_time, answer.user_identity));
    }

    /**
     * Adapter over the reply list; each row shows who it replies to, then the reply text and
     * author.
     */
    private class MyAdapter extends AbsBaseAdapter<PeerAssessment_reply> {

        public MyAdapter(AbstractActivity activity, int resid) {
            super(activity, resid);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.v3_question_look_answer_me,
                        null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.avatar = (AvaterNickNameDateView) convertView.findViewById(R.id.avatar);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.update(position);
            SkinBuilder.setBackGround(convertView);
            return convertView;
        }

        @Override
        public void open(int position) {
            // Position 1 opens the answer; other positions map to replies, e.g. position 3 reads
            // reply index 1.
            if(position == 1)
            {
                PeerAssessment_answer answer =  bean.data.answer;
                NewAnswerBean bean = new NewAnswerBean(
                        AnswerType.question.name(), answer.aid,
                        "", answer.display_name);
                IntentUtils.toNewAnswerActivity(mActivity, bean);

            }else {
                PeerAssessment_reply answer = getItem(position >= 2 ? position - 2 : position);
                NewAnswerBean bean = new NewAnswerBean(
                        AnswerType.question.name(), answer.id,
                        "", answer.display_name);
                IntentUtils.toNewAnswerActivity(mActivity, bean);
            }

        }

        class ViewHolder {
            TextView tv_content;
            AvaterNickNameDateView avatar;

            void update(int position) {
                PeerAssessment_reply reply = MyAdapter.this.getItem(position);
                String startStr = "";
                // The first reply is addressed to the answer's author, every later one to the
                // author of the reply just before it.
                if (position == 0) {
                    PeerAssessment_answer answer = bean.data.answer;
                    startStr = answer.display_name;

                } else {
                    PeerAssessment_reply r = MyAdapter.this.getItem(position - 1);
                    startStr = r.display_name;
                }
                // Builds the prefix, e.g. name "Li" gives "回复@Li:" of length 6, which becomes the
                // end of the black span.
                startStr = "回复@" + startStr + ":";
                String allStr = startStr + HtmlConverter.htmlToText(reply.content);
                SpannableStringBuilder ssb = new SpannableStringBuilder(allStr);
                int len = startStr.length();
                ForegroundColorSpan black = new ForegroundColorSpan(Color.BLACK);
                ssb.setSpan(black, 0, len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ForegroundColorSpan grey = new ForegroundColorSpan(Color.parseColor("#c5c5c5"));
                // The reply body after the prefix is drawn grey, from the prefix length to the end
                // of the text.
                ssb.setSpan(grey, len, allStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_content.setText(ssb);
                avatar.setData(new AvatarNickNameBean(reply.user_avatar, reply.user_id,
                        reply.display_name, reply.reply_time, reply.user_identity));
            }
        }
    }

}
