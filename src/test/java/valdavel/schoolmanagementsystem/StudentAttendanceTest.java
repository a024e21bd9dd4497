/*
 * Tests student attendance: taking it for a class and section, uploading it or storing it
 * unsynced, listing it by day and by month, and the all-students screen. openStudentSheet stores
 * teacher values in preferences, builds the attendance activity for that teacher, picks class One
 * section A, ticks the present box of the first student only and opens the save summary. The tests
 * then confirm the sheet or inspect it. attendance builds rows fixed to class One section A for
 * direct database inserts.
 */
package valdavel.schoolmanagementsystem;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import valdavel.schoolmanagementsystem.model.Attendance;
import valdavel.schoolmanagementsystem.viewholders.AttendancestudentActivity;
import valdavel.schoolmanagementsystem.viewholders.ViewStudentAtdViaViewPager;
import valdavel.schoolmanagementsystem.viewholders.ViewStudentAttendance;
import valdavel.schoolmanagementsystem.viewholders.ViewallStudentActivityViaPager;

public class StudentAttendanceTest extends AppTest {
    private static final String RAM = "Ram Prasad Adhikari";
    private static final String AARAV = "Aarav Shrestha";
    private static final String SNEHA = "Sneha Kumari Rai";

    @Test
    public void studentAttendanceIsPostedThenStoredSynced() throws Exception {
        loginAndSync();
        Dialog sheet = openStudentSheet();
        // The class holds two students and only the first was ticked, giving one present and one
        // absent.
        assertEquals("Total Students : 2", text(sheet.findViewById(R.id.tvtotal)));
        assertEquals("Present Students: 1", text(sheet.findViewById(R.id.tvpresent)));
        assertEquals("Absent Students : 1", text(sheet.findViewById(R.id.tvabsent)));
        sheet.findViewById(R.id.btnOk).performClick();
        // Rows are saved outside the click, so the test polls until both exist.
        waitUntil(() -> db.CountStudentAtd() == 2);
        assertEquals("Attendance done For Class : One section : A", ShadowToast.getTextOfLatestToast());
        // On the server, student 1 is present and student 2 is absent for today.
        assertEquals("1:present 2:absent", serverToday("studentAttendance", "student_id"));
        assertTrue(db.getAllUnsynchronizedStudentAttendance().isEmpty());
        // The first stored row is the ticked student, with status present and today's date.
        Attendance first = db.getAllStudentsAttendance().get(0);
        assertEquals(AARAV + " present " + today(), first.getName() + " " + first.getStatus() + " " + first.getDatex());
    }

    @Test
    public void studentAttendanceWhoseUploadFailsIsStoredUnsynced() {
        loginAndSync();
        // With the server stopped the post fails, yet both rows are still stored and stay flagged
        // unsynced.
        stub.stop();
        openStudentSheet().findViewById(R.id.btnOk).performClick();
        waitUntil(() -> db.CountStudentAtd() == 2);
        assertEquals(2, db.getAllUnsynchronizedStudentAttendance().size());
    }

    @Test
    public void offlineStudentAttendanceIsStoredUnsyncedOncePerDay() {
        loginAndSync();
        goOffline();
        // Offline, saving happens at once and shows the same success toast as online.
        openStudentSheet().findViewById(R.id.btnOk).performClick();
        assertEquals("Attendance done For Class : One section : A", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.getAllUnsynchronizedStudentAttendance().size());
        // A second save for the same class on the same day is refused, and the row count stays at
        // two.
        openStudentSheet().findViewById(R.id.btnOk).performClick();
        assertEquals("Sorry! Attendance Has Been Already Taken For Class: One section : A",
                ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.CountStudentAtd());
    }

    @Test
    public void studentAttendanceListShowsEveryLocalRow() {
        // No login is needed here, because the list screen shows every local row whatever its sync
        // flag.
        db.addNewStudentAttendance(attendance(1, AARAV, "present", "2026-03-02", 1));
        db.addNewStudentAttendance(attendance(2, SNEHA, "absent", "2026-03-03", 0));
        ViewStudentAttendance screen = Robolectric.buildActivity(ViewStudentAttendance.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rviewstdatd);
        // Rows keep insert order, so row 1 is the second student inserted.
        View second = row(rv, 1);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Date : 2026-03-03", text(second.findViewById(R.id.tvstdate)));
        assertEquals("Student Name : " + SNEHA, text(second.findViewById(R.id.name)));
    }

