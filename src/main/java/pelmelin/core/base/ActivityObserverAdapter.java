package pelmelin.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

/**
 * Every callback is empty, so a subclass overrides only the events it needs and the rest are
 * ignored.
 */
public class ActivityObserverAdapter implements ActivityObserver {
    @Override
    public void onStart2(LifecycleActivity activity) {

    }

    @Override
    public void onActivityResult2(LifecycleActivity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestoreInstanceState2(LifecycleActivity activity, Bundle savedInstanceState) {

    }

    /**
     * Receives the Bundle first and the PersistableBundle second.
     */
    @Override
    public void onCreate3(LifecycleActivity activity, Bundle persistentState, PersistableBundle savedInstanceState) {

    }

    @Override
    public void onRestart2(LifecycleActivity activity) {

    }

    @Override
    public void onSaveInstanceState2(LifecycleActivity activity, Bundle outState) {

    }

    @Override
    public void onSaveInstanceState3(LifecycleActivity activity, Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    public void onResume2(LifecycleActivity activity) {

    }

    @Override
    public void onCreate2(LifecycleActivity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onPause2(LifecycleActivity activity) {

    }

    @Override
    public void onStateNotSaved2(LifecycleActivity activity) {

    }

    @Override
    public void onStop2(LifecycleActivity activity) {

    }

    @Override
    public void onDestroy2(LifecycleActivity activity) {

    }
}
