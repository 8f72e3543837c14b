/*
 * Loads the settings screen from R.xml.settings and keeps the dateFormatMMDD switch's summary in
 * step with its value.
 */
package com.calridor.futbolMLS;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);

        // findPreference returns null if the key is missing from the XML, and the next line would
        // then throw.
        final SwitchPreferenceCompat dateFormatPreference = (SwitchPreferenceCompat)findPreference("dateFormatMMDD");

        // At load, checked picks usingMMDD and unchecked picks usingDDMM.
        dateFormatPreference.setSummary(getString(dateFormatPreference.isChecked() ? R.string.usingMMDD : R.string.usingDDMM));
        dateFormatPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SwitchPreferenceCompat dateFormatPreference = (SwitchPreferenceCompat)preference;

                // The listener runs before the new value is stored, so isChecked still returns the
                // old state and the mapping is reversed: switching on (old false) picks usingMMDD.
                dateFormatPreference.setSummary(getString(dateFormatPreference.isChecked() ? R.string.usingDDMM : R.string.usingMMDD));
                // Returning true lets the change be saved.
                return true;
            }
        });
    }
}
