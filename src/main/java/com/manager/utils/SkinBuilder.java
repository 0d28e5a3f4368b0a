package com.manager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.BottomActivity;
import com.manager.unit.PreferenceUtil;

/**
 * Day and night skin of both halves of the app: isNight picks the colour of each kind of view
 * (page, card, title bar, title and content text, lines, list rows, edit texts). The flag is kept
 * in the preferences under "nightMode".
 */
public class SkinBuilder {
	public static boolean isNight;
	public static int width;
	public static int height;
	public static int mColorDividerBright = Color.parseColor("#FFFFFF");
	public static int mColorDividerDark = Color.parseColor("#DDDDDD");

	private static final int PAGE_DAY = Color.parseColor("#F2F2F2"), PAGE_NIGHT = Color.parseColor("#1B1B1B");
	private static final int CARD_DAY = Color.WHITE, CARD_NIGHT = Color.parseColor("#262626");
	private static final int BAR_DAY = Color.parseColor("#2A8CE8"), BAR_NIGHT = Color.parseColor("#202020");
	private static final int TITLE_DAY = Color.parseColor("#222222"), TITLE_NIGHT = Color.parseColor("#B0B0B0");
	private static final int CONTENT_DAY = Color.parseColor("#666666"), CONTENT_NIGHT = Color.parseColor("#808080");
	private static final int LINE_DAY = Color.parseColor("#DDDDDD"), LINE_NIGHT = Color.parseColor("#333333");
	private static final int PRESSED_DAY = Color.parseColor("#E0E0E0"), PRESSED_NIGHT = Color.parseColor("#333333");
	private static final int EDIT_DAY = Color.parseColor("#FAFAFA"), EDIT_NIGHT = Color.parseColor("#2E2E2E");

	private static int pick(int day, int night) {
		return isNight ? night : day;
	}

	/**
	 * The painters skip a view that is not there yet (a page whose view is not made).
	 */
	private static void bg(View view, int color) {
		if (view != null) {
			view.setBackgroundColor(color);
		}
	}

	private static void text(TextView view, int color) {
		if (view != null) {
			view.setTextColor(color);
		}
	}

	public static void init(Context context) {
		isNight = PreferenceUtil.getInstance(context).getBoolean("nightMode", false);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		mColorDividerBright = pick(Color.WHITE, Color.parseColor("#2A2A2A"));
		mColorDividerDark = pick(LINE_DAY, Color.parseColor("#111111"));
	}

	/**
	 * Reads the distribution channel from the manifest's UMENG_CHANNEL meta-data into
	 * BottomActivity.UMENG_CHANNEL.
	 */
	public static void getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				BottomActivity.UMENG_CHANNEL = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A rounded rectangle filled with color, with a border of strokeWidth in strokeColor.
	 */
	public static Drawable generateBg(int color, int strokeColor, int strokeWidth, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		if (strokeWidth > 0) {
			drawable.setStroke(strokeWidth, strokeColor);
		}
		return drawable;
	}

	/**
	 * At night, lays a dark see-through sheet over the window; gives null by day.
	 */
	public static TextView night(WindowManager windowManager, Activity activity) {
		if (!isNight) {
			return null;
		}
		TextView cover = new TextView(activity);
		cover.setBackgroundColor(Color.argb(60, 0, 0, 0));
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(cover, params);
		return cover;
	}

	public static void removeNight(WindowManager windowManager, TextView cover) {
		if (cover != null && cover.getParent() != null) {
			windowManager.removeView(cover);
		}
	}

	public static void setBackGround(View view) {
		bg(view, pick(PAGE_DAY, PAGE_NIGHT));
	}

	public static void setBackgroundColor(View view, Activity activity) {
		bg(view, pick(PAGE_DAY, PAGE_NIGHT));
	}

	public static void setBackgroundColor(View[] views, Activity activity) {
		for (View view : views) {
			setBackgroundColor(view, activity);
		}
	}

	public static void setCardBg(View view) {
		bg(view, pick(CARD_DAY, CARD_NIGHT));
	}

