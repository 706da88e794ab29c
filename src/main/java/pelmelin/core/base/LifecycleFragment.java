/*
 * Fragment base class that forwards lifecycle callbacks to FragmentObserver instances a subclass
 * registers. onCreate reads the arguments, fills the list once and notifies. Each other override
 * calls super first and then every observer in list order.
 */
package pelmelin.core.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class LifecycleFragment extends Fragment {

    /**
     * Built in onCreate and never cleared, so the same observers see every later callback.
     */
    private List<FragmentObserver> observers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before registerObservers, so observers can be built from them;
        // skipped when getArguments() is null.
        if (getArguments() != null) {
            readArguments(getArguments());
        }

        // Registers once per instance. The other overrides iterate observers without a null check,
        // so they assume onCreate(Bundle) ran first.
        if (observers == null) {
            observers = new ArrayList<>();
            registerObservers(observers);
        }

        for (FragmentObserver observer : observers) {
            observer.onCreate(this, savedInstanceState);
        }
    }

    /**
     * Receives the fragment's arguments Bundle before any observers exist, and the default ignores
     * it.
     */
    protected void readArguments(Bundle arguments) {
    }
    /**
     * Observers added here are notified in the order they are added, for every callback.
     */
    protected void registerObservers(List<FragmentObserver> observers) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (FragmentObserver observer : observers) {
            // onActivityCreated follows onCreate, so the list is already built when this runs.
            observer.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers get the view right after super.onViewCreated, along with the same
        // savedInstanceState.
        for (FragmentObserver observer : observers) {
            observer.onViewCreated(this, view, savedInstanceState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        for (FragmentObserver observer : observers) {
            observer.onViewStateRestored(this, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (FragmentObserver observer : observers) {
            observer.onStart(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (FragmentObserver observer : observers) {
            observer.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (FragmentObserver observer : observers) {
            observer.onResume(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (FragmentObserver observer : observers) {
            observer.onSaveInstanceState(this, outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (FragmentObserver observer : observers) {
            observer.onStop(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list survives onDestroyView, so if the view is rebuilt, the same observers receive
        // onViewCreated again without registering anew.
        for (FragmentObserver observer : observers) {
            observer.onDestroyView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (FragmentObserver observer : observers) {
            // The last callback forwarded, and observers are notified after super.onDestroy.
            observer.onDestroy(this);
        }
    }
}
