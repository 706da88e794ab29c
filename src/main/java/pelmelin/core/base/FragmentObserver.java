/*
 * Callbacks mirroring the Fragment lifecycle, each given the LifecycleFragment that raised it.
 * LifecycleFragment calls them after the matching superclass method, in registration order,
 * starting with onCreate, where the observers get registered.
 */
package pelmelin.core.base;

import android.os.Bundle;
import android.view.View;

public interface FragmentObserver {

    void onStart(LifecycleFragment fragment);

    void onCreate(LifecycleFragment fragment, Bundle savedInstanceState);

    void onViewCreated(LifecycleFragment fragment, View view, Bundle savedInstanceState);

    void onPause(LifecycleFragment fragment);

    void onActivityCreated(LifecycleFragment fragment, Bundle savedInstanceState);

    void onResume(LifecycleFragment fragment);

    void onViewStateRestored(LifecycleFragment fragment, Bundle savedInstanceState);

    void onStop(LifecycleFragment fragment);

    void onSaveInstanceState(LifecycleFragment fragment, Bundle outState);

    void onDestroyView(LifecycleFragment fragment);

    void onDestroy(LifecycleFragment fragment);
}
