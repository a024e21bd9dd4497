/*
 * Lets the user pick a class and a section from values stored in the local database, then lists
 * the matching students when the view button is pressed. The list uses ViewstudentAdaptor in
 * attendance mode, where tapping a student opens the monthly attendance picker. The spinner
 * listeners keep cls and section in step with the current selections, and onClick reads those two
 * fields, so each lookup uses whatever was selected last. An empty result clears the list by
 * removing the adapter.
 */
package valdavel.schoolmanagementsystem.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.adaptors.ViewstudentAdaptor;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Students;

public class ViewAtdMonthwiseFrag extends Fragment implements View.OnClickListener {

    /**
     * Mode string passed to the adapter; it must equal the adapter's "view_student_attendance"
     * case for rows to respond to taps.
     */
    private static  String type="view_student_attendance";

    private DbHelper dbHelper;
    /**
     * Set only by the spinner listeners; until a first selection event arrives they are still
     * null.
     */
    private String cls, section;
    private RecyclerView rview;
    private Spinner spClass,spSection;

    private List<String> classList, secList;



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.activity_std_monthly_attd,container,false);
        v.findViewById(R.id.btnview).setOnClickListener(this);
        rview=v.findViewById(R.id.rcview);
        spClass=v.findViewById(R.id.spclass);
        spSection=v.findViewById(R.id.spsection);
        dbHelper=new DbHelper(getContext());
        rview.setHasFixedSize(true);
        rview.setLayoutManager(new LinearLayoutManager(getContext()));

        // Both setup methods read from dbHelper, so it must be created before these calls.
        setupClass();
        setupSection();

        return v;
    }

    private void setupClass(){
        // The spinner entries come directly from getAllClasses, in the order it returns them.
        classList=dbHelper.getAllClasses();
        ArrayAdapter<String> adapter= new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,classList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spClass.setAdapter(adapter);
        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the chosen class for the next button press; changing it does not refresh
                // the list by itself.
                cls=adapterView.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    private void setupSection(){
        secList=dbHelper.getAllSections();
        ArrayAdapter<String> adapter= new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,secList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSection.setAdapter(adapter);
        spSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the chosen section for the next button press, just as the class spinner
                // does for cls.
                section=adapterView.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnview:{
                // A new list is built on each click, so an adapter from a previous search keeps
                // its own data.
                final List<Students> stdlist=new ArrayList<>();
                stdlist.clear();
                stdlist.addAll(dbHelper.getAllStudentsByclassAndSection(cls,section));
                // Setting a null adapter when nothing matches removes the rows of an earlier
                // search instead of leaving them on screen.
                if(stdlist.size()>0)
                    rview.setAdapter(new ViewstudentAdaptor(getContext(),stdlist,type,cls,section));
                else
                    rview.setAdapter(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
