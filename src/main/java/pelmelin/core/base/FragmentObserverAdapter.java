/*
 * Gives every FragmentObserver callback an empty body, so a subclass overrides only the events it
 * cares about.
 */
package pelmelin.core.base;

import android.os.Bundle;
import android.view.View;

public class FragmentObserverAdapter implements FragmentObserver {
    @Override
    public void onCreate(LifecycleFragment fragment, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(LifecycleFragment fragment, Bundle savedInstanceState) {
    }

    @Override
    public void onViewStateRestored(LifecycleFragment fragment, Bundle savedInstanceState) {
    }

    /**
     * Receives the view the fragment just created, and savedInstanceState is null when there is no
     * saved state to restore.
     */
    @Override
    public void onViewCreated(LifecycleFragment fragment, View view, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(LifecycleFragment fragment) {
    }

    @Override
    public void onPause(LifecycleFragment fragment) {
    }

    @Override
    public void onResume(LifecycleFragment fragment) {
    }

    @Override
    public void onSaveInstanceState(LifecycleFragment fragment, Bundle outState) {
    }

    @Override
    public void onStop(LifecycleFragment fragment) {
    }

    /**
     * onDestroyView can be followed later by a fresh onViewCreated for the same fragment, since
     * the fragment outlives its view.
     */
    @Override
    public void onDestroyView(LifecycleFragment fragment) {
    }

    @Override
    public void onDestroy(LifecycleFragment fragment) {
    }
}
