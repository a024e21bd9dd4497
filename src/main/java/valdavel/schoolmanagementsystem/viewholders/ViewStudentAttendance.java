/*
 * Lists every student attendance row held in the local database in a vertical `RecyclerView`. When
 * there are no rows, no adapter is attached and the list stays blank. The UI language follows the
 * "display" preference: Nepali when true, English otherwise.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.ViewStdAttendanceAdaptor;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Attendance;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;

public class ViewStudentAttendance extends AppCompatActivity {
    private RecyclerView rview;
    private List<Attendance> atdlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_student_attendance);
        getSupportActionBar().setTitle(getResources().getString(R.string.viewstudentattendance));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rview=findViewById(R.id.rviewstdatd);

        // Marks the view's own size as fixed, so the RecyclerView skips re-measuring itself when
        // items change.
        rview.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this);
        rview.setLayoutManager(layoutManager);

        loadAttendanceOfStd();
    }
    private void loadAttendanceOfStd(){
        DbHelper dbHelper =new DbHelper(this);
        atdlist=new ArrayList<>();
        // The list is replaced by whatever `getAllStudentsAttendance` returns. The empty
        // `ArrayList` before it is overwritten.
        atdlist=dbHelper.getAllStudentsAttendance();
        // The adapter is attached only when at least one row exists.
        if(atdlist.size()>0){

            ViewStdAttendanceAdaptor stdAttendanceAdaptor=new ViewStdAttendanceAdaptor(ViewStudentAttendance.this,atdlist);
            rview.setAdapter(stdAttendanceAdaptor);
        }

    }
    @Override
    protected void attachBaseContext(Context base) {
        if (PreferenceManager.getDefaultSharedPreferences(base).getBoolean("display", false)) {
            super.attachBaseContext(LocaleHelper.setLocale(base, "ne"));
        } else {
            super.attachBaseContext(LocaleHelper.setLocale(base, "en"));
        }
    }
}
