/*
 * Drives LoginActivity through Robolectric against the stub server to cover admin login. An online
 * login opens MainActivity with the school's data, empty or wrong input is refused, and an offline
 * login works only with credentials saved earlier. Saved login flags skip the form and go straight
 * to the right home screen. Each logIn call builds a fresh activity, so field errors and started
 * intents never carry over from one attempt to the next.
 */
package valdavel.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valdavel.schoolmanagementsystem.viewholders.LoginActivity;
import valdavel.schoolmanagementsystem.viewholders.MainActivity;
import valdavel.schoolmanagementsystem.viewholders.TeacherStudentActivity;

public class AdminLoginTest extends AppTest {

    /**
     * Fills both fields and presses login on a newly built screen, returning it so the caller can
     * inspect errors and started activities.
     */
    private LoginActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUser)).setText(email);
        ((EditText) login.findViewById(R.id.etPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private static String nextScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call on the same
        // activity shows whether a further screen was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void onlineLoginOpensHomeWithTheSchool() {
        LoginActivity login = logIn("principal@school.example", "admin123");
        // peek instead of get, so the wait does not consume the intent that the next line reads.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the very intent the login started, so it sees whatever that
        // intent carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Greenfield Secondary School", ((TextView) main.findViewById(R.id.tvschool)).getText().toString());
        // The school name and the principal's name on the home screen are the ones the stub
        // returns for this account.
        assertEquals("Sita Sharma", ((TextView) main.findViewById(R.id.tvpname)).getText().toString());
    }

    @Test
    public void emptyFieldsAndWrongCredentialsAreRefused() {
        LoginActivity login = logIn("", "");
        assertEquals("Username Required", ((EditText) login.findViewById(R.id.etUser)).getError().toString());
        assertEquals("Password Required", ((EditText) login.findViewById(R.id.etPass)).getError().toString());

        // With only the password blank, the user field has no error, showing that each field is
        // checked on its own.
        login = logIn("principal@school.example", "");
        assertNull(((EditText) login.findViewById(R.id.etUser)).getError());
        assertEquals("Password Required", ((EditText) login.findViewById(R.id.etPass)).getError().toString());

        // A password the stub rejects is answered asynchronously, hence the wait for the toast.
        LoginActivity wrong = logIn("principal@school.example", "wrong");
        waitUntil(() -> "Login Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // A failed login must not save the "state" flag, or the next launch would skip the login
        // screen.
        assertNull(prefs.getAdminData("state"));
    }

    @Test
    public void offlineLoginWithSavedCredentialsOpensHome() {
        prefs.saveAdminData("email", "principal@school.example");
        prefs.saveAdminData("pwd", "admin123");
        // Offline is set after the credentials are saved, so the login can only succeed by
        // matching them locally.
        goOffline();
        LoginActivity login = logIn("principal@school.example", "admin123");
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        assertEquals("You Are Logged In As Offline", ShadowToast.getTextOfLatestToast());
        // An offline login records "offstate" instead of "state".
        assertEquals("true", prefs.getAdminData("offstate"));
        // The login screen finishes itself, so back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void offlineLoginRefusesWrongOrUnsavedCredentials() {
        // With nothing saved yet, an offline attempt can only show the no-connection dialog and
        // stay on the login screen.
        goOffline();
        LoginActivity login = logIn("principal@school.example", "admin123");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection!!",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        prefs.saveAdminData("email", "principal@school.example");
        prefs.saveAdminData("pwd", "admin123");
        // The password differs from the saved one by a single trailing character, so the match
        // must be exact.
        login = logIn("principal@school.example", "admin1234");
        assertEquals("Incorrect Username Or Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused offline login leaves "offstate" unset.
        assertNull(prefs.getAdminData("offstate"));
    }

    @Test
    public void savedLoginStateSkipsTheLoginScreen() {
        prefs.saveAdminData("state", "true");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        assertTrue(login.isFinishing());
        prefs.removeAdminData("state");

        prefs.saveAdminData("offstate", "true");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        prefs.removeAdminData("offstate");

        prefs.saveTeacherData("offstate", "true");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(TeacherStudentActivity.class.getName(), nextScreen(login));
        // After the one intent is consumed, none is left, so only one screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());

        prefs.removeTeacherData("offstate");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        // With no flag saved, the login screen stays open and starts nothing.
        assertFalse(login.isFinishing());
    }
}
