/*
 * Displays routine entries in a RecyclerView, one row per Routines item. Each row inflates
 * viewroutinelist and fills five labelled TextViews with the item's subject, section, type, time
 * and class.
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
import valdavel.schoolmanagementsystem.model.Routines;

public class ViewRoutineAdaptor extends RecyclerView.Adapter<ViewRoutineAdaptor.ViewHolder> {
    Context ctx;
    List<Routines> rList = new ArrayList<>();

    public  ViewRoutineAdaptor(Context context, List<Routines> list)
    {
       this.ctx = context;
       // Replaces the initial empty list with the caller's list, so the adapter reads that list
       // directly. A null argument would make getItemCount throw.
       this.rList = list;
    }


    @Override
    public ViewRoutineAdaptor.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.viewroutinelist, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewRoutineAdaptor.ViewHolder viewHolder, int i) {
      // The position indexes straight into the caller's list, so its size must match what
      // getItemCount last reported.
      Routines r = rList.get(i);
      viewHolder.tsub.setText("Subject : "+r.getSubjectName());
      viewHolder.tsec.setText("Section : "+r.getSection());
      viewHolder.tsubtype.setText("Type : "+r.getSubjectType());
      viewHolder.ttime.setText("Time : "+r.getTime());
      viewHolder.tclass.setText("Class : "+r.getStandard_name());
    }

    @Override

    public int getItemCount() {
        return rList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tsub,tsec,ttime,tsubtype,tclass;
        public ViewHolder(View itemView) {
            super(itemView);
            tsub = itemView.findViewById(R.id.rtSub);
            tsec = itemView.findViewById(R.id.rtSec);
            ttime = itemView.findViewById(R.id.rtTime);
            tsubtype = itemView.findViewById(R.id.rtSubType);
            tclass = itemView.findViewById(R.id.rtClass);

        }
    }
}
