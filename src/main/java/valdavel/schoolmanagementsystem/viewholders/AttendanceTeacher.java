/*
 * Lists the attendance records of one teacher. onCreate sets up a vertical RecyclerView and takes
 * the teacher name from the "tname" intent extra. loadAttendanceOfTeacher then fetches that
 * teacher's records through DbHelper and binds them with ViewTeacherAttdAdaptor.
 */
package valdavel.schoolmanagementsystem.viewholders;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.ViewTeacherAttdAdaptor;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Attendance;

public class AttendanceTeacher extends AppCompatActivity {

    private String tname;
    private List<Attendance> atlist;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewattendanceteacher);
        recyclerView=findViewById(R.id.rtchratdview);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            // When the activity starts without extras, tname stays null and that null is still
            // passed on to the lookup.
            tname=bundle.getString("tname");
        }
        loadAttendanceOfTeacher(tname);
    }

    private void loadAttendanceOfTeacher(String tname) {
        DbHelper dbHelper=  new DbHelper(this);
         atlist=new ArrayList<>();
         // The list returned by DbHelper replaces the empty one built just above, and the adaptor
         // is given that returned list.
         atlist=dbHelper.getTeachersattendanceByName(tname);
        ViewTeacherAttdAdaptor adaptor=new ViewTeacherAttdAdaptor(this,atlist);
        recyclerView.setAdapter(adaptor);

    }
}
