/*
 * Checks that the display switch in settings stores the chosen language in the default shared
 * preferences, and that a stopped home screen restarts itself in that language when it resumes.
 * tapDisplaySwitch lays out the preference list at a fixed size so its first row has a view holder
 * to click. tile reads the first text child of a home tile.
 */
package valdavel.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import valdavel.schoolmanagementsystem.viewholders.MainActivity;
import valdavel.schoolmanagementsystem.viewholders.SettingActivity;

public class LanguageTest extends AppTest {

    /** Taps the "display" switch, the first row of the settings list. */
    private static void tapDisplaySwitch(SettingActivity settings) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.frg);
        RecyclerView list = fragment.getListView();
        // Measuring and laying out at 1000 by 4000 binds the visible rows, so position 0 has a
        // view holder and its item view can take the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private static String tile(Activity home, int id) {
        return ((TextView) ((ViewGroup) home.findViewById(id)).getChildAt(0)).getText().toString();
    }

    @Test
    public void nepaliSwitchRestartsHomeInNepali() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Teachers", tile(home.get(), R.id.ViewTeacherLayout));
        // Home is stopped but not destroyed, so it can be resumed after the setting changes.
        home.pause().stop();

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tapDisplaySwitch(setting);
        // One tap turns the switch on, storing check as ne and display as true.
        assertEquals("ne", settings.getString("check", null));
        assertTrue(settings.getBoolean("display", false));

        // Resuming after the language changed makes home finish and start a fresh MainActivity;
        // building that intent shows the Nepali strings.
        home.restart().resume();
        assertTrue(home.get().isFinishing());
        Intent again = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        assertEquals("शिक्षकहरू", tile(restarted, R.id.ViewTeacherLayout));
        assertEquals("प्रधानाध्यापक", ((TextView) restarted.findViewById(R.id.tvpname)).getText().toString());
    }

    @Test
    public void switchingBackStoresEnglishAndAnUnchangedHomeStays() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Here the first tap comes before home is built, so home already matches and a restart
        // neither finishes it nor starts another screen.
        tapDisplaySwitch(setting);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause().stop().restart().resume();
        assertFalse(home.get().isFinishing());
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        // A second tap turns the switch off and stores en, and a new home shows the English tile
        // text again.
        tapDisplaySwitch(setting);
        assertEquals("en", settings.getString("check", null));
        assertFalse(settings.getBoolean("display", true));
        MainActivity english = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Teachers", tile(english, R.id.ViewTeacherLayout));
    }
}
