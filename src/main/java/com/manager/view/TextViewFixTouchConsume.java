/*
 * Reports a touch as handled only when it lands on a ClickableSpan, so parent rows still receive
 * taps on plain text. LocalLinkMovementMethod finds the span under the touch point and sets
 * linkHit on the view. onTouchEvent clears that flag before each event and then returns it in
 * place of the TextView's own result. With any other movement method the normal result is kept.
 */
package com.manager.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView whose links take their taps while a tap on plain text still reaches the row it sits
 * in.
 */
public class TextViewFixTouchConsume extends TextView {
	boolean linkHit;

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cleared before each event so an earlier link hit does not carry over.
		linkHit = false;
		boolean res = super.onTouchEvent(event);
		return getMovementMethod() instanceof LocalLinkMovementMethod ? linkHit : res;
	}

	/** Handles a tap only when it falls on a link. */
	public static class LocalLinkMovementMethod extends LinkMovementMethod {
		/**
		 * One shared instance, created on first use; it holds no state for any one view.
		 */
		static LocalLinkMovementMethod sInstance;

		public static LocalLinkMovementMethod getInstance() {
			if (sInstance == null) {
				sInstance = new LocalLinkMovementMethod();
			}
			return sInstance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			// Only down and up are looked at; move and cancel return false.
			if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
				return false;
			}
			// Converts the touch to text-layout coordinates: padding removed, scroll added.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			// Finds the line under y, then the character offset at x on that line.
			int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			// Spans covering that one offset; if several overlap, the first is used.
			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
			if (links.length == 0) {
				return false;
			}
			// The click fires only on up; the down is still claimed so that the up arrives.
			if (action == MotionEvent.ACTION_UP) {
				links[0].onClick(widget);
			}
			if (widget instanceof TextViewFixTouchConsume) {
				((TextViewFixTouchConsume) widget).linkHit = true;
			}
			return true;
		}
	}
}
