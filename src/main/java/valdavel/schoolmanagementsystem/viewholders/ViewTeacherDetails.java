/*
 * Shows one teacher's stored profile as a screen of labels, and lets the user phone that teacher
 * or share the profile as plain text. onCreate binds the views and the database helper through
 * initView, reads the id extra, loads the teacher rows for that id and copies the first row's
 * fields into the labels. The call button and the share menu item both read back from those labels
 * rather than from the loaded record, so they use exactly what is displayed. attachBaseContext
 * runs before onCreate and picks the app language from a saved preference.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Teachers;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;

public class ViewTeacherDetails extends AppCompatActivity {
    private String tId;
    private DbHelper dbHelper;
    private List<Teachers> tchrList;
    private TextView tvgender, tvname, tvadd, tvemail,tvphone,tvttype,tvreligion,tvsalary;
    private ImageView imPhCall;
    private Teachers teachers;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewteacherdetails);
        // initView must run before the query below because it is what creates dbHelper.
        initView();
        setuptitle();
        Bundle vbundle = getIntent().getExtras();
        if (vbundle != null) {
            // The id comes from the launching screen under the key "id"; if there are no extras,
            // tId stays null.
            tId = vbundle.getString("id", null);
        }
        // Only the first row of the result is shown, and any further rows for the same id are
        // ignored.
        tchrList = dbHelper.getAllTeachersDataById(tId);
        tvgender.setText(tchrList.get(0).getGender());
        tvname.setText(tchrList.get(0).getTeachername());
        tvadd.setText(tchrList.get(0).getAddress());
        tvphone.setText(tchrList.get(0).getPhone());
        tvemail.setText(tchrList.get(0).getEmail());
        tvreligion.setText(tchrList.get(0).getReligion());
        // The stored type gets a suffix, so "Primary" shows as "Primary level Teacher", and this
        // suffixed text is also what gets shared.
        tvttype.setText(tchrList.get(0).getTeacherType()+" level Teacher");
        tvsalary.setText(tchrList.get(0).getSalary());

        /** phone call button listener*/
        imPhCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The number is read from the label at click time, so it matches the phone shown.
                // ACTION_CALL dials directly instead of opening the dialer.
                intent.setData(Uri.parse("tel:" + tvphone.getText().toString()));
                // ACTION_CALL needs CALL_PHONE already granted; when it is not, the click only
                // shows a toast and nothing is dialed.
                if (ActivityCompat.checkSelfPermission(ViewTeacherDetails.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ViewTeacherDetails.this, "Enable phone permission First", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(intent);
            }

        });

    }
    private void setuptitle() {
        // The title comes from a string resource, so it follows the locale chosen in
        // attachBaseContext.
        getSupportActionBar().setTitle(getResources().getString(R.string.teacherprofile));
    }

    private void initView() {
        tvname = findViewById(R.id.vname);
        tvadd = findViewById(R.id.vadd);
        tvemail = findViewById(R.id.vemail);
        tvphone = findViewById(R.id.vphone);
        tvttype = findViewById(R.id.vttype);
        tvreligion = findViewById(R.id.vreligion);
        tvsalary= findViewById(R.id.vtsalary);
        imPhCall= findViewById(R.id.phoneCall);
        tvgender = findViewById(R.id.vgender);
        dbHelper=new DbHelper(ViewTeacherDetails.this);
        tchrList=new ArrayList<>();
        teachers=new Teachers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sharetcdetail,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Other items fall through to the default handling, and the share item also returns the
        // superclass result.
        if(item.getItemId()== R.id.itShare)
            shareTeacherDetails();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one "Label : value" line per displayed field, with salary last, prefixed "RS. " and
     * without a trailing newline. It then hands the text to a chooser whose title includes the
     * teacher's name.
     */
    private void shareTeacherDetails(){
        Intent share = new Intent(Intent.ACTION_SEND);
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("Name : "+tvname.getText().toString()+"\n");
        stringBuilder.append("Address : "+tvadd.getText().toString()+"\n");
        stringBuilder.append("Gender : "+tvgender.getText().toString()+"\n");
        stringBuilder.append("Phone No. : "+tvphone.getText().toString()+"\n");
        stringBuilder.append("Email : "+tvemail.getText().toString()+"\n");
        stringBuilder.append("Religion : "+tvreligion.getText().toString()+"\n");
        stringBuilder.append("Teacher type : "+tvttype.getText().toString()+"\n");
        stringBuilder.append("salary : RS. "+tvsalary.getText().toString());

        share.putExtra(Intent.EXTRA_TEXT,stringBuilder.toString());
        share.setType("text/plain");
        startActivity(Intent.createChooser(share,"Share [ "+tvname.getText().toString()+" ] details Using"));
    }


    @Override
    protected void attachBaseContext(Context base) {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(base);
        // This runs before onCreate so resources load in the chosen language. The "display"
        // preference defaults to false, which gives "en"; when it is true, the locale code "ne" is
        // applied.
        if (sharedPrefs.getBoolean("display",false)){
            super.attachBaseContext(LocaleHelper.setLocale(base, "ne"));

        }else {
            super.attachBaseContext(LocaleHelper.setLocale(base, "en"));
        }
    }
}
