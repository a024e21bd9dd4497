/*
 * A teacher settings screen that inflates the same preference XML but watches the
 * "display_teacher" switch. It writes "ne" or "en" under "check_teacher" in the default shared
 * preferences. Returning true lets the switch store its own new state as well.
 */
package valdavel.schoolmanagementsystem.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import valdavel.schoolmanagementsystem.R;

public class SettingsfragmentTeacher extends PreferenceFragmentCompat {

    SharedPreferences spT;
    SharedPreferences.Editor spEditor;
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_pref);

        spT= PreferenceManager.getDefaultSharedPreferences(getActivity());
        spEditor=spT.edit();


        // If settings_pref has no "display_teacher" entry, findPreference returns null and no
        // listener is attached.
        SwitchPreferenceCompat checkNotify = findPreference("display_teacher");

        if (checkNotify != null)
            checkNotify.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // newValue is the switch's new Boolean, unboxed here.
                    boolean nChecked = (boolean) newValue;
                    if (nChecked){

                        spEditor.putString("check_teacher", "ne").commit();

                    } else {

                        // commit writes synchronously, so the value is stored before the handler
                        // returns true.
                        spEditor.putString("check_teacher", "en").commit();
                    }

                    return true;
                }
            });
    }


}
