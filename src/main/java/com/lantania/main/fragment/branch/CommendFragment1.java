/*
 * Drives a recommended-posts list screen with two headers above the list. One header shows two
 * featured posts, and the other shows the latest one-sentence quote. onCreateView binds the views
 * and calls initData, which shows any cached category JSON at once and then calls onRefresh.
 * onRefresh sends a quote request (id 2052) and a category page request (id 2001), and both
 * answers return through onSuccess. setData routes each category page to the headers or the
 * adapter and then asks the ad SDK for a batch of native ads. onADLoaded places those ads into the
 * adapter at offsets worked out from page, newList and mAdViewList, which is why these three
 * fields must stay consistent with each other.
 */
package com.lantania.main.fragment.branch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.R;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.activity.OneSentence.OneSentenceDetailActivity;
import com.lantania.activity.OneSentence.OneSentenceListActivity;
import com.lantania.adapter.CommendAdapte;
import com.lantania.base.ADConstants;
import com.lantania.base.BaseFragment;
import com.lantania.base.MApplication;
import com.lantania.base.RefreshLoadingListener;
import com.lantania.bean.Categoryitem;
import com.lantania.bean.CommendNewPostsItem;
import com.lantania.bean.YIyanItem;
import com.lantania.network.HttpManager;
import com.lantania.network.HttpParameters;
import com.lantania.network.MCallback;
import com.lantania.network.ParserJson;
import com.manager.utils.SkinBuilder;
import com.lantania.utils.preference.CacheUtil;
import com.manager.unit.PreferenceUtil;
import com.lantania.view.LoadingView;
import com.lantania.view.XListViewListener;
import com.lantania.view.XSearchListView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选
 *
 */
public class CommendFragment1 extends BaseFragment implements XListViewListener, MCallback, NativeExpressAD.NativeExpressADListener {
    private XSearchListView listView;
    private LoadingView loadingView;
    private Context mContext;

    /**
     * Page number sent as "p"; onRefresh resets it to 1 and onLoadMore raises it before the
     * request goes out, so setData reads the page the response belongs to.
     */
    private int page = 1;
    private boolean isEnd = false;
    /**
     * Posts held by the adapter on page 1 exclude the two header posts, so ad positions in
     * onADLoaded count only these rows.
     */
    private List<CommendNewPostsItem> newList = new ArrayList<CommendNewPostsItem>();
    private CommendAdapte adapter;

    /**
     * Paging token taken from each parsed response and sent back by onLoadMore; onRefresh always
     * sends "0" to start over.
     */
    private String stm_code = "0";

    private View header, header2;
    private CommendNewPostsItem heardItem, heardItem2;
    /**
     * Category chosen from the application tag in onCreate; for any tag other than the four listed
     * it stays null.
     */
    private String cate_id;

    private TextView name_text, content_text, wangqi_text, riqi_text;
    private LinearLayout ones_layout;

    ArrayList<YIyanItem> list;

    /**
     * A new manager is created for every network load; each one delivers its ads to this
     * fragment's listener methods.
     */
    private NativeExpressAD mADManager;
    public static final int AD_COUNT = 3;//显示广告信息流的数量
    /**
     * 第一条广告的位置
     */
    public static int FIRST_AD_POSITION = 3;
    /**
     * 广告条目间隔,如：值为6，即每隔6条列表项，出现一条广告
     */
    public static int ITEMS_PER_AD = 6;

    /**
     * 保存广告
     */
    private List<NativeExpressADView> mAdViewList = new ArrayList<NativeExpressADView>();

    public static CommendFragment1 newInstance() {
        CommendFragment1 commendFragment = new CommendFragment1();
        return commendFragment;
    }

