/*
 * Shows a ranked list of posts named by action(), "monthtop" here, first from a cached copy of
 * page 1 and then from the server. onCreateView builds the list and calls dataIsNull, which goes
 * to loadCache; loadCache reads the cache in the background and calls requestPage at once.
 * requestPage fetches the page held in pageNumber, writes page 1 to a cache file named after the
 * hash of its URL, and passes the post list to updateUiByResult. Load-more raises pageNumber,
 * rfreshContent resets it to 1, and a failed request steps it back.
 */
package com.manager;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.badoo.mobile.util.WeakHandler;
import com.manager.adapter.PostAdapter;
import com.manager.dao.Main_Model_List;
import com.manager.dao.Main_This_Month;
import com.manager.fragments.ScrollTagHolderFragment;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.FileUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.OfflineDownloadHelper;
import com.manager.utils.PLog;
import com.manager.utils.PathHolder;
import com.manager.utils.SkinBuilder;
import com.manager.view.PullRefreshListView;
import com.lantania.R;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 当月推荐
 */
public class FirstPageThreeView extends ScrollTagHolderFragment implements AbsListView.OnScrollListener {

    /**
     * Bundle key that newInstance writes and onCreateView reads back into mPosition.
     */
    public static final String ARG_POSITION = "position";
    private FragmentActivity context;

    WeakHandler handler;
    private PullRefreshListView pullDownView;
    private PostAdapter adapter;
    /**
     * The 1-based page the next requestPage asks for; the page-1 caching and the clearing in
     * updateUiByResult also read it.
     */
    private int pageNumber = 1;
    /**
     * Written on the background thread and read in onPostExecute, after doInBackground has
     * finished.
     */
    private String cachedJson;
    View headerView;
    View none;

