/*
 * Hosts a ViewAllFragmnet in the frgStudents container, which shows the students. It sets the
 * language of its resources from the "display" preference before creation.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.fragments.ViewAllFragmnet;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;

/**
 * Every local student, in ViewAllFragmnet.
 */
public class ViewallStudentActivityViaPager extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewall_student_pager);
        // replace rather than add, so when onCreate runs again after the activity is recreated,
        // the container ends up with one fragment instead of two.
        getSupportFragmentManager().beginTransaction().replace(R.id.frgStudents, new ViewAllFragmnet()).commit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // An unset "display" preference reads as false and gives English resources.
        if (PreferenceManager.getDefaultSharedPreferences(base).getBoolean("display", false)) {
            super.attachBaseContext(LocaleHelper.setLocale(base, "ne"));
        } else {
            super.attachBaseContext(LocaleHelper.setLocale(base, "en"));
        }
    }
}
