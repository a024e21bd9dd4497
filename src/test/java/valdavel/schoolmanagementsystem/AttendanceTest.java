/*
 * Tests teacher attendance under Robolectric. Most tests build the take-attendance screen, tick
 * rows in its list, open the summary sheet from menu item 0 and confirm it, then check the local
 * database, the toast and the server's rows for today. openTeacherSheet drives that path.
 * setClockTo shifts the default time zone so the screen sees a time of day inside or outside its
 * allowed morning window, and restoreZone puts the first zone back after each test. Database-only
 * tests call addNewAttendance directly to pin down the one-row-per-teacher-per-day rule and how
 * the sync flag is kept.
 */
package valdavel.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import valdavel.schoolmanagementsystem.adaptors.TakeTeacherAttendanceAdaptor;
import valdavel.schoolmanagementsystem.model.Attendance;
import valdavel.schoolmanagementsystem.viewholders.AttendanceTeacher;
import valdavel.schoolmanagementsystem.viewholders.TakeTeacherAttendance;
import valdavel.schoolmanagementsystem.viewholders.ViewtchrAttendancActivity;

public class AttendanceTest extends AppTest {
    private static final String RAM = "Ram Prasad Adhikari";
    /**
     * Captured when the test instance is created, before any setClockTo call, so it holds the zone
     * to restore.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * TimeZone.setDefault is process-wide, so without this reset a shifted zone would change the
     * clock that later tests see.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void teacherAttendanceIsPostedThenStoredSynced() throws Exception {
        loginAndSync();
        Dialog sheet = openTeacherSheet();
        // openTeacherSheet ticks only the first row, so of the three synced teachers one counts as
        // present and two as absent.
        assertEquals("3 (Total Teachers)", text(sheet.findViewById(R.id.tvtotal)));
        assertEquals("1 (Present Teachers)", text(sheet.findViewById(R.id.tvpresent)));
        assertEquals("2 (Absent Teachers)", text(sheet.findViewById(R.id.tvabsent)));
        sheet.findViewById(R.id.btnOk).performClick();
        // Saving does not finish inside the click, so the test polls the row count instead of
        // asserting at once.
        waitUntil(() -> db.CountTeacherAtd() == 3);
        assertEquals("Attendance Has Been Successfully done", ShadowToast.getTextOfLatestToast());
        // The server's rows for today, keyed by teacher_id, show only teacher 1, the ticked first
        // row, as present.
        assertEquals("1:present 2:absent 3:absent", serverToday("teacherAttendance", "teacher_id"));
        // A successful post leaves no row flagged unsynchronized.
        assertTrue(db.getAllUnsynchronizedTeacherAttendance().isEmpty());
        Attendance ram = db.getTeachersattendanceByName(RAM).get(0);
        assertEquals("present " + today(), ram.getStatus() + " " + ram.getDatex());
    }

    @Test
    public void offlineTeacherAttendanceIsStoredUnsyncedOncePerDay() {
        loginAndSync();
        // Offline, the three rows are stored at once with no polling, and all stay flagged
        // unsynchronized.
        goOffline();
        openTeacherSheet().findViewById(R.id.btnOk).performClick();
        assertEquals("Attendance Has Been Successfully done", ShadowToast.getTextOfLatestToast());
        assertEquals(3, db.getAllUnsynchronizedTeacherAttendance().size());
        // A second confirm on the same day is refused and the count stays at three, so the
        // once-per-day rule also covers unsynced rows.
        openTeacherSheet().findViewById(R.id.btnOk).performClick();
        assertEquals("Sorry Attendance Already Done For Today", ShadowToast.getTextOfLatestToast());
        assertEquals(3, db.CountTeacherAtd());
    }

    @Test
    public void teacherAttendanceOutsideTheWindowAlertsAndCloses() {
        // 22:07 local time is outside the 10:00 to 10:15 window, so the alert appears during
        // setup.
        setClockTo(22 * 60 + 7);
        TakeTeacherAttendance screen = Robolectric.buildActivity(TakeTeacherAttendance.class).setup().get();
        Dialog alert = ShadowDialog.getLatestDialog();
        View ok = alert.findViewById(R.id.buttonOk);
        // The message view is reached as the first child of the OK button's parent.
        assertEquals("Teacher attendance can be taken only between 10:00 and 10:15 AM.",
                text(((ViewGroup) ok.getParent()).getChildAt(0)));
        // Back leaves the alert open; only OK closes it, and that also finishes the activity.
        alert.onBackPressed();
        assertTrue(alert.isShowing());
        ok.performClick();
        assertFalse(alert.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void selectAllMarksEveryTeacherAndAFailedUploadIsStoredUnsynced() {
        loginAndSync();
        // 10:07 falls inside the allowed window.
        setClockTo(10 * 60 + 7);
        TakeTeacherAttendance screen = Robolectric.buildActivity(TakeTeacherAttendance.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rteacherview);
        TakeTeacherAttendanceAdaptor adaptor = (TakeTeacherAttendanceAdaptor) rv.getAdapter();
        adaptor.checkAll();
        // Row 2 is the last of the three rows, so a tick there shows checkAll reached every row,
        // and countPresent reports 3.
        assertTrue(((CheckBox) row(rv, 2).findViewById(R.id.chkbox)).isChecked());
        assertEquals(3, adaptor.countPresent());
        adaptor.uncheckAll();
        assertFalse(((CheckBox) row(rv, 2).findViewById(R.id.chkbox)).isChecked());
        assertEquals(0, adaptor.countPresent());
        // With the server stopped before confirming, the upload fails, yet all three rows are
        // still saved and stay flagged unsynchronized.
        stub.stop();
        shadowOf(screen).clickMenuItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitUntil(() -> db.CountTeacherAtd() == 3);
        assertEquals(3, db.getAllUnsynchronizedTeacherAttendance().size());
    }

    @Test
    public void teacherAttendanceViewListsTheTappedTeachersRecords() {
        loginAndSync();
        // Two rows belong to teacher 1 on different days and one to teacher 2; tapping the first
        // list row is expected to show only teacher 1's two rows.
        db.addNewAttendance(attendance(1, RAM, "present", "2026-03-02", 1));
        db.addNewAttendance(attendance(1, RAM, "absent", "2026-03-03", 1));
        db.addNewAttendance(attendance(2, "Maya Gurung", "present", "2026-03-02", 1));
        ViewtchrAttendancActivity list = Robolectric.buildActivity(ViewtchrAttendancActivity.class).setup().get();
        row(list.findViewById(R.id.rvtchratt), 0).performClick();
        // The tapped row starts AttendanceTeacher, and that intent is replayed to build the
        // records screen.
        Intent next = shadowOf(list).getNextStartedActivity();
        AttendanceTeacher records = Robolectric.buildActivity(AttendanceTeacher.class, next).setup().get();
        RecyclerView rv = records.findViewById(R.id.rtchratdview);
        View second = row(rv, 1);
        // Only the tapped teacher's two rows appear, in insert order, so row 1 is the absent row
        // of the later day.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Name : " + RAM, text(second.findViewById(R.id.tvnamee)));
        assertEquals("Status : absent", text(second.findViewById(R.id.tvstatus)));
        assertEquals("Date :2026-03-03", text(second.findViewById(R.id.tvdatee)));
    }

    @Test
    public void teacherAttendanceInsertRefusesTheSameDayTwiceAndKeepsTheSyncFlag() {
        // The same teacher on the same date is refused even with another status and sync flag; a
        // new date or another teacher is accepted.
        assertTrue(db.addNewAttendance(attendance(1, RAM, "present", "2026-03-02", 1)));
        assertFalse(db.addNewAttendance(attendance(1, RAM, "absent", "2026-03-02", 0)));
        assertTrue(db.addNewAttendance(attendance(1, RAM, "absent", "2026-03-03", 0)));
        assertTrue(db.addNewAttendance(attendance(2, "Maya Gurung", "absent", "2026-03-02", 0)));
        assertEquals(3, db.CountTeacherAtd());
        // The refused insert does not replace the first row's flag of 1, so only the two rows
        // inserted with 0 are unsynced, and the first of them is the later-day row.
        assertEquals(2, db.getAllUnsynchronizedTeacherAttendance().size());
        assertEquals("2026-03-03", db.getAllUnsynchronizedTeacherAttendance().get(0).getDatex());
    }

    /**
     * Each call builds a fresh activity inside the window, ticks only the first teacher and opens
     * the summary sheet through menu item 0.
     */
    private Dialog openTeacherSheet() {
        setClockTo(10 * 60 + 7);
        TakeTeacherAttendance screen = Robolectric.buildActivity(TakeTeacherAttendance.class).setup().get();
        row(screen.findViewById(R.id.rteacherview), 0).findViewById(R.id.chkbox).performClick();
        shadowOf(screen).clickMenuItem(0);
        return ShadowDialog.getLatestDialog();
    }

    /** Moves the default time zone so that the local time of day is now the given minute. */
    private void setClockTo(int minuteOfDay) {
        // The offset is the target minute minus the current UTC minute of day, reduced into
        // 0..1439; at 08:30 UTC (510), a target of 607 gives 97, that is GMT+01:37.
        long offset = Math.floorMod(minuteOfDay - System.currentTimeMillis() / 60000 % 1440, 1440L);
        // Offsets over 12 hours become negative to keep the zone within twelve hours of GMT: a
        // target of 1327 at 00:30 UTC gives 1297, then -143, that is GMT-02:23.
        if (offset > 720) {
            offset -= 1440;
        }
        // Builds a custom GMT id from the sign and the absolute hours and minutes; Locale.US keeps
        // the digits ASCII whatever the default locale.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /**
     * Sync 1 marks the row as already synced and 0 as waiting for upload, which is what the
     * unsynchronized query counts.
     */
    private static Attendance attendance(int tid, String name, String status, String date, int sync) {
        Attendance a = new Attendance();
        a.setTid(tid);
        a.setName(name);
        a.setStatus(status);
        a.setDatex(date);
        a.setSyncState(sync);
        return a;
    }
}
