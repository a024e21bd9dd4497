/*
 * Records today's present or absent mark for one teacher and stores it as an attendance row. The
 * teacher's name arrives in the intent extras, and the school id comes from the "Adminloginstate"
 * preferences. On submit, the teacher id is looked up by name. Without a network the row is saved
 * locally with sync state 0. Otherwise the mark is posted as JSON, and one of the two Volley
 * callbacks saves the row. Every save closes the screen. The radio listener is the only place that
 * sets `status`, and submit refuses to run unless one of the two buttons is checked.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Attendance;
import valdavel.schoolmanagementsystem.utils.CheckInternet;
import valdavel.schoolmanagementsystem.utils.UrlUtilsApi;
import valdavel.schoolmanagementsystem.utils.VolleySingleton;

public class TeacherAttendanceActivity extends AppCompatActivity {
    private Button btnSubmit;
    private TextView tvdate;
    private RadioGroup radioGroup;
    private RadioButton rbtnA,rbtnP;
    /**
     * `date` holds yyyy-MM-dd and is both sent to the server and stored. `status` holds the text
     * "absent" or "present". `tid` is resolved at click time.
     */
    private String id,name, tid,status,sclid,date;
    private ImageButton imageButton;
    /**
     * Sync flag handed to the local save: 0 on the offline path, 1 when a server post is
     * attempted.
     */
    private int sts;
    private SharedPreferences sp;
    private DbHelper dbHelper;
    private JSONObject data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_attendance);
        tvdate = findViewById(R.id.tvdate);
        radioGroup = findViewById(R.id.rgroup);
        rbtnA = findViewById(R.id.rbtnA);
        rbtnP = findViewById(R.id.rbtnP);
        btnSubmit = findViewById(R.id.btnSubmit);
        dbHelper=new DbHelper(this);
        try {
            // The school id is read from the admin login preferences. A missing key leaves `sclid`
            // null.
            sp = getSharedPreferences("Adminloginstate", Context.MODE_PRIVATE);
            sclid = sp.getString("id", null);
        }catch (Exception e){}

        // The machine date (yyyy-MM-dd, default locale) is kept separately from the display date
        // below, which appends the weekday and reads as "Date : yyyy-MM-dd / Mon".
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        date = currentDate.format(new Date());

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd / EEE");
        String formattedcurrentDate = df.format(c.getTime());
        tvdate.setText("Date : "+formattedcurrentDate );

        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // `name` is used twice: as the action bar title and, on submit, as the key for finding
            // the teacher id.
            id=extras.getString("id");
            name=extras.getString("name");
            getSupportActionBar().setTitle(name);
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id comes back as a String, but the local save parses it with
                // `Integer.parseInt`, so it must be numeric text.
                tid=dbHelper.getTidByTeacherName(name);
                if (rbtnA.isChecked() || rbtnP.isChecked()) {
                    if (!CheckInternet.isNetwork(TeacherAttendanceActivity.this)) {
                        // The offline path stores the row with sync state 0 and makes no network
                        // call.
                        sts=0;
                        saveAttendanceToLocalDb(sts);
                    }else {
                        sts=1;
                        // The row is stored when the server answers: with sts on success, with 0
                        // on an error, so that it is sent again later.
                        saveAttendanceToServer();
                    }
                }else{
                    Toast.makeText(TeacherAttendanceActivity.this,"Please Select Option before Taking Attendance",Toast.LENGTH_SHORT).show();
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any change in the group recomputes `status`: absent if `rbtnA` is checked,
                // otherwise present.
                if (rbtnA.isChecked()){
                    status = "absent";
                }else{
                    status = "present";
                }
            }
        });
    }
    /**
     * The body takes the shape {"data":[{"school_id":…,"status":…,"datex":…,"teacher":…}]}, a
     * one-element array holding this single mark.
     */
    private void saveAttendanceToServer(){
        JSONObject jsonObject=new JSONObject();
        JSONArray jsonArray=new JSONArray();
        try{
            jsonObject.put("school_id",sclid);
            jsonObject.put("status",status);
            jsonObject.put("datex",date);
            jsonObject.put("teacher",tid);
            jsonArray.put(jsonObject);
            data=new JSONObject();
            data.put("data",jsonArray);
        }catch (JSONException e){
            e.printStackTrace();
        }

        Log.d("chk",data.toString());
        // Volley runs the request asynchronously and calls exactly one of the two listeners, so
        // each submit stores one row. The screen stays open until that callback runs `finish()`.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, UrlUtilsApi.attendance, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("trespo",response.toString());
                saveAttendanceToLocalDb(sts);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                saveAttendanceToLocalDb(0);
            }
        });
        VolleySingleton.getInstance(TeacherAttendanceActivity.this).addToRequestQueue(jsonObjectRequest);
    }
    /**
     * The parameter shadows the `sts` field, so the error path can store 0 while the field still
     * holds 1. The row is built from the activity's fields, and `finish()` then closes the screen
     * after the insert.
     */
    private void saveAttendanceToLocalDb(int sts){
        DbHelper dbHelper=new DbHelper(this);
        Attendance attd = new Attendance();
        attd.setTid(Integer.parseInt(tid));
        attd.setName(name);
        attd.setStatus(status);
        attd.setSyncState(sts);
        attd.setDatex(date);
        dbHelper.addNewAttendance(attd);
        finish();
    }

}
