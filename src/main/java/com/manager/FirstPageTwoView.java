/*
 * A FirstPageThreeView whose action() returns "weektop"; newInstance puts the tab position under
 * ARG_POSITION in the arguments before returning the fragment.
 */
package com.manager;

import android.os.Bundle;

import com.manager.fragments.ScrollTagHolderFragment;

/**
 * 周排行: the month's list of FirstPageThreeView, for the ranking "weektop".
 */
public class FirstPageTwoView extends FirstPageThreeView {

    public static ScrollTagHolderFragment newInstance(int position) {
        FirstPageTwoView f = new FirstPageTwoView();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    protected String action() {
        return "weektop";
    }
}
