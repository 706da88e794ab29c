package pelmelin.core.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards lifecycle callbacks to observers from registerObservers, each after the matching
 * superclass call.
 */
public class LifecycleFragment extends Fragment {

    private List<FragmentObserver> observers;

    @Override
    public void b(Bundle b) {
        super.b(b);
        // Arguments are read before registerObservers, so observers can be built from them;
        // skipped when i() is null.
        if (i() != null) {
            readArguments(i());
        }

        // Registers once per instance. The other overrides iterate observers without a null check,
        // so they assume b(Bundle) ran first.
        if (observers == null) {
            observers = new ArrayList<>();
            registerObservers(observers);
        }

        for (FragmentObserver observer : observers) {
            observer.onCreate(this, b);
        }
    }

    /**
     * Hook; called only with non-null arguments.
     */
    protected void readArguments(Bundle arguments) {
    }
    /**
     * Hook: add observers to the list; called at most once.
     */
    protected void registerObservers(List<FragmentObserver> observers) {
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        for (FragmentObserver observer : observers) {
            observer.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    public void a(android.view.View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        for (FragmentObserver observer : observers) {
            observer.onViewCreated(this, view, savedInstanceState);
        }
    }

    @Override
    public void i(Bundle outState) {
        super.i(outState);
        for (FragmentObserver observer : observers) {
            observer.onSaveInstanceState(this, outState);
        }
    }

    @Override
    public void d() {
        super.d();
        for (FragmentObserver observer : observers) {
            observer.onStart(this);
        }
    }

    @Override
    public void s() {
        super.s();
        for (FragmentObserver observer : observers) {
            observer.onPause(this);
        }
    }

    @Override
    public void t() {
        super.t();
        for (FragmentObserver observer : observers) {
            observer.onResume(this);
        }
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
        for (FragmentObserver observer : observers) {
            observer.onActivityStateSaved(this, savedInstanceState);
        }
    }

    @Override
    public void e() {
        super.e();
        for (FragmentObserver observer : observers) {
            observer.onStop(this);
        }
    }

    @Override
    public void f() {
        super.f();
        for (FragmentObserver observer : observers) {
            observer.onDestroyView(this);
        }
    }

    @Override
    public void u() {
        super.u();
        for (FragmentObserver observer : observers) {
            observer.onDestroy(this);
        }
    }
}
