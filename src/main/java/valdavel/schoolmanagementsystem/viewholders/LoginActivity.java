/*
 * Admin sign-in screen that supports both online and offline login. Online, the trimmed email and
 * password are posted as form fields. A reply holding "data" triggers a second request for the
 * school's details, which are saved to SharedPrefs before MainActivity opens; the credentials and
 * an online flag are saved as well. Offline, the entered values are compared with the email and
 * password stored by an earlier online login. Each start registers a connectivity receiver and
 * checks the stored login flags, and onStop unregisters the receiver.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.utils.CheckInternet;
import valdavel.schoolmanagementsystem.utils.DataSyncReceiver;
import valdavel.schoolmanagementsystem.utils.SharedPrefs;
import valdavel.schoolmanagementsystem.utils.UrlUtilsApi;
import valdavel.schoolmanagementsystem.utils.VolleySingleton;

public class LoginActivity extends AppCompatActivity {
    private Button btnlogin;
    private TextInputEditText etusername, etpassword;
    /**
     * token is taken from the login reply and kept only in this field. schoolid is saved under
     * "id", and schoolName under "scname".
     */
    private String token, schoolid, schoolName;
    private TextView tview;
    private UrlUtilsApi urlUtilsApi;
    private DataSyncReceiver dataSyncReceiver;
    private SharedPrefs sharedPrefs;
    /**
     * Loaded once in onCreate. Both stay null when nothing was stored, and then every offline
     * comparison fails.
     */
    private String pwdoff, emailoff;
    private ProgressDialog progressDialog;
    private ImageButton imgBtn;
    /**
     * Password visibility state: false means the text is masked.
     */
    private boolean status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initUI must run before getAdminEmailPassword, because it creates sharedPrefs. Otherwise
        // the read throws, the catch swallows it, and the offline credentials are never loaded.
        initUI();
        setStatusBarColor();
        getSupportActionBar().hide();
        getAdminEmailPassword();
        //Teachers Login Button
        tview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TeacherActivity.class);
                // This screen is not finished here, so it stays behind the teacher screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        imgBtn.setOnClickListener(pwToggleClick);
        //when login btn is clicked...
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown before validation, and every failing branch below
                // dismisses it again with showPdialog(false).
                showPdialog(true, "logging in..");
                final String username = etusername.getText().toString().trim();
                final String password = etpassword.getText().toString().trim();
                // Both inputs are trimmed, so "  a  " becomes "a" and input made only of spaces
                // counts as empty.
                if (username.isEmpty() && password.isEmpty()) {
                    //check input fields are empty or not
                    etusername.setError("Username Required");
                    etpassword.setError("Password Required");
                    showPdialog(false, "logging in..");
                } else if (username.isEmpty()) {
                    etusername.setError("Username Required");
                    showPdialog(false, "logging in..");
                } else if (password.isEmpty()) {
                    etpassword.setError("Password Required");
                    showPdialog(false, "logging in..");
                } else if (CheckInternet.isNetwork(LoginActivity.this)) { //check internet is connected or not
                    //call login method...
                    LogInOnline(username, password);
                } else if (!CheckInternet.isNetwork(LoginActivity.this) && !checkAdminEmailPwd()) {
                    //if internet is not connected and admin(username/password) is not stored locally
                    showPdialog(false, "logging in..");
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this, R.style.Theme_AppCompat_Dialog_Alert);
                    alertDialog.setTitle("No Internet Connection!!");
                    alertDialog.setMessage("Or You May Try Logging online first");
                    alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (!CheckInternet.isNetwork(LoginActivity.this) && checkAdminEmailPwd()) {
                    //if internet is not connected and admin(username/password) is stored locally
                    logInOffline(username, password);
                }
            }
        });
    }
    //getting values from the local storage(shared preference) if values are stored.
    private void getAdminEmailPassword() {
        try {
            // These are the keys written by saveAdminData after a successful online login.
            String ad_email = sharedPrefs.getAdminData("email");
            String ad_pwd = sharedPrefs.getAdminData("pwd");
            // Both values must be present; otherwise emailoff and pwdoff keep null.
            if (ad_email != null && ad_pwd != null) {
                emailoff = ad_email;
                pwdoff = ad_pwd;
            }
        }catch (Exception e){}
    }

    private void setStatusBarColor(){
        Window window = getWindow();
        // setStatusBarColor exists from API 21 onward, so older devices keep the theme's status
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#210B61"));
        }
    }

    View.OnClickListener pwToggleClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The first tap shows the password as plain text with the visibility icon; the next
            // tap masks it again.
            if (status == false) {
                imgBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility));
                etpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                status = true;
            } else {
                status = false;
                imgBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off));
                etpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    };

    //initiailze the views
    private void initUI() {
        etusername = findViewById(R.id.etUser);
        etpassword = findViewById(R.id.etPass);
        btnlogin = findViewById(R.id.btnLogin);
        tview = findViewById(R.id.tv);
        imgBtn = findViewById(R.id.pwtoggle);
        // Used only to build the school-details address; the login address is read from a static
        // field.
        urlUtilsApi = new UrlUtilsApi();
        // Registered in onStart for connectivity changes and unregistered in onStop.
        dataSyncReceiver = new DataSyncReceiver();
        sharedPrefs = new SharedPrefs(this);
        progressDialog = new ProgressDialog(this);
    }

    //sends the login request to the server...
    private void LogInOnline(final String email, final String password) {
        // A StringRequest, so the reply is parsed by hand. The request body comes from getParams
        // as form fields.
        StringRequest request = new StringRequest(Request.Method.POST, UrlUtilsApi.login, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without "data" is treated as a failed login, whatever else it
                    // contains.
                    if (jsonObject.has("data")) { //checking if the particular js/object contains the data using has()
                        JSONObject object = jsonObject.getJSONObject("data");
                        // getString throws JSONException when a key is missing; the catch below
                        // then shows the exception text in a toast.
                        token = object.getString("token");
                        schoolid = object.getString("school");
                        if (schoolid != null) {
                            // loadSchoolData only queues a request, so saveAdminData runs before
                            // the school details arrive. "id" and the online "state" flag are
                            // saved even if that later request fails.
                            loadSchoolData(schoolid);//call loadSchool method
                            saveAdminData(email, password);//call saveAdmin method
                        }
                    } else {
                        showPdialog(false, "logging in..");
                        Toast.makeText(LoginActivity.this, "Login Failed", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    showPdialog(false, "logging in..");
                    Log.d("login excp", e.toString());
                    Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showPdialog(false, "logging in..");
                Log.d("login", error.toString());
                Toast.makeText(LoginActivity.this, "Oops! Something error ", Toast.LENGTH_SHORT).show();
            }
        }){
            //now to send the data to the server
            @Override
            protected Map<String, String> getParams() {
                // Sends the trimmed values typed by the user, under the keys "email" and
                // "password".
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        // Sets a 10000 ms timeout with Volley's default retry count and backoff multiplier, so a
        // slow server can receive the POST more than once.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(LoginActivity.this).addToRequestQueue(request);
    }

    private void saveAdminData(String email, String password) {
        // The "state" value "true" makes OnCheckAdminState skip this screen on later starts.
        sharedPrefs.saveAdminData("email", email);
        sharedPrefs.saveAdminData("pwd", password);
        sharedPrefs.saveAdminData("id", schoolid);
        sharedPrefs.saveAdminData("state", "true");
    }

    private void logInOffline(String email, String password) {
        // Exact, case-sensitive match. If emailoff is null, equals returns false and the user sees
        // the incorrect-credentials toast.
        if (email.equals(emailoff) && password.equals(pwdoff)) {
            showPdialog(false, "logging in..");
            // OffCheckAdminState reads this flag on later starts to skip the login screen.
            sharedPrefs.saveAdminData("offstate", "true");
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            Toast.makeText(this, "You Are Logged In As Offline", Toast.LENGTH_SHORT).show();
            // Removes the login screen from the back stack after an offline login.
            finish();
        } else {
            showPdialog(false, "logging in..");
            Toast.makeText(LoginActivity.this, "Incorrect Username Or Password", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reapplies the message and the non-cancelable settings on every call, so they hold whichever
     * path shows the dialog first. true shows the dialog and false dismisses it.
     */
    public void showPdialog(boolean statuz, String msg) {
        //Display the dialog progressbar while listening on the web service
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false); //cannot be canceled by back button
        progressDialog.setCanceledOnTouchOutside(false);//doesn't cancel outside touch
        if (statuz == true) //if it is true show the progressbar
            progressDialog.show();
        else
            progressDialog.dismiss(); //if false, no need to show progressbar.dismiss it.
    }

    /**
     * Method to load the detail of school from server
     */
    private void loadSchoolData(final String schoolid) {

        // The dialog is usually already showing from the button tap; this keeps it up while the
        // second request runs.
        showPdialog(true, "logging in..");
        //String Request Initialized
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlUtilsApi.loadSchool(schoolid), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing "data", "schoolName" or "userName" throws. The catch only
                    // dismisses the dialog and logs, leaving the user on this screen with no
                    // message.
                    JSONObject data = object.getJSONObject("data");
                    schoolName = data.getString("schoolName");
                    String userName = data.getString("userName");
                    //saving the info about school in SharedPreferences
                    sharedPrefs.saveAdminData("scname", schoolName);
                    sharedPrefs.saveAdminData("principalname", userName);
                    showPdialog(false, "logging in..");
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // This activity is not finished here; the flags only affect how MainActivity
                    // is launched.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(LoginActivity.this, "Login Success", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    showPdialog(false, "logging in..");
                    e.printStackTrace();
                    Log.d("loadscol excp", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so the user sees no toast for a failed school request.
                showPdialog(false, "logging in..");
                Log.d("scoldata errr", error.toString());
            }
        });
        VolleySingleton.getInstance(LoginActivity.this).addToRequestQueue(stringRequest);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Resets the icon to its masked look on every start without changing status.
        imgBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off));
        // Must stay paired with the unregister in onStop, since Android throws
        // IllegalArgumentException when a receiver that is not registered is unregistered.
        registerReceiver(dataSyncReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The three checks run in this order, and any check whose flag is set starts its screen
        // and finishes this one.
        OnCheckAdminState();
        OffCheckAdminState();
        OffCheckTeacherState();
    }
    @Override
    protected void onStop() {
        unregisterReceiver(dataSyncReceiver);
        super.onStop();
    }
    /**
     * If admin is logged in in online mode
     */
    private void OnCheckAdminState() {
        try {
            String state = sharedPrefs.getAdminData("state");
            // contains matches "true" anywhere in the stored value. If the value comes back null,
            // contains throws, and the catch keeps the user on this screen.
            if (state.contains("true")) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } catch (Exception e) {
        }
    }
    /**
     * If admin is logged in in offline mode
     */
    private void OffCheckAdminState() {
        try {
            String state = sharedPrefs.getAdminData("offstate");
            if (state.contains("true")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {}
    }
    /**
     * If teacher is logged in in offline mode
     */
    private void OffCheckTeacherState() {
        try {
            // The teacher's offline flag is read through getTeacherData and opens
            // TeacherStudentActivity instead of MainActivity.
            String state = sharedPrefs.getTeacherData("offstate");
            if (state.contains("true")) {
                Intent intent = new Intent(this, TeacherStudentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {}
    }

    /**
     * Reads SharedPrefs at call time and returns true only when both values are non-null, even if
     * they are empty strings.
     */
    private boolean checkAdminEmailPwd() {
        String email = sharedPrefs.getAdminData("email");
        String pwd = sharedPrefs.getAdminData("pwd");
        boolean adminexist = true;
        if (email == null || pwd == null)
            adminexist = false;
        return adminexist;
    }

}
