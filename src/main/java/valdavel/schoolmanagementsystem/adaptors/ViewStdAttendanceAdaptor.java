/*
 * Displays student attendance records in a RecyclerView, one row per Attendance item. Each row
 * inflates attendancestduentlist and shows date, student id, name, status, section and class as
 * labelled text. The adapter keeps the list the caller passes in and reads from it on every bind.
 */
package valdavel.schoolmanagementsystem.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.model.Attendance;

public class ViewStdAttendanceAdaptor extends RecyclerView.Adapter<ViewStdAttendanceAdaptor.ViewHolder> {
    Context ctx;
    List<Attendance> atdlist = new ArrayList<>();
    public ViewStdAttendanceAdaptor(Context context, List<Attendance> listss) {
        ctx = context;
        // The initial empty ArrayList is discarded; a null list here would make getItemCount
        // throw.
        atdlist = listss;
    }



    @Override
    public ViewStdAttendanceAdaptor.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.attendancestduentlist, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override

    public void onBindViewHolder(ViewStdAttendanceAdaptor.ViewHolder viewHolder, int i) {
        // A null field shows as "null" after concatenation.
        Attendance attendance = atdlist.get(i);

       viewHolder.date.setText("Date : "+attendance.getDatex());
       // The student id is converted with String.valueOf before concatenation, which gives the
       // same text as plain concatenation.
       viewHolder.sid.setText("Student Id : "+String.valueOf(attendance.getSid()));
       viewHolder.name.setText("Student Name : "+attendance.getName());
       viewHolder.status.setText("Status : "+attendance.getStatus());
       viewHolder.sec.setText("section : "+attendance.getSection());
       viewHolder.cls.setText("class : "+attendance.getClassname());
    }

    @Override
    public int getItemCount() {
        return atdlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView sid,name,status,date,sec,cls;

        public ViewHolder(View itemView) {
            super(itemView);
         // Each view id must exist in attendancestduentlist; a missing id leaves the field null
         // and binding would throw.
         sid = itemView.findViewById(R.id.sid);
         name = itemView.findViewById(R.id.name);
         status = itemView.findViewById(R.id.status);
         date = itemView.findViewById(R.id.tvstdate);
         sec = itemView.findViewById(R.id.tvsec);
         cls = itemView.findViewById(R.id.tvcls);
        }
    }
}
