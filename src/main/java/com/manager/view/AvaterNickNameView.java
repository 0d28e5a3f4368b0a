/*
 * A row that shows a round avatar, a nickname centered vertically to its right, and a badge over
 * the avatar's lower right corner, all built in code. The constructor lays the three children out
 * with RelativeLayout rules anchored on the avatar's fixed id. setData fills the nickname and
 * starts the avatar load with a default drawable. It then points clicks at the user's profile and
 * finally updates the badge from the bean's identity value.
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
import com.lantania.R;

/**
 * 用户头像 和 昵称
 *
 */
public class AvaterNickNameView extends RelativeLayout {

    CircleImageView    avatar;
    TextView           nickName;
    ImageView          expertImageView;
    LayoutParams       avatarParams;
    LayoutParams       nickNameParams;
    LayoutParams       expertParams;
    int                WP = LayoutParams.WRAP_CONTENT;
    /**
     * A fixed id that the nickname and badge rules use as their anchor.
     */
    @IdRes int         id = 111;

    public AvaterNickNameView(Context context) {
        this(context, null);
    }

    public AvaterNickNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvaterNickNameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        avatar = new CircleImageView(context);
        nickName = new TextView(context);
        int width = (int) Util.dp2px(getResources(), 24);
        avatarParams = new LayoutParams(width, width);
        nickNameParams = new LayoutParams(WP, WP);
        expertParams = new LayoutParams(WP, WP);
        expertImageView = new ImageView(context);

        nickName.setTextColor(res.getColor(R.color.link_color));
        nickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        avatar.setId(id);

        nickNameParams.addRule(RelativeLayout.RIGHT_OF, id);
        nickNameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The nickname and the badge sit RIGHT_OF the avatar, after this margin; the badge's
        // larger negative margin pulls it back over the avatar. At 72 px, the margins are 28 and
        // -42, so the badge overlaps the avatar by 14 px.
        avatarParams.rightMargin = width / 5 * 2;

        expertParams.addRule(RelativeLayout.RIGHT_OF, id);
        expertParams.leftMargin = -width / 5 * 3;
        expertParams.addRule(RelativeLayout.ALIGN_BOTTOM, id);
        expertImageView.setLayoutParams(expertParams);

        avatar.setBorderWidth(1);

        addView(avatar, avatarParams);
        addView(nickName, nickNameParams);
        addView(expertImageView, expertParams);
    }

    /**
     * data must not be null, because its fields are read without a check.
     */
    public void setData(final AvatarNickNameBean data) {

        this.nickName.setText(data.nickName);
        avatar.setTag(data.imageUrl);
        ImageLoaderUtils.loadAvatarByURL(data.imageUrl, avatar , getContext(), R.drawable.icon_un_login_avatar);


        // Each call replaces the earlier listener, so a click opens the profile of the latest
        // bean's uid.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toLookProfile(getContext(), data.uid);
            }
        });
        setExpertImageView(data.user_identity);
    }

    /**
     * The badge is hidden first, so identities 1 and 2 and any unknown value leave it hidden; only
     * 10 shows it with the proficient drawable.
     */
    public void setExpertImageView(int user_identity) {
        expertImageView.setVisibility(View.GONE);
        switch (user_identity) {
            case 1:
            case 2:
                return;
            case 10: // zhuanjia
                expertImageView.setVisibility(View.VISIBLE);
                expertImageView.setImageResource(R.drawable.proficient);
                break;
            default:
                expertImageView.setVisibility(View.GONE);
                break;
        }
    }

}
