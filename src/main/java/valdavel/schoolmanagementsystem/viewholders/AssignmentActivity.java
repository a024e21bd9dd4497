/*
 * Shows the assignment section menu and sends the user on to one of two screens. onCreate loads
 * the layout, sets a localized action bar title, passes the asLayout container and the icon
 * typeface to FontManager, and attaches a click listener to each of the two layouts. One layout
 * starts GiveAssignmentActivity and the other starts CheckAssignmentActivity. attachBaseContext
 * runs before onCreate and wraps the context in a Nepali or English locale chosen from the
 * "display" preference, so every string resource read later comes out in that language.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.utils.FontManager;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;

public class AssignmentActivity extends AppCompatActivity {

    private LinearLayout layout_giveasgnment,layout_checkasgnment;
    String tname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment);
        layout_giveasgnment=findViewById(R.id.isueasgnmntlayout);
        layout_checkasgnment=findViewById(R.id.submitasgnmntlayout);
        getSupportActionBar().setTitle(getResources().getString(R.string.assignmentsection));
        Typeface typeface = FontManager.getTypeface(getApplicationContext(), FontManager.FONTAWESOME);
        FontManager.markAsIconContainer(findViewById(R.id.asLayout), typeface);
        // Each listener builds an explicit Intent from this activity to its target screen and sets
        // FLAG_ACTIVITY_NEW_TASK on it before starting it.
        layout_giveasgnment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AssignmentActivity.this,GiveAssignmentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        layout_checkasgnment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AssignmentActivity.this,CheckAssignmentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(newBase);
        // A missing "display" key reads as false, so it selects "en". Only a stored true selects
        // "ne".
        boolean value=preferences.getBoolean("display",false);
        if (value)
            //switch to nepali lang
            super.attachBaseContext(LocaleHelper.setLocale(newBase,"ne"));
        else
            //switch to english lang
            super.attachBaseContext(LocaleHelper.setLocale(newBase,"en"));


    }
}
