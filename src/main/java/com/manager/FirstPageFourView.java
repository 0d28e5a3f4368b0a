/*
 * Only changes the ranking action to "alltop"; newInstance stores the tab position under
 * ARG_POSITION in the fragment's arguments.
 */
package com.manager;

import android.os.Bundle;

import com.manager.fragments.ScrollTagHolderFragment;

/**
 * 总排行: the month's list of FirstPageThreeView, for the ranking "alltop".
 */
public class FirstPageFourView extends FirstPageThreeView {

    public static ScrollTagHolderFragment newInstance(int position) {
        FirstPageFourView f = new FirstPageFourView();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    protected String action() {
        return "alltop";
    }
}
