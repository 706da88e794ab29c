package com.selvevik.raven.settings;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.selvevik.raven.R;

/**
 * The switches write the default preferences "sound" and "vibration", where AlertHelper and
 * NotificationHelper read them.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
