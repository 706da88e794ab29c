/*
 * Activity base class that forwards each lifecycle callback to ActivityObserver instances supplied
 * by subclasses. Creation reads the intent extras, fills the observer list once through
 * registerObservers and then notifies. Every other override calls super first and then each
 * observer in list order, so they rely on an onCreate overload having built the list.
 */
package pelmelin.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class LifecycleActivity  extends AppCompatActivity {

    /**
     * Stays null until an onCreate overload runs, and no other method checks it.
     */
    private List<ActivityObserver> observers;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        // getExtras() is null for an intent without extras, so readIntentExtras only ever receives
        // a Bundle.
        if (getIntent().getExtras() != null) {
            readIntentExtras(getIntent().getExtras());
        }

        // Registration happens at most once per instance, through whichever onCreate overload
        // reaches it first.
        if (observers == null) {
            observers = new ArrayList<>();
            registerObservers(observers);
        }

        for (ActivityObserver observer : observers) {
            observer.onCreate(this, savedInstanceState, persistentState);
        }

    }
    /**
     * Runs before registerObservers, so a subclass can use the extras when building its observers.
     */
    protected void readIntentExtras(Bundle intentExtras) {
    }
    /**
     * Observers added here are notified in the order they are added.
     */
    protected void registerObservers(List<ActivityObserver> observers) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            readIntentExtras(getIntent().getExtras());
        }
        if (observers == null) {
            observers = new ArrayList<>();
            registerObservers(observers);
        }
        for (ActivityObserver observer : observers) {
            observer.onCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The framework calls this only when there is saved state to restore.
        super.onRestoreInstanceState(savedInstanceState);
        for (ActivityObserver observer : observers) {
            observer.onRestoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityObserver observer : observers) {
            observer.onStart(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ActivityObserver observer : observers) {
            observer.onRestart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityObserver observer : observers) {
            observer.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityObserver observer : observers) {
            observer.onPause(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super runs first, so the framework's own state is already in outState when the observers
        // add theirs.
        super.onSaveInstanceState(outState);

        for (ActivityObserver observer : observers) {
            observer.onSaveInstanceState(this, outState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        for (ActivityObserver observer : observers) {
            observer.onSaveInstanceState(this, outState, outPersistentState);
        }
    }

    @Override
    public void onStateNotSaved() {
        super.onStateNotSaved();
        for (ActivityObserver observer : observers) {
            observer.onStateNotSaved(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityObserver observer : observers) {
            observer.onStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Observers are notified after super.onDestroy, and the list is never cleared.
        super.onDestroy();
        for (ActivityObserver observer : observers) {
            observer.onDestroy(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data may be null, for example when the started activity sets no result intent.
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityObserver observer : observers) {
            observer.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Deprecated
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Marked @Deprecated while it only delegates, so calls through this type draw deprecation
        // warnings.
        super.setSupportActionBar(toolbar);
    }

    @Deprecated
    @Override
    public void setActionBar(android.widget.Toolbar toolbar) {
        super.setActionBar(toolbar);
    }
}
