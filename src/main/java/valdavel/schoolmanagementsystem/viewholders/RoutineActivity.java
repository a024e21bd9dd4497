/*
 * Shows the logged-in teacher's routines. The teacher id is read from the "Teacherloginstate"
 * preferences, routines for that id are loaded from the local database and a ViewRoutineAdaptor
 * lists them; when none are found, an info dialog is shown instead. attachBaseContext applies the
 * "ne" or "en" locale from the "display" preference before the activity is created.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.ViewRoutineAdaptor;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Routines;
import valdavel.schoolmanagementsystem.utils.CheckInternet;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;

public class RoutineActivity  extends AppCompatActivity {
private RecyclerView rview;
private List<Routines> rtList;
private DbHelper dbHelper;
private SharedPreferences spT;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine);
        // Must run before the query below, since it creates dbHelper.
        initView();
        setupTitle();
        spT=getSharedPreferences("Teacherloginstate",MODE_PRIVATE);
        // Yields null when no "tid" is stored, and that null is passed to the query unchanged.
        String tid=spT.getString("tid",null);
        rtList=dbHelper.getRoutinesByTid(tid);

        // An empty result leaves the RecyclerView without an adapter and shows the dialog in
        // "exit" mode.
        if (rtList.size()>0){
            ViewRoutineAdaptor adaptor=new ViewRoutineAdaptor(this,rtList);
            rview.setAdapter(adaptor);
        }else {
          new CheckInternet().showDialog(this,"INFO",
                  getResources().getString(R.string.no_routine_found_messgae),"exit");
        }
    }
  private void initView(){
      rview=findViewById(R.id.rtView);
      rview.setHasFixedSize(true);
      rview.setLayoutManager(new LinearLayoutManager(this));
      dbHelper=new DbHelper(this);
      rtList=new ArrayList<>();
  }
  private void setupTitle(){
        getSupportActionBar().setTitle(getResources().getString(R.string.viewmyroutine));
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
}
