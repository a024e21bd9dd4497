/*
 * Lets a teacher pick a class, section and subject from lists read from the local database, type
 * homework text and, after confirming a summary dialog, record it for today's date. The spinner
 * listeners keep the current choices in the fields clas, section and subj, and the submit path
 * reads those fields later. With a network, the assignment is posted to the server, and the server
 * callback then also writes it to the local database. With no network, or when the post fails, it
 * is written locally with status 0. A local save then shows an info dialog saying whether the
 * database accepted the row, and it clears the homework box.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.utils.CheckInternet;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;
import valdavel.schoolmanagementsystem.utils.SharedPrefs;
import valdavel.schoolmanagementsystem.utils.UrlUtilsApi;
import valdavel.schoolmanagementsystem.utils.VolleySingleton;

public class GiveAssignmentActivity extends AppCompatActivity {

    private DbHelper dbHelper ;
    private Spinner spClass, spSection, spSubject;
    private EditText ethomwork;
    private Button btnSubmit;
    /**
     * clas, section and subj stay null until the matching spinner reports a selection. date is
     * computed once in onCreate, so a screen left open past midnight keeps the earlier day.
     * message holds the text shown when the database refuses a row. status is 1 on the online path
     * and 0 on the offline one.
     */
    private String clas, section, subj, date, sclid,message;private String tname;private int status;
    private ProgressDialog progressDialog;
    /**
     * Overwritten on every local save with the id looked up for the class selected at that moment.
     */
    private String standardid;
    /**
     * Request body built by sendAssignmentToServer: a single-entry array stored under the key
     * "data".
     */
    private JSONObject jObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_assignment);
        // initView must run first, because everything after it, including the spinner setup that
        // calls dbHelper, uses the views, the progress dialog and the DbHelper it creates.
        initView();
        setupDateAndTitle();
        // Both values are read from SharedPrefs; if reading throws, they stay null.
        setupSchoolIdAndTeacherName();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown on every tap, including taps that fail validation. On the
                // empty-text path, only the delayed dismiss below closes it.
                progressDialog.setMessage("Submitting");
                progressDialog.show();
                //dismiss the progress dialog box 0.4 sec after it is shown
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 400);

                // TextUtils.isEmpty only checks for zero length, so text made only of spaces
                // passes and is submitted.
                if (TextUtils.isEmpty(ethomwork.getText().toString())) {
                    ethomwork.setError("Field can't be empty");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GiveAssignmentActivity.this);
                    builder.setIcon(R.drawable.icinfo);
                    builder.setTitle("Information");
                    // Non-cancelable, so the user must choose submit or cancel to leave the
                    // dialog.
                    builder.setCancelable(false);
                    // Built from the current fields. A field that no spinner has set yet is
                    // concatenated as the word null.
                    builder.setMessage("Date : " + date + "\nClass : " + clas + "\nSection : " + section + "\nSubject : " + subj+ "\n\nHomework : "+ethomwork.getText().toString()+"\n");
                    builder.setPositiveButton(GiveAssignmentActivity.this.getResources().getString(R.string.submit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.show();
                            // Set here, before either save path, because
                            // sendAssignmentToLocalStorage shows this text when addNewAssignment
                            // returns false.
                            message = "Sorry! Assignment for today is already given in class : "+clas +" section : "+section+" of Subject : "+subj;
                            // Connectivity is checked at the moment the user confirms, not when
                            // the screen opened.
                            if(CheckInternet.isNetwork(GiveAssignmentActivity.this)){ //online
                                status = 1;
                                sendAssignmentToServer(status);
                            }
                            else { //offline
                                status = 0;
                                // The first argument is the sync state and the second is the
                                // status; both are 0 offline.
                                sendAssignmentToLocalStorage(0,status);
                            }
                        }
                    });
                    builder.setNegativeButton(GiveAssignmentActivity.this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes a progress dialog that may still be up from the tap before
                            // the confirmation dialog goes away.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });
        // ============ CLASS SPINNER with DB ======
        List<String> lables = new ArrayList<String>();
        // The list returned by DbHelper replaces the empty list above and becomes the adapter's
        // backing data.
        lables = dbHelper.getAllClasses();
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spClass.setAdapter(dataAdapter);
        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the label text. The submit path turns it into a standard id through
                // getStandardIdByClass.
                clas = spClass.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // ------------ SECTION SPINNER with DB -------------------
        List<String> labl = new ArrayList<String>();
        labl = dbHelper.getAllSections();
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labl);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSection.setAdapter(dataAdapter1);
        spSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // on selecting a spinner item
                section = spSection.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // ============ SUBJECT SPINNER with DB========
        List<String> lab = new ArrayList<String>();
        lab = dbHelper.getAllSubjects();
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lab);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spSubject.setAdapter(dataAdapter2);
        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the subject label. getSubjectCodeBySubject turns it into a code both for
                // the request body and for the local row.
                subj = spSubject.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void setupSchoolIdAndTeacherName() {
        try {
            // When sclid stays null, JSONObject.put with a null value removes the key, so
            // school_id is then left out of the request body.
            sclid = new SharedPrefs(this).getAdminData("id");
            tname = new SharedPrefs(this).getTeacherData("tname");
        }catch (Exception e){}
    }
    private void setupDateAndTitle(){
        getSupportActionBar().setTitle(getResources().getString(R.string.giveassignment));
        // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
        // hyphens, formatted with the device's default locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        date = df.format(new Date());
    }

    private void initView() {
        spClass = findViewById(R.id.spClass);
        spSection = findViewById(R.id.spSection);
        spSubject = findViewById(R.id.spSubject);
        ethomwork = findViewById(R.id.ethomework);
        btnSubmit = findViewById(R.id.btnSubmitassignment);
        // One dialog instance is shared by the tap handler, the confirm and cancel buttons, both
        // server callbacks and the local save.
        progressDialog = new ProgressDialog(this);
        dbHelper = new DbHelper(this) ;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Posts the assignment to the server as a JSON object and saves it locally: as sent on success,
     * or with sync 0 on an error, to be sent again later.
     */
    private void sendAssignmentToServer(final int sts) {
        // Body shape: {"data":[{section, subject_id, assaignment, school_id, standard_id}]}, using
        // the key names exactly as written here.
        final JSONObject jobj = new JSONObject();
        JSONArray jArray = new JSONArray();
        try {
            jobj.put("section", section);
            // The subject code and the standard id are looked up from the current labels at the
            // moment the request is built.
            jobj.put("subject_id", getSubjectCode());
            jobj.put("assaignment", ethomwork.getText().toString());
            jobj.put("school_id", sclid);
            jobj.put("standard_id", getStandardId());
            jArray.put(jobj);
            jObj = new JSONObject();
            jObj.put("data", jArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtilsApi.assignment, jObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both callbacks pass sync state 0. They differ only in status: sts here (1 from
                // the online branch) versus 0 in the error callback.
                sendAssignmentToLocalStorage(0,sts);
                Log.d("onrespo", response.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The local save above has already cleared the box, so this line only repeats
                // that.
                ethomwork.setText("");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On any Volley error, the row is stored exactly as in the offline branch, with
                // sync state 0 and status 0.
                sendAssignmentToLocalStorage(0,0);
            }
        });

        // The callbacks run later on the main thread. The local save then reads the spinner fields
        // and the homework text as they are at that time, not as they were when the request was
        // sent.
        VolleySingleton.getInstance(GiveAssignmentActivity.this).addToRequestQueue(objectRequest);
    }

    //saves the assignment in the local database with the given sync state and status.
    private void sendAssignmentToLocalStorage(int syncState,int sts){
        // Each save looks up the ids again from the labels selected at that moment.
        standardid = dbHelper.getStandardIdByClass(clas);
        String subcode = dbHelper.getSubjectCodeBySubject(subj);
        // parseInt needs a plain decimal string: a code of "12" becomes 12, while a non-numeric or
        // null code throws NumberFormatException.
        int code = Integer.parseInt(subcode);
        // A true result means the row was added. A false result shows message, the "already given"
        // text set at confirm time.
        if (dbHelper.addNewAssignment(syncState,clas, standardid, code, section, subj, ethomwork.getText().toString(), date, tname,sts,0) == true) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showAlert("Info", "Assignment added in class : " + clas + " section : " + section + " of Subject : " + subj);
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showAlert("Info", message);
        }
        // The box is cleared after both outcomes, so the next assignment starts empty.
        if (ethomwork.length() > 0) {
            ethomwork.setText("");
        }
    }
    private void showAlert(String title,String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(GiveAssignmentActivity.this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.icinfo);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so every resource string loads in the chosen locale: "ne" when the
        // "display" preference is true, and "en" when it is false or unset.
        if (PreferenceManager.getDefaultSharedPreferences(base).getBoolean("display", false)) {
            super.attachBaseContext(LocaleHelper.setLocale(base, "ne"));
        } else {
            super.attachBaseContext(LocaleHelper.setLocale(base, "en"));
        }
    }

    /**
     * Queries the database on every call, using the class label selected at that moment.
     */
    private String getStandardId(){
        return dbHelper.getStandardIdByClass(clas);
    }
    private String getSubjectCode(){
        return dbHelper.getSubjectCodeBySubject(subj);
    }
}
