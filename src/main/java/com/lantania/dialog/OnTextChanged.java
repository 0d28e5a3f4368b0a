package com.lantania.dialog;

/**
 * What MSFontDialog changed: the font level (1 small to 4 larger) or night mode.
 */
public interface OnTextChanged {
    void onTextChanged(int size);

    void onNightModeChanged(boolean isNight);
}
