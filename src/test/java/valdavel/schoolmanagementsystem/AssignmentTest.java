/*
 * Tests giving and checking homework through GiveAssignmentActivity and CheckAssignmentActivity,
 * online, with the stub down, and offline. A successful post or put is stored locally as synced. A
 * failed or offline one is stored for a later upload, and the same homework is refused a second
 * time. Each screen test first runs loginAndSync and a saved teacher login, then selects class
 * "One", section "A" and a subject. A final test exercises the database's duplicate rule directly.
 */
package valdavel.schoolmanagementsystem;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valdavel.schoolmanagementsystem.model.Assignment;
import valdavel.schoolmanagementsystem.viewholders.CheckAssignmentActivity;
import valdavel.schoolmanagementsystem.viewholders.GiveAssignmentActivity;

public class AssignmentTest extends AppTest {
    private static final String RAM = "Ram Prasad Adhikari";
    private static final String GIVEN = "Write ten sentences about your family.";
    /**
     * Text of the confirmation dialog the give screen shows after storing a homework, whether it
     * reached the server or not.
     */
    private static final String ADDED = "Assignment added in class : One section : A of Subject : Mathematics";
    private static final String AGAIN =
            "Sorry! Assignment for today is already given in class : One section : A of Subject : Mathematics";

    @Test
    public void givenAssignmentIsPostedThenStoredSynced() throws Exception {
        GiveAssignmentActivity screen = openGiveAssignment();
        submit(screen, "Solve exercise 2.1");
        waitUntil(() -> db.loadAssignmentByClsSecSub("One", "A", "Mathematics").size() == 1);
        assertEquals(ADDED, message(ShadowDialog.getLatestDialog()));
        // An empty unsynchronized list shows the post succeeded before the row was stored.
        assertTrue(db.getAllUnsynchronizedStdAssignment().isEmpty());
        Assignment stored = db.loadAssignmentByClsSecSub("One", "A", "Mathematics").get(0);
        assertEquals("Solve exercise 2.1 " + today(), stored.getHomework() + " " + stored.getDatex());
        synchronized (stub.data()) {
            JSONArray rows = stub.data().getJSONArray("assignments");
            JSONObject posted = rows.getJSONObject(rows.length() - 1);
            // The posted row carries the ids the synced data gives class "One" and subject
            // "Mathematics", alongside the section and the homework text.
            assertEquals("Solve exercise 2.1 A 1 2", posted.getString("assignment") + " " + posted.get("section")
                    + " " + posted.get("standard_id") + " " + posted.get("subject_id"));
        }
        submit(screen, "Solve exercise 2.1");
        waitUntil(() -> AGAIN.equals(message(ShadowDialog.getLatestDialog())));
        // The refusal leaves exactly one assignment stored.
        assertEquals(1, db.CountStdAsgmt());
    }

    @Test
    public void assignmentWhosePostFailsIsStoredUnsynced() {
        GiveAssignmentActivity screen = openGiveAssignment();
        // The stub is stopped after the screen is open, so the download has finished and only the
        // post fails.
        stub.stop();
        submit(screen, "Solve exercise 2.1");
        waitUntil(() -> ADDED.equals(message(ShadowDialog.getLatestDialog())));
        // A failed post still stores the homework and shows the same dialog, with the row left
        // unsynchronized.
        assertEquals(1, db.getAllUnsynchronizedStdAssignment().size());
    }

    @Test
    public void offlineAssignmentNeedsHomeworkIsStoredUnsyncedAndOnlyOnce() {
        goOffline();
        GiveAssignmentActivity screen = openGiveAssignment();
        // Clicked directly rather than through submit, because an empty homework raises a field
        // error instead of the confirmation dialog.
        screen.findViewById(R.id.btnSubmitassignment).performClick();
        assertEquals("Field can't be empty", ((EditText) screen.findViewById(R.id.ethomework)).getError().toString());
        submit(screen, "Solve exercise 2.1");
        // Offline, storing needs no network reply, so the dialog is already shown without waiting.
        assertEquals(ADDED, message(ShadowDialog.getLatestDialog()));
        assertEquals(1, db.getAllUnsynchronizedStdAssignment().size());
        submit(screen, "Solve exercise 2.1");
        assertEquals(AGAIN, message(ShadowDialog.getLatestDialog()));
        assertEquals(1, db.CountStdAsgmt());
    }

