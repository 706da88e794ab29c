package com.selvevik.raven.settings;

import android.os.Bundle;

import com.selvevik.raven.R;

import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;

/**
 * The user's settings: the sound and vibration switches that the message alerts read.
 */
public class SettingsActivity extends LifecycleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ToolbarUtils.setupToolbar(this, R.id.tb_settings);
        // Only on a fresh start; after a restore the fragment manager brings the fragment back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }
}
