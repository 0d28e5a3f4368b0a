// Stand-in for the tag-view widget of com.ns.developer.tagview (not served by any registry): a
// view that shows a list of Tags as clickable link-coloured text items, flowing left to right and
// wrapping onto new lines.
package com.ns.developer.tagview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ns.developer.tagview.entity.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Use: removeAll(), add(tag) for each tag, then drawTags() to build the items. A click on an item
 * calls the OnTagSelectListener with the tag and its index in the list.
 */
public class WikiTagLinkView extends ViewGroup {

    /** Told which tag was clicked. */
    public interface OnTagSelectListener {
        void onTagSelected(Tag tag, int position);
    }

    private static final int TEXT_COLOR = Color.parseColor("#4d88ee");
    private static final float TEXT_SIZE_SP = 13;

    private final List<Tag> tags = new ArrayList<Tag>();
    private OnTagSelectListener listener;
    private int horizontalSpacing;
    private int verticalSpacing;

    public WikiTagLinkView(Context context) {
        this(context, null);
    }

    public WikiTagLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WikiTagLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = dp(8);
        verticalSpacing = dp(6);
    }

    public void add(Tag tag) {
        tags.add(tag);
    }

    /** Forgets all tags and removes their items. */
    public void removeAll() {
        tags.clear();
        removeAllViews();
    }

    /** Rebuilds the items from the current tags. */
    public void drawTags() {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final Tag tag = tags.get(i);
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(tag.getText());
            item.setTextColor(TEXT_COLOR);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            item.setSingleLine(true);
            item.setPadding(dp(4), dp(2), dp(4), dp(2));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagSelected(tag, position);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int lineLimit = maxWidth - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(lineLimit, 0), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > lineLimit) {
                widest = Math.max(widest, lineWidth);
                height += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        widest = Math.max(widest, lineWidth);
        height += lineHeight;

        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineLimit = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > lineLimit) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
