/*
 * A dialog that offers four font levels and a night-mode switch. On opening it marks the stored
 * level, or 2 when none is stored, and the current night state. A tap stores the new value,
 * re-marks the dialog and then reports to the optional OnTextChanged listener. A level's only link
 * to its button is its place in SIZES.
 */
package com.lantania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantania.R;
import com.manager.unit.PreferenceUtil;
import com.manager.utils.SkinBuilder;

/**
 * Font level (1 small, 2 standard, 3 large, 4 larger; kept as "detialSize") and night mode (kept
 * as "nightMode", the main version's key, and in SkinBuilder.isNight). Each change is stored and
 * then reported.
 */
public class MSFontDialog extends Dialog implements View.OnClickListener {
    /**
     * Index i stands for level i + 1, so the order here sets the stored numbers.
     */
    private static final int[] SIZES = {R.id.font_small, R.id.font_middle, R.id.font_big, R.id.font_bigger};
    private OnTextChanged onTextChanged;

    public MSFontDialog(Context context) {
        super(context);
    }

    public void setOnTextSizeChanged(OnTextChanged onTextChanged) {
        this.onTextChanged = onTextChanged;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.font_dialog);
        for (int id : SIZES) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.night_mode).setOnClickListener(this);
        show(PreferenceUtil.getInstance().getInt("detialSize", 2));
    }

    /** Marks the chosen level and the night switch. */
    private void show(int size) {
        for (int i = 0; i < SIZES.length; i++) {
            // A stored level outside 1 to 4 leaves every button unselected.
            findViewById(SIZES[i]).setSelected(i + 1 == size);
        }
        ((TextView) findViewById(R.id.night_mode)).setText(SkinBuilder.isNight ? "夜间模式：开" : "夜间模式：关");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.night_mode) {
            // SkinBuilder.isNight is static, so any code that reads it sees the change, and the
            // preference holds the same value.
            SkinBuilder.isNight = !SkinBuilder.isNight;
            PreferenceUtil.getInstance().saveBoolean("nightMode", SkinBuilder.isNight);
            // The level is read back only to redraw its marks unchanged.
            show(PreferenceUtil.getInstance().getInt("detialSize", 2));
            if (onTextChanged != null) {
                onTextChanged.onNightModeChanged(SkinBuilder.isNight);
            }
            return;
        }
        for (int i = 0; i < SIZES.length; i++) {
            if (SIZES[i] == v.getId()) {
                // Example: font_big sits at index 2, so it stores and reports level 3.
                PreferenceUtil.getInstance().saveInt("detialSize", i + 1);
                show(i + 1);
                if (onTextChanged != null) {
                    onTextChanged.onTextChanged(i + 1);
                }
            }
        }
    }
}