	public static void setCardViewBg(View view) {
		bg(view, pick(CARD_DAY, CARD_NIGHT));
	}

	public static void setCardViewBgWithBoder(LinearLayout view) {
		if (view == null) {
			return;
		}
		view.setBackgroundDrawable(generateBg(pick(CARD_DAY, CARD_NIGHT), pick(LINE_DAY, LINE_NIGHT), 1, 0));
	}

	public static void setEditextBgColor(EditText editText) {
		if (editText == null) {
			return;
		}
		editText.setBackgroundDrawable(generateBg(pick(EDIT_DAY, EDIT_NIGHT), pick(LINE_DAY, LINE_NIGHT), 1, 6));
		text(editText, pick(TITLE_DAY, TITLE_NIGHT));
	}

	public static void setEditextColor(EditText editText) {
		if (editText == null) {
			return;
		}
		text(editText, pick(TITLE_DAY, TITLE_NIGHT));
		editText.setHintTextColor(pick(CONTENT_DAY, CONTENT_NIGHT));
	}

	public static void setGray4Bg(TextView textView) {
		bg(textView, pick(EDIT_DAY, EDIT_NIGHT));
		text(textView, pick(CONTENT_DAY, CONTENT_NIGHT));
	}

	public static void setLineColor(View line) {
		bg(line, pick(LINE_DAY, LINE_NIGHT));
	}

	/**
	 * Colours the lines view_line1 to view_line{count} inside root.
	 */
	public static void setLineColor(FrameLayout root, int count, Context context) {
		for (int i = 1; i <= count; i++) {
			View line = root.findViewById(ResourcesUtils.getResourceId(context, "view_line" + i, "id", context.getPackageName()));
			if (line != null) {
				setLineColor(line);
			}
		}
	}

	/**
	 * Colours the titles tv_tag1 to tv_tag{count} inside root.
	 */
	public static void setTitleColors(FrameLayout root, int count, Context context) {
		for (int i = 1; i <= count; i++) {
			View title = root.findViewById(ResourcesUtils.getResourceId(context, "tv_tag" + i, "id", context.getPackageName()));
			if (title instanceof TextView) {
				setTitleColor((TextView) title);
			}
		}
	}

	public static void setListViewCacheHingtColor(ListView listView) {
		if (listView == null) {
			return;
		}
		listView.setCacheColorHint(Color.TRANSPARENT);
	}

	public static void setListViewDivideColor(ListView listView, Activity activity) {
		if (listView == null) {
			return;
		}
		listView.setDivider(new ColorDrawable(pick(LINE_DAY, LINE_NIGHT)));
		listView.setDividerHeight(1);
	}

	public static void setListViewItemBackGround(View view) {
		if (view == null) {
			return;
		}
		view.setBackgroundDrawable(pressable(pick(CARD_DAY, CARD_NIGHT)));
	}

	public static void setListViewSelector(ListView listView) {
		if (listView == null) {
			return;
		}
		listView.setSelector(pressable(Color.TRANSPARENT));
	}

	private static Drawable pressable(int normal) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pick(PRESSED_DAY, PRESSED_NIGHT)));
		drawable.addState(new int[]{}, new ColorDrawable(normal));
		return drawable;
	}

	public static void setNewTitleColor(TextView textView) {
		text(textView, pick(Color.WHITE, TITLE_NIGHT));
	}

	public static void setTitleBarBgColor(View view) {
		bg(view, pick(BAR_DAY, BAR_NIGHT));
	}

	public static void setTitleColor(TextView textView) {
		text(textView, pick(TITLE_DAY, TITLE_NIGHT));
	}

	public static void setTitle(TextView textView) {
		setTitleColor(textView);
	}

	public static void setContent(TextView textView) {
		text(textView, pick(CONTENT_DAY, CONTENT_NIGHT));
	}

	public static void setTitle_function(TextView textView) {
		text(textView, pick(BAR_DAY, TITLE_NIGHT));
	}

	public static void setContentBackGround(View view) {
		setCardBg(view);
	}
}
