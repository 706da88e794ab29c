/*
 * Implements every ActivityObserver callback as an empty method, so an observer can extend this
 * and override only the events it handles.
 */
package pelmelin.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

public class ActivityObserverAdapter implements ActivityObserver {
    @Override
    public void onStart(LifecycleActivity activity) {

    }

    @Override
    public void onActivityResult(LifecycleActivity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestoreInstanceState(LifecycleActivity activity, Bundle savedInstanceState) {

    }

    /**
     * Reached from LifecycleActivity.onCreate(Bundle, PersistableBundle), while the Bundle-only
     * overload further down comes from onCreate(Bundle).
     */
    @Override
    public void onCreate(LifecycleActivity activity, Bundle savedInstanceState, PersistableBundle persistentState) {

    }

    @Override
    public void onRestart(LifecycleActivity activity) {

    }

    /**
     * An observer that keeps this empty body adds nothing to outState.
     */
    @Override
    public void onSaveInstanceState(LifecycleActivity activity, Bundle outState) {

    }

    /**
     * Reached from LifecycleActivity.onSaveInstanceState(Bundle, PersistableBundle), whereas the
     * one-Bundle overload above arrives as a separate call.
     */
    @Override
    public void onSaveInstanceState(LifecycleActivity activity, Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    public void onResume(LifecycleActivity activity) {

    }

    @Override
    public void onCreate(LifecycleActivity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onPause(LifecycleActivity activity) {

    }

    @Override
    public void onStateNotSaved(LifecycleActivity activity) {

    }

    @Override
    public void onStop(LifecycleActivity activity) {

    }

    @Override
    public void onDestroy(LifecycleActivity activity) {

    }
}
