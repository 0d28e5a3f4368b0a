/*
 * Shows a paged, pull-to-refresh list of questions under a header carousel of focus images, with a
 * bottom dialog that switches the question filter. onCreateView wires the views and starts two
 * requests: loadFocus fills the carousel through updateFocus, and loadData fetches one page for
 * the current type and page p, parses it into bean and hands it to updateData. The fields p, type
 * and bean are the shared state. Refresh, a filter change and a published question reset p to 1 so
 * the rows are replaced, while load-more raises p so rows are appended. Offline, only the first
 * page can be shown, from a file cache written by an earlier online load.
 */
package com.manager.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.badoo.mobile.util.WeakHandler;
import com.manager.Login_Page;
import com.manager.SearchActivity;
import com.manager.activitys.BaseFragment;
import com.manager.adapter.MainAdapter;
import com.manager.adapter.QuestionsMainAdapter;
import com.manager.beans.TheNewTag;
import com.manager.beans.ask.bean.AskCategory_subcates;
import com.manager.dao.Login_Item_Bean;
import com.manager.dao.Question;
import com.manager.dao.QuestionsMainHomeBean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.HttpUtil;
import com.manager.unit.Main_Return;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.FileUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.PathHolder;
import com.manager.utils.ResourcesUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.MyQuestionsActivity;
import com.manager.v3.activitys.PublishQuestionsActivity;
import com.manager.v3.activitys.UserTopActivity;
import com.manager.v3.bean.TheMainFocus;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class QuestionsHomeFragment extends BaseFragment implements View.OnClickListener,
        PullRefreshListView.PullRefreshListViewListener {
    /**
     * The four filter values are sent as the request's type parameter, in the same order as the
     * dialog rows in textviews.
     */
    public static final String C_ALL = "all";
    public static final String C_USERFULL = "useful";
    public static final String C_NEW = "new";
    public static final String C_UN = "unanswer";
    View view;
    PullRefreshListView list;
    QuestionsMainAdapter mAdapter;
    ImageView iv_ask, iv_arrow1;
    ImageView iv_filter;
    FragmentActivity mActivity;
    TextView tv_empty;
    View view_line0;
    LinearLayout rl_tag0;
    MainAdapter focusImgAdapter;
    InfiniteViewPager viewpager;
    TextView tv_tag;
    public ImageView[] imageCircles;
    /**
     * The last parsed response. It supplies the stm_code for the next page, the filter counts in
     * setDialogText and the coin limit checked before asking.
     */
    QuestionsMainHomeBean bean;
    RelativeLayout rl_categorys;
    View headerView;
    HorizontalScrollView hsv_content;
    LinearLayout ll_content;
    boolean isArrow;
    WeakHandler handler = new WeakHandler();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible() && list != null && !isFirstLoaded) {

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public PullRefreshListView getListView() {
        return list;
    }

    /**
     * The stm argument is not read here. The request is built from p, type, the previous bean's
     * stm_code and the user id, and every path ends in updateData or in stopping the spinners.
     */
    void loadData(String stm, final String type) {
        final LinkedHashMap<String, String> input = new LinkedHashMap<>();
        input.put("action", "ask");
        input.put("type", type);
        input.put("p", p + "");
        // Later pages pass on the stm_code of the last response: requesting page 2 sends the code
        // that came back with page 1.
        if (p != 1 && bean != null && bean.data != null)
            if (!TextUtils.isEmpty(bean.data.stm_code))
                input.put("stm_code", bean.data.stm_code);
        // Only the first page is served from cache when offline; a first page loaded online is
        // written there. The file name is the hash of a URL built before uid is added and without
        // stm_code, so it depends only on action, type and p. LinkedHashMap keeps these in
        // insertion order.
        if (p == 1 && !HttpUtil.isNetWorkConnect(mActivity)) {
            // offline: read the cached response of the first page
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    final String url = HttpUtils.url("http://app.example/api/v3.3/", input);
                    File file = new File(PathHolder.GSON_CACHE + url.hashCode());
                    // A missing file yields an empty string, which onPostExecute treats as no
                    // cache.
                    return file.exists() ? FileUtils.getFileStr(file) : "";
                }

                @Override
                protected void onPostExecute(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            // A parse failure is only logged, and updateData then works with
                            // whatever bean holds.
                            bean = ParseJsonUtils.parseByGson(s, QuestionsMainHomeBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (p == 1)
                            datas.clear();
                        updateData();
                    } else {
                        // no cached first page: nothing to show, the spinners stop
                        stop();
                        hideProgress();
                    }
                }
            }.execute();
        } else {
            final String cacheUrl = HttpUtils.url("http://app.example/api/v3.3/", input);
            final HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

                @Override
                public void onSucess(final String response) {
                    // Writing the cache on its own thread keeps the file write out of the
                    // callback. Each online first-page load of the same type overwrites the same
                    // file.
                    if (p == 1) {
                        new Thread() {
                            @Override
                            public void run() {
                                FileUtils.writeStr(response, new File(PathHolder.GSON_CACHE + cacheUrl.hashCode()));
                            }
                        }.start();
                    }
                    try {
                        // The response is parsed on the callback before updateData touches the
                        // adapter.
                        bean = ParseJsonUtils.parseByGson(response, QuestionsMainHomeBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (p == 1)
                        datas.clear();
                    updateData();
                }
            };
            final HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

                @Override
                public void onFailed(int status) {
                    // On failure only the spinners stop; the adapter keeps whatever it already
                    // shows, and the next load-more asks for the failed page again.
                    stop();
                    hideProgress();
                    // Example: load-more raised p from 2 to 3 and the request failed, so p goes
                    // back to 2. Page 1 is never lowered.
                    if (p > 1)
                        p--;
                }
            };
            final String uid = AccountUtils.getUserId(mActivity);
            // Logged-out users send no uid at all rather than an empty value.
            if (!TextUtils.isEmpty(uid))
                input.put("uid", uid);
            final String url = HttpUtils.url("http://app.example/api/v3.3/", input);

            HttpUtils.get(mActivity, url, sucess, failed);
        }

    }

    /**
     * The carousel's last selected pager index. It is not wrapped, so reads take it modulo the
     * thumbnail count.
     */
    int lasPosition;
    Dialog mDialog;
    private String type;
    /**
     * Index into textviews of the row drawn green by setDialogColor.
     */
    int defaultMode;
    LayoutInflater mInflater;
    /**
     * The four rows of the filter dialog, rebound to a freshly inflated view on each
     * showFilterDialog call.
     */
    TextView[] textviews = new TextView[4];
    ArrayList<AskCategory_subcates> slides = new ArrayList<AskCategory_subcates>();
    TheNewTag theAskCategory;

    /**
     * Current page, starting at 1. A value of 1 means the next response replaces the list instead
     * of extending it.
     */
    int p = 1;
    ArrayList<Question> datas = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 matches the publish request started from iv_ask. RESULT_PUBLISHED is the result code
        // that triggers a refresh of the first page.
        if (requestCode == 100 && resultCode == PublishQuestionsActivity.RESULT_PUBLISHED) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bean != null && bean.data != null && bean.data.stm_code != null) {

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        String uid = AccountUtils.getUserId(mActivity);
        switch (v.getId()) {
            case R.id.ll_category:
                // Logged-in users get no action here, because intent stays null.
                if (!AccountUtils.isLogin(mActivity)) {
                    AccountUtils.toLoginActivity(mActivity);
                    return;
                }
                break;
            case R.id.iv_search:
                intent = new Intent(mActivity, SearchActivity.class);
                intent.putExtra("Pager", 2);
                break;
            case R.id.iv_ask:
                // With no user id the login page opens and nothing else happens.
                if (TextUtils.isEmpty(uid)) {
                    intent = new Intent(mActivity, Login_Page.class);
                    startActivity(intent);
                    return;
                }
                Login_Item_Bean account = AccountUtils.getAccount(mActivity);
                // Example: with money 5 and limit_gold 10, the toast explains there are too few
                // coins and no screen opens. The check is skipped when no page has loaded yet.
                if (bean != null && bean.data != null && account.money < bean.data.offerareward.limit_gold) {
                    AvToast.makeText(mActivity, "金币太少,无法提问,");
                    return;
                }
                intent = new Intent(getActivity(), PublishQuestionsActivity.class);
                intent.putExtra("type", 0);
                // Request code 100 is what onActivityResult matches. Returning here keeps the
                // shared startActivity below from opening the screen a second time.
                startActivityForResult(intent, 100);
                return;
            case R.id.tv_complete:
                // Reloads the first page of the current filter without showing the progress view.
                p = 1;
                loadData(null, type);
                break;
            case R.id.iv_my_questions:
                if (TextUtils.isEmpty(uid)) {
                    intent = new Intent(mActivity, Login_Page.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(mActivity, MyQuestionsActivity.class);
                intent.putExtra("is_mine", true);
                String u = AccountUtils.getUserId(mActivity);
                intent.putExtra("uid", u);
                intent.putExtra("position", 2);
                break;
            case R.id.iv_top:
                intent = new Intent(mActivity, UserTopActivity.class);
                break;
            case R.id.iv_filter:

                // If isArrow is set, the header's ll_content is made visible and the flag cleared
                // before the dialog opens.
                if (isArrow) {
                    ll_content.setVisibility(View.VISIBLE);
                    isArrow = false;
                }

                showFilterDialog();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        mInflater = inflater;
        view = inflater.inflate(R.layout.v3_questions, null);
        mActivity = getActivity();

        view.findViewById(R.id.iv_search).setOnClickListener(this);
        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        progressBar = (ImageView) view.findViewById(R.id.progressBar);
        view_line0 = view.findViewById(R.id.view_line0);
        iv_filter.setOnClickListener(this);
        list = (PullRefreshListView) view.findViewById(R.id.list);
        headerView = inflater.inflate(R.layout.v3_main_question_header, null);
        tv_tag = (TextView) headerView.findViewById(R.id.tv_tag);
        // The dots are looked up by generated ids main_0 to main_9 through ResourcesUtils, not
        // through R fields.
        imageCircles = new ImageView[10];
        for (int i = 0; i < imageCircles.length; i++) {//加载10个点，最多允许有十张图片
            imageCircles[i] = (ImageView) headerView.findViewById(ResourcesUtils.getResourceId(mActivity, "main_" + i,
                    "id", mActivity.getPackageName()));
        }
        showProgress();
        viewpager = (InfiniteViewPager) headerView.findViewById(R.id.viewpager);
        iv_arrow1 = (ImageView) headerView.findViewById(R.id.iv_arrow1);
        iv_ask = (ImageView) view.findViewById(R.id.iv_ask);
        iv_ask.setOnClickListener(this);
        iv_arrow1.setOnClickListener(this);
        rl_categorys = (RelativeLayout) headerView.findViewById(R.id.rl_categorys);
        rl_tag0 = (LinearLayout) view.findViewById(R.id.rl_tag0);
        ll_content = (LinearLayout) headerView.findViewById(R.id.ll_content);
        hsv_content = (HorizontalScrollView) headerView.findViewById(R.id.hsv_content);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        SkinBuilder.setBackGround(headerView);
        // The header is added before any adapter is attached to the list.
        list.addHeaderView(headerView);
        list.setPullRefreshListViewListener(this);
        // Pull gestures stay off until updateData has handled a first response, which enables
        // refresh and, if rows came back, load-more.
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);
        list.setHeaderDividersEnabled(false);
        SkinBuilder.setListViewSelector(list);
        mAdapter = new QuestionsMainAdapter(mActivity, 0, true);
        mAdapter.initializedSetters(list);
        view.findViewById(R.id.iv_top).setOnClickListener(this);
        view.findViewById(R.id.iv_my_questions).setOnClickListener(this);
        // setView needs headerView, rl_tag0, iv_arrow1, iv_ask, view_line0, rl_categorys and list,
        // so it runs only after all of them are assigned.
        setView();
        loadFocus();
        isFirstLoaded = true;
        p = 1;
        // Every first load uses the all filter, the same value as C_ALL.
        type = "all";
        loadData(null, type);

        return view;
    }

    public void refresh() {
        showProgress();
        p = 1;
        loadData(null, type);
    }

    public void loadFocus() {
        // No failure callback is passed below, so a failed request leaves the carousel as it is.
        final HashMap<String, String> input = HttpUtils.baseUrl("focus");
        input.put("type", "ask");
        final HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                if (viewpager.getVisibility() != View.VISIBLE)
                    viewpager.setVisibility(View.VISIBLE);
                TheMainFocus bean = null;
                try {
                    bean = ParseJsonUtils.parseByGson(response, TheMainFocus.class);
                    // updateFocus runs inside the try, so an exception it throws is logged here
                    // too.
                    updateFocus(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        final String url = HttpUtils.url("http://app.example/api/v3.3/", input);
        HttpUtils.get(mActivity, url, sucess, null);
    }

    public void updateFocus(final TheMainFocus bean) {
        final ArrayList<Main_Return> thumbnails = bean.data.thumbnails;
        // One dot is shown per thumbnail, starting from the first. Dots past the count keep their
        // layout visibility.
        focusImgAdapter = new MainAdapter(thumbnails, mActivity);
        int len = bean.data.thumbnails.size();

        for (int i = 0; i < len; i++) {
            imageCircles[i].setVisibility(View.VISIBLE);
        }
        viewpager.setAdapter(focusImgAdapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int index) {
                lasPosition = index;
                String t = bean.data.thumbnails.get(lasPosition % bean.data.thumbnails.size()).type;
                if ("ad".equals(t)) {
                    tv_tag.setText(getResources().getString(R.string.tuiguang));
                    tv_tag.setVisibility(View.VISIBLE);
                } else {

                    tv_tag.setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < imageCircles.length; i++) {//设置点的选中状态和未选中状态
                    if (i == index % thumbnails.size()) {
                        imageCircles[i].setImageResource(R.drawable.yuandian1);
                    } else {
                        imageCircles[i].setImageResource(R.drawable.yuandian2);
                    }
                }
            }
        });
        // Sets the same adapter again on a later pass of the message loop, after the direct
        // setAdapter above.
        handler.post(new Runnable() {

            @Override
            public void run() {
                viewpager.setAdapter(focusImgAdapter);
            }
        });
        // Shows the promotion tag if the current page is an ad. This path only ever shows the tag;
        // it is hidden again in onPageSelected.
        String t = bean.data.thumbnails.get(lasPosition % bean.data.thumbnails.size()).type;
        if ("ad".equals(t)) {
            tv_tag.setText(getResources().getString(R.string.tuiguang));
            tv_tag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the dialog makes the next showFilterDialog build a new Dialog for the current
        // activity.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onLoadMore() {
        // p advances before the request. A failed request lowers it again.
        p++;
        loadData(null, type);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets the page but, unlike refresh(), does not call showProgress.
        p = 1;
        loadData(null, type);
    }

    void setDialogColor() {
        Resources r = getResources();
        for (int i = 0; i < textviews.length; i++) {
            // The row whose index equals defaultMode is green and all others are black.
            if (i == defaultMode) {
                textviews[i].setTextColor(r.getColor(R.color.green));
            } else {
                textviews[i].setTextColor(r.getColor(R.color.black));
            }
        }
    }

    void setDialogText() {
        // Before any page has loaded, the rows keep the text from the layout. Afterwards each
        // shows its label with the count from the last response.
        if (bean == null || bean.data == null)
            return;
        textviews[0].setText("全部回答(" + bean.data.all_questions_num + ")");
        textviews[1].setText("最有用(" + bean.data.flag_questions_num + ")");
        textviews[2].setText("最新提问(" + bean.data.new_questions_num + ")");
        textviews[3].setText("等待回答(" + bean.data.un_questions_num + ")");
    }

    void setView() {
        SkinBuilder.setBackgroundColor(headerView, mActivity);
        SkinBuilder.setTitleBarBgColor(rl_tag0);
        // The ask and plus icons are picked from the global night flag, and the other views follow
        // SkinBuilder's current skin.
        if (SkinBuilder.isNight) {
            iv_arrow1.setImageResource(R.drawable.icon_plus_night);
            iv_ask.setImageResource(R.drawable.questions_night);
        } else {
            iv_ask.setImageResource(R.drawable.questions_normal);
            iv_arrow1.setImageResource(R.drawable.icon_plus);
        }
        SkinBuilder.setCardViewBg(rl_categorys);
        SkinBuilder.setBackgroundColor(view, mActivity);
        list.changeMode();
        SkinBuilder.setLineColor(view_line0);
        SkinBuilder.setLineColor(headerView.findViewById(R.id.view0));
        SkinBuilder.setListViewDivideColor(list, mActivity);
        SkinBuilder.setListViewSelector(list);
    }

    public void setNightMode() {
        // mActivity is set in onCreateView, so this skips the work until the views exist.
        if (mActivity != null) {
            mAdapter.notifyDataSetChanged();
            setView();
        }
    }

    void showFilterDialog() {
        // A new content view is inflated on every call, while the Dialog itself is created once
        // and reused.
        View view = mInflater.inflate(R.layout.v3_questions_filter_dialog, null);
        textviews[0] = (TextView) view.findViewById(R.id.tv_all);
        textviews[1] = (TextView) view.findViewById(R.id.tv_most_useful);
        textviews[2] = (TextView) view.findViewById(R.id.tv_new_questions);
        textviews[3] = (TextView) view.findViewById(R.id.tv_new_answer);

        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.main_menu_dialog);
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // The window's y offset is set to the full display height before the dialog is shown.
            wl.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
            mDialog.onWindowAttributesChanged(wl);
            mDialog.setCanceledOnTouchOutside(true);

        }
        // Each row stores its filter in type and reloads through switchMode, dismissing the dialog
        // first.
        textviews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                type = C_ALL;
                switchMode();
            }
        });
        textviews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                type = C_USERFULL;
                switchMode();
            }
        });
        textviews[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                type = C_NEW;
                switchMode();
            }
        });
        textviews[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                type = C_UN;
                switchMode();
            }
        });
        setDialogColor();
        setDialogText();
        // The content width matches the display width, and the height wraps the four rows.
        mDialog.setContentView(view,
                new ViewGroup.LayoutParams(mActivity.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.show();

    }

    void stop() {
        // Ends both list animations, whichever of refresh or load-more was running.
        list.stopLoadMore();
        list.stopRefresh();
    }

    void switchMode() {
        showProgress();
        // The rows of the old filter are cleared right away, so they are not on screen while the
        // new filter loads.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        p = 1;
        loadData("", type);
    }

    void updateData() {
        if (bean == null || bean.data == null) {
            // a refused request: nothing to show, the spinners stop
            stop();
            hideProgress();
            return;
        }
        if (bean.data.question_list != null && bean.data.question_list.size() > 0) {
            // An empty page turns load-more off. Example: if page 3 returns no questions, pulling
            // up stops asking for page 4.
            list.setPullLoadEnable(true);
        } else {
            list.setPullLoadEnable(false);
        }
        // Page 1 (a refresh, a new filter, a new question) replaces the list; later pages append.
        mAdapter.addHolders(bean.data.question_list, p == 1);
        mAdapter.notifyDataSetChanged();

        stop();
        hideProgress();
        list.setPullRefreshEnable(true);
        // The empty text depends on the adapter's total count, not on this page, so an empty later
        // page keeps earlier rows visible.
        if (mAdapter.getCount() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setVisibility(View.GONE);
        }

    }

}
