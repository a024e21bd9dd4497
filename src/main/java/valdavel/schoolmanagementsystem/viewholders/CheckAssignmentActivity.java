/*
 * Lets a teacher choose class, section and subject and view the assignments stored for that
 * combination. initView must run first, because it looks up the views and creates the dbHelper
 * that both the spinner setup and loadHomework use. Each spinner is filled from a DbHelper list,
 * and its listener copies the selected item's text into cls, sec or sub. Pressing Load calls
 * loadHomework, which queries by those three values. It either binds a ViewAssignmentAdaptor or
 * clears the list and shows an information dialog. attachBaseContext picks Nepali or English from
 * the "display" preference before onCreate runs.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.ViewAssignmentAdaptor;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Assignment;
import valdavel.schoolmanagementsystem.utils.CheckInternet;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;

public class CheckAssignmentActivity extends AppCompatActivity {

    private Spinner spclas,spsec,spsub;
    /**
     * Each holds the text of its spinner's latest selection and stays null until that spinner
     * reports one.
     */
    private String cls,sec,sub;
    private Button btnLoad;
    private DbHelper dbHelper;
    private RecyclerView rview;
    private List<Assignment> astlist;
    private String tname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_assignment);
        initView();
        setUpTitle();
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
        rview.setLayoutManager(mLayoutManager);
        rview.setHasFixedSize(true);

        // The listener reads cls, sec and sub only at click time, so registering it before the
        // spinners are filled does not change what it loads.
        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHomework();
            }
        });

        //class spinner
        List<String> categories=new ArrayList<>();
        categories=dbHelper.getAllClasses();
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,categories);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spclas.setAdapter(arrayAdapter);

        spclas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The lists come from DbHelper as Strings, so toString stores the selected item's
                // own text.
                cls=spclas.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //section spinner
        List<String> sections=new ArrayList<>();
        sections=dbHelper.getAllSections();
        ArrayAdapter<String> arrayAdaptersec=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,sections);
        arrayAdaptersec.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spsec.setAdapter(arrayAdaptersec);

        spsec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sec=spsec.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //subject spinner
        List<String> subjects=new ArrayList<>();
        subjects=dbHelper.getAllSubjects();
        ArrayAdapter<String> arrayAdaptersub=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,subjects);
        arrayAdaptersub.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spsub.setAdapter(arrayAdaptersub);

        spsub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sub=spsub.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



    }

    private void setUpTitle() {
        getSupportActionBar().setTitle(getResources().getString(R.string.checkassignment));
    }

    private void initView() {
        btnLoad=findViewById(R.id.btnLoadassignment);
        spclas=findViewById(R.id.spcheckClass);
        spsec=findViewById(R.id.spcheckSection);
        spsub=findViewById(R.id.spcheckSubject);
        rview=findViewById(R.id.rviewasgnment);
        dbHelper=new DbHelper(this);

    }

    private void loadHomework() {
        astlist=new ArrayList<>();
        // The returned list replaces the empty one just built, and an adaptor is created only when
        // that list holds at least one assignment.
        astlist=dbHelper.loadAssignmentByClsSecSub(cls,sec,sub);
        if (astlist.size()>0){
            // The adaptor also receives rview and the current selection, with subject passed
            // before section in its argument order.
            ViewAssignmentAdaptor adaptor=new ViewAssignmentAdaptor(this,astlist,rview,cls,sub,sec);
            rview.setAdapter(adaptor);
        }else{
            // With no results, the recycler is detached from any earlier adaptor so old
            // assignments are not left showing. The dialog then gets the "INFO" title, the
            // noassignmentmessage string and the "no_exit" argument as it stands.
            rview.setAdapter(null);
            new CheckInternet().showDialog(this,"INFO",getResources().getString(R.string.noassignmentmessage),"no_exit");
        }




    }
    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(newBase);
        boolean value=preferences.getBoolean("display",false);
        // A missing "display" key reads as false and gives "en"; only a stored true gives "ne".
        if (value)
            //switch to nepali lang
            super.attachBaseContext(LocaleHelper.setLocale(newBase,"ne"));
        else
            //switch to english lang
            super.attachBaseContext(LocaleHelper.setLocale(newBase,"en"));


    }

}
