/*
 * Hosts SettingsfragmentTeacher in the frgteacher container; the commit adds no back-stack entry,
 * so Back leaves the activity directly.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.fragments.SettingsfragmentTeacher;

public class SettingTeacherActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_teacher);
        getSupportFragmentManager().beginTransaction().replace(R.id.frgteacher,new SettingsfragmentTeacher()).commit();
    }
}
