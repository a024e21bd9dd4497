/*
 * Lists every teacher from the local database in a RecyclerView through a ViewTeacherAdaptor
 * tagged "teacherpanel"; when no rows come back, the whole screen is replaced with a blank-message
 * layout.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.ViewTeacherAdaptor;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Teachers;

public class TeacherActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private List<Teachers> tchrlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_teacher);
        recyclerView = findViewById(R.id.recView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getSupportActionBar().setTitle("Teachers ");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tchrlist = new ArrayList<>();
        loadTeachersOffline();
    }

    private void loadTeachersOffline() {
        // Overwrites the empty list from onCreate with the database result.
        tchrlist = new DbHelper(this).getAllTeachers();
        if (tchrlist.size() > 0) {
            ViewTeacherAdaptor teacherAdaptor = new ViewTeacherAdaptor(this, tchrlist,
                    "teacherpanel");
            recyclerView.setAdapter(teacherAdaptor);
        } else {
            // Swapping the content view drops the RecyclerView set up in onCreate, and no adapter
            // is attached in this case.
            setContentView(R.layout.activity_blankmsg);
        }

    }
}
