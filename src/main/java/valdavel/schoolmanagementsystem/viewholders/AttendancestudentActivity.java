/*
 * Lets a teacher pick a class and section and take attendance for its students. onCreate reads the
 * teacher name from the "tname" extra, shows the current date, and fills both spinners from the
 * class and section lists that DbHelper returns; each spinner listener copies its selection into
 * cls or section. Pressing Go looks up the students for that class and section. On a non-empty
 * result it builds a GetstudentviaClassAdaptor that receives the list, the selection, the shown
 * date and the save button. The save button stays hidden until such a list is loaded, and its
 * click hands off to the adaptor's bottom sheet dialog.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.GetstudentviaClassAdaptor;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Students;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;

public class AttendancestudentActivity extends AppCompatActivity {
    private Spinner spclass,spsection;
    /**
     * cls and section hold the latest spinner selections. They stay null until their spinner
     * reports a selection, and Go reads them as they stand.
     */
    String cls,section;
    boolean chklist;
    String tname;
    TextView tvname,tvdate;
    Button btnGo,btnsave;
    RecyclerView lview;
    /**
     * Holds this screen as a plain Activity reference, which Go passes to the adaptor alongside
     * the context.
     */
    Activity  activity;
    List<Students> slist;
    /**
     * Replaced on every Go that finds students, so it belongs to the last non-empty list loaded.
     * It is null before the first such Go.
     */
    GetstudentviaClassAdaptor getstudentviaClassAdaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancestudent);
        tvname=findViewById(R.id.tvtname);
        tvdate=findViewById(R.id.tVdate);
        spclass=findViewById(R.id.spcls);
        spsection=findViewById(R.id.spsec);
        btnGo=findViewById(R.id.btnGo);
        btnsave=findViewById(R.id.btnSave);
        lview=findViewById(R.id.lview);
        slist=new ArrayList<>();
        activity=this;


        getSupportActionBar().setTitle(getResources().getString(R.string.takeattendance));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            tname=bundle.getString("tname");
        }
        tvname.setText("You are taking attendance As : "+tname);
        //initialize the recyclerview
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
        lview.setLayoutManager(mLayoutManager);
        lview.setHasFixedSize(true);

        //get current date
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
        // dashes. The date is fixed when the screen is created, and Go later reads it back from
        // tvdate rather than from the clock.
        Date date=new Date();
        String currentDate=simpleDateFormat.format(date);
        tvdate.setText(currentDate);

        //show save Button only when datas are loaded for call list
        btnsave.setVisibility(View.GONE);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getstudentviaClassAdaptor.showBottomSheetDialog();
            }
        });

        DbHelper dbHelper=new DbHelper(this);
        List<String> classes=new ArrayList<>();
        classes=dbHelper.getAllClasses();
        List<String>sec=new ArrayList<>();
        sec=dbHelper.getAllSections();

        ArrayAdapter<String> dataAdapter=new  ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,classes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spclass.setAdapter(dataAdapter);
        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                cls=(String) spclass.getSelectedItem();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ((TextView)adapterView.getChildAt(0)).setText("Class");

            }
        });

        ArrayAdapter<String> secAdapter=new  ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,sec);
        secAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spsection.setAdapter(secAdapter);
        spsection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                section=(String) spsection.getSelectedItem();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DbHelper dbHelper=new DbHelper(AttendancestudentActivity.this);
                slist=dbHelper.getAllStudentsByclassAndSection(cls,section);
                // A non-empty result shows save and binds a fresh adaptor. An empty result hides
                // save and sets a null adapter, so the previous class list does not stay on
                // screen.
                if (slist.size()>0){

                    btnsave.setVisibility(View.VISIBLE);
                    getstudentviaClassAdaptor=new GetstudentviaClassAdaptor(AttendancestudentActivity.this,activity,slist,cls,section,tvdate.getText().toString(),chklist, btnsave, lview);
                    lview.setAdapter(getstudentviaClassAdaptor);
                }else {
                    btnsave.setVisibility(View.GONE);
                    lview.setAdapter(null);
                }
            }
        });


    }
    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(newBase);
        boolean value=preferences.getBoolean("display",false);
        if (value)
            //switch to nepali lang
            super.attachBaseContext(LocaleHelper.setLocale(newBase,"ne"));
        else
            //switch to english lang
            super.attachBaseContext(LocaleHelper.setLocale(newBase,"en"));


    }
}
