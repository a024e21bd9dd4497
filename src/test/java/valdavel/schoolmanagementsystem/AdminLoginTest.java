package valdavel.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import valdavel.schoolmanagementsystem.viewholders.LoginActivity;
import valdavel.schoolmanagementsystem.viewholders.MainActivity;

public class AdminLoginTest extends AppTest {

    @Test
    public void onlineLoginOpensHomeWithTheSchool() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUser)).setText("principal@school.example");
        ((EditText) login.findViewById(R.id.etPass)).setText("admin123");
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Greenfield Secondary School", ((TextView) main.findViewById(R.id.tvschool)).getText().toString());
        assertEquals("Sita Sharma", ((TextView) main.findViewById(R.id.tvpname)).getText().toString());
    }
}
