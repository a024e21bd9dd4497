/*
 * Hosts Settingsfragment in the frg container; replace swaps out any fragment already there
 * instead of stacking another.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.fragments.Settingsfragment;

public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportFragmentManager().beginTransaction().replace(R.id.frg,new Settingsfragment()).commit();
    }
}
