/*
 * Shows student attendance as tabs over a ViewPager. StudentAttendanceAdaptor supplies the pages
 * through the activity's fragment manager, and the TabLayout mirrors them. Like the other screens,
 * it chooses "ne" or "en" resources from the "display" preference before it is created.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.StudentAttendanceAdaptor;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;

/**
 * Student attendance in two tabs, Month Wise and Day Wise.
 */
public class ViewStudentAtdViaViewPager extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_student_atd_pager);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The support fragment manager is passed so the adapter's pages are owned by this
        // activity.
        viewPager.setAdapter(new StudentAttendanceAdaptor(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager builds one tab per adapter page and keeps tab and page selection in
        // step; it must follow setAdapter so the tabs have pages to mirror.
        tabLayout.setupWithViewPager(viewPager);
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
