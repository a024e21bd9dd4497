/*
 * Lets a user take teacher attendance only inside a morning time window. onCreate titles the
 * screen with today's date and checks the window. Inside it, every teacher from the local database
 * is listed with a layout animation; outside it, a non-cancelable alert closes the screen. The
 * toolbar's submit item hands off to the adaptor's bottom sheet, so it relies on
 * loadTeachersOffline having built the adaptor.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.TakeTeacherAttendanceAdaptor;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Teachers;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;

public class TakeTeacherAttendance extends AppCompatActivity {
    private RecyclerView rtview;
    private DbHelper dbHelper;
    private List<Teachers> tclist;
    private TakeTeacherAttendanceAdaptor takeTeacherAttendanceAdaptor;
    private LayoutAnimationController animationController;
    /**
     * One formatter is used for both formatting and parsing, so the current time and both bounds
     * share the "h:mm a" pattern. Parsed values keep only hour and minute on a common base day, so
     * comparisons ignore the calendar date.
     */
    SimpleDateFormat sdf=new SimpleDateFormat("h:mm a", Locale.getDefault());
    private Date date,initDate,endDate;
    /**
     * Both bounds are exclusive in isTimeOK, so at minute precision the accepted times run from
     * 10:00 AM through 10:15 AM.
     */
    private static final String initTime="9:59 AM";
    private static final String endTime="10:16 AM";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tchrattendance);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd /EEEE");
        Calendar c = Calendar.getInstance();
        String df = formatter.format(c.getTime());
        getSupportActionBar().setTitle(df);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rtview= findViewById(R.id.rteacherview);
        rtview.setLayoutManager(new LinearLayoutManager(this));
        rtview.setHasFixedSize(true);
        // Loaded before the time check so the animation is ready when loadTeachersOffline attaches
        // it.
        animationController= AnimationUtils.loadLayoutAnimation(getApplicationContext(),R.anim.layout_anim);

        if (isTimeOK()){
            loadTeachersOffline();
        }else {
            showAlert();
        }

    }
    private void loadTeachersOffline()
    {
        tclist=new ArrayList<>();
        dbHelper=new DbHelper(this);
        // The database result replaces the empty list just created. An empty result shows a toast
        // and finishes the activity, so no adaptor is built in that case.
        tclist=dbHelper.getAllTeachers();
        if (tclist.size()>0)
        {
            takeTeacherAttendanceAdaptor = new TakeTeacherAttendanceAdaptor(this, tclist);
            rtview.setLayoutAnimation(animationController);
            rtview.setAdapter(takeTeacherAttendanceAdaptor);
        }else {
            Toast.makeText(this,"No Teachers Found",Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(base);
        boolean toNepali=prefs.getBoolean("display",false);
        if (toNepali){
            super.attachBaseContext(LocaleHelper.setLocale(base,"ne"));
        }else {
            super.attachBaseContext(LocaleHelper.setLocale(base,"en"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Added with group 0, id 0 and order 0; id 0 is what onOptionsItemSelected matches.
        menu.add(0,0,0,"submit").setIcon(getResources().getDrawable(R.drawable.ic_check))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case 0:
                // Only the submit item has id 0; every other item, including the up arrow, falls
                // through to the superclass.
                takeTeacherAttendanceAdaptor.showBottomSheetDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Attendance may only be taken inside the fixed morning time window.
    private boolean isTimeOK()
    {
        Calendar calendar=Calendar.getInstance();
        // The time of day in the same pattern as the bounds, e.g. 10:05 becomes "10:05 AM" and
        // 22:05 "10:05 PM".
        String CTime=sdf.format(calendar.getTime());
        // Seconds are dropped by the pattern, so 9:59:45 becomes "9:59 AM" and equals the start
        // bound.
        date=parseDate(CTime);
        initDate=parseDate(initTime);
        endDate=parseDate(endTime);
        // Trace: at 10:05 AM, 9:59 is before it and 10:16 after it, so the result is true. At 9:59
        // AM before() is false, so the result is false. At 10:16 PM the PM marker places it later
        // than 10:16 AM, so the result is also false.
        return  initDate.before(date) && endDate.after(date);
    }
    private Date parseDate(String dateString)
    {
        try {
            return sdf.parse(dateString);
        } catch (ParseException e)
        {
          // A parse failure yields Date(0) instead of an exception, so isTimeOK never throws on an
          // unparsable string.
          return new Date(0);
        }
    }
    private void showAlert(){
        ViewGroup viewGroup=findViewById(R.id.content);
        View dialogView= LayoutInflater.from(this).inflate(R.layout.custom_dialog1,viewGroup,false);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        final AlertDialog alertDialog=builder.create();
        alertDialog.setView(dialogView);
        alertDialog.show();
        // With cancelable off, neither Back nor an outside tap closes the alert; only OK does, and
        // it also finishes the activity.
        alertDialog.setCancelable(false);
        Button btok=dialogView.findViewById(R.id.buttonOk);
        btok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }
}
