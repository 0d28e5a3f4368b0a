/*
 * Shows the newest posts as a paged list with a header placeholder, first from a cached copy of
 * page 1 and then from the server. onCreateView builds the list and calls readCacheData, which
 * reads the cache file in the background and starts requestPage when a network is connected.
 * requestPage builds the URL from pageNumber, uid and the paging code in strCode, and hands the
 * reply to updateUiByResult. Load-more raises pageNumber, rfreshContent resets it to 1, and a
 * failed request steps it back. Each page-1 reply is written to a cache file named after the hash
 * of its request URL.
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
import com.manager.dao.Main_Return_List;
import com.manager.fragments.ScrollTagHolderFragment;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.HttpUtil;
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
import java.util.List;

/**
 * 新帖
 */
public class FirstPageOneView extends ScrollTagHolderFragment implements AbsListView.OnScrollListener {

    /**
     * Bundle key that newInstance writes and onCreateView reads back into mPosition.
     */
    public static final String ARG_POSITION = "position";
    private FragmentActivity context = null;
    private LayoutInflater inflater = null;

    /**
     * Replaced by the post list parsed from the cache in readCache; the adapter holds what is
     * shown.
     */
    private List<Main_Model_List> data = new ArrayList<Main_Model_List>();
    private PullRefreshListView pullDownView;
    private PostAdapter adapter;
    /**
     * The 1-based page the next requestPage asks for; updateUiByResult and the page-1 caching also
     * read it to tell a first page from a later one.
     */
    private int pageNumber = 1;
    WeakHandler handler;
    View header;
    View none;

    /**
     * The tab position is stored in the arguments so that onCreateView can read it; it is later
     * passed to mScrollTabHolder.onScroll so the holder can tell which tab scrolled.
     */
    public static ScrollTagHolderFragment newInstance(int position) {
        FirstPageOneView f = new FirstPageOneView();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }


