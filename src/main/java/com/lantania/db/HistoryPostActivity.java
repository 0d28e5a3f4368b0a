/*
 * Shows the posts read over the last few days as a list grouped under day headers. onCreate shows
 * a loading state, then initView wires up the views and the adapter and calls setData. setData
 * pulls rows from HistoryDbHelper for four dates, puts a count header in front of each non-empty
 * day, hands the combined list to the adapter and hides the loading state. Only after that does
 * initView choose between showing the list and the empty view.
 */
package com.lantania.db;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.base.BaseActivity;
import com.manager.utils.SkinBuilder;
import com.lantania.utils.Utils;
import com.manager.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读历史
 */
public class HistoryPostActivity extends BaseActivity {

    private PullRefreshListView listView;
    private HistoryPostAdapte adapter;
    /**
     * Shared with the adapter after setData, since HistoryPostAdapte keeps the reference it is
     * given.
     */
    private List<HistoryPostItem> list = new ArrayList<HistoryPostItem>();
    private ImageView null_img;
    private LinearLayout null_pinglun;
    private TextView null_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlist_layout);
        showHeader();
        setTitle("阅读历史");
        loading();
        initView();
    }


    private void initView() {
        null_pinglun = (LinearLayout) findViewById(R.id.null_pinglun);
        listView = (PullRefreshListView) findViewById(R.id.listView);
        null_text = (TextView) findViewById(R.id.null_text);
        null_text.setText("没有阅读");
        TextView null_text2 = (TextView) findViewById(R.id.null_text2);
        null_text2.setText("低调如我，一条阅读都没有");
        null_img = (ImageView) findViewById(R.id.null_img);
        null_img.setImageResource(R.mipmap.noxiaoxi);

        listView.setDividerHeight(0);
        // Pull refresh and load-more are off because all history is loaded once from the database.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        adapter = new HistoryPostAdapte(this);
        listView.setAdapter(adapter);
        setData();

        // list is never null here. It is empty when all four day queries found nothing, and then
        // the empty-state layout is shown.
        if (list != null && list.size() > 0) {
            null_pinglun.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            null_pinglun.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNight() {
        super.setNight();
        // Rows take their colors from SkinBuilder inside getView, so redrawing them applies the
        // night skin again.
        SkinBuilder.setContent(null_text);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setData() {
        // Groups come in this order: today, then the dates Utils.getToday gives for offsets 1, 2
        // and 3. A day with no rows adds nothing, because query returns null for it.
        List<HistoryPostItem> todayList = HistoryDbHelper.getInstance(this).query(Utils.getToday());
        if (todayList != null && todayList.size() > 0) {
            // The count is read before the header is inserted. Three rows give a header with 3,
            // followed by those three items, four entries in all. The one-argument item has no
            // post id, which the adapter treats as a header.
            todayList.add(0, new HistoryPostItem("今天阅读了" + todayList.size() + "篇文章"));
            list.addAll(todayList);
        }
        List<HistoryPostItem> dayList = HistoryDbHelper.getInstance(this).query(Utils.getToday(1));
        if (dayList != null && dayList.size() > 0) {
            dayList.add(0, new HistoryPostItem("1天前阅读了" + dayList.size() + "篇文章"));
            list.addAll(dayList);
        }
        List<HistoryPostItem> dayList2 = HistoryDbHelper.getInstance(this).query(Utils.getToday(2));
        if (dayList2 != null && dayList2.size() > 0) {
            dayList2.add(0, new HistoryPostItem("2天前阅读了" + dayList2.size() + "篇文章"));
            list.addAll(dayList2);
        }
        List<HistoryPostItem> dayList3 = HistoryDbHelper.getInstance(this).query(Utils.getToday(3));
        if (dayList3 != null && dayList3.size() > 0) {
            dayList3.add(0, new HistoryPostItem("3天前阅读了" + dayList3.size() + "篇文章"));
            list.addAll(dayList3);
        }
        adapter.setData(list);
        removeLoading();
    }

}
