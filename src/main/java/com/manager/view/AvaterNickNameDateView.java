/*
 * A compound row that shows a round avatar with a nickname and, below the nickname, a date to its
 * right, plus a badge image over the avatar's lower right corner. The constructor creates the four
 * children in code and links them with RelativeLayout rules keyed on the fixed ids set on the
 * avatar and the nickname. Both setData overloads fill the texts, ask ImageLoaderUtils to load the
 * avatar with a default drawable, and make the whole view open that user's profile on click. Only
 * the bean overload updates the badge, through setExpertImageView.
 */
package com.manager.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manager.beans.AvatarNickNameBean;
import com.manager.unit.ImageLoaderUtils;
import com.manager.unit.Util;
import com.manager.utils.IntentUtils;
import com.manager.utils.PLog;
import com.lantania.R;

/**
 * 用户头像 和 昵称
 *
 */
public class AvaterNickNameDateView extends RelativeLayout {

    CircleImageView    avatar;
    TextView           nickName;
    TextView           date_time;
    ImageView          expertImageView;
    LayoutParams       avatarParams;
    LayoutParams       nickNameParams, date_timeParams, expertParams;
    int                WP = LayoutParams.WRAP_CONTENT;
    /**
     * These ids serve only as anchors for the layout rules inside this view: id for the avatar,
     * nickname_id for the nickname.
     */
    @IdRes int         id = 111, nickname_id = 222;
    public AvaterNickNameDateView(Context context) {
        this(context, null);
    }

    public AvaterNickNameDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvaterNickNameDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        avatar = new CircleImageView(context);
        nickName = new TextView(context);
        date_time = new TextView(context);
        expertImageView = new ImageView(context);
        // The avatar is a square 24dp on each side, and both of the margins below are fractions of
        // this size.
        int width = (int) Util.dp2px(getResources(), 24);
        avatarParams = new LayoutParams(width, width);
        nickNameParams = new LayoutParams(WP, WP);
        date_timeParams = new LayoutParams(WP, WP);
        expertParams = new LayoutParams(WP, WP);

        nickName.setTextColor(res.getColor(R.color.heibai));
        date_time.setTextColor(res.getColor(R.color.heibai));

        nickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        date_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        avatar.setId(id);
        nickName.setId(nickname_id);
        nickNameParams.addRule(RelativeLayout.RIGHT_OF, id);
        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The gap and the badge overlap use integer math: at 72 px, the right margin is 72 / 5 * 2
        // = 28, and the badge margin is -72 / 5 * 3 = -42. The badge's left edge therefore lands
        // 14 px inside the avatar's right edge.
        avatarParams.rightMargin = width / 5 * 2;

        date_timeParams.addRule(RelativeLayout.RIGHT_OF, id);
        date_timeParams.addRule(RelativeLayout.BELOW, nickname_id);


        expertParams.addRule(RelativeLayout.RIGHT_OF, id);
        expertParams.leftMargin = -width / 5 * 3;
        // The badge's bottom lines up with the avatar's bottom, so the badge sits in the avatar's
        // lower right corner.
        expertParams.addRule(RelativeLayout.ALIGN_BOTTOM, id);

        avatar.setLayoutParams(avatarParams);
        nickName.setLayoutParams(nickNameParams);
        date_time.setLayoutParams(date_timeParams);
        expertImageView.setLayoutParams(expertParams);

        addView(avatar, avatarParams);
        addView(nickName, nickNameParams);
        addView(date_time, date_timeParams);
        addView(expertImageView, expertParams);

        avatar.setBorderWidth(1);
    }

    public void setData(final String imageUrl, final String uid, String nickName, String date) {
        // The default drawable is shown first, before the URL load starts.
        avatar.setImageResource(R.drawable.icon_un_login_avatar);
        this.nickName.setText(nickName);
        date_time.setText(date);
        ImageLoaderUtils.loadAvatarByURL(imageUrl, avatar , getContext(), R.drawable.icon_un_login_avatar);

        // Each call replaces the earlier click listener, so a click always opens the uid from the
        // latest call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toLookProfile(getContext(), uid);
            }
        });
    }

    public void setData(final AvatarNickNameBean data) {
        // A null bean leaves the view untouched, including its earlier texts, badge and click
        // listener.
        if (data != null) {
            PLog.e("---------data       ====== " + " null");
            setExpertImageView(expertImageView, data.user_identity);
            avatar.setTag(data.imageUrl);
            this.nickName.setText(data.nickName);
            date_time.setText(data.dateTime);
            ImageLoaderUtils.loadAvatarByURL(data.imageUrl, avatar , getContext(), R.drawable.icon_un_login_avatar);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.toLookProfile(getContext(), data.uid);
                }
            });
        }

    }

    /**
     * A static method that acts on any ImageView passed in. It hides the image first, so
     * identities 1 and 2 return with the image hidden, and so does any other value. Only 10 makes
     * it visible with the proficient drawable.
     */
    public static void setExpertImageView(ImageView iv, int user_identity) {
        iv.setVisibility(View.GONE);
        switch (user_identity) {
            case 1:
            case 2:
                return;
            case 10: // zhuanjia
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.proficient);
                break;
            default:
                iv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置名字颜色
     *
     * @param color
     */
    public void setNickNameColor(int color) {
        nickName.setTextColor(color);
    }

    /**
     * Replaces the color taken from R.color.heibai in the constructor.
     */
    public void setTimeColor(int color) {
        date_time.setTextColor(color);
    }
}
