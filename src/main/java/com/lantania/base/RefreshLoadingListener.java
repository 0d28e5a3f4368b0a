package com.lantania.base;

/**
 * The retry of LoadingView's failure state.
 */
public interface RefreshLoadingListener {
    void refreshLoading();
}
