/*
 * Drives the teacher side of the app through Robolectric. It covers login from the teacher list,
 * the teacher home screen with its profile dialog, title and logout, the about screen, routines,
 * the assignment menu and the language setting. It also covers teacher attendance when online,
 * when the post fails and when offline. Most tests start with loginAndSync so that teacher,
 * routine and school data exist, while those that skip it check the empty-data behaviour. The
 * private helpers open and fill dialogs, press positive buttons, check the next started activity
 * by class name, pull text out of view trees, and read both the local attendance_teacher table and
 * the server's last teacher attendance row.
 */
package valdavel.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import valdavel.schoolmanagementsystem.viewholders.*;

public class TeacherTest extends AppTest {

    @Test
    public void teacherLogsInFromTheTeacherList() {
        loginAndSync();
        prefs.removeAdminData("state");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv).performClick();
        // The intent that LoginActivity started is used to build TeacherActivity, so the list
        // receives whatever extras the login screen passed.
        TeacherActivity list = Robolectric.buildActivity(TeacherActivity.class, nextStarted(TeacherActivity.class)).setup().get();
        // Row 0 is the teacher whose email and password are given here, so the login succeeds.
        login(openLoginDialog(list, 0), "ram.adhikari@school.example", "teacher1");
        assertEquals("Login Success", ShadowToast.getTextOfLatestToast());
        // The three stored teacher values are joined with | so one assertion checks them all.
        assertEquals("true|Ram Prasad Adhikari|1",
                prefs.getTeacherData("offstate") + "|" + prefs.getTeacherData("tname") + "|" + prefs.getTeacherData("tid"));
        // After success, the next started activity must be TeacherStudentActivity and the list
        // must be finishing.
        nextStarted(TeacherStudentActivity.class);
        assertTrue(list.isFinishing());
    }

    @Test
    public void teacherLoginRejectsEmptyAndWrongCredentials() {
        loginAndSync();
        TeacherActivity list = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        // The same dialog, for row 1, is reused for three failing attempts.
        Dialog dialog = openLoginDialog(list, 1);
        // A password of only spaces is expected to count as empty, not as a wrong password.
        login(dialog, "maya.gurung@school.example", "  ");
        assertEquals("Input Field Is Empty", ShadowToast.getTextOfLatestToast());
        login(dialog, "maya.gurung@school.example", "teacher1");
        assertEquals("Invalid Username Or Password", ShadowToast.getTextOfLatestToast());
        // Ram's own credentials do not open Maya's row.
        login(dialog, "ram.adhikari@school.example", "teacher1");
        assertEquals("Invalid Username Or Password", ShadowToast.getTextOfLatestToast());
        // No failed attempt may store the login state or start another activity.
        assertNull(prefs.getTeacherData("offstate"));
        assertNull(shadowOf((Application) app).getNextStartedActivity());
    }

    @Test
    public void teacherListWithoutTeachersShowsTheBlankMessage() {
        // Without a sync no teacher exists, so the screen is expected to show a message in place
        // of recView. firstText reads that message from the content root.
        TeacherActivity list = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        assertNull(list.findViewById(R.id.recView));
        assertEquals("No teachers found. Sync data from the server first.", firstText(list.findViewById(android.R.id.content)));
    }

    @Test
    public void teacherHomeShowsProfileAndLogsOut() {
        TeacherStudentActivity home = teacherHome("1");
        // A teacher whose row a later sync removed: the profile tap shows nothing.
        prefs.saveTeacherData("tid", "9");
        home.findViewById(R.id.ViewMyProfileLayout).performClick();
        // tid is set back before the second tap, whose dialog is the one getLatestDialog returns
        // below.
        prefs.saveTeacherData("tid", "1");
        assertEquals("Ram Prasad Adhikari", firstText(home.findViewById(R.id.tview)));
        assertEquals("Greenfield Secondary School",
                ((CollapsingToolbarLayout) home.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        home.findViewById(R.id.ViewMyProfileLayout).performClick();
        // Eight profile fields are read from the latest dialog's decor view and joined with |. The
        // salary appears with an RS. prefix.
        assertEquals("Ram Prasad Adhikari|Baneshwor, Kathmandu|ram.adhikari@school.example|9841000001|"
                + "Secondary level Teacher|RS. 45000|Male|Hindu", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.vname, R.id.vadd, R.id.vemail, R.id.vphone, R.id.vttype, R.id.vtsalary, R.id.vgender, R.id.vreligion));
        shadowOf(home).clickMenuItem(R.id.itmLogout);
        // Logout asks for confirmation, and pressing the positive button carries it out.
        clickPositive();
        // Every entry in the Teacherloginstate preferences must be gone after logout.
        assertEquals(0, app.getSharedPreferences("Teacherloginstate", 0).getAll().size());
        // The login screen must be started with NEW_TASK, CLEAR_TOP and CLEAR_TASK so that the
        // back stack is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                nextStarted(LoginActivity.class).getFlags());
        assertTrue(home.isFinishing());
    }

    @Test
    public void teacherMenuOpensAbout() {
        TeacherStudentActivity home = teacherHome("1");
        shadowOf(home).clickMenuItem(R.id.itmAbout);
        // The started intent is replayed into a real AboutActivity so that its text can be read.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(AboutActivity.class)).setup().get();
        assertEquals("School Management System helps principals and teachers run their school: teacher and student "
                + "attendance, assignments and class routines, kept in sync with the school's server.",
                firstText(about.findViewById(android.R.id.content)));
    }

    @Test
    public void routineListsTheTeachersClasses() {
        teacherHome("1").findViewById(R.id.ViewRoutinelayout).performClick();
        RoutineActivity routine = Robolectric.buildActivity(RoutineActivity.class, nextStarted(RoutineActivity.class)).setup().get();
        RecyclerView rv = routine.findViewById(R.id.rtView);
        // Idling lets the RecyclerView bind its view holders before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Teacher 1 is expected to have two routine entries, and position 1 is the second.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Class : Two|Section : B|Subject : English|Type : Compulsory|Time : 11:00 AM - 11:45 AM",
                texts(rv.findViewHolderForAdapterPosition(1).itemView, R.id.rtClass, R.id.rtSec, R.id.rtSub, R.id.rtSubType, R.id.rtTime));
    }

    @Test
    public void routineWithoutEntriesShowsInfoAndCloses() {
        // Only tid is stored and no sync runs, so no routine matches.
        prefs.saveTeacherData("tid", "1");
        RoutineActivity routine = Robolectric.buildActivity(RoutineActivity.class).setup().get();
        // The empty case shows an info dialog, and its positive button closes the screen.
        assertEquals("No routine found for you.", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        clickPositive();
        assertTrue(routine.isFinishing());
    }

    @Test
    public void assignmentMenuOpensGiveAndCheck() {
        // The menu needs no stored data. Each tile must start its own activity, checked in click
        // order.
        AssignmentActivity menu = Robolectric.buildActivity(AssignmentActivity.class).setup().get();
        menu.findViewById(R.id.isueasgnmntlayout).performClick();
        nextStarted(GiveAssignmentActivity.class);
        menu.findViewById(R.id.submitasgnmntlayout).performClick();
        nextStarted(CheckAssignmentActivity.class);
    }

    @Test
    public void teacherSettingSwitchStoresLanguage() {
        SettingTeacherActivity settings = Robolectric.buildActivity(SettingTeacherActivity.class).setup().get();
        Preference display = ((PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.frgteacher)).findPreference("display_teacher");
        // Each click flips the stored check_teacher value between ne and en, and the first click
        // is expected to give ne.
        display.performClick();
        assertEquals("ne", PreferenceManager.getDefaultSharedPreferences(app).getString("check_teacher", null));
        display.performClick();
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(app).getString("check_teacher", null));
    }

    @Test
    public void teacherAttendanceOnlineIsPostedAndStoredSynced() {
        loginAndSync();
        // The screen is opened for teacher id 2 through the id and name extras.
        TeacherAttendanceActivity screen = attendanceScreen();
        ((RadioButton) screen.findViewById(R.id.rbtnP)).setChecked(true);
        screen.findViewById(R.id.btnSubmit).performClick();
        // The post completes later, so the test waits for the screen to finish before reading
        // rows.
        waitUntil(screen::isFinishing);
        // syncState 1 marks a row the server accepted, and the same record is expected as the
        // server's last row with today's date.
        assertEquals("2|Maya Gurung|present|1|" + today(), attendanceRows());
        assertEquals("2|present|" + today(), lastServerRow());
    }

    @Test
    public void teacherAttendanceWhosePostFailsIsStoredUnsynced() {
        loginAndSync();
        // Stopping the server makes the post fail, so the row must be kept with syncState 0.
        stub.stop();
        TeacherAttendanceActivity screen = attendanceScreen();
        ((RadioButton) screen.findViewById(R.id.rbtnP)).setChecked(true);
        screen.findViewById(R.id.btnSubmit).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("2|Maya Gurung|present|0|" + today(), attendanceRows());
    }

    @Test
    public void teacherAttendanceOfflineAndWithoutChoice() {
        loginAndSync();
        goOffline();
        TeacherAttendanceActivity screen = attendanceScreen();
        // Submitting with no radio button checked only shows a toast and stores nothing.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Option before Taking Attendance", ShadowToast.getTextOfLatestToast());
        assertEquals("", attendanceRows());
        ((RadioButton) screen.findViewById(R.id.rbtnA)).setChecked(true);
        screen.findViewById(R.id.btnSubmit).performClick();
        // Offline, the screen finishes at once without waiting for a post.
        assertTrue(screen.isFinishing());
        assertEquals("2|Maya Gurung|absent|0|" + today(), attendanceRows());
        // An unchanged last server row shows that no post was sent.
        assertEquals("3|absent|2026-03-02", lastServerRow());
    }

    /** The state a teacher login leaves after an online admin login (which stores the school name). */
    private TeacherStudentActivity teacherHome(String tid) {
        loginAndSync();
        prefs.saveAdminData("scname", "Greenfield Secondary School");
        prefs.saveTeacherData("offstate", "true");
        // The name is read from the synced teacher row, so loginAndSync must run before this line.
        prefs.saveTeacherData("tname", db.getTeacherDetailsByIDServer(tid).get(0).getTeachername());
        prefs.saveTeacherData("tid", tid);
        return Robolectric.buildActivity(TeacherStudentActivity.class).setup().get();
    }

    private TeacherAttendanceActivity attendanceScreen() {
        Intent intent = new Intent(app, TeacherAttendanceActivity.class).putExtra("id", "2").putExtra("name", "Maya Gurung");
        return Robolectric.buildActivity(TeacherAttendanceActivity.class, intent).setup().get();
    }

    private static Dialog openLoginDialog(TeacherActivity list, int position) {
        // Idling binds the list rows, so the view holder at the given position exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) list.findViewById(R.id.recView)).findViewHolderForAdapterPosition(position).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills both fields and presses the login button. The same dialog can be filled again for
     * another attempt.
     */
    private static void login(Dialog dialog, String email, String password) {
        ((EditText) dialog.findViewById(R.id.etEmail)).setText(email);
        ((EditText) dialog.findViewById(R.id.etPwd)).setText(password);
        dialog.findViewById(R.id.btnTlogin).performClick();
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click lets posted work, such as finishing the activity, run before the
        // test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next intent from the application's queue of started activities and asserts its
     * target class. Each call consumes one intent, so calls must follow the order in which
     * activities were started.
     */
    private Intent nextStarted(Class<? extends Activity> expected) {
        Intent next = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Follows the first child down until it reaches a TextView, for example from the content root
     * through nested layouts to the first label.
     */
    private static String firstText(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : firstText(((ViewGroup) view).getChildAt(0));
    }

    /**
     * Joins the texts of the given views with | and no leading separator, so ids for views showing
     * A and B give A|B.
     */
    private static String texts(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
        }
        return out.toString();
    }

    private String attendanceRows() {
        // group_concat joins rows with SQLite's default comma and returns NULL for an empty table,
        // which becomes an empty string. Each row reads tid|name|status|syncState|datex.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT group_concat(tid || '|' || name || '|' || status"
                + " || '|' || syncState || '|' || datex) FROM attendance_teacher", null)) {
            c.moveToFirst();
            return c.isNull(0) ? "" : c.getString(0);
        }
    }

    /** The stand-in's last teacher-attendance row; the data file's last one is "3|absent|2026-03-02". */
    private String lastServerRow() {
        synchronized (stub.data()) {
            // The server appends each new row at the end, so the last element is the latest new
            // record. A missing field prints as null.
            JSONArray rows = stub.data().optJSONArray("teacherAttendance");
            JSONObject row = rows.optJSONObject(rows.length() - 1);
            return row.opt("teacher_id") + "|" + row.opt("status") + "|" + row.opt("date");
        }
    }
}
