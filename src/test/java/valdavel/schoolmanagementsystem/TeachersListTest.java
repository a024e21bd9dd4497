/*
 * Tests the admin teacher list and details screen, the empty-list behaviour, and two FontManager
 * helpers. openDetailsOfSecondTeacher syncs, checks the total on the list, clicks the second row
 * and builds ViewTeacherDetails from the intent that click started. The first two tests continue
 * from that screen to the share chooser and the phone call. The last two check that the icon font
 * reaches only views tagged font, and that emptyEditTextCheck stops at the first empty field
 * tagged nonEmpty in view order, nested layouts included.
 */
package valdavel.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import valdavel.schoolmanagementsystem.utils.FontManager;
import valdavel.schoolmanagementsystem.viewholders.AssignmentActivity;
import valdavel.schoolmanagementsystem.viewholders.TeacherStudentActivity;
import valdavel.schoolmanagementsystem.viewholders.ViewTeacherActivity;
import valdavel.schoolmanagementsystem.viewholders.ViewTeacherDetails;

public class TeachersListTest extends AppTest {

    @Test
    public void teacherListOpensProfileThatCanBeShared() {
        ViewTeacherDetails details = openDetailsOfSecondTeacher();
        // Eight detail views are joined with |. Here the salary is shown without any prefix.
        assertEquals("Maya Gurung|Lakeside, Pokhara|Female|9841000002|maya.gurung@school.example|Buddhist|"
                + "Primary level Teacher|38000", texts(details, R.id.vname, R.id.vadd, R.id.vgender, R.id.vphone,
                R.id.vemail, R.id.vreligion, R.id.vttype, R.id.vtsalary));
        // Sharing starts a chooser that wraps a plain-text ACTION_SEND with one Label : value line
        // per field. In that text the salary gains an RS. prefix.
        shadowOf(details).clickMenuItem(R.id.itShare);
        Intent chooser = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share [ Maya Gurung ] details Using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Name : Maya Gurung\nAddress : Lakeside, Pokhara\nGender : Female\nPhone No. : 9841000002\n"
                + "Email : maya.gurung@school.example\nReligion : Buddhist\nTeacher type : Primary level Teacher\n"
                + "salary : RS. 38000", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void callButtonNeedsThePhonePermission() {
        ViewTeacherDetails details = openDetailsOfSecondTeacher();
        // Without CALL_PHONE the tap only shows a toast and starts nothing.
        details.findViewById(R.id.phoneCall).performClick();
        assertEquals("Enable phone permission First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((Application) app).getNextStartedActivity());
        // Once the permission is granted, the same tap starts ACTION_CALL with a tel: URI for the
        // teacher's phone.
        shadowOf((Application) app).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.phoneCall).performClick();
        Intent call = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9841000002", call.getDataString());
    }

    @Test
    public void teacherListWithoutTeachersSaysSoAndCloses() {
        // No sync runs, so the list finds no teachers, shows a toast and finishes during setup.
        ViewTeacherActivity list = Robolectric.buildActivity(ViewTeacherActivity.class).setup().get();
        assertEquals("No Teachers Found", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void iconFontGoesOnlyToViewsTaggedFont() {
        prefs.saveTeacherData("tname", "Ram Prasad Adhikari");
        Activity[] screens = {Robolectric.buildActivity(AssignmentActivity.class).setup().get(),
                Robolectric.buildActivity(TeacherStudentActivity.class).setup().get()};
        // Each screen pairs with the id of its container at the same index.
        int[] containers = {R.id.asLayout, R.id.atsLayout};
        Typeface iconFont = FontManager.getTypeface(app, FontManager.FONTAWESOME);
        for (int i = 0; i < screens.length; i++) {
            ViewGroup container = screens[i].findViewById(containers[i]);
            TextView icon = container.findViewWithTag("font");
            // Child 2 of each container is expected to be a group whose first child is an untagged
            // label, which must keep its normal typeface.
            TextView plain = (TextView) ((ViewGroup) container.getChildAt(2)).getChildAt(0);
            assertEquals(iconFont, icon.getTypeface());
            assertNotEquals(iconFont, plain.getTypeface());
        }
        // The tview name on the teacher home is also expected to keep its normal typeface.
        assertNotEquals(iconFont, ((TextView) screens[1].findViewById(R.id.tview)).getTypeface());
    }

    @Test
    public void emptyCheckFailsOnFirstEmptyTaggedField() {
        LinearLayout form = new LinearLayout(app);
        LinearLayout inner = new LinearLayout(app);
        EditText filled = field(form, "nonEmpty", "Ram");
        EditText untagged = field(form, null, "");
        EditText first = field(inner, "nonEmpty", "");
        EditText second = field(form, "nonEmpty", "");
        // Inserting inner at index 2 gives form the order filled, untagged, inner (holding first),
        // second. That makes first the earliest empty tagged field.
        form.addView(inner, 2);
        // The check must return fail and mark only first with Empty field. second is also empty
        // but gets no error, and the untagged empty field is ignored.
        assertEquals("fail", FontManager.emptyEditTextCheck(form));
        assertEquals("Empty field", first.getError().toString());
        assertNull(second.getError());
        assertNull(untagged.getError());
        assertNull(filled.getError());
        first.setText("Maya");
        second.setText("Hari");
        // With every tagged field filled the check passes, even though the untagged field is still
        // empty.
        assertEquals("pass", FontManager.emptyEditTextCheck(form));
    }

    private ViewTeacherDetails openDetailsOfSecondTeacher() {
        loginAndSync();
        ViewTeacherActivity list = Robolectric.buildActivity(ViewTeacherActivity.class).setup().get();
        // Three teachers are expected after the sync.
        assertEquals("Total Teachers : 3", ((TextView) list.findViewById(R.id.tvtotaltchr)).getText().toString());
        RecyclerView rv = list.findViewById(R.id.rView);
        // Idling binds the rows so that position 1, the second teacher, can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The started intent is taken from the list's own shadow and replayed to build the details
        // screen.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewTeacherDetails.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ViewTeacherDetails.class, next).setup().get();
    }

    /**
     * Adds an EditText with the given tag, which may be null, and the given text to the end of
     * parent.
     */
    private EditText field(ViewGroup parent, String tag, String text) {
        EditText field = new EditText(app);
        field.setTag(tag);
        field.setText(text);
        parent.addView(field);
        return field;
    }

    /**
     * Joins the texts of the given views with |, looking each one up through the activity.
     */
    private static String texts(Activity activity, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return out.toString();
    }
}
