/*
 * Shows a pull-to-refresh list of new posts, with a three-item focus header and a one-sentence
 * header above it and native express ads mixed into the rows. initData first fills everything it
 * can from cache and the application's stored one-sentence list, then calls onRefresh, which sends
 * three GET requests told apart by request code: 2000 focus, 2052 one-sentence, 2001 new posts.
 * onSuccess routes each response by that code to setHeaderData, the inline one-sentence fill, or
 * setData. setData replaces or appends to newList according to isEnd, and each network batch
 * starts an ad load whose onADLoaded places ads at positions computed from page and the count in
 * mAdViewList. mAdViewList tracks the ad views so they can be destroyed when a fresh first page
 * replaces the list and in onDestroyView.
 */
package com.lantania.main.fragment;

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
import com.lantania.bean.CommendFocusItem;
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
 * Acts as its own pull listener, network callback and ad listener, so every refresh, response and
 * ad event comes back into this one instance.
 */
public class CommendFragment extends BaseFragment implements XListViewListener, MCallback, NativeExpressAD.NativeExpressADListener {
    private Context mContext;
    private XSearchListView listView;
    private LoadingView loadingView;
    private CommendAdapte adapter;

    /**
     * One-based page of new posts: onRefresh resets it to 1 and onLoadMore increments it before
     * requesting.
     */
    private int page = 1;
    /**
     * Set false by onRefresh and true by onLoadMore; setData replaces the list when false and
     * appends when true.
     */
    private boolean isEnd = false;
    private View header;
    private View header2;

    /**
     * The click listeners read this list when tapped, not when they are set, so they always use
     * the latest accepted focus items.
     */
    private List<CommendFocusItem> headerlist = new ArrayList<CommendFocusItem>();
    /**
     * The post list currently handed to the adapter; ad positions in onADLoaded are checked
     * against its size.
     */
    private List<CommendNewPostsItem> newList = new ArrayList<CommendNewPostsItem>();
    /**
     * Every ad view received since the last first page, including ones that were not placed, kept
     * so they can be destroyed.
     */
    private List<NativeExpressADView> mAdViewList = new ArrayList<NativeExpressADView>();
    View View_line;
    View View_line2;

    private ImageView image1, image2, image3;
    TextView title1, title2, title3;
    TextView time1, time2, time3;

    private TextView riqi_text;
    private TextView name_text;
    private TextView wangqi_text;
    private TextView content_text;
    /**
     * One-sentence items last shown in header2, from the application store or the 2052 response.
     */
    ArrayList<YIyanItem> list;

    LinearLayout layout1, layout2, layout3;
    private LinearLayout ones_layout;

    public static CommendFragment newInstance() {
        CommendFragment fragment = new CommendFragment();
        return fragment;
    }


    @Override
    public void setNight() {
        super.setNight();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        SkinBuilder.setTitle(content_text);
        SkinBuilder.setTitle(riqi_text);
        SkinBuilder.setTitle(title1);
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
        // Kept for the adapter, the click intents and the ad manager, all created after this
        // point.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_listview, null);
        listView = (XSearchListView) view.findViewById(R.id.listView);

        loadingView = (LoadingView) view.findViewById(R.id.loadingView);

        header = inflater.inflate(R.layout.commend_heard_view, null);
        // Stays hidden until setHeaderData receives at least three focus items.
        header.setVisibility(View.GONE);
        listView.addHeaderView(header);

        header2 = inflater.inflate(R.layout.onesent_heard_view, null);
        // measure(0, 0) measures with unspecified size; a negative top padding equal to that
        // height collapses the header out of view until a one-sentence item arrives and the
        // padding goes back to 0.
        header2.measure(0, 0);
        int mH = header2.getMeasuredHeight();
        header2.setPadding(0, -mH, 0, 0);
        listView.addHeaderView(header2);

        // Both headers must be bound before initData, because the cache fill writes straight into
        // these views.
        initHeaderView(header);

        initHeaderView2(header2);

        listView.setPullRefreshEnable(true);
        // Load-more stays off until setData sees a page of 20 or more posts.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new CommendAdapte(mContext);
        listView.setAdapter(adapter);

        // Runs after the adapter is attached, since the cached fill calls adapter.setData.
        initData();
        return view;

    }

