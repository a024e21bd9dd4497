/*
 * Displays a list of Attendance records in a RecyclerView, one card per record inflated from
 * monthlyattendance_list. onBindViewHolder fills in the date and a "Status : " line, then colours
 * the card through setBackgroundColor, which maps the status text to green for "present" and red
 * for "absent". The adapter keeps the caller's list by reference, so changes to it only appear
 * after the caller notifies the adapter.
 */
package valdavel.schoolmanagementsystem.adaptors;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.model.Attendance;

public class AttendanceAdaptor extends RecyclerView.Adapter<AttendanceAdaptor.MyHolder> {
    private Context ctx;
    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * then reports zero rows, so no row is bound.
     */
    private List<Attendance> atlist = new ArrayList<>();

    public AttendanceAdaptor(Context ctx, List<Attendance> atlist) {
        this.ctx = ctx;
        this.atlist = atlist;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.monthlyattendance_list, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Attendance atd = atlist.get(position);
        holder.tvDate.setText(atd.getDate());
        holder.tvStatus.setText("Status : " + atd.getStatus());
        holder.cview.setCardBackgroundColor(setBackgroundColor(atd));


    }

    /**
     * The match uses equals, so it is case-sensitive: "Present" does not match and falls through
     * to the last branch.
     */
    public int setBackgroundColor(Attendance atd) {
        if (atd.getStatus().equals("present")) {
            return Color.parseColor("#27AE60");
        } else if (atd.getStatus().equals("absent")) {
            return Color.parseColor("#C0392B");
        } else {
            return 1;
        }

    }

    @Override
    public int getItemCount() {
        return atlist == null ? 0 : atlist.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvStatus;
        CardView cview;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvStatus = itemView.findViewById(R.id.tv_status);
            cview = itemView.findViewById(R.id.cview);
        }
    }
}
