package pelmelin.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

/**
 * Callbacks LifecycleActivity sends to each registered observer in registration order, after its
 * own superclass call.
 */
public interface ActivityObserver {

    void onStart2(LifecycleActivity activity);

    void onActivityResult2(LifecycleActivity activity, int requestCode, int resultCode, Intent data);

    void onRestoreInstanceState2(LifecycleActivity activity, Bundle savedInstanceState);

    /**
     * Takes the Bundle first, then the PersistableBundle.
     */
    void onCreate3(LifecycleActivity activity, Bundle persistentState, PersistableBundle savedInstanceState);

    void onRestart2(LifecycleActivity activity);

    void onSaveInstanceState2(LifecycleActivity activity, Bundle outState);

    void onSaveInstanceState3(LifecycleActivity activity, Bundle outState, PersistableBundle outPersistentState);

    void onResume2(LifecycleActivity activity);

    void onCreate2(LifecycleActivity activity, Bundle savedInstanceState);

    void onPause2(LifecycleActivity activity);

    void onStateNotSaved2(LifecycleActivity activity);

    void onStop2(LifecycleActivity activity);

    void onDestroy2(LifecycleActivity activity);
}
