/*
 * Lists every student stored in the local database, with a total count, using ViewstudentAdaptor
 * in its details mode so that tapping a row opens that student's details. The data is read
 * synchronously, once, when the view is created.
 */
package valdavel.schoolmanagementsystem.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.ViewstudentAdaptor;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Students;

public class ViewAllFragmnet extends Fragment {


    private RecyclerView rviewstd;
    LayoutAnimationController animationController;
    TextView tvtotal;

    List<Students> stdlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_viewall,container,false);

        tvtotal=v.findViewById(R.id.tvtotal);
        rviewstd=v.findViewById(R.id.rviewstdnt);
        rviewstd.setHasFixedSize(true);
        rviewstd.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loaded before loadDataOffline because that method applies the animation just before
        // setting the adapter.
        animationController= AnimationUtils.loadLayoutAnimation(getActivity(),R.anim.layout_anim);
        loadDataOffline();

        return v;
    }

    private void loadDataOffline() {
        stdlist= new ArrayList<>();
        DbHelper helper= new DbHelper(getActivity());
        stdlist=helper.getAllStudents();
        // With no students, no adapter is set and tvtotal keeps its layout text, so the list stays
        // empty.
        if(stdlist.size()!=0){
            tvtotal.setText("Total No. Of Students : "+ stdlist.size());
            rviewstd.setLayoutAnimation(animationController);
            // The mode string must match the adapter's "view_student_only" case exactly, or rows
            // get no click handler.
            rviewstd.setAdapter(new ViewstudentAdaptor(getActivity(),stdlist,"view_student_only","",""));

        }


    }
}
