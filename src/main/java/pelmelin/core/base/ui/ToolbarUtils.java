package pelmelin.core.base.ui;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Makes a layout's Toolbar the activity's action bar. Call after setContentView.
 */
public final class ToolbarUtils {

    private ToolbarUtils() {
    }

    /**
     * With the home-as-up arrow, for screens opened from another one.
     */
    public static Toolbar setupToolbar(AppCompatActivity activity, int toolbarId) {
        Toolbar toolbar = setupRootToolbar(activity, toolbarId);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return toolbar;
    }

    /**
     * Without the up arrow, for a screen that starts a task.
     */
    public static Toolbar setupRootToolbar(AppCompatActivity activity, int toolbarId) {
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarId);
        activity.setSupportActionBar(toolbar);
        return toolbar;
    }

    /**
     * The tabs are already tied to their pager by the caller; the toolbar above them carries no up
     * arrow.
     */
    public static Toolbar setupWithTabs(AppCompatActivity activity, int toolbarId, TabLayout tabLayout) {
        return setupRootToolbar(activity, toolbarId);
    }
}
