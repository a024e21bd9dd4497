/*
 * Serves as the main dashboard. onCreate inflates the layout, looks up views and helpers, wires
 * each tile to another screen and fills in the school and principal names from stored admin data.
 * The sync icon checks connectivity and asks for confirmation, then starts an ExecRunnable thread.
 * That thread posts four DataRetrieve save calls back to the UI thread through the shared handler,
 * each call with its own prepared progress dialog. onStart and onStop register and unregister a
 * connectivity receiver as a pair, and onResume restarts the screen when the stored language
 * preference changed and refreshes the date line.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.utils.CheckInternet;
import valdavel.schoolmanagementsystem.utils.DataRetrieve;
import valdavel.schoolmanagementsystem.utils.DataSyncReceiver;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;
import valdavel.schoolmanagementsystem.utils.SharedPrefs;

public class MainActivity extends Activity
{
    private RelativeLayout layoutViewtchr,layoutViewstd,layoutAttendance,layoutviewtchrattd,layoutviewatdstd,layoutLogOut;
    private TextView tvsc,tvdate,tvPname;
    private Activity mActivity=this;
    /**
     * Holds the last value read from the "check" preference; onResume compares a fresh read
     * against it to detect a change made while the screen was away.
     */
    private String language="";
    private SharedPreferences spL;
    private ImageView imgSync,imgOptions;
    private DbHelper dbHelper;
    private SharedPrefs sharedPrefs;
    /**
     * All six are built in initializeProgressDialog from onCreate, before any sync can start; each
     * sync step is handed its own dialog so it can show a step-specific message.
     */
    private ProgressDialog progressDialog,pd1,pd2,pd3,pd4,pd5;
    private DataRetrieve dataRetrieve;
    private DataSyncReceiver dataSyncReceiver;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread, so runnables posted from ExecRunnable's background thread run on
     * the UI thread.
     */
    Handler handler =new Handler();
    private View.OnClickListener SyncListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Offline, only an info dialog appears and no sync starts; the confirmation dialog is
            // reached only with a network.
            if (!CheckInternet.isNetwork(MainActivity.this)){
                new CheckInternet().showDialog(MainActivity.this,"INFO",
                        "Please Connect to Internet before Synchronizing data from server","no_exit");
            }else {
                showSyncAlertDialog();
            }
        }
    };

    private View.OnClickListener optionListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The popup is anchored to the options icon and is rebuilt from the menu resource on
            // every tap.
            PopupMenu popupMenu=new PopupMenu(MainActivity.this.mActivity,imgOptions);
            popupMenu.getMenuInflater().inflate(R.menu.menuitem,popupMenu.getMenu());
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()){
                        case R.id.itemLogout:
                            dialogForLogOut();
                            break;
                        case R.id.about:
                            navigateToAbout();
                            break;
                        case R.id.setting:
                            navigateToSetting();
                            break;
                    }
                    // Returns true for every item, including ids not handled by the switch, so the
                    // click always counts as consumed.
                    return true;
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run first, because the listeners and getSchoolNameAndPrincipalName below use the
        // views and helpers it assigns.
        initializeView();
        initializeProgressDialog();
        imgSync.setOnClickListener(SyncListener);
        imgOptions.setOnClickListener(optionListener);
        spL= PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to the device's display language name when "check" was never stored, so the
        // first onResume reads the same value and does not restart.
        language= spL.getString("check", Locale.getDefault().getDisplayLanguage());
        getSchoolNameAndPrincipalName();
        layoutviewtchrattd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,ViewtchrAttendancActivity.class);
                startActivity(intent);
            }
        });
        layoutviewatdstd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,ViewStudentAtdViaViewPager.class);
                startActivity(intent);
            }
        });
        layoutAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(MainActivity.this,TakeTeacherAttendance.class));
            }
        });
        layoutViewtchr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(MainActivity.this,ViewTeacherActivity.class));
            }
        });
        layoutViewstd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(MainActivity.this,ViewallStudentActivityViaPager.class));
            }
        });

        layoutLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForLogOut();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so preferences are read through the supplied base context. A
        // "display" value of true wraps that context in the "ne" locale, while false or missing
        // wraps it in "en", and the wrapped context supplies this activity's resources.
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(base);
        boolean toNepali=prefs.getBoolean("display",false);
        if (toNepali){
            super.attachBaseContext(LocaleHelper.setLocale(base,"ne"));
        }else {
            super.attachBaseContext(LocaleHelper.setLocale(base,"en"));
        }
    }
    private void initializeProgressDialog(){
        progressDialog=new ProgressDialog(this);
        // Neither Back nor an outside tap dismisses these dialogs, so they can only be closed from
        // code.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        pd1=new ProgressDialog(this);
        pd1.setCancelable(false);
        pd1.setCanceledOnTouchOutside(false);
        pd2=new ProgressDialog(this);
        pd2.setCancelable(false);
        pd2.setCanceledOnTouchOutside(false);
        pd3=new ProgressDialog(this);
        pd3.setCancelable(false);
        pd3.setCanceledOnTouchOutside(false);
        pd4=new ProgressDialog(this);
        pd4.setCancelable(false);
        pd4.setCanceledOnTouchOutside(false);
        pd5=new ProgressDialog(this);
        pd5.setCancelable(false);
        pd5.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Synchronizing...");
        pd1.setMessage("Synchronizing teachers...");
        pd2.setMessage("Synchronizing subjects...");
        pd3.setMessage("Synchronizing routines...");
        pd4.setMessage("Saving some data... Please wait some time :)");
        pd5.setMessage("Saving some data... Please wait some time :)");
    }
    private void initializeView(){
        layoutViewtchr= findViewById(R.id.ViewTeacherLayout);
        layoutViewstd= findViewById(R.id.ViewStdLayout);
        layoutAttendance= findViewById(R.id.attendanceLayout);
        layoutviewatdstd= findViewById(R.id.viewStdAttendanceLayout);
        layoutviewtchrattd= findViewById(R.id.viewTeacherAttendanceLayout);
        layoutLogOut= findViewById(R.id.layoutlogout);
        tvsc= findViewById(R.id.tvschool);
        tvdate= findViewById(R.id.dbdate);
        tvPname= findViewById(R.id.tvpname);
        imgSync= findViewById(R.id.imgSync);
        imgOptions= findViewById(R.id.imgOptions);
        dbHelper=new DbHelper(this);
        sharedPrefs=new SharedPrefs(this);
        dataRetrieve=new DataRetrieve(this);
    }
    /**
     * When the stored school name is null or empty, a placeholder is shown and the principal line
     * keeps its layout text; otherwise both stored values are shown as they are.
     */
    private void getSchoolNameAndPrincipalName(){
        String schoolName=sharedPrefs.getAdminData("scname");
        String pName=sharedPrefs.getAdminData("principalname");
        if (schoolName==null|| schoolName.equals("")){
            tvsc.setText("School Name");
        }else {
            tvsc.setText(schoolName);
            tvPname.setText(pName);
        }
    }
    private void navigateToAbout(){
        Intent intent=new Intent(this,AboutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    private void navigateToSetting(){
        Intent intent=new Intent(this,SettingActivity.class);
        startActivity(intent);
    }
    private void showSyncAlertDialog(){
        // The content view serves only as the parent for layout parameters; attachToRoot false
        // keeps the inflated view detached until the builder takes it.
        ViewGroup viewGroup=findViewById(R.id.content);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View dialogView= LayoutInflater.from(this).inflate(R.layout.custom_dialog_for_sync_alert,viewGroup,false);
        builder.setView(dialogView);
       final AlertDialog alertDialog=builder.create();
       alertDialog.show();
        Button buttonOk=dialogView.findViewById(R.id.buttonOk);
        Button buttonCancel=dialogView.findViewById(R.id.buttonCancel);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of 5 gives loop indices 0 through 4, which covers the four steps at 1 to
                // 4. The loop runs on a new thread so its one-second sleeps never block the UI
                // thread.
                ExecRunnable runnable=new ExecRunnable(5);
                new Thread(runnable).start();
                alertDialog.dismiss();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    public void dialogForLogOut(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.logoutinfo));
        builder.setMessage(getResources().getString(R.string.logoutmsg));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logOutAdmin();
            }
        }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();


    }
    private void logOutAdmin(){
        // Both admin login markers are removed before leaving, so the login state no longer holds
        // when LoginActivity opens.
        sharedPrefs.removeAdminData("state");
        sharedPrefs.removeAdminData("offstate");
        navigateToLogin();
    }
    private void navigateToLogin(){
        Intent intent=new Intent(this,LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK discards the current task, so Back from the login
        // screen cannot return to this dashboard.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // A new receiver is created on every onStart and stored in the field, so onStop
            // unregisters the same instance; registration errors are swallowed.
            dataSyncReceiver=new DataSyncReceiver();
            IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(dataSyncReceiver,filter);
        }catch (Exception ex){

        }
        // The && chain short-circuits from left to right, so offline neither the local attendance
        // count nor DataRetrieve is consulted. The attendance fetch runs only when no teacher
        // attendance rows are stored locally.
        if (CheckInternet.isNetwork(this) &&
                dbHelper.CountTeacherAtd()==0 && dataRetrieve.isTeacherAttendanceAvailable()){
            dataRetrieve.saveTeacherAttendanceToDB(pd4);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // unregisterReceiver throws when the receiver is not registered, for example if
            // registration failed in onStart; the empty catch keeps onStop from crashing.
            unregisterReceiver(dataSyncReceiver);
        }catch (Exception ex){

        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        String lang=language;
       language= spL.getString("check", Locale.getDefault().getDisplayLanguage());
        // Right after onCreate both reads give the same value, so only a change made while the
        // screen was away triggers this. finish followed by startActivity(getIntent()) relaunches
        // the screen with the same intent under the new setting.
        if (!lang.equals(language)){
            finish();
            startActivity(getIntent());

        }
        // Runs on every resume, so the date line follows the clock even after the day changes
        // while the app stays open.
        setDate();
    }

    private void setDate()
    {

        // Shows year-month-day, then a slash and the full weekday name in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd / EEEE");
        Calendar c = Calendar.getInstance();
        String df = formatter.format(c.getTime());
        tvdate.setText(df);
    }
    // Posts the sync steps to the UI thread one second apart.
    public class ExecRunnable implements Runnable{
        /**
         * Sets the number of one-second loop iterations; step i is posted only when the loop
         * reaches index i, so a value below 5 drops the later sync steps.
         */
        int seconds;
        public ExecRunnable(int seconds) {
            this.seconds = seconds;
        }
        @Override
        public void run() {
            // Trace for 5: at i=0 nothing is posted and the thread sleeps. Students are posted at
            // about 1 s, teachers at 2 s, routines at 3 s and subjects at 4 s, and the thread ends
            // after about 5 s. Posting only queues the call; the loop never waits for a step's
            // result.
            for(int i =0;i<seconds;i++){
                if (i==1){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dataRetrieve.saveStudentsToLocalDb(progressDialog);
                        }
                    });
                }
                if (i==2){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dataRetrieve.saveTeachersToLocalDb(pd1);
                        }
                    });
                }
                if (i==3){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dataRetrieve.saveRoutinesToLocalDb(pd3);
                        }
                    });
                }
                if (i==4){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dataRetrieve.saveSubjectsToLocalDb(pd2);
                        }
                    });
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