    @Test
    public void studentAttendanceTabsShowAMonthFromTheServerAndEveryLocalDay() {
        loginAndSync();
        // Two local rows for one day feed the Day Wise tab, separate from the month data the
        // server returns.
        db.addNewStudentAttendance(attendance(1, AARAV, "present", "2026-03-02", 1));
        db.addNewStudentAttendance(attendance(2, SNEHA, "absent", "2026-03-02", 1));
        ViewStudentAtdViaViewPager screen = Robolectric.buildActivity(ViewStudentAtdViaViewPager.class).setup().get();
        // Idling lets the pager and tabs finish setting up before their texts are read.
        shadowOf(getMainLooper()).idle();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals("Month Wise", tabs.getTabAt(0).getText().toString());
        assertEquals("Day Wise", tabs.getTabAt(1).getText().toString());
        select(screen.findViewById(R.id.spclass), "One");
        select(screen.findViewById(R.id.spsection), "A");
        screen.findViewById(R.id.btnview).performClick();
        // Tapping the first student opens the month picker dialog.
        row(screen.findViewById(R.id.rcview), 0).performClick();
        Dialog months = ShadowDialog.getLatestDialog();
        ((Spinner) months.findViewById(R.id.spinner_dialog)).setSelection(2);
        // With spinner index 2, which the title shows as March, View queries the server, and the
        // answer arrives as a new dialog that replaces the picker.
        months.findViewById(R.id.btnview_dialog).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != months);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(AARAV + " ( Month : March )", text(shown.findViewById(R.id.dtitle)));
        RecyclerView records = shown.findViewById(R.id.rviewdialog);
        View first = row(records, 0);
        // That month returns two records, and a present record's card is colored #27AE60.
        assertEquals(2, records.getAdapter().getItemCount());
        assertEquals("2026-03-02", text(first.findViewById(R.id.tv_date)));
        assertEquals("Status : present", text(first.findViewById(R.id.tv_status)));
        assertEquals(Color.parseColor("#27AE60"),
                ((CardView) first.findViewById(R.id.cview)).getCardBackgroundColor().getDefaultColor());
        ((Spinner) months.findViewById(R.id.spinner_dialog)).setSelection(4);
        // Index 4 picks a month for which only a No Data Found toast appears, so the test polls
        // for that toast instead of a dialog.
        months.findViewById(R.id.btnview_dialog).performClick();
        waitUntil(() -> " No Data Found ".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView days = screen.findViewById(R.id.rviewstdatd);
        // The Day Wise list still shows the two local rows, whatever the server query returned.
        assertEquals(2, days.getAdapter().getItemCount());
        assertEquals("Date : 2026-03-02", text(row(days, 1).findViewById(R.id.tvstdate)));
    }

    @Test
    public void allStudentsShowTheTotalAndATapShowsTheDetails() {
        loginAndSync();
        ViewallStudentActivityViaPager screen = Robolectric.buildActivity(ViewallStudentActivityViaPager.class).setup().get();
        // Six students were synced, and the header counts all of them.
        assertEquals("Total No. Of Students : 6", text(screen.findViewById(R.id.tvtotal)));
        row(screen.findViewById(R.id.rviewstdnt), 0).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(AARAV, text(details.findViewById(R.id.svname)));
        assertEquals("Class : One", text(details.findViewById(R.id.svclass)));
    }

    @Test
    public void studentAttendanceInsertRefusesTheSameDayTwiceAndKeepsTheSyncFlag() {
        // The key is student and date: a repeat for the same student and day is refused, while
        // another student that day or the same student on a new day is accepted.
        assertTrue(db.addNewStudentAttendance(attendance(1, AARAV, "present", "2026-03-02", 1)));
        assertFalse(db.addNewStudentAttendance(attendance(1, AARAV, "absent", "2026-03-02", 0)));
        assertTrue(db.addNewStudentAttendance(attendance(2, SNEHA, "absent", "2026-03-02", 0)));
        assertTrue(db.addNewStudentAttendance(attendance(1, AARAV, "absent", "2026-03-03", 0)));
        assertEquals(3, db.CountStudentAtd());
        // The refused insert leaves the first row's flag at 1, so two unsynced rows remain.
        assertEquals(2, db.getAllUnsynchronizedStudentAttendance().size());
    }

    private Dialog openStudentSheet() {
        // Teacher session values are stored before the activity is built, so they are in place at
        // setup.
        prefs.saveTeacherData("offstate", "true");
        prefs.saveTeacherData("tname", RAM);
        prefs.saveTeacherData("tid", "1");
        Intent intent = new Intent(app, AttendancestudentActivity.class).putExtra("tname", RAM);
        AttendancestudentActivity screen = Robolectric.buildActivity(AttendancestudentActivity.class, intent).setup().get();
        select(screen.findViewById(R.id.spcls), "One");
        select(screen.findViewById(R.id.spsec), "A");
        screen.findViewById(R.id.btnGo).performClick();
        // Only the first student's present box is clicked, so the other student counts as absent.
        row(screen.findViewById(R.id.lview), 0).findViewById(R.id.ckP).performClick();
        screen.findViewById(R.id.btnSave).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * sid identifies the student; class, section and standard id are fixed to the same class One
     * section A that openStudentSheet picks.
     */
    private static Attendance attendance(int sid, String name, String status, String date, int sync) {
        Attendance a = new Attendance();
        a.setSid(sid);
        a.setName(name);
        a.setStatus(status);
        a.setDatex(date);
        a.setSyncState(sync);
        a.setClassname("One");
        a.setSection("A");
        a.setStandard_id(1);
        return a;
    }
}
