/*
 * Callbacks mirroring the Activity lifecycle, each handed the LifecycleActivity that raised it.
 * LifecycleActivity calls them on every registered observer right after the matching superclass
 * method, in registration order. The paired onCreate and onSaveInstanceState overloads follow the
 * framework's Bundle-only and PersistableBundle variants.
 */
package pelmelin.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

public interface ActivityObserver {

    void onStart(LifecycleActivity activity);

    void onActivityResult(LifecycleActivity activity, int requestCode, int resultCode, Intent data);

    void onRestoreInstanceState(LifecycleActivity activity, Bundle savedInstanceState);

    void onCreate(LifecycleActivity activity, Bundle savedInstanceState, PersistableBundle persistentState);

    void onRestart(LifecycleActivity activity);

    void onSaveInstanceState(LifecycleActivity activity, Bundle outState);

    void onSaveInstanceState(LifecycleActivity activity, Bundle outState, PersistableBundle outPersistentState);

    void onResume(LifecycleActivity activity);

    void onCreate(LifecycleActivity activity, Bundle savedInstanceState);

    void onPause(LifecycleActivity activity);

    void onStateNotSaved(LifecycleActivity activity);

    void onStop(LifecycleActivity activity);

    void onDestroy(LifecycleActivity activity);
}
