/*
 * A settings screen that inflates the preference XML and copies the "display" switch into a
 * separate string entry in the default shared preferences: "ne" while the switch is on, "en" while
 * it is off. The listener returns true, so the switch also stores its own boolean.
 */
package valdavel.schoolmanagementsystem.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import valdavel.schoolmanagementsystem.R;

public class Settingsfragment extends PreferenceFragmentCompat {

    SharedPreferences spL;
    SharedPreferences.Editor spEditor;
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_pref);

        spL= PreferenceManager.getDefaultSharedPreferences(getActivity());
        spEditor=spL.edit();


        SwitchPreferenceCompat checkNotify = findPreference("display");
        // A null check skips the listener when the XML has no "display" key.
        if (checkNotify != null)
            checkNotify.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // newValue is the switch's new Boolean, unboxed here.
                    boolean nChecked = (boolean) newValue;
                    if (nChecked){

                        // commit writes synchronously before the handler returns.
                        spEditor.putString("check", "ne").commit();

                    } else {

                        spEditor.putString("check", "en").commit();
                    }

                    return true;
                }
            });
    }



}
