/*
 * Base of the Robolectric tests. Before each test it starts a SchoolApiStub and sets the system
 * property that VolleySingleton's url rewriter reads, so the app's server requests reach the stub.
 * It also opens the app's DbHelper and SharedPrefs on the test application. Its helpers cut the
 * network, pump the main looper until Volley's answers are delivered, replay an admin login plus
 * full download, drive spinners and lists, and read back what the stub stored.
 */
package valdavel.schoolmanagementsystem;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import schoolapi.SchoolApiStub;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.utils.DataRetrieve;
import valdavel.schoolmanagementsystem.utils.SharedPrefs;
import valdavel.schoolmanagementsystem.utils.VolleySingleton;
import valdavel.schoolmanagementsystem.viewholders.AboutActivity;

/**
 * Runs each test against a fresh school API stand-in, with the app's requests pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Started fresh in startStub and stopped in stopStub; some tests stop it earlier to make the
     * app's requests fail.
     */
    protected SchoolApiStub stub;
    protected Context app;
    protected DbHelper db;
    protected SharedPrefs prefs;

    @Before
    public void startStub() throws Exception {
        stub = SchoolApiStub.start();
        // The rewriter reads this property on every request, so the new stub url takes effect for
        // each test even though the request queue is created once per process.
        System.setProperty(VolleySingleton.API_PROPERTY, stub.url());
        app = RuntimeEnvironment.getApplication();
        db = new DbHelper(app);
        prefs = new SharedPrefs(app);
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    protected void goOffline() {
        // A null active network makes CheckInternet.isNetwork return false, sending the screens
        // down their offline paths.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, where Volley delivers the answers, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up with a failure after 15 seconds instead of hanging the test run.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs whatever is queued on the main looper, where Volley posts its replies, and then
            // rechecks the condition.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short pause lets Volley's network threads progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more pass runs callbacks posted just as the condition became true, so the assertions
        // that follow see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The state an online admin login leaves, then the download of the school's data as the sync does it. */
    protected void loginAndSync() {
        // Saves the admin id and "state" flag that an online admin login would leave behind.
        prefs.saveAdminData("id", "1");
        prefs.saveAdminData("state", "true");
        // AboutActivity serves only as a live activity to host DataRetrieve and its progress
        // dialogs.
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        new DataRetrieve(activity).saveAllToDb(new ProgressDialog(activity), new ProgressDialog(activity),
                new ProgressDialog(activity), new ProgressDialog(activity));
        // The download is asynchronous, so the wait lasts until teachers, students, subjects and
        // the routines of teacher "1" are all stored locally.
        waitUntil(() -> db.getAllTeachers().size() > 0 && db.getAllStudents().size() > 0
                && db.getAllSubjects().size() > 0 && db.getRoutinesByTid("1").size() > 0);
    }

    protected static String today() {
        // Today's date as yyyy-MM-dd, the form the tests compare stored and posted dates against.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    protected static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every match is selected in turn, so with duplicate entries the last one wins, and
            // with no match the selection stays as it was.
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // Lets the spinner's item-selected listeners run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list's row, once the list is laid out. */
    protected static View row(RecyclerView rv, int position) {
        // A fixed 1000 by 4000 layout makes the RecyclerView bind its visible rows. Without it,
        // findViewHolderForAdapterPosition finds nothing and the next line throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** "id:status" of each of the stand-in's records of today in the given table, e.g. "1:present 2:absent". */
    protected String serverToday(String table, String idKey) throws Exception {
        StringBuilder found = new StringBuilder();
        // The stub's data is locked while read, so rows it is writing on its own thread are not
        // seen half-written.
        synchronized (stub.data()) {
            JSONArray rows = stub.data().getJSONArray(table);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                if (r.getString("date").equals(today())) {
                    // Appends a leading space before each match. For example, rows for ids 1 and 2
                    // dated today give " 1:present 2:absent", trimmed below; with no match the
                    // result is empty.
                    found.append(' ').append(r.get(idKey)).append(':').append(r.get("status"));
                }
            }
        }
        return found.toString().trim();
    }
}
