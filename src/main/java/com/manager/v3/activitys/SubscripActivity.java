/*
 * Runs a subscription screen: it loads the tag catalogue and the user's subscribed tags, hosts a
 * SubscriptionFragment, and lets the user edit subscriptions in a popup grid and pick a
 * content-type filter from a bottom dialog. requestHttp fills bean and user_tags, then
 * addFragments installs the fragment. The plus button goes through showOrClosePop, which copies
 * user_tags into old_tags on open and, on close, sends both id sets via customCategory and load.
 * The grid adapter edits user_tags in place. The static question_type holds the filter, and
 * picking one in showNewDialog refreshes the fragment.
 */
package com.manager.v3.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.AbstractActivity;
import com.manager.adapter.FragmentsAdapter;
import com.manager.beans.NewTag;
import com.manager.beans.TheNewTag;
import com.manager.dao.TheCustomTags;
import com.manager.fragments.SubscriptionFragment;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.unit.PreferenceUtil;
import com.manager.unit.Util;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.view.MSImageView;
import com.lantania.R;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;

public class SubscripActivity extends AbstractActivity {
    /**
     * True while the category popup is hidden; showOrClosePop flips it before acting, so it starts
     * as closed.
     */
    boolean isClose = true;

    @Bind(R.id.back_button) ImageView back_button;
    TextView question_tag;
    ImageView iv_plus;
    @Bind(R.id.ll_question_image) LinearLayout ll_question_image;
    RelativeLayout rl_top;
    TextView night;
    /**
     * Runs the delayed icon swaps posted by showOrClosePop and the deferred fragment call from
     * addFragments.
     */
    WeakHandler handler = new WeakHandler() {
    };
    PopupWindow mPopupWindow;
    /**
     * Parsed reply of requestHttp; it stays null until the first successful load, and
     * showOrClosePop does nothing while it is null.
     */
    TheNewTag bean;
    /**
     * Snapshot of user_tags taken when the popup opens, so the request sent on close can carry the
     * selection from before editing; it holds the same NewTag objects, not copies.
     */
    ArrayList<NewTag> old_tags = new ArrayList<>();
    /**
     * The user's current subscriptions; the grid adapter adds and removes entries here on each
     * tap, and after a load with saved tags it is the very list object bean.data.user_tags.
     */
    ArrayList<NewTag> user_tags = new ArrayList<>();
    ArrayList<NewTag> temps = new ArrayList<>();
    SubscriptionCategoryAdapter mCategoryAdapter;
    SubscriptionFragment fragment;
    FragmentsAdapter mAdapter;
    View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription);
        ButterKnife.bind(this);
        night = SkinBuilder.night(getWindowManager(), this);
        // question_type is static, so without this it would keep a filter chosen on an earlier
        // instance; each new screen starts unfiltered.
        question_type = null;
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_plus = (ImageView) findViewById(R.id.iv_plus);
        iv_plus.setImageResource(R.drawable.menu_first);
        iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrClosePop();
            }
        });
        question_tag = (TextView) findViewById(R.id.question_tag);
        ll_question_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewDialog();
            }
        });
        // Loading starts at once; until it succeeds bean is null and the plus button has no
        // effect.
        requestHttp();
    }

    /**
     * Fades the view in over 200 ms; a null view is ignored.
     */
    void alpha_show(View v) {
        if (v != null) {
            ObjectAnimator.ofFloat(v, "alpha", 0, 1).setDuration(200).start();
        }
    }

    /**
     * Fades the view out over 200 ms; the view stays laid out and clickable, only its alpha
     * changes.
     */
    void alpha_hide(View v) {
        if (v != null) {
            ObjectAnimator.ofFloat(v, "alpha", 1, 0).setDuration(200).start();
        }
    }

    /**
     * Toggles the category popup, only once bean has loaded. Opening plays the menu_anim frames,
     * shows the popup, fades out the filter and back buttons and snapshots user_tags; 450 ms later
     * the frames stop and the close icon is set. Closing reverses the fades, dismisses the popup,
     * plays menu_anim2 and, 450 ms later, calls customCategory so the edits are sent, then
     * restores the first icon.
     */
    private void showOrClosePop() {
        if (bean != null) {
            isClose = !isClose;
            if (!isClose) {
                iv_plus.setImageResource(R.drawable.menu_anim);
                final AnimationDrawable d = (AnimationDrawable) iv_plus.getDrawable();
                d.start();
                showPopupWindow();
                alpha_hide(ll_question_image);
                alpha_hide(back_button);
                // Clearing first keeps old_tags an exact copy of user_tags at this opening rather
                // than an accumulation over earlier openings.
                old_tags.clear();
                if (user_tags.size() > 0) {
                    for (int i = 0; i < user_tags.size(); i++) {
                        old_tags.add(user_tags.get(i));
                    }
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        d.stop();
                        iv_plus.setImageResource(R.drawable.menu_close);
                    }
                }, 450);
            } else {
                alpha_show(ll_question_image);
                alpha_show(back_button);
                iv_plus.setImageResource(R.drawable.menu_anim2);
                final AnimationDrawable d = (AnimationDrawable) iv_plus.getDrawable();
                d.start();
                // mPopupWindow is non-null here because isClose starts true, so an opening pass,
                // which creates the popup, always runs before any closing pass.
                mPopupWindow.dismiss();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customCategory();
                        iv_plus.setImageResource(R.drawable.menu_first);
                        d.stop();
                    }
                }, 450);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setNight();
        // The night view created in onCreate by SkinBuilder.night is handed to
        // SkinBuilder.removeNight on every resume; the field itself is not cleared.
        if (night != null)
            SkinBuilder.removeNight(getWindowManager(), night);
    }

    void setNight() {
        SkinBuilder.setBackgroundColor(findViewById(R.id.root), this);
        SkinBuilder.setTitleBarBgColor(rl_top);
    }

    /**
     * Builds the popup once, lazily, as a three-column grid filled from bean.data.tags, then shows
     * it full-size below the plus button; a call while it is already showing only dismisses it and
     * returns.
     */
    void showPopupWindow() {
        if (mPopupWindow == null) {
            contentView = getLayoutInflater().inflate(R.layout.single_gridview, null);
            SkinBuilder.setCardViewBg(contentView);
            GridView gridview = (GridView) contentView.findViewById(R.id.gridview);
            gridview.setNumColumns(3);
            mCategoryAdapter = new SubscriptionCategoryAdapter(this, 0);
            mCategoryAdapter.initializedSetters(gridview);
            mCategoryAdapter.addHolders(bean.data.tags);
            mCategoryAdapter.notifyDataSetChanged();
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setContentView(contentView);
        } else if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.showAsDropDown(iv_plus, 0, (int) Util.dp2px(getResources(), 0));
    }

    /**
     * Turns both tag lists into comma-separated id strings, skipping entries whose tag_id is empty
     * or whose canModify is 1, and drops the trailing comma. With current tags 3 and 7 and old tag
     * 3, the builders end as "3,7" and "3".
     */
    private void customCategory() {
        StringBuilder newTagBuilder = new StringBuilder();
        for (int i = 0; i < user_tags.size(); i++) {
            if (!TextUtils.isEmpty(user_tags.get(i).tag_id) && user_tags.get(i).canModify != 1)
                newTagBuilder.append(user_tags.get(i).tag_id + ",");
        }
        StringBuilder oldTagBuilder = new StringBuilder();
        for (int i = 0; i < old_tags.size(); i++) {
            if (!TextUtils.isEmpty(old_tags.get(i).tag_id) && old_tags.get(i).canModify != 1)
                oldTagBuilder.append(old_tags.get(i).tag_id + ",");
        }
        String builderStr1 = newTagBuilder.toString();
        String builderStr2 = oldTagBuilder.toString();
        // The endsWith check means an empty builder is never trimmed; deleteCharAt with index -1
        // would throw.
        if (!TextUtils.isEmpty(builderStr1) && builderStr1.endsWith(",")) {
            newTagBuilder.deleteCharAt(newTagBuilder.length() - 1);
        }
        if (!TextUtils.isEmpty(builderStr2) && builderStr2.endsWith(",")) {
            oldTagBuilder.deleteCharAt(oldTagBuilder.length() - 1);
        }
        // The variables are reassigned crosswise: builderStr1 now holds the old ids and
        // builderStr2 the current ones, so load gets old ids as tag_ids and current ids as
        // new_tag_ids.
        builderStr1 = oldTagBuilder.toString();
        builderStr2 = newTagBuilder.toString();
        load(builderStr1, builderStr2);
    }

    /**
     * Sends the custom_tags request; uid and new_tag_ids are added only when non-empty, while
     * tag_ids is always sent, possibly as an empty string.
     */
    void load(String tag_ids, String new_tag_ids) {
        HashMap<String, String> input = HttpUtils.baseUrl("custom_tags");
        String uid = AccountUtils.getUserId(SubscripActivity.this);
        if (!TextUtils.isEmpty(uid))
            input.put("uid", uid);
        input.put("tag_ids", tag_ids);
        if (!TextUtils.isEmpty(new_tag_ids))
            input.put("new_tag_ids", new_tag_ids);

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try {
                    // A non-empty tag list in the reply refreshes the fragment and shows a toast;
                    // a null or empty list tells the fragment there is no category. Parse errors,
                    // including a null data field, are caught and only printed.
                    TheCustomTags tags = ParseJsonUtils.parseByGson(response, TheCustomTags.class);
                    if (tags.data.tags != null && tags.data.tags.size() > 0) {
                        if (fragment != null)
                            fragment.refresh();
                        AvToast.makeText(SubscripActivity.this, "定制分类已刷新");
                    } else {
                        if (fragment != null)
                            fragment.setNoCategory();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                // The status code is not used; every failure shows the same toast.
                AvToast.makeText(SubscripActivity.this, "定制失败");
            }
        };
        String url = HttpUtils.getUrl(input);
        HttpUtils.get(this, url, sucess, onFailed);
    }

    /**
     * Loads the tag catalogue and the user's tags. The request goes out only when a user id is
     * known; with no id nothing is sent and bean stays null. Failures are ignored.
     */
    public void requestHttp() {
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                // an empty-string user_tags is turned into null so Gson can parse it as a list
                String s = response.replace("\"user_tags\":\"\"", "\"user_tags\":null");
                try {
                    bean = ParseJsonUtils.parseByGson(s, TheNewTag.class);
                    // With saved tags, user_tags becomes the parsed list itself and the fragment
                    // is added normally. With none, the popup opens automatically on the first
                    // visit ever, recorded by the is_first_subscription preference, and the
                    // fragment is then told there is no category.
                    if (bean.data.user_tags != null && bean.data.user_tags.size() != 0) {
                        user_tags = bean.data.user_tags;
                        addFragments(true);
                    } else {
                        boolean isFirst = PreferenceUtil.getInstance(SubscripActivity.this).getBoolean("is_first_subscription", true);
                        if (isFirst) {
                            // bean is already assigned at this point, so showOrClosePop does open
                            // the popup instead of returning early.
                            showOrClosePop();
                            PreferenceUtil.getInstance(SubscripActivity.this).saveBoolean("is_first_subscription", false);
                        }
                        addFragments(false);
                    }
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


        HashMap<String, String> input = new HashMap<>();
        input.put("action", "tags");
        String uid = AccountUtils.getUserId(this);
        if (!TextUtils.isEmpty(uid)) {
            input.put("uid", uid);
            String url = HttpUtils.url("http://api.example/api/v3.3/", input);
            HttpUtils.get(this, url, sucess, onfailed);
        }
    }

    /**
     * Reloads the fragment's content if one has been added; the filter options call this after
     * changing question_type.
     */
    void refresh() {
        if (fragment != null)
            fragment.refresh();
    }

    /**
     * Replaces whatever sits in fragment_container with a new SubscriptionFragment and keeps it in
     * fragment for refresh and load.
     */
    void addFragments(boolean isHasCategory) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment = SubscriptionFragment.newInstance(null);
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
        // commit() only schedules the transaction, so the fragment may not be attached yet;
        // setNoCategory is therefore run 400 ms later rather than directly.
        if (!isHasCategory) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.setNoCategory();
                }
            }, 400);
        }
    }


    /***
     * 分类adapter
     */
    public class SubscriptionCategoryAdapter extends AbsBaseAdapter<NewTag> {
        public SubscriptionCategoryAdapter(FragmentActivity activity, int resid) {
            super(activity, resid);
        }

        @Override
        public void open(int position) {

        }

        /**
         * Reuses item views through a ViewHolder; the icon comes from a local resource when resId
         * is positive, otherwise it is loaded from tag_icon as a URL.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.subscription_category_item, null);
                holder = new ViewHolder();
                holder.image = (MSImageView) convertView.findViewById(R.id.image);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.checked = (ImageView) convertView.findViewById(R.id.checked);
                // The icon is a square 24% of SkinBuilder.width wide, set only when the view is
                // first inflated; with a width of 1080 that is 259 px per side.
                int width = (int) (0.24f * SkinBuilder.width);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                holder.image.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final NewTag tag = getItem(position);
            if (tag.resId > 0) {
                holder.image.setImageResource(tag.resId);
            } else {
                ImageLoaderUtils.loadImageByURL(tag.tag_icon, holder.image, mActivity);
            }
            holder.title.setText(tag.tag_name);
            // canModify 0 shows selected or unselected depending on whether user_tags holds the
            // tag; any other value shows the locked icon.
            final int index = setChecked(tag);
            if (tag.canModify == 0) {
                if (index == -1)
                    holder.checked.setImageResource(R.drawable.unselected);
                else
                    holder.checked.setImageResource(R.drawable.selected);
            } else {//不能修改
                holder.checked.setImageResource(R.drawable.unmodify);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up again at tap time because user_tags may have changed
                    // since binding. Tags with canModify 1 are not toggled. Adding copies id into
                    // tag_id so setChecked and customCategory can find the entry; removing drops
                    // the matching one; notifyDataSetChanged redraws every mark.
                    int index = setChecked(tag);
                    if (tag.canModify != 1) {
                        if (index == -1) {//没有
                            tag.tag_id = tag.id;
                            user_tags.add(tag);
                        } else {//已经添加
                            user_tags.remove(index);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        /**
         * Returns the position in user_tags of the first entry whose tag_id equals tag.id, or -1;
         * entries with an empty tag_id never match. With user tag ids 3 and 7 and tag.id 7, it
         * returns 1.
         */
        int setChecked(NewTag tag) {
            int index = -1;
            for (int i = 0; i < user_tags.size(); i++) {
                NewTag temp = user_tags.get(i);
                if (!TextUtils.isEmpty(temp.tag_id) && temp.tag_id.equals(tag.id)) {
                    index = i;
                    break;
                }
            }
            return index;
        }

        class ViewHolder {
            ImageView checked;
            MSImageView image;
            TextView title;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    Dialog mRecommendDialog;
    /**
     * Static and public, so the filter is shared by all instances and readable elsewhere; null or
     * empty means no filter, otherwise it is post, question, words or special.
     */
    public static String question_type;

    /**
     * The dialog shell is built once, with its window's y set to the display height, but its
     * content is inflated anew on every call so the highlighted option matches the current
     * question_type.
     */
    void showNewDialog() {
        if (mRecommendDialog == null) {
            mRecommendDialog = new Dialog(SubscripActivity.this, R.style.main_menu_dialog);
            Window window = mRecommendDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = getWindowManager().getDefaultDisplay().getHeight();

            mRecommendDialog.onWindowAttributesChanged(wl);
            mRecommendDialog.setCanceledOnTouchOutside(true); // 点击外部关闭Dialog
        }

        View popView = getLayoutInflater().inflate(R.layout.special_filter_show_dialog, null);
        TextView text1 = (TextView) popView.findViewById(R.id.text1);
        TextView text2 = (TextView) popView.findViewById(R.id.text2);
        TextView text3 = (TextView) popView.findViewById(R.id.text3);
        TextView text4 = (TextView) popView.findViewById(R.id.text4);
        TextView text5 = (TextView) popView.findViewById(R.id.text5);
        // The current choice is coloured #4d88ee; an empty value highlights text1, and a value
        // outside the four known ones highlights nothing.
        if (TextUtils.isEmpty(question_type)) {
            text1.setTextColor(Color.parseColor("#4d88ee"));
        } else {
            if (question_type.equals("post")) {
                text2.setTextColor(Color.parseColor("#4d88ee"));
            } else if (question_type.equals("question")) {
                text3.setTextColor(Color.parseColor("#4d88ee"));
            } else if (question_type.equals("words")) {
                text4.setTextColor(Color.parseColor("#4d88ee"));
            } else if (question_type.equals("special")) {
                text5.setTextColor(Color.parseColor("#4d88ee"));
            }
        }
        // Each option sets the title label and question_type, closes the dialog and refreshes the
        // fragment so it reloads under the new filter; text1 clears the filter.
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_tag.setText("筛选");
                question_type = null;
                mRecommendDialog.dismiss();
                refresh();
            }
        });
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_tag.setText("文章");
                question_type = "post";
                mRecommendDialog.dismiss();
                refresh();
            }
        });
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_tag.setText("问答");
                question_type = "question";
                mRecommendDialog.dismiss();
                refresh();
            }
        });
        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_tag.setText("百科");
                question_type = "words";
                mRecommendDialog.dismiss();
                refresh();
            }
        });
        text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_tag.setText("专题");
                question_type = "special";
                mRecommendDialog.dismiss();
                refresh();
            }
        });
        popView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecommendDialog.dismiss();
            }
        });

        // The content is as wide as the display and only as tall as it needs.
        mRecommendDialog.setContentView(popView, new LinearLayout.LayoutParams(
                getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        mRecommendDialog.show();

    }

}
