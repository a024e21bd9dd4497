/*
 * Checks that DataRetrieve downloads attendance and assignments into local storage, and that
 * records queued while offline are uploaded once a connectivity broadcast arrives with a connected
 * network. Both tests begin with loginAndSync and then poll with waitUntil instead of asserting
 * right after the calls, so they check results only once the expected counts appear. The upload
 * test reads the server's data and request log through stub. It holds the lock on stub.data(),
 * which the server also takes while it handles each request. The two helpers build student
 * attendance records and search a JSON array for a key with a given value.
 */
package valdavel.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

import valdavel.schoolmanagementsystem.model.Assignment;
import valdavel.schoolmanagementsystem.model.Attendance;
import valdavel.schoolmanagementsystem.utils.DataRetrieve;
import valdavel.schoolmanagementsystem.viewholders.AboutActivity;
import valdavel.schoolmanagementsystem.viewholders.MainActivity;

public class SyncTest extends AppTest {

    @Test
    public void downloadsAttendanceAndAssignmentsForCallers() {
        loginAndSync();
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // An AboutActivity serves only as the Context for DataRetrieve and for the progress
        // dialogs passed to each save.
        DataRetrieve dataRetrieve = new DataRetrieve(activity);
        dataRetrieve.saveStudentsAttendanceToDB(new ProgressDialog(activity));
        dataRetrieve.saveStudentsAssignmentToDB(new ProgressDialog(activity));
        // The test expects the download to store five student attendance rows and one assignment,
        // and waits until both counts hold, not just one of them.
        waitUntil(() -> db.CountStudentAtd() == 5 && db.CountStdAsgmt() == 1);
        Attendance first = db.getAllStudentsAttendance().get(0);
        // Five fields are joined with spaces so that one assertion checks the whole first row, in
        // date, name, class, section, status order.
        assertEquals("2026-03-02 Aarav Shrestha One A present", first.getDatex() + " " + first.getName() + " "
                + first.getClassname() + " " + first.getSection() + " " + first.getStatus());
        // Downloaded assignments must already count as synchronized, so none is pending upload.
        assertTrue(db.getAllUnsynchronizedStdAssignment().isEmpty());
    }

    @Test
    public void uploadsPendingRecordsWhenTheNetworkComesBack() throws JSONException {
        loginAndSync();
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // One assignment is downloaded first so that a stored row exists to be marked checked
        // below.
        new DataRetrieve(activity).saveStudentsAssignmentToDB(new ProgressDialog(activity));
        waitUntil(() -> db.CountStdAsgmt() == 1);
        // The test sets up MainActivity before sending the connectivity broadcasts that are
        // expected to start the upload.
        Robolectric.buildActivity(MainActivity.class).setup();
        goOffline();
        // The downloaded assignment is marked checked (status 1) with sync state 0, so its status
        // change stays pending until the upload.
        Assignment checked = new Assignment();
        checked.setId(1);
        checked.setStatus(1);
        checked.setStatus_sync_state(0);
        db.updateAssignment(checked);
        // The two new assignments differ only in their text, so the server's duplicate rule
        // (class, section, subject, text) keeps both.
        db.addNewAssignment(0, "Two", "2", 2, "B", "Mathematics", "Solve exercise 3", "2026-12-01", "Maya Gurung", 0, 0);
        db.addNewAssignment(0, "Two", "2", 2, "B", "Mathematics", "Solve exercise 4", "2026-12-01", "Maya Gurung", 0, 0);
        // These are two rows for the same student on different days, and both must go out in the
        // single student attendance upload.
        db.addNewStudentAttendance(attendance("2026-12-01", 6, "Pooja Magar", "Two", "B", 2));
        db.addNewStudentAttendance(attendance("2026-12-02", 6, "Pooja Magar", "Two", "B", 2));
        // The same object is saved twice with the date changed between calls, which queues teacher
        // attendance for two days.
        Attendance teacher = new Attendance();
        teacher.setTid(2);
        teacher.setName("Maya Gurung");
        teacher.setStatus("present");
        teacher.setDatex("2026-12-01");
        db.addNewAttendance(teacher);
        teacher.setDatex("2026-12-02");
        db.addNewAttendance(teacher);

        // This first broadcast arrives while offline, so nothing may be uploaded. The counts below
        // are the two new student rows and three assignments: the checked one plus the two new
        // ones.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, db.getAllUnsynchronizedStudentAttendance().size());
        assertEquals(3, db.getAllUnsynchronizedStdAssignment().size());

        // The shadow connectivity manager now reports a connected Wi-Fi network, so the second
        // broadcast finds the device online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The upload counts as done once no student attendance, teacher attendance, new assignment
        // or checked assignment is still pending.
        waitUntil(() -> db.getAllUnsynchronizedStudentAttendance().isEmpty() && db.getAllUnsynchronizedTeacherAttendance().isEmpty()
                && db.getAllUnsynchronizedStdAssignment().isEmpty() && db.getAllUncheckedStdAssignment().isEmpty());
        // Holding this lock keeps the server's request handler from changing the arrays and the
        // request list while they are read.
        synchronized (stub.data()) {
            assertTrue(contains(stub.data().getJSONArray("studentAttendance"), "student_id", "6"));
            assertTrue(contains(stub.data().getJSONArray("teacherAttendance"), "teacher_id", "2"));
            assertTrue(contains(stub.data().getJSONArray("assignments"), "assignment", "Solve exercise 3"));
            // The first assignment on the server is expected to carry the uploaded checked status
            // 1.
            assertEquals(1, stub.data().getJSONArray("assignments").getJSONObject(0).getInt("status"));
            // One request per kind, each with all of its pending records.
            assertEquals(2, Collections.frequency(stub.requests(), "POST /api/attendance"));
            assertEquals(1, Collections.frequency(stub.requests(), "POST /api/assignment"));
            // The second day's student record also reached the server, not only the first.
            assertTrue(contains(stub.data().getJSONArray("studentAttendance"), "date", "2026-12-02"));
        }
    }

    /**
     * Builds a present student attendance record from the given date, student id, name, class,
     * section and standard id.
     */
    private static Attendance attendance(String date, int sid, String name, String cls, String section, int standardId) {
        Attendance attendance = new Attendance();
        attendance.setDatex(date);
        attendance.setSid(sid);
        attendance.setName(name);
        attendance.setClassname(cls);
        attendance.setSection(section);
        attendance.setStatus("present");
        attendance.setStandard_id(standardId);
        return attendance;
    }

    /**
     * optString turns a stored number into text and a missing key into an empty string. So a
     * student_id of 6 matches "6", and a record without the key never matches a non-empty value.
     */
    private static boolean contains(JSONArray records, String key, String value) throws JSONException {
        for (int i = 0; i < records.length(); i++) {
            if (value.equals(records.getJSONObject(i).optString(key))) {
                return true;
            }
        }
        return false;
    }
}