    @Override
    public void setNight() {
        super.setNight();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Relies on the header views bound in initHeaderView and initHeaderView2, so it assumes
        // onCreateView has already run.
        SkinBuilder.setTitle(content_text);
        SkinBuilder.setTitle(riqi_text);
        SkinBuilder.setTitle(title2);
        SkinBuilder.setTitle(title3);

        SkinBuilder.setContentBackGround(header);
        SkinBuilder.setBackGround(View_line);
        SkinBuilder.setBackGround(View_line2);
        SkinBuilder.setContentBackGround(ones_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        String tag = MApplication.getTag(mContext);
        if (tag.equals("pi")) {
            cate_id = "4";
        } else if (tag.equals("hr")) {
            cate_id = "3";
        } else if (tag.equals("mm")) {
            cate_id = "2";
        } else if (tag.equals("eo")) {
            cate_id = "1";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The featured header stays GONE until setHeaderData has two posts to show.
        View view = inflater.inflate(R.layout.search_listview, null);
        listView = (XSearchListView) view.findViewById(R.id.listView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);

        header = inflater.inflate(R.layout.commend_heard_view1, null);
        header.setVisibility(View.GONE);
        listView.addHeaderView(header);

        header2 = inflater.inflate(R.layout.onesent_heard_view, null);
        // Measures the quote header and pulls it up by its own height with negative top padding,
        // which hides it without removing it. Padding is reset to 0 once quote data is shown,
        // either from the application cache in initData or from a 2052 response.
        header2.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height2 = header2.getMeasuredHeight();
        header2.setPadding(0, -height2, 0, 0);
        listView.addHeaderView(header2);

        // Both init methods must run before initData, because initData writes into name_text,
        // content_text and riqi_text.
        initHeaderView(header);
        initHeaderView2(header2);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        adapter = new CommendAdapte(mContext);
        listView.setAdapter(adapter);

        initData();

        return view;
    }

    private void initData() {

        /**
         * 一言数据处理
         */
        list = MApplication.getInstance().getYiyanList();
        // Shows the quote list the application already holds so the header appears before the
        // network answers; a parse or null error is swallowed and the header stays collapsed.
        if (list != null && list.size() > 0) {
            try {
                header2.setPadding(0, 0, 0, 0);
                name_text.setText(list.get(0).getSource_author() + "  -  " + list.get(0).getSource_name());
                content_text.setText(list.get(0).getContent());
                riqi_text.setText("一言  " + list.get(0).getDate_arr().getDay() + "/" + list.get(0).getDate_arr().getMonth() + ".");
            } catch (Exception e) {
            }
        }

        // Cached JSON is passed with fromNetwork false, so it is not written back to the cache and
        // no ads are requested for it. The spinner is shown only when there is no cache, and
        // onRefresh is called in both cases.
        String json = CacheUtil.getInstance().getData("get_category" + cate_id);
        if (!TextUtils.isEmpty(json)) {
            setData(json, false);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.loading();
        }
        onRefresh();
    }

    View View_line, View_line2;
    private ImageView image2, image3;
    TextView title2, title3;
    TextView time2, time3;
    LinearLayout layout2, layout3;

    private void initHeaderView(View header) {
        View_line = header.findViewById(R.id.View_line);
        image2 = (ImageView) header.findViewById(R.id.image2);
        image3 = (ImageView) header.findViewById(R.id.image3);
        title2 = (TextView) header.findViewById(R.id.title2);
        title3 = (TextView) header.findViewById(R.id.title3);
        time2 = (TextView) header.findViewById(R.id.time2);
        time3 = (TextView) header.findViewById(R.id.time3);
        layout2 = (LinearLayout) header.findViewById(R.id.layout2);
        layout3 = (LinearLayout) header.findViewById(R.id.layout3);
    }

    private void initHeaderView2(View header2) {
        View_line2 = header2.findViewById(R.id.View_line2);
        name_text = (TextView) header2.findViewById(R.id.name_text);
        content_text = (TextView) header2.findViewById(R.id.content_text);
        wangqi_text = (TextView) header2.findViewById(R.id.wangqi_text);
        riqi_text = (TextView) header2.findViewById(R.id.riqi_text);
        ones_layout = (LinearLayout) header2.findViewById(R.id.ones_layout);
        /**
         * 往期一言
         */
        wangqi_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, OneSentenceListActivity.class);
                mContext.startActivity(mIntent);
            }
        });
        // The detail screen gets the application-held quote list at click time, not the list this
        // fragment last received.
        header2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, OneSentenceDetailActivity.class);
                mIntent.putExtra("position", 0);
                mIntent.putExtra("p", 1);
                mIntent.putExtra("list", MApplication.getInstance().getYiyanList());
                mContext.startActivity(mIntent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both requests share this fragment as callback and are told apart only by id (2052
        // quotes, 2001 category) in onSuccess and onException.
        page = 1;
        isEnd = false;
        /**
         * 请求一言数据
         */
        HttpParameters params = new HttpParameters();
        params.add("action", "yiyan");
        MApplication.getInstance().request(HttpManager.HttpType.GET, 2052, "https://api.sampleshare.example/v3.4/?", params, this);

        HttpParameters parameters = new HttpParameters();
        parameters.add("action", "category");
        parameters.add("cate_id", cate_id);
        parameters.add("stm_code", "0");
        parameters.add("p", page);
        parameters.add("uid", PreferenceUtil.getInstance().getString("user_id", ""));
        MApplication.getInstance().request(HttpManager.HttpType.GET, 2001, "https://api.sampleshare.example/v3.4/?", parameters, this);

    }

    @Override
    public void onLoadMore() {
        page++;
        isEnd = true;

        // Unlike onRefresh, this passes the stm_code returned with the previous page.
        HttpParameters parameters = new HttpParameters();
        parameters.add("action", "category");
        parameters.add("cate_id", cate_id);
        parameters.add("stm_code", stm_code);
        parameters.add("p", page);
        parameters.add("uid", PreferenceUtil.getInstance().getString("user_id", ""));
        MApplication.getInstance().request(HttpManager.HttpType.GET, 2001, "https://api.sampleshare.example/v3.4/?", parameters, this);
    }

    @Override
    public void onSuccess(int id, Object result) {
        switch (id) {
            case 2001:
                // Ends both pull gestures and hides the spinner before parsing, so they stop even
                // if setData returns early on an empty or unparsable page.
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingView.setVisibility(View.GONE);
                loadingView.removeLoading();
                setData(result.toString(), true);
                break;
            case 2052:
                try {
                    // Only a non-empty list replaces the stored one, so an empty answer keeps the
                    // quote already shown.
                    ArrayList<YIyanItem> list = ParserJson.getInstance().getCommend_yiyan(result.toString());
                    if (list != null && list.size() > 0) {
                        this.list = list;
                        MApplication.getInstance().setYiyanList(list);

                        header2.setPadding(0, 0, 0, 0);
                        name_text.setText(list.get(0).getSource_author() + "  -  " + list.get(0).getSource_name());
                        content_text.setText(list.get(0).getContent());
                        riqi_text.setText("一言  " + list.get(0).getDate_arr().getDay() + "/" + list.get(0).getDate_arr().getMonth() + ".");
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    private void setData(String result, boolean fromNetwork) {
        Categoryitem item = ParserJson.getInstance().getCommend_category(result);
        if (item == null) return;
        List<CommendNewPostsItem> list = item.getQuestion_list();
        if (list == null || list.size() <= 0)
            return;
        // A full page is taken as 20 items: fewer turns pull-to-load off, and after page 1 also
        // marks the end of the list.
        if (list.size() >= 20) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
            if (page > 1) {
                listView.setNoMore(true);
            }
        }
        // On the first page the first two items fill the top header and only the rest, from index
        // 2 on, go to the adapter, replacing whatever the list held before; a lone item goes to
        // the adapter.
        if (page == 1) {
            heardItem = list.size() > 1 ? list.get(0) : null;
            heardItem2 = list.size() > 1 ? list.get(1) : null;
            setHeaderData();
            if (fromNetwork) {
                CacheUtil.getInstance().setData("get_category" + cate_id, result);
            }
            // The start index is 2 when the header took two posts, else 0. For example, 20 items
            // on page 1 leave 18 rows in the adapter, and a single item leaves 1.
            list = list.subList(heardItem2 == null ? 0 : 2, list.size());
            newList = list;
            adapter.setData(newList, true);
            // The adapter dropped the earlier ads, so the next batch is a first batch again.
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
            mAdViewList.clear();

        } else {
            newList.addAll(list);
            adapter.setData(newList, false);
        }

        if (fromNetwork) {
            // Ads are fetched only after the rows are in the adapter, because onADLoaded checks
            // positions against newList.size().
            initNativeAD();
        }

        // Stored last so the next onLoadMore sends the token of the page just shown.
        this.stm_code = item.getStm_code();
    }

    private void setHeaderData() {
        try {
            // With fewer than two posts the header is left untouched, so it stays hidden if it was
            // never filled.
            if (heardItem == null || heardItem2 == null)
                return;

            MApplication.setImage(heardItem.getPost_thumbnail(), image2, R.mipmap.defalult_news_bg);
            title2.setText(heardItem.getPost_title());
            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners read heardItem and heardItem2 when clicked, so after a refresh
                    // they open the newly shown posts.
                    if (heardItem != null) {
                        Intent intent = new Intent(mContext, ReadDetialPageActivity.class);
                        intent.putExtra("post_id", heardItem.getID());
                        startActivity(intent);
                    }
                }
            });

            MApplication.setImage(heardItem2.getPost_thumbnail(), image3, R.mipmap.defalult_news_bg);
            title3.setText(heardItem2.getPost_title());
            layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (heardItem2 != null) {
                        Intent intent = new Intent(mContext, ReadDetialPageActivity.class);
                        intent.putExtra("post_id", heardItem2.getID());
                        startActivity(intent);
                    }
                }
            });
            header.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onException(int id, Throwable exception) {
        switch (id) {
            case 2001:
                listView.stopRefresh();
                listView.stopLoadMore();
                // Only a failed category request offers a retry; its callback runs onRefresh,
                // which also sends the quote request again. A failed quote request is ignored.
                loadingView.nullLoading(new RefreshLoadingListener() {
                    @Override
                    public void refreshLoading() {
                        onRefresh();
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public boolean isValidate() {
        return true;
    }

    /**
     * 创建TX广告
     */
    private void initNativeAD() {
        // Requests AD_COUNT ads at 360 x 90; the batch arrives in onADLoaded, or onNoAD is called
        // when none are available.
        ADSize adSize = new ADSize(360, 90);
        mADManager = new NativeExpressAD(mContext, adSize, ADConstants.TX_APPID, ADConstants.TX_NativePos_list_ID, this);
        mADManager.loadAD(AD_COUNT);
    }

    /**
     * 释放ad
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdViewList != null) {
            // Each ad view kept since the last refresh is destroyed here, because the adapter
            // holds no list of its own that this code releases.
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
            mAdViewList.clear();
        }
    }

    /**
     * 拉取广告错误
     */
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("AD_DEMO", "onADLoaded" + " mAdViewList: " + list.size());
        // An empty mAdViewList marks the first batch after a page-1 load, since setData clears it
        // there. Ads go to 3, 9 and 15, and a position not below newList.size() is skipped; with
        // 18 rows all three fit, with 10 rows only 3 and 9.
        if (mAdViewList.size() == 0) {
            for (int i = 0; i < list.size(); i++) {
                int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
                Log.i("AD_DEMO", "position = " + position);
                if (position < (newList.size())) {
                    adapter.addADViewToPosition(position, list.get(i));
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                // Later batches start at the first row of the new page, shifted by the number of
                // ads already inserted. On page 2 with 3 earlier ads this gives 20 + 3 = 23, then
                // 29 and 35. A position past the end is clamped to the last row instead of being
                // skipped.
                int position = (page - 1) * 20 + ITEMS_PER_AD * i + mAdViewList.size();
                Log.i("AD_DEMO", "position = " + position);
                if (position < (newList.size())) {
                    adapter.addADViewToPosition(position, list.get(i));
                } else {
                    // 超出列表范围时放到最后一项
                    adapter.addADViewToPosition(newList.size() - 1, list.get(i));
                }
            }
        }
        // Every delivered ad is recorded, including ones skipped in the first branch, so the size
        // grows by the full batch and shifts the next batch's offset.
        mAdViewList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("AD_DEMO", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("AD_DEMO", "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i("AD_DEMO", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i("AD_DEMO", "onADClicked");
    }

    /**
     * 广告关闭后的回调
     *
     * @param nativeExpressADView
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("AD_DEMO", "onADClosed");
        // 广告被用户关闭之后，需要通过这种方式将广告从列表中移除
        if (adapter != null) {
            // The view is removed from the adapter only; it stays in mAdViewList, so it still
            // counts toward later offsets and is still destroyed in onDestroyView or on the next
            // page-1 load.
            adapter.removeADView(nativeExpressADView);
        }
    }

    /**
     * 广告点击离开应用时的回调
     *
     * @param nativeExpressADView
     */
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("AD_DEMO", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("AD_DEMO", "onADOpenOverlay");
    }
}
