/*
 * Displays teacher attendance records in a RecyclerView, one row per Attendance item. Each row
 * inflates attdteacherlist and shows the record's name, status and date as labelled text. The
 * adapter reads directly from the list given to its constructor.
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

public class ViewTeacherAttdAdaptor extends RecyclerView.Adapter<ViewTeacherAttdAdaptor.ViewHolder> {
Context mCtx;
List<Attendance> atlist = new ArrayList<>();


    public ViewTeacherAttdAdaptor(Context ctx, List<Attendance> listss) {
   mCtx=ctx;
   // Replaces the initial empty list with the caller's list; null here would make getItemCount
   // throw.
   atlist = listss;
    }



    @Override
    public ViewTeacherAttdAdaptor.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.attdteacherlist, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewTeacherAttdAdaptor.ViewHolder viewHolder, int i) {
        // The bound position indexes straight into the caller's list. A null name, status or date
        // shows as "null" after concatenation.
        Attendance attendance = atlist.get(i);
        viewHolder.tvName.setText("Name : "+attendance.getName());
        viewHolder.tvstat.setText("Status : "+attendance.getStatus());
        viewHolder.tvDate.setText("Date :"+attendance.getDatex());

    }

    @Override
    public int getItemCount() {
        return atlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvstat,tvName,tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvstat = itemView.findViewById(R.id.tvstatus);
            tvName = itemView.findViewById(R.id.tvnamee);
            tvDate = itemView.findViewById(R.id.tvdatee);

        }
    }
}