    @Test
    public void checkedAssignmentIsPutThenStoredChecked() throws Exception {
        CheckAssignmentActivity screen = openCheckAssignment("English");
        chooseFirstOption(screen);
        // Once checked and sent, the homework no longer loads for its class, section and subject.
        waitUntil(() -> db.loadAssignmentByClsSecSub("One", "A", "English").isEmpty());
        assertEquals("Assignment status Submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAllUncheckedStdAssignment().isEmpty());
        synchronized (stub.data()) {
            // The stub's first assignment gets status 1 from the first dialog option.
            assertEquals(1, stub.data().getJSONArray("assignments").getJSONObject(0).getInt("status"));
        }
    }

    @Test
    public void checkWhosePutFailsIsStoredWithStatusUnsynced() {
        CheckAssignmentActivity screen = openCheckAssignment("English");
        stub.stop();
        chooseFirstOption(screen);
        // With the put failing, the row stays listed among unchecked assignments with status 1,
        // ready to resend.
        waitUntil(() -> db.getAllUncheckedStdAssignment().size() == 1);
        assertEquals(1, db.getAllUncheckedStdAssignment().get(0).getStatus());
    }

    @Test
    public void offlineCheckIsStoredWithStatusUnsyncedAndNoneGivesInfo() {
        goOffline();
        CheckAssignmentActivity screen = openCheckAssignment("Mathematics");
        // Mathematics has no homework, so loading gives the info dialog rather than a list.
        screen.findViewById(R.id.btnLoadassignment).performClick();
        assertEquals("No assignment found for this class, section and subject.", message(ShadowDialog.getLatestDialog()));
        select(screen.findViewById(R.id.spcheckSubject), "English");
        chooseFirstOption(screen);
        assertEquals("Assignment status Submitted", ShadowToast.getTextOfLatestToast());
        // Offline, the check still removes the row from the list and keeps it with status 1 among
        // the unchecked ones.
        assertTrue(db.loadAssignmentByClsSecSub("One", "A", "English").isEmpty());
        assertEquals(1, db.getAllUncheckedStdAssignment().size());
        assertEquals(1, db.getAllUncheckedStdAssignment().get(0).getStatus());
    }

    @Test
    public void assignmentInsertRefusesTheSameHomeworkTwiceAndKeepsTheSyncFlag() {
        assertTrue(db.addNewAssignment(0, "One", "1", 2, "A", "Mathematics", "Solve 2.1", "2026-03-02", RAM, 1, 0));
        assertFalse(db.addNewAssignment(0, "One", "1", 2, "A", "Mathematics", "Solve 2.1", "2026-03-02", RAM, 0, 0));
        assertTrue(db.addNewAssignment(0, "One", "1", 2, "A", "Mathematics", "Solve 2.2", "2026-03-02", RAM, 0, 0));
        assertTrue(db.addNewAssignment(0, "One", "1", 2, "B", "Mathematics", "Solve 2.1", "2026-03-02", RAM, 0, 0));
        assertTrue(db.addNewAssignment(0, "One", "1", 2, "A", "Mathematics", "Solve 2.1", "2026-03-03", RAM, 0, 0));
        assertEquals(4, db.CountStdAsgmt());
        assertEquals(3, db.getAllUnsynchronizedStdAssignment().size());
        assertEquals(3, db.loadAssignmentByClsSecSub("One", "A", "Mathematics").size());
    }

    private GiveAssignmentActivity openGiveAssignment() {
        // The download runs before the screen is built, so the local tables already hold the
        // synced rows when it starts.
        loginAndSync();
        teacherLogin();
        // The teacher's name is passed as the "tname" extra, matching the saved teacher data.
        Intent intent = new Intent(app, GiveAssignmentActivity.class).putExtra("tname", RAM);
        GiveAssignmentActivity screen = Robolectric.buildActivity(GiveAssignmentActivity.class, intent).setup().get();
        select(screen.findViewById(R.id.spClass), "One");
        select(screen.findViewById(R.id.spSection), "A");
        select(screen.findViewById(R.id.spSubject), "Mathematics");
        return screen;
    }

    private void submit(GiveAssignmentActivity screen, String homework) {
        ((EditText) screen.findViewById(R.id.ethomework)).setText(homework);
        // Submit opens a confirmation dialog; the homework is only handled after its positive
        // button is pressed.
        screen.findViewById(R.id.btnSubmitassignment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the confirmation posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    private CheckAssignmentActivity openCheckAssignment(String subject) {
        loginAndSync();
        teacherLogin();
        // Seeds one English homework with 1 in the sync slot, so it never appears among
        // unsynchronized rows.
        db.addNewAssignment(0, "One", "1", 1, "A", "English", GIVEN, "2026-03-02", RAM, 1, 0);
        Intent intent = new Intent(app, CheckAssignmentActivity.class).putExtra("tname", RAM);
        CheckAssignmentActivity screen = Robolectric.buildActivity(CheckAssignmentActivity.class, intent).setup().get();
        select(screen.findViewById(R.id.spcheckClass), "One");
        select(screen.findViewById(R.id.spcheckSection), "A");
        select(screen.findViewById(R.id.spcheckSubject), subject);
        return screen;
    }

    /**
     * Loads the list, checks that its first row is the seeded homework, then long-presses it and
     * submits the dialog's first option.
     */
    private void chooseFirstOption(CheckAssignmentActivity screen) {
        screen.findViewById(R.id.btnLoadassignment).performClick();
        RecyclerView rv = screen.findViewById(R.id.rviewasgnment);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        // The list must be measured and laid out before its first row exists.
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(GIVEN, ((TextView) row.findViewById(R.id.ahomwork)).getText().toString());
        row.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb1).performClick();
        dialog.findViewById(R.id.btndlogSubmit).performClick();
        // Submitting closes the dialog; the result is then checked by the caller.
        assertFalse(dialog.isShowing());
    }

    private void teacherLogin() {
        // Saves the flags an offline teacher login leaves, with teacher id "1", whose routines
        // loginAndSync waited for.
        prefs.saveTeacherData("offstate", "true");
        prefs.saveTeacherData("tname", RAM);
        prefs.saveTeacherData("tid", "1");
    }

    private static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Gives null when the dialog has no message view, so the waits can poll before a message
        // dialog appears.
        return message == null ? null : message.getText().toString();
    }
}