    /**
     * Reads pageNumber and strCode at call time, so callers must set pageNumber first; the reply
     * comes back through the two callbacks below.
     */
    private void requestPage() {
        HashMap<String, String> dataMap = HttpUtils.baseUrl("newposts", pageNumber + "");
        // The paging code from the last reply is sent only for later pages. For example, a request
        // for page 1 clears strCode, and the page-1 reply then sets the code that page 2 will
        // send.
        if (pageNumber > 1 && !TextUtils.isEmpty(strCode))
            dataMap.put("stm_code", strCode);
        else
            strCode = "";
        // uid is added only when someone is signed in, so signed-in and anonymous users get
        // different URLs and different cache files.
        String uid = AccountUtils.getUserId(getActivity());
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
                            // The file name is the hashCode of the full URL string, so a change of
                            // uid gives a different file.
                            FileUtils.writeStr(response, new File(PathHolder.GSON_CACHE + url.hashCode()));
                        }
                    }.start();
                }
                try {
                    Main_Return_List main_return_list = ParseJsonUtils.parseByGson(response, Main_Return_List.class);
                    // Saved before the list is updated so the next load-more can send it as
                    // stm_code; a parse error leaves both strCode and pageNumber as they were.
                    strCode = main_return_list.data.stm_code;
                    updateUiByResult(main_return_list);
                } catch (Exception e) {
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
                    // For example, a load-more that raised pageNumber to 3 and failed sets it back
                    // to 2.
                    pageNumber--;
                }
            }
        };
        HttpUtils.get(getActivity(), url, sucess, onfailed);
    }

    boolean isOnActivityCreated = false;

    /**
     * Redraws the rows and applies the skin backgrounds and divider colour to the list and header
     * again; onResume calls it.
     */
    @Override
    public void noifiData() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        SkinBuilder.setCardViewBg(pullDownView);
        SkinBuilder.setListViewDivideColor(pullDownView, getActivity());
        SkinBuilder.setCardViewBg(header);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isOnActivityCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws if the fragment was built without the arguments bundle that newInstance sets.
        mPosition = getArguments().getInt(ARG_POSITION);
        handler = new WeakHandler();
        this.inflater = inflater;
        context = this.getActivity();
        View oneView = inflater.inflate(R.layout.main_list_item2, null);
        pullDownView = (PullRefreshListView) oneView.findViewById(R.id.mm_listView2);
        // Both pull actions start disabled; updateUiByResult turns them on once a reply arrives.
        pullDownView.setPullRefreshEnable(false);
        pullDownView.setPullLoadEnable(false);
        pullDownView.setIsCanPullRefresh(false);
        header = inflater.inflate(R.layout.view_header_placeholder, null);
        none = oneView.findViewById(R.id.none);
        pullDownView.addHeaderView(header);
        adapter = new PostAdapter(context, 0);
        adapter.initializedSetters(pullDownView);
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
            // Starts the cache read and, when there is a network, the first request, so the list
            // fills without a manual refresh.
            readCacheData();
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
        super.onPause();
        StatService.onPause(context);
    }

    @Override
    public void onResume() {
        noifiData();
        super.onResume();
        StatService.onResume(context);
    }


    private String newpostsJson;

    /**
     * Shows the cached page 1 JSON held in newpostsJson and replaces the data field with its post list. An
     * empty newpostsJson does nothing.
     */
    private void readCache() throws Exception {
        if (!TextUtils.isEmpty(newpostsJson)) {
            Main_Return_List main_return_list = ParseJsonUtils.parseByGson(newpostsJson, Main_Return_List.class);
            data = main_return_list.data.post_list;
            PLog.e("----------str1:" + newpostsJson);
            adapter.addHolders(data, true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resetting to page 1 makes the reply clear the adapter and rewrite the cache file.
     */
    @Override
    public void rfreshContent() {
        pageNumber = 1;
        requestPage();
    }

    /**
     * The cache read runs on a background thread, while the network request is started at once on
     * the calling thread, so the two results can arrive in either order.
     */
    private void readCacheData() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> newpostsMap = new HashMap<String, String>();
                newpostsMap.put("action", "newposts");
                newpostsMap.put("p", String.valueOf(1));
                String uid = AccountUtils.getUserId(context);
                if (!TextUtils.isEmpty(uid)) {
                    newpostsMap.put("uid", uid);
                }
                // This key must hash the same as the URL requestPage writes page 1 under, or no
                // cache file is found.
                String new_url = OfflineDownloadHelper.url("http://app.example/api/v3.3/", newpostsMap);
                PLog.e("--------------" + new_url.hashCode());
                newpostsJson = FileUtils.getFileStr(new File(PathHolder.GSON_CACHE + new_url.hashCode()));
                return newpostsJson;
            }

            @Override
            protected void onPostExecute(String s) {
                if (!TextUtils.isEmpty(newpostsJson))
                    try {
                        PLog.e("缓存文件存在");
                        readCache();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }.execute();
        // Without a network only the cached page is shown, if there is one.
        if (HttpUtil.isNetWorkConnect(getActivity()))
            requestPage();

    }

    /**
     * Load-more is enabled only when this page had posts; an empty or missing list disables it,
     * which ends paging.
     */
    private void updateUiByResult(Main_Return_List main_return_list) {
        ArrayList<Main_Model_List> data = main_return_list.data.post_list;
        if (data != null) {
            int size = data.size();
            if (size > 0) {
                pullDownView.setPullLoadEnable(true);
            } else {
                pullDownView.setPullLoadEnable(false);
            }
            // Only a first page clears the adapter; later pages are appended to it.
            if (pageNumber == 1)
                adapter.clear();
            adapter.addHolders(data);
        } else {
            pullDownView.setPullLoadEnable(false);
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
        PLog.e("scrollHeight:" + scrollHeight + ",,,,,pullDownView.getFirstVisiblePosition():" + pullDownView.getFirstVisiblePosition());
        // A call with 0 while the list is already scrolled to position 2 or beyond is ignored, so
        // the list is not pulled back to the top.
        if (scrollHeight == 0 && pullDownView.getFirstVisiblePosition() >= 2) {
            return;
        }
        // Places list position 2 scrollHeight pixels below the top edge; for example, 150 puts
        // that row 150 px down, level with the header of the tab holder.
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

    int mPosition;
    /**
     * Paging code from the most recent reply; it is sent only with requests for pages after the
     * first.
     */
    String strCode;

    @Override
    public boolean isTop() {
        return isTop;
    }
}
