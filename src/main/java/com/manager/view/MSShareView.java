/*
 * Builds a panel of share buttons and sends each click to a ShareTools helper, along with the
 * title, excerpt, thumbnail and link stored by setShare. The helper is created only in
 * setPlatformActionListener, so clicks do nothing until a non-null listener has been set there.
 * The content fields can be filled at any time before a click, and whatever they hold at click
 * time is what gets shared. After each routed click, the listener's doComplete runs.
 */
package com.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.manager.myinterface.ShareViewCompleteListener;
import com.manager.unit.ShareTools;
import com.lantania.R;

public class MSShareView extends RelativeLayout implements View.OnClickListener {
    /**
     * Read again on every click for doComplete, so replacing it changes who is told of completion,
     * but not the listener held by the already built ShareTools.
     */
    ShareViewCompleteListener platformActionListener;
    View shareView;
    private ShareTools st;
    /**
     * Null until setShare is called, and passed unchanged to ShareTools on each click.
     */
    public String title, excerpt, smallthumbnail, permalink;

    public MSShareView(Context context) {
        this(context, null);
    }

    public MSShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * This constructor and the four-argument one do not call initView, so a view built through
     * them has no buttons.
     */
    public MSShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MSShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView() {
        // With a null root the inflated layout's own root layout params are dropped, so addView
        // gives it the default params of this RelativeLayout.
        shareView = LayoutInflater.from(getContext()).inflate(R.layout.share_view, null);
        this.addView(shareView);
        shareView.findViewById(R.id.sina_weibo).setOnClickListener(this);
        shareView.findViewById(R.id.circle_of_friends).setOnClickListener(this);
        shareView.findViewById(R.id.douban).setOnClickListener(this);
        shareView.findViewById(R.id.wx_friend).setOnClickListener(this);
        shareView.findViewById(R.id.qq_friend).setOnClickListener(this);
        shareView.findViewById(R.id.qq_qzone).setOnClickListener(this);
    }


    public void setPlatformActionListener(ShareViewCompleteListener platformActionListener) {
        this.platformActionListener = platformActionListener;
        // The helper is built once, from the first non-null listener; later calls only swap the
        // field used for doComplete.
        if (st == null && this.platformActionListener != null) {
            st = new ShareTools(getContext(), platformActionListener);
        }
    }

    public void setShare(String title, String excerpt, String smallthumbnail, String permalink) {
        this.title = title;
        this.excerpt = excerpt;
        this.smallthumbnail = smallthumbnail;
        this.permalink = permalink;
    }

    @Override
    public void onClick(View v) {
        // Without a helper the click is ignored entirely, including the doComplete call.
        if (st == null) return;
        switch (v.getId()) {
            // Both WeChat targets go through initWX and both QQ targets through initShare,
            // differing only in the platform name passed.
            case R.id.circle_of_friends:
                st.initWX(WechatMoments.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            case R.id.wx_friend:
                st.initWX(Wechat.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            case R.id.sina_weibo:
                st.initSinaWeiBo(title, excerpt, smallthumbnail, permalink);
                break;
            case R.id.qq_friend:
                st.initShare(QQ.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            case R.id.qq_qzone:
                st.initShare(QZone.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            case R.id.douban:
                st.initDouban(title, excerpt, smallthumbnail, permalink);
                break;
        }
        // Runs after every click that passed the check above, whatever the button, while a
        // listener is set.
        if (platformActionListener != null) platformActionListener.doComplete();
    }
}
