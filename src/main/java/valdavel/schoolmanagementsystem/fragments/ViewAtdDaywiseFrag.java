/*
 * Shows all attendance records stored in the local database in a vertical list; they are loaded
 * once when the view is created and rendered by ViewStdAttendanceAdaptor.
 */
package valdavel.schoolmanagementsystem.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.ViewStdAttendanceAdaptor;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Attendance;

public class ViewAtdDaywiseFrag extends Fragment {


    private RecyclerView rview;
    private List<Attendance> atdlist;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.activity_viewstdatd_daywise,container,false);
        rview=v.findViewById(R.id.rviewstdatd);
        // Declared fixed size because the list is set once here and never changes afterwards.
        rview.setHasFixedSize(true);
        rview.setLayoutManager(new LinearLayoutManager(getContext()));
        loadAttendanceOfStd();

        return v;
    }

    /**
     * Reads the database synchronously on the calling thread, here the main thread during
     * onCreateView.
     */
    private void loadAttendanceOfStd() {
        DbHelper helper= new DbHelper(getContext());
        atdlist= new ArrayList<>();
        atdlist=helper.getAllStudentsAttendance();
        // An empty result leaves the RecyclerView without an adapter, so nothing is drawn.
        if(atdlist.size()>0)
            rview.setAdapter(new ViewStdAttendanceAdaptor(getContext(),atdlist));
    }
}
