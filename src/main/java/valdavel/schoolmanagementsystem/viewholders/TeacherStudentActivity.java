/*
 * The teacher's home screen. It reads the teacher name and id from `SharedPrefs` teacher data and
 * the school name from admin data. Its tiles open student attendance, the routine, a bottom sheet
 * that chooses between giving and checking assignments, and a profile dialog filled from the local
 * database. The options menu offers About and Logout; logout deletes three teacher keys and
 * restarts at the login screen with a cleared back stack. `DataSyncReceiver` is registered for
 * connectivity broadcasts in `onStart` and unregistered in `onStop`. `attachBaseContext` picks
 * Nepali ("ne") when the "display" preference is true and English otherwise.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Teachers;
import valdavel.schoolmanagementsystem.utils.DataSyncReceiver;
import valdavel.schoolmanagementsystem.utils.FontManager;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;
import valdavel.schoolmanagementsystem.utils.SharedPrefs;

public class TeacherStudentActivity extends AppCompatActivity {

    /**
     * Clickable tiles of the home layout, each wired to one action in `onCreate`.
     */
    private LinearLayout layout_takestd,layout_addasignment,layout_viewMyRoutine;
    private String tname,language;
    private TextView tv;
    private LinearLayout layout_viewMyProfile;
    private DbHelper dbHelper;
    /**
     * Refilled from the database on each profile tap. Only element 0 is read, by the profile
     * dialog.
     */
    private ArrayList<Teachers> tlist;
    private Toolbar toolbar;
    private String scoolname="";
    private SharedPreferences spL;
    private SharedPrefs sharedPrefs;
    private DataSyncReceiver dataSyncReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_techerstudent);

        // `initView` must run first: `setupCollapsingToolbar` and `setTeacherNameInUi` read
        // `sharedPrefs`, and `setTeacherNameInUi` also writes into `tv`. Both of those are
        // assigned only in `initView`.
        initView();
        setupToolBar();
        setupCollapsingToolbar();
        setStatusBarColor();
        setTeacherNameInUi();

        spL = PreferenceManager.getDefaultSharedPreferences(this);

        // The FontAwesome typeface is applied to the views inside `atsLayout` so their icon text
        // renders as glyphs.
        Typeface mFont = FontManager.getTypeface(getApplicationContext(), FontManager.FONTAWESOME);
        FontManager.markAsIconContainer(findViewById(R.id.atsLayout), mFont);


        try {
            // Falls back to the device's language display name when "check_teacher" is absent.
            language = spL.getString("check_teacher", Locale.getDefault().getDisplayLanguage());
        }catch (Exception e){}

        layout_viewMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile rows are reloaded on every tap, so the dialog shows current data.
                // The dialog reads only element 0, so it is shown only when the teacher's row exists.
                tlist=dbHelper.getTeacherDetailsByIDServer(getTeacherId());
                if (!tlist.isEmpty()) {
                    showTeacherProfileInDialog();
                }
            }
        });
        layout_takestd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TeacherStudentActivity.this,AttendancestudentActivity.class);
                // The attendance screen receives the current teacher name under the "tname" extra,
                // read from preferences at tap time.
                intent.putExtra("tname", getTeacherName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        layout_addasignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });
        layout_viewMyRoutine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TeacherStudentActivity.this,RoutineActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }
    private void setStatusBarColor() {
        Window window = getWindow();
        // `Window.setStatusBarColor` exists only from Lollipop on. On older devices the theme's
        // colour stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#3F51B5"));
        }
    }
    private void setupToolBar() {
        toolbar = findViewById(R.id.tchrtoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    private void setupCollapsingToolbar() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        // The expanded title is the school name stored under the admin key "scname".
        collapsingToolbarLayout.setTitle(getSchoolName());
        collapsingToolbarLayout.setExpandedTitleColor(Color.parseColor("#F08080"));
        collapsingToolbarLayout.setContentScrimColor(Color.parseColor("#3F51B5"));
    }
    private void initView(){
        layout_takestd=findViewById(R.id.Takestdlayout);
        layout_addasignment=findViewById(R.id.Addasignmentlayout);
        layout_viewMyRoutine=findViewById(R.id.ViewRoutinelayout);
        layout_viewMyProfile=findViewById(R.id.ViewMyProfileLayout);
        tv=findViewById(R.id.tview);
        dbHelper=new DbHelper(this);
        sharedPrefs=new SharedPrefs(this);
        tlist=new ArrayList<>();
    }

    @Override
    protected void attachBaseContext(Context base) {
        try {
            if (PreferenceManager.getDefaultSharedPreferences(base).getBoolean("display", false)) {
                super.attachBaseContext(LocaleHelper.setLocale(base, "ne"));
            } else {
                super.attachBaseContext(LocaleHelper.setLocale(base, "en"));
            }
        }catch (Exception e){}
    }

    private void showTeacherProfileInDialog(){
        // The dialog uses the full app theme and cannot be closed by an outside touch, only by
        // `btn_exit`. It reads `tlist.get(0)`, so the caller must ensure the list is non-empty.
        final Dialog dialog=new Dialog(this,R.style.AppTheme);
        dialog.setContentView(R.layout.activity_viewteacherprofile);
        dialog.setCanceledOnTouchOutside(false);
        TextView vname,vadd,vslry,vttype,vemail,vphone,vgender,vreligion;
        final CircleImageView btnexit;
        vname=dialog.findViewById(R.id.vname);
        vadd=dialog.findViewById(R.id.vadd);
        vemail=dialog.findViewById(R.id.vemail);
        vphone=dialog.findViewById(R.id.vphone);
        vttype=dialog.findViewById(R.id.vttype);
        vreligion=dialog.findViewById(R.id.vreligion);
        vslry=dialog.findViewById(R.id.vtsalary);
        vgender=dialog.findViewById(R.id.vgender);
        btnexit=dialog.findViewById(R.id.btn_exit);
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        vname.setText(tlist.get(0).getTeachername());
        vadd.setText(tlist.get(0).getAddress());
        // Both a Java null and the literal text "null" count as missing, and a placeholder message
        // is shown instead.
        if(tlist.get(0).getEmail()==null || tlist.get(0).getEmail().equals("null")){
            vemail.setText("Email not set");
        }else{
            vemail.setText(tlist.get(0).getEmail());
        }
        if(tlist.get(0).getPhone()==null || tlist.get(0).getPhone().equals("null")){
            vphone.setText("phone not set");
        }else{
            vphone.setText(tlist.get(0).getPhone());
        }
        vgender.setText(tlist.get(0).getGender());
        vreligion.setText(tlist.get(0).getReligion());
        if(tlist.get(0).getTeacherType()==null || tlist.get(0).getTeacherType().equals("null")){
            vttype.setText("teacher type not set");
        }else{
            // The remaining fields are decorated: a type T shows as "T level Teacher", and a
            // salary S as "RS. S". Name, address, gender and religion are shown raw.
            vttype.setText(tlist.get(0).getTeacherType()+" level Teacher");
        }
        if(tlist.get(0).getSalary()==null || tlist.get(0).getSalary().equals("null")){
            vslry.setText("salary not set");
        }else{
            vslry.setText("RS. "+tlist.get(0).getSalary());
        }
        dialog.show();

    }

    private void setTeacherNameInUi(){
        // When no teacher name is stored, `tv` keeps the text from the layout.
        tname=getTeacherName();
        if(tname!=null){
            tv.setText(tname);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menuitemteacher,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here return true; any other id goes to the superclass.
        switch (item.getItemId()){
            case R.id.itmAbout:
                navigateToAbout();
                return true;
            case R.id.itmLogout:
                showDialogForLogOut();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void navigateToAbout(){
        Intent intent=new Intent(this, AboutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    private void navigateTologinActivity(){
        // Called only from `removeTeacherAndExit`, after the teacher keys are gone, so login
        // starts without a teacher session.
        Intent intent=new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack, so pressing back from login cannot return
        // to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    private void navigateToGiveAssignment(){
        // Both assignment screens get the teacher name under "tname".
        Intent intent=new Intent(this, GiveAssignmentActivity.class);
        intent.putExtra("tname",getTeacherName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }
    private void navigateToCheckAssignment(){
        Intent intent=new Intent(this, CheckAssignmentActivity.class);
        intent.putExtra("tname",getTeacherName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Yes clears the teacher session and goes to login. No only closes the dialog.
     */
    private void showDialogForLogOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.logoutinfo));
        builder.setMessage(getResources().getString(R.string.logoutmsg));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                removeTeacherAndExit();
            }
        })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });
        builder.show();
    }
    private void removeTeacherAndExit(){
        // "offstate", "tname" and "tid" are the keys removed. Admin data such as "scname" is not
        // touched here.
        sharedPrefs.removeTeacherData("offstate");
        sharedPrefs.removeTeacherData("tname");
        sharedPrefs.removeTeacherData("tid");
        navigateTologinActivity();
    }
    @Override
    protected void onStart() {
        super.onStart();
        try{
            // The receiver listens for the connectivity-change action while this activity is
            // started. Registration errors are ignored.
            IntentFilter intentFilter=new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            dataSyncReceiver= new DataSyncReceiver();
            registerReceiver(dataSyncReceiver,intentFilter);
        }
        catch (Exception e){}
    }

    @Override
    protected void onStop() {
        super.onStop();
        try{
            // unregister the same receiver instance that was registered in onStart
            unregisterReceiver(dataSyncReceiver);
        }
        catch (Exception e){}
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public void showBottomSheetDialog(){

        // The sheet cannot be dismissed by an outside touch. Each button opens its screen and then
        // closes the sheet.
        final BottomSheetDialog dialog=new BottomSheetDialog(this,R.style.BottomSheetStyleDialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.bottomsheetdialog_assignment);
        Button btnGive=dialog.findViewById(R.id.btnGive);
        Button btnCheck=dialog.findViewById(R.id.btnCheck);
        btnGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToGiveAssignment();
                dialog.dismiss();
            }
        });
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToCheckAssignment();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Each getter reads preferences at call time, so the values reflect the current session rather
     * than a cached copy.
     */
    public String getTeacherName() {
        return sharedPrefs.getTeacherData("tname");
    }

    private String getSchoolName(){
       return sharedPrefs.getAdminData("scname");

    }
    private String getTeacherId() {
        return sharedPrefs.getTeacherData("tid");
    }
}