    /**
     * The tab position goes in the arguments; onCreateView reads it, and onScroll passes it on so
     * the scroll holder knows which tab moved.
     */
    public static ScrollTagHolderFragment newInstance(int position) {
        FirstPageThreeView f = new FirstPageThreeView();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /**
     * The ranking this tab lists; the weekly and all-time tabs answer their own.
     */
    protected String action() {
        return "monthtop";
    }

    private void dataIsNull() throws Exception {
        loadCache();
    }

    @Override
    public void rfreshContent() {
        pageNumber = 1;
        requestPage();
    }

    private void requestPage() {
        // action() is used both here and in loadCache, so each ranking has its own request and its
        // own cache file.
        HashMap<String, String> dataMap = HttpUtils.baseUrl(action(), pageNumber + "");

        String uid = AccountUtils.getUserId(getActivity());
        // uid is sent only when someone is signed in, which also gives signed-in and anonymous
        // users separate cache files.
        if (!TextUtils.isEmpty(uid)) {
            dataMap.put("uid", uid);
        }
        final String url = HttpUtils.url("http://app.example/api/v3.3/", dataMap);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(final String response) {
                // Stopping the spinners first means they stop even when parsing below throws.
                stopListView();
                if (pageNumber == 1) {
                    // Cache the first page, keyed by the request URL
                    new Thread() {
                        @Override
                        public void run() {
                            // The file name is the hashCode of the full URL string; loadCache must
                            // build a URL that gives the same hash.
                            FileUtils.writeStr(response, new File(PathHolder.GSON_CACHE + url.hashCode()));
                        }
                    }.start();
                }
                try {
                    Main_This_Month main_this_month = ParseJsonUtils.parseByGson(response, Main_This_Month.class);
                    java.util.ArrayList<Main_Model_List> list = main_this_month.data.post_list;
                    // A parse error is logged and the list and pageNumber are left as they were.
                    updateUiByResult(list);
                } catch (Exception e) {
                    PLog.e("------------有错------>");
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int i) {
                // On failure the spinners stop and the list on screen is left unchanged; a failed
                // next page is asked for again by the next load-more.
                stopListView();
                if (pageNumber > 1) {
                    // For example, a load-more that raised pageNumber to 2 and failed sets it back
                    // to 1.
                    pageNumber--;
                }
            }
        };
        HttpUtils.get(getActivity(), url, sucess, onfailed);
    }

    /**
     * doInBackground returns null. The cached JSON reaches onPostExecute through the cachedJson field
     * instead.
     */
    private void loadCache() throws Exception {
        // The task reads the file on a background thread and shows its posts on the UI thread in
        // onPostExecute.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> newpostsMap = new HashMap<String, String>();
                newpostsMap.put("action", action());
                newpostsMap.put("p", String.valueOf(1));
                String uid = AccountUtils.getUserId(getActivity());
                if (!TextUtils.isEmpty(uid)) {
                    newpostsMap.put("uid", uid);
                }
                // This key must hash the same as the URL requestPage writes page 1 under, or no
                // cache file is found.
                String threeImgurl = OfflineDownloadHelper.url("http://app.example/api/v3.3/", newpostsMap);
                cachedJson = FileUtils.getFileStr(new File(PathHolder.GSON_CACHE + threeImgurl.hashCode()));
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                if (!TextUtils.isEmpty(cachedJson)) {
                    try {
                        Main_This_Month main_this_month = ParseJsonUtils.parseByGson(cachedJson, Main_This_Month.class);
                        // Rows come from the cache here; a later page-1 network reply clears the
                        // adapter before adding its own rows.
                        adapter.addHolders(main_this_month.data.post_list, true);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
        // Called as soon as the task starts, without waiting for the cache, so the cached and
        // network results can arrive in either order.
        requestPage();
    }

    @Override
    public void noifiData() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        SkinBuilder.setListViewDivideColor(pullDownView, getActivity());
        SkinBuilder.setCardViewBg(headerView);
        SkinBuilder.setCardViewBg(pullDownView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this.getActivity();
        // Throws if the fragment was built without the arguments bundle that newInstance sets.
        mPosition = getArguments().getInt(ARG_POSITION);

        View oneView = inflater.inflate(R.layout.main_list_item2, null);
        pullDownView = (PullRefreshListView) oneView.findViewById(R.id.mm_listView2);
        handler = new WeakHandler();
        // Both pull actions start disabled; updateUiByResult turns them on once a reply arrives.
        pullDownView.setPullLoadEnable(false);
        pullDownView.setPullRefreshEnable(false);
        pullDownView.setIsCanPullRefresh(false);
        adapter = new PostAdapter(context, 0);
        adapter.initializedSetters(pullDownView);
        headerView = inflater.inflate(R.layout.view_header_placeholder, null);
        none = oneView.findViewById(R.id.none);
        pullDownView.addHeaderView(headerView);
        pullDownView.setOnScrollListener(this);
        pullDownView.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {
            @Override
            public void onLoadMore() {
                // pageNumber is advanced first because requestPage requests whatever page it
                // holds.
                pageNumber++;
                requestPage();
            }

            @Override
            public void onRefresh() {
                // A host activity of any other type throws a ClassCastException here, which is
                // printed and ignored.
                try {
                    ((BottomActivity) getActivity()).onEventMainThread(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // Unlike a refresh, this path shows cached rows before the first network reply.
            dataIsNull();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return oneView;
    }

    @Override
    public void stopListView() {
        pullDownView.stopLoadMore();
        pullDownView.stopRefresh();
    }

    @Override
    public void onPause() {
        StatService.onPause(context);
        super.onPause();
    }

    @Override
    public void onResume() {
        StatService.onResume(context);
        noifiData();
        super.onResume();
    }

    /**
     * Protected, so a subclass can change how a page's posts reach the list.
     */
    protected void updateUiByResult(java.util.ArrayList<Main_Model_List> list) {
        if (list == null) {
            pullDownView.setPullLoadEnable(false);
        } else {
            int size = list.size();
            // Load-more stays on only while pages come back non-empty; an empty or null list
            // disables it and ends paging.
            if (size > 0) {
                pullDownView.setPullLoadEnable(true);
            } else {
                pullDownView.setPullLoadEnable(false);
            }
            // Only a first page clears the adapter; later pages are appended.
            if (pageNumber == 1)
                adapter.clear();
            adapter.addHolders(list);
        }
        // The empty view is shown when the adapter holds no rows after this update.
        if (adapter != null && adapter.getCount() <= 0)
            none.setVisibility(View.VISIBLE);
        else
            none.setVisibility(View.GONE);
        pullDownView.setPullRefreshEnable(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // A call with 0 while the list is already at position 2 or beyond is ignored, so the list
        // is not pulled back to the top.
        if (scrollHeight == 0 && pullDownView.getFirstVisiblePosition() >= 2) {
            return;
        }
        // Places list position 2 scrollHeight pixels below the top edge; for example, 200 puts
        // that row 200 px down.
        pullDownView.setSelectionFromTop(2, scrollHeight);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    boolean isTop;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // isTop is true only while the first list row, at position 0, is the first visible one.
        if (firstVisibleItem == 0)
            isTop = true;
        else
            isTop = false;
        if (mScrollTabHolder != null)
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
    }

    @Override
    public boolean isTop() {
        return isTop;
    }

    int mPosition;
}
