/*
 * The constructor inflates the sheet, points every size label, the night label and cancel at the
 * one onClick, and pins the window to the bottom at full screen width. show() repaints the size
 * highlight and the night label from the stored preference and SkinBuilder each time the sheet
 * opens. Any tap in the sheet closes it. The share view calls doComplete, which closes the sheet,
 * and its platform callbacks are passed on unchanged to platformerListener when one is set.
 * Callers set the share data and the listeners before calling show.
 */
package com.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.manager.myinterface.ShareViewCompleteListener;
import com.manager.unit.PreferenceUtil;
import com.manager.utils.SkinBuilder;
import com.manager.view.MSShareView;
import com.lantania.R;

import java.util.HashMap;

/**
 * Bottom sheet of a reading screen: the share buttons, the font size (1 small to 4 larger, kept
 * as "detialSize") and the night mode switch (SkinBuilder.isNight, kept as "nightMode"). A share
 * closes the sheet; the platform's answer goes to the platformer listener.
 */
public class MSDialog extends Dialog implements ShareViewCompleteListener, PlatformActionListener, View.OnClickListener {

	public interface OnShareDataChanged {
		void onTextChanged(int size);

		void onNightModeChanged(boolean isNight);
	}

	/**
	 * The stored size is the index in this array plus one (1 to 4), so changing the order changes
	 * what each label saves.
	 */
	private static final int[] SIZE_IDS = {R.id.tv_size1, R.id.tv_size2, R.id.tv_size3, R.id.tv_size4};

	private final View contentView;
	private final MSShareView shareView;
	private PlatformActionListener platformerListener;
	private OnShareDataChanged mListener;

	/** The style argument is ignored: this always uses R.style.main_menu_dialog. */
	public MSDialog(Context context, int style) {
		super(context, R.style.main_menu_dialog);
		contentView = LayoutInflater.from(context).inflate(R.layout.ms_dialog, null);
		shareView = (MSShareView) contentView.findViewById(R.id.share_view);
		// The share view reports to this dialog, which forwards each platform answer to
		// platformerListener.
		shareView.setPlatformActionListener(this);
		for (int id : SIZE_IDS) {
			contentView.findViewById(id).setOnClickListener(this);
		}
		contentView.findViewById(R.id.tv_night).setOnClickListener(this);
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		Window window = getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y offset equal to the screen height moves the sheet down to the bottom edge.
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
		// Applies the changed position to the window.
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
		// The display's width makes the sheet span the whole screen.
		addContentView(contentView, new LinearLayout.LayoutParams(window.getWindowManager().getDefaultDisplay().getWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setShare(String title, String excerpt, String smallthumbnail, String permalink) {
		shareView.setShare(title, excerpt, smallthumbnail, permalink);
	}

	public void setPlatformerListener(PlatformActionListener listener) {
		platformerListener = listener;
	}

	public void setOnShareDataChangedListener(OnShareDataChanged listener) {
		mListener = listener;
	}

	/** For screens without a text body: only sharing and night mode. */
	public void setFontSizeGone() {
		contentView.findViewById(R.id.ll_font_size).setVisibility(View.GONE);
	}

	@Override
	public void show() {
		// The default is 2 when no size was ever chosen. The label at that position gets
		// link_color and the others titleColor; for example, a stored 3 highlights tv_size3.
		int size = PreferenceUtil.getInstance(getContext()).getInt("detialSize", 2);
		for (int i = 0; i < SIZE_IDS.length; i++) {
			((TextView) contentView.findViewById(SIZE_IDS[i])).setTextColor(getContext().getResources()
					.getColor(i + 1 == size ? R.color.link_color : R.color.titleColor));
		}
		((TextView) contentView.findViewById(R.id.tv_night)).setText(SkinBuilder.isNight ? R.string.day_mode : R.string.night_mode);
		// The skin is reapplied on each show, so a night switch made the last time the sheet was
		// open shows now.
		SkinBuilder.setCardViewBg(contentView);
		super.show();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < SIZE_IDS.length; i++) {
			if (v.getId() == SIZE_IDS[i]) {
				// The size is saved before the listener is told, so a listener reading
				// "detialSize" sees the new value.
				PreferenceUtil.getInstance(getContext()).saveInt("detialSize", i + 1);
				if (mListener != null) {
					mListener.onTextChanged(i + 1);
				}
			}
		}
		if (v.getId() == R.id.tv_night) {
			// The global flag is flipped first, then saved and then reported, so every reader sees
			// the new mode.
			SkinBuilder.isNight = !SkinBuilder.isNight;
			PreferenceUtil.getInstance(getContext()).saveBoolean("nightMode", SkinBuilder.isNight);
			if (mListener != null) {
				mListener.onNightModeChanged(SkinBuilder.isNight);
			}
		}
		// Every click closes the sheet, cancel and the size and night taps included.
		dismiss();
	}

	@Override
	public void doComplete() {
		dismiss();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// With no listener set, the platform's answer is dropped.
		if (platformerListener != null) {
			platformerListener.onComplete(platform, action, res);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (platformerListener != null) {
			platformerListener.onError(platform, action, t);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (platformerListener != null) {
			platformerListener.onCancel(platform, action);
		}
	}
}
