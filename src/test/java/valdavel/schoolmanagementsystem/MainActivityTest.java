/*
 * Tests the home screen: its header texts, its tiles, the options popup, logout and the sync
 * button both online and offline. openHome saves admin values in preferences before building the
 * activity, so the header shows them and logout has a session to clear. clickOption opens the
 * popup, which sits in its own window, and clicks the item through the ListView that findList
 * locates there. Each navigation is checked through the class name of the next started activity.
 */
package valdavel.schoolmanagementsystem;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import valdavel.schoolmanagementsystem.viewholders.AboutActivity;
import valdavel.schoolmanagementsystem.viewholders.LoginActivity;
import valdavel.schoolmanagementsystem.viewholders.MainActivity;
import valdavel.schoolmanagementsystem.viewholders.SettingActivity;
import valdavel.schoolmanagementsystem.viewholders.TakeTeacherAttendance;
import valdavel.schoolmanagementsystem.viewholders.ViewStudentAtdViaViewPager;
import valdavel.schoolmanagementsystem.viewholders.ViewTeacherActivity;
import valdavel.schoolmanagementsystem.viewholders.ViewallStudentActivityViaPager;
import valdavel.schoolmanagementsystem.viewholders.ViewtchrAttendancActivity;

public class MainActivityTest extends AppTest {

    private MainActivity openHome() {
        // Logout later clears state, and the header shows scname and principalname.
        prefs.saveAdminData("id", "1");
        prefs.saveAdminData("state", "true");
        prefs.saveAdminData("scname", "Greenfield Secondary School");
        prefs.saveAdminData("principalname", "Sita Sharma");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String nextScreen(Activity activity) {
        // Throws a NullPointerException when nothing was started, so every call also asserts that
        // the click started an activity.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first ListView; a view that is not a group ends the loop at once,
     * and null means none lies below.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** Opens the options popup (an androidx PopupMenu, shown in its own window) and clicks the item. */
    private static void clickOption(MainActivity home, int itemId) {
        home.findViewById(R.id.imgOptions).performClick();
        // The popup is not in the activity's view tree, so the most recently added window view is
        // searched for its list.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = findList(windows.get(windows.size() - 1));
        // Every item whose id matches is clicked, and its position also serves as the row id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void homeShowsTheSchoolAndItsTilesOpenTheScreens() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd / EEEE");
        // Formatting both before and after building the screen, and accepting either, keeps the
        // test passing if midnight falls between the two.
        String before = format.format(new Date());
        MainActivity home = openHome();
        List<String> today = Arrays.asList(before, format.format(new Date()));
        assertEquals("Greenfield Secondary School", ((TextView) home.findViewById(R.id.tvschool)).getText().toString());
        assertEquals("Sita Sharma", ((TextView) home.findViewById(R.id.tvpname)).getText().toString());
        assertTrue(today.contains(((TextView) home.findViewById(R.id.dbdate)).getText().toString()));

        int[] tiles = {R.id.ViewTeacherLayout, R.id.ViewStdLayout, R.id.attendanceLayout,
                R.id.viewStdAttendanceLayout, R.id.viewTeacherAttendanceLayout};
        Class<?>[] screens = {ViewTeacherActivity.class, ViewallStudentActivityViaPager.class, TakeTeacherAttendance.class,
                ViewStudentAtdViaViewPager.class, ViewtchrAttendancActivity.class};
        // Tiles and screens pair by index, and each click must start its own screen.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(home));
        }

        // offstate is set only so the test can show that logout clears it along with state.
        prefs.saveAdminData("offstate", "true");
        home.findViewById(R.id.layoutlogout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Log Out", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("Do you want to log out?", text(dialog, android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the positive button before the
        // preferences are read.
        shadowOf(getMainLooper()).idle();
        assertNull(prefs.getAdminData("state"));
        assertNull(prefs.getAdminData("offstate"));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // These flags make login replace the whole task, so back cannot return to home.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void optionsMenuOpensAboutAndSettingsAndAsksBeforeLoggingOut() {
        MainActivity home = openHome();
        clickOption(home, R.id.about);
        assertEquals(AboutActivity.class.getName(), nextScreen(home));
        clickOption(home, R.id.setting);
        assertEquals(SettingActivity.class.getName(), nextScreen(home));

        clickOption(home, R.id.itemLogout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Log Out", text(dialog, androidx.appcompat.R.id.alertTitle));
        // The negative button keeps the session: the dialog closes, state stays true and no screen
        // starts.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("true", prefs.getAdminData("state"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void syncDownloadsTheSchoolDataIntoTheLocalDatabase() {
        MainActivity home = openHome();
        home.findViewById(R.id.imgSync).performClick();
        // The OK button in the sync dialog starts the download, and the rows arrive later, so the
        // test polls until all four tables have data.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        waitUntil(() -> db.getAllSubjects().size() > 0 && db.getAllStudents().size() > 0
                && db.getAllTeachers().size() > 0 && db.getRoutinesByTid("1").size() > 0);
        // Counts and names come from the server's data in the order the database returns them;
        // subjects come back alphabetically.
        assertEquals(6, db.getAllStudents().size());
        assertEquals("Sneha Kumari Rai", db.getAllStudents().get(1).getName());
        assertEquals(3, db.getAllTeachers().size());
        assertEquals("Maya Gurung", db.getAllTeachers().get(1).getTeachername());
        assertEquals("English", db.getRoutinesByTid("1").get(0).getSubjectName());
        assertEquals(Arrays.asList("Computer", "English", "Mathematics"), db.getAllSubjects());
    }

    @Test
    public void syncOfflineOnlyShowsTheInfoDialog() {
        // Offline, sync shows a plain INFO alert without the custom OK button, so no download can
        // start.
        goOffline();
        MainActivity home = openHome();
        home.findViewById(R.id.imgSync).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("INFO", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("Please Connect to Internet before Synchronizing data from server", text(dialog, android.R.id.message));
        assertNull(dialog.findViewById(R.id.buttonOk));
    }

    @Test
    public void startOnlineDownloadsTheTeacherAttendance() {
        // Only the admin id is saved, so the download under test comes from starting home online,
        // not from the sync button.
        prefs.saveAdminData("id", "1");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // the availability check answers later, so leave the screen and come back until it has
        waitUntil(() -> {
            // Each pass stops and resumes the screen again, and the loop ends once any teacher
            // attendance row is stored.
            home.pause().stop().restart().resume();
            return db.CountTeacherAtd() > 0;
        });
        // One row per teacher arrives, with the status and date the server sent.
        assertEquals(3, db.CountTeacherAtd());
        assertEquals("present", db.getTeachersattendanceByName("Ram Prasad Adhikari").get(0).getStatus());
        assertEquals("2026-03-02", db.getTeachersattendanceByName("Hari Bahadur Thapa").get(0).getDatex());
        assertEquals("absent", db.getTeachersattendanceByName("Hari Bahadur Thapa").get(0).getStatus());
    }
}
