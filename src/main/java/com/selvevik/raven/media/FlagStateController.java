/*
 * Activity observer that keeps one boolean across recreation by saving it under "flag" and reading
 * it back on restore. A restored bundle without that key yields true, while a new instance starts
 * at false.
 */
package com.selvevik.raven.media;

import android.os.Bundle;

import pelmelin.core.base.ActivityObserverAdapter;
import pelmelin.core.base.LifecycleActivity;

public class FlagStateController extends ActivityObserverAdapter {

    private boolean flag;
    private static String flagKey = "flag";

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void onRestoreInstanceState(LifecycleActivity activity, Bundle savedState) {
        super.onRestoreInstanceState(activity, savedState);
        flag = savedState.getBoolean(flagKey, true);
    }

    @Override
    public void onSaveInstanceState(LifecycleActivity activity, Bundle outState) {
        super.onSaveInstanceState(activity, outState);
        outState.putBoolean(flagKey, flag);
    }
}
