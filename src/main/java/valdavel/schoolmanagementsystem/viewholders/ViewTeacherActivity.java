/*
 * Shows all teachers from the local database as an animated vertical list, headed by the total
 * count. When the table is empty, it shows a "No Teachers Found" toast and closes the screen at
 * once. The UI language follows the "display" preference: Nepali when true, English otherwise.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.ViewTeacherAdaptor;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Teachers;
import valdavel.schoolmanagementsystem.utils.LocaleHelper;

public class ViewTeacherActivity extends AppCompatActivity {
    private LayoutAnimationController animationController;
    private RecyclerView rView;
    private StringRequest stringRequest;
    private List<Teachers> teacherlist;
    private TextView tvtotaltchr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewteacherlist);
        tvtotaltchr = findViewById(R.id.tvtotaltchr);
        rView = findViewById(R.id.rView);
        getSupportActionBar().setTitle(getResources().getString(R.string.teacherlist));

        rView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        rView.setLayoutManager(layoutManager);

        // The layout animation is loaded once and applied only when the list is filled, so items
        // animate in on first display.
        animationController = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_anim);

        loadTeacherFromSQL();

    }

    public void loadTeacherFromSQL() {
        DbHelper dbHelper = new DbHelper(this);
        teacherlist = new ArrayList<>();
        // The result of `getAllTeachers` replaces the freshly created list.
        teacherlist = dbHelper.getAllTeachers();
        if (teacherlist.size() > 0) {
            // The count is the list size, for example 3 rows give "Total Teachers : 3".
            tvtotaltchr.setText("Total Teachers : " + teacherlist.size());

            // The "viewtchr" string is passed to the adapter as its third argument.
            ViewTeacherAdaptor adaptor = new ViewTeacherAdaptor(ViewTeacherActivity.this, teacherlist,"viewtchr");
            rView.setLayoutAnimation(animationController);
            rView.setAdapter(adaptor);
        } else {
            Toast.makeText(ViewTeacherActivity.this, "No Teachers Found", Toast.LENGTH_SHORT).show();
            // With no rows the activity finishes right after the toast, returning to the previous
            // screen.
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is chosen before `super.attachBaseContext` so string resources such as the
        // title load in that language.
        if (PreferenceManager.getDefaultSharedPreferences(base).getBoolean("display",false)){
            super.attachBaseContext(LocaleHelper.setLocale(base,"ne"));
        }else{
            super.attachBaseContext(LocaleHelper.setLocale(base,"en"));
        }
    }
}
