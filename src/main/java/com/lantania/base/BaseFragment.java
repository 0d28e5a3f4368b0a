package com.lantania.base;

import com.manager.utils.SkinBuilder;

/**
 * Base page of the lantania half: the main version's BaseFragment with the day/night skin, put on
 * each time the page shows; pages add their own views in setNight().
 */
public abstract class BaseFragment extends com.manager.activitys.BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        setNight();
    }

    public void setNight() {
        SkinBuilder.setBackGround(getView());
    }
}
