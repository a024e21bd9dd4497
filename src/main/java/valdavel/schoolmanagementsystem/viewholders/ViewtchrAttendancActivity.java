/*
 * Lists every stored teacher so that one can be picked for attendance. onCreate sets up a vertical
 * RecyclerView, loads the entry animation and then calls loadTeacherFromSQL. That method reads all
 * teachers from the database and hands them to ViewTeacherAdaptor in its "attendance" mode. With
 * no teachers, the screen shows a toast and closes itself. The app language is applied from a
 * saved preference before creation.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.ViewTeacherAdaptor;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Teachers;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;

public class ViewtchrAttendancActivity extends AppCompatActivity {
    private LayoutAnimationController animationController;
    private RecyclerView rvtchratt;
    private List<Teachers> tclist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewteacherattendance);
        rvtchratt = findViewById(R.id.rvtchratt);
        // Adapter changes do not alter the list's own size, so RecyclerView can skip relayout of
        // the container.
        rvtchratt.setHasFixedSize(true);
        rvtchratt.setLayoutManager(new LinearLayoutManager(this));
        getSupportActionBar().setTitle(getResources().getString(R.string.selectteachers));
        animationController = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_anim1);
        tclist = new ArrayList<>();
        loadTeacherFromSQL();

    }
    public void loadTeacherFromSQL(){
        DbHelper dbHelper=new DbHelper( ViewtchrAttendancActivity.this);
        // Replaces the empty list created in onCreate with the database result.
        tclist=dbHelper.getAllTeachers();
        if(tclist.size()>0){
            ViewTeacherAdaptor viewTeacherAdaptor=new ViewTeacherAdaptor(ViewtchrAttendancActivity.this,tclist,"attendance");
            // The animation is set before the adapter so that it runs when the rows are first laid
            // out.
            rvtchratt.setLayoutAnimation(animationController);
            rvtchratt.setAdapter(viewTeacherAdaptor);
        }else{
            Toast.makeText(this, "No records of teachers found", Toast.LENGTH_SHORT).show();
            // The toast stays visible after finish closes this screen and returns to the previous
            // one.
            finish();
        }

    }
    @Override
    protected void attachBaseContext(Context base) {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(base);
        // The "display" preference true gives the locale "ne", otherwise "en", applied before
        // onCreate so resources load in that language.
        if (sharedPrefs.getBoolean("display",false)){
            super.attachBaseContext(LocaleHelper.setLocale(base, "ne"));

        }else {
            super.attachBaseContext(LocaleHelper.setLocale(base, "en"));
        }
    }
}
