/*
 * Shows a fixed about screen from its layout. Before onCreate, it picks the locale of its
 * resources from the "display" preference.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;

/**
 * Says what the app is.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    /**
     * The locale must be applied here, before onCreate, because the base context fixes which
     * resources the layout inflates.
     */
    @Override
    protected void attachBaseContext(Context base) {
        // An unset preference reads as false, so the screen falls back to "en"; true gives "ne".
        if (PreferenceManager.getDefaultSharedPreferences(base).getBoolean("display", false)) {
            super.attachBaseContext(LocaleHelper.setLocale(base, "ne"));
        } else {
            super.attachBaseContext(LocaleHelper.setLocale(base, "en"));
        }
    }
}