    private void initData() {
        // Cached data is passed with fromNetwork false, so it is not written back and loads no
        // ads.
        String headerData = CacheUtil.getInstance().getData("get_Commend_focus");
        if (!TextUtils.isEmpty(headerData)) {
            setHeaderData(headerData, false);
        }

        list = MApplication.getInstance().getYiyanList();
        if (list != null && list.size() > 0) {

            // The padding is reset before the texts, so the header shows even if filling them
            // throws partway and the exception is swallowed.
            try {
                header2.setPadding(0, 0, 0, 0);
                name_text.setText(list.get(0).getSource_author() + "  -  " + list.get(0).getSource_name());
                content_text.setText(list.get(0).getContent());
                riqi_text.setText("一言  " + list.get(0).getDate_arr().getDay() + "/" + list.get(0).getDate_arr().getMonth() + ".");
            } catch (Exception e) {

            }


        }

        String data = CacheUtil.getInstance().getData("get_Commend_newposts");

        if (!TextUtils.isEmpty(data)) {
            setData(data, false);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.loading();
        }

        // A network refresh always follows, whether or not the cache had data.
        onRefresh();
    }

    private void initHeaderView(View header) {
        View_line = header.findViewById(R.id.View_line);
        image1 = (ImageView) header.findViewById(R.id.image1);
        image2 = (ImageView) header.findViewById(R.id.image2);
        image3 = (ImageView) header.findViewById(R.id.image3);

        title1 = (TextView) header.findViewById(R.id.title1);
        title2 = (TextView) header.findViewById(R.id.title2);
        title3 = (TextView) header.findViewById(R.id.title3);

        time1 = (TextView) header.findViewById(R.id.time1);
        time2 = (TextView) header.findViewById(R.id.time2);
        time3 = (TextView) header.findViewById(R.id.time3);

        layout1 = (LinearLayout) header.findViewById(R.id.layout1);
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

        wangqi_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OneSentenceListActivity.class);
                mContext.startActivity(intent);
            }
        });

        header2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page at the first item, passing the list held by the
                // application rather than the local field.
                Intent intent = new Intent(mContext, OneSentenceDetailActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("p", 1);
                intent.putExtra("list", MApplication.getInstance().getYiyanList());
                mContext.startActivity(intent);
            }
        });

    }


    @Override
    public void onRefresh() {
        // Resetting isEnd makes the coming 2001 response replace the list instead of appending to
        // it.
        isEnd = false;
        page = 1;
        HttpParameters head = new HttpParameters();
        head.add("action", "focus");
        head.add("type", "post");
        // All three requests share one URL and differ only in parameters and request code; their
        // responses may arrive in any order.
        MApplication.getInstance().request(HttpManager.HttpType.GET, 2000, "https://api.newsapp.example/v3.4/?", head, this);

        HttpParameters head2 = new HttpParameters();
        head2.add("action", "yiyan");
        MApplication.getInstance().request(HttpManager.HttpType.GET, 2052, "https://api.newsapp.example/v3.4/?", head2, this);

        HttpParameters parameters = new HttpParameters();
        parameters.add("action", "newposts");
        parameters.add("p", page);
        // An empty uid is sent when no user id has been stored.
        parameters.add("uid", PreferenceUtil.getInstance().getString("user_id", ""));
        MApplication.getInstance().request(HttpManager.HttpType.GET, 2001, "https://api.newsapp.example/v3.4/?", parameters, this);
    }

    @Override
    public void onLoadMore() {
        // isEnd true makes setData append; page moves on first, so after the initial load the
        // request asks for page 2.
        isEnd = true;
        page++;
        HttpParameters parameters = new HttpParameters();
        parameters.add("action", "newposts");
        parameters.add("p", page);
        parameters.add("uid", PreferenceUtil.getInstance().getString("user_id", ""));
        MApplication.getInstance().request(HttpManager.HttpType.GET, 2001, "https://api.newsapp.example/v3.4/?", parameters, this);
    }


    @Override
    public void onSuccess(int requestCode, Object object) {
        switch (requestCode) {
            case 2000:
                setHeaderData(object.toString(), true);
                break;
            case 2001:
                // The same 2001 code serves both refresh and load-more, so both indicators are
                // stopped whichever one started it.
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingView.setVisibility(View.GONE);
                loadingView.removeLoading();

                setData(object.toString(), true);
                break;
            case 2052:
                try {
                    ArrayList<YIyanItem> items = ParserJson.getInstance().getCommend_yiyan(object.toString());

                    // A null or empty result keeps the earlier texts and the header's current
                    // padding.
                    if (items != null && items.size() > 0) {
                        list = items;
                        // Stored in the application too, so the header click and the next initData
                        // get this list.
                        MApplication.getInstance().setYiyanList(items);
                        header2.setPadding(0, 0, 0, 0);
                        name_text.setText(items.get(0).getSource_author() + "  -  " + items.get(0).getSource_name());
                        content_text.setText(items.get(0).getContent());
                        riqi_text.setText("一言  " + items.get(0).getDate_arr().getDay() + "/" + items.get(0).getDate_arr().getMonth() + ".");
                    }
                } catch (Exception e) {

                }


                break;
        }
    }

    private void setData(String data, boolean fromNetwork) {
        // A null or empty parse leaves the list, load-more state and ads as they were.
        List<CommendNewPostsItem> postitems = ParserJson.getInstance().getCommend_newposts(data);
        if (postitems != null && postitems.size() > 0) {
            // Twenty is taken as a full page: a full page keeps load-more on, while a short one
            // turns it off and, past page 1, marks the end; for example page 3 returning 7 posts
            // calls setNoMore(true).
            if (postitems.size() >= 20) {
                listView.setPullLoadEnable(true);

            } else {
                listView.setPullLoadEnable(false);
                if (page > 1) {
                    listView.setNoMore(true);
                }
            }

            if (isEnd) {
                // Appends into the same list object the adapter already holds, then hands it over
                // again.
                newList.addAll(postitems);
                adapter.setData(newList, false);
            } else {
                // fromNetwork is true here for network responses, and only a first page from the
                // network is written back to the cache.
                if (fromNetwork) {
                    CacheUtil.getInstance().setData("get_Commend_newposts", data);
                }
                newList = postitems;
                adapter.setData(newList, true);
                // The adapter dropped the earlier ads, so the next batch is a first batch again.
                for (NativeExpressADView view : mAdViewList) {
                    view.destroy();
                }
                mAdViewList.clear();
            }
            // Ads load only for network batches, so rows filled from cache start without ads.
            if (fromNetwork) {
                initNativeAD();
            }
        }
    }

    /**
     * Fills the header from the first three focus items. With fewer than three the header, its
     * items and the cache keep their earlier state.
     */
    private void setHeaderData(String data, boolean fromNetwork) {
        try {
            List<CommendFocusItem> headerItems = ParserJson.getInstance().getCommend_focus(data);
            if (headerItems != null && headerItems.size() > 2) {
                // Caches only responses that parsed into at least three items.
                if (fromNetwork) {
                    CacheUtil.getInstance().setData("get_Commend_focus", data);
                }
                headerlist = headerItems;
                // Each of the three slots binds the thumbnail, title and a click that opens the
                // post by its object id.
                MApplication.setImage(headerlist.get(0).getThumbnail(), image1, R.mipmap.defalult_news_bg);
                title1.setText(headerlist.get(0).getTitle());
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ReadDetialPageActivity.class);
                        intent.putExtra("post_id", headerlist.get(0).getObject_id());
                        startActivity(intent);
                    }
                });

                MApplication.setImage(headerlist.get(1).getThumbnail(), image2, R.mipmap.defalult_news_bg);
                title2.setText(headerlist.get(1).getTitle());
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ReadDetialPageActivity.class);
                        intent.putExtra("post_id", headerlist.get(1).getObject_id());
                        startActivity(intent);
                    }
                });

                MApplication.setImage(headerlist.get(2).getThumbnail(), image3, R.mipmap.defalult_news_bg);
                title3.setText(headerlist.get(2).getTitle());
                layout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ReadDetialPageActivity.class);
                        intent.putExtra("post_id", headerlist.get(2).getObject_id());
                        startActivity(intent);
                    }
                });
                // This is the only place the focus header is made visible.
                header.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onException(int requestCode, Throwable exception) {
        switch (requestCode) {
            // Only the posts request reports failure; a failed focus or one-sentence request
            // leaves the earlier or cached header content.
            case 2001:
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingView.nullLoading(new RefreshLoadingListener() {
                    @Override
                    public void refreshLoading() {
                        // Retrying reruns onRefresh, so all three requests are sent again, not
                        // just the posts.
                        onRefresh();
                    }
                });
                break;

        }
    }

    @Override
    public boolean isValidate() {
        return true;
    }


    public static int FIRST_AD_POSITION = 3;// 第一个广告在第几个item 显示，从0开始计算
    public static int ITEMS_PER_AD = 6;// 每间隔多少个显示一个广告
    public static final int AD_COUNT = 3;// 加载广告的条数
    private NativeExpressAD mADManager;


    /**
     * Each call creates a new manager replacing the previous one and asks for up to AD_COUNT ads
     * of 360 by 90; results arrive in onADLoaded or onNoAD.
     */
    private void initNativeAD() {
        ADSize adSize = new ADSize(360, 90);
        mADManager = new NativeExpressAD(mContext, adSize, ADConstants.TX_APPID, ADConstants.TX_NativePos_list_ID, this);
        mADManager.loadAD(AD_COUNT);
    }

    @Override
    public void onDestroyView() {
        // Destroys every tracked ad view and empties the list when the fragment's views go away.
        super.onDestroyView();
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
            mAdViewList.clear();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("AD_DEMO", "onADLoaded mAdViewList: " + adList.size());
        if (mAdViewList.size() == 0) {
            int offset = FIRST_AD_POSITION;
            for (int i = 0; i < adList.size(); i++) {
                // Spaces ads from FIRST_AD_POSITION: three ads go to 3, 9 and 15, and with only 10
                // posts the one at 15 is not placed.
                offset = FIRST_AD_POSITION + (ITEMS_PER_AD * i);
                int realPosition = offset;
                Log.i("AD_DEMO", "position = " + (realPosition));
                if (realPosition < newList.size()) {
                    adapter.addADViewToPosition(realPosition, adList.get(i));
                }
            }
        } else {
            for (int i = 0; i < adList.size(); i++) {
                // Positions for appended pages start at that page's first post and are shifted by
                // the ads already placed; for page 2 with 3 earlier ads this gives 23, 29 and 35.
                int realPosition = ((page - 1) * 20) + ITEMS_PER_AD * i + mAdViewList.size();
                Log.i("AD_DEMO", "position = " + (realPosition));
                if (realPosition < newList.size()) {
                    adapter.addADViewToPosition(realPosition, adList.get(i));
                } else {
                    // Positions past the end fall back to the last post index, so with 30 posts
                    // the ad meant for 35 goes to 29.
                    adapter.addADViewToPosition(newList.size() - 1, adList.get(i));
                }
            }
        }
        // Added even when not placed, so the next batch takes the second branch and every ad view
        // is destroyed later.
        mAdViewList.addAll(adList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }
    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i("AD_DEMO", "onRenderFail");
    }
    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i("AD_DEMO", "onRenderSuccess");
    }
    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i("AD_DEMO", "onADExposure");
    }
    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i("AD_DEMO", "onADClicked");
    }
    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i("AD_DEMO", "onADClosed");
        if (adapter != null) {
            // Removes the closed ad from the adapter; it stays in mAdViewList until the next first
            // page or onDestroyView destroys it.
            adapter.removeADView(adView);
        }
    }
    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i("AD_DEMO", "onADLeftApplication");
    }
    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.i("AD_DEMO", "onADOpenOverlay");
    }
}
