/*
 * Lets the user mark each student of one class and section present for a given date, then saves
 * the register online or offline. When a bound row's checkbox flips, three things change together:
 * the student's own checked flag, the checkedStd slot at that position, and the card colour.
 * showBottomSheetDialog shows present, absent and total counts from checkedStd. On confirmation it
 * either posts every student's status to the server or writes the rows straight to the local
 * database with sync state 0. Both write paths build one record per student in list order: present
 * when the student's checkedStd slot is true, absent otherwise.
 */
package valdavel.schoolmanagementsystem.adaptors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Attendance;
import valdavel.schoolmanagementsystem.model.Students;
import valdavel.schoolmanagementsystem.utils.CheckInternet;
import valdavel.schoolmanagementsystem.utils.SharedPrefs;
import valdavel.schoolmanagementsystem.utils.UrlUtilsApi;
import valdavel.schoolmanagementsystem.utils.VolleySingleton;

public class GetstudentviaClassAdaptor extends RecyclerView.Adapter<GetstudentviaClassAdaptor.ViewHolder> {
    private List<Students> stulist = new ArrayList<>();
    private boolean syncState;
    private Context ctx;
    private String clas, section, date;
    private boolean selectAllA = false;
    private Button btnSave;
    private RecyclerView rview;
    /**
     * Present flags parallel to stulist, indexed by adapter position. The array is sized once in
     * the constructor, so stulist must not change length afterwards or the loops that index it
     * overrun it.
     */
    private boolean[] checkedStd;
    private Activity activity;
    private SharedPrefs sharedPrefs;
    private String sclId;
    private boolean check;
    private ArrayList<Boolean> attendanceList;
    boolean isselected;
    int count = 0;


    /**
     * Makes the caller's save button visible at once and reads the school id stored under "id" in
     * SharedPrefs, which goes into every uploaded record. The check argument is kept in
     * selectAllA.
     */
    public GetstudentviaClassAdaptor(Context ctx, Activity activity, List<Students> stulist, String clas, String section, String date, boolean check, Button btnSave, RecyclerView rview) {
        this.ctx = ctx;
        this.stulist = stulist;
        this.date = date;
        this.clas = clas;
        this.section = section;
        this.btnSave = btnSave;
        this.rview = rview;
        this.btnSave.setVisibility(View.VISIBLE);
        this.activity = activity;
        this.selectAllA = check;
        // Every slot starts false; a slot changes only through the checkbox listener set in
        // onBindViewHolder.
        this.checkedStd = new boolean[stulist.size()];

        sharedPrefs = new SharedPrefs(ctx);
        sclId = sharedPrefs.getAdminData("id");

    }

    @NonNull
    @Override
    public GetstudentviaClassAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.stdattendancelayout, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint({"ResourceAsColor", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull GetstudentviaClassAdaptor.ViewHolder holder, int position) {
        final Students students = stulist.get(position);

        holder.tname.setText(stulist.get(position).getName());
        holder.troll.setText("Reg Id : " + students.getRegid());
        // The listener is attached before the checkbox state is restored at the end of this
        // method. The restoring setChecked call therefore runs this listener, which writes to this
        // row's student and position, not to the student a recycled view showed before. A
        // CompoundButton only calls the listener when its state actually changes.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // isChecked() and b agree at this point. Each branch stores b on the student, sets
                // the matching checkedStd slot, and paints the card green (#27AE60) or white.
                if (holder.checkBox.isChecked()) {
                    students.setChecked(b);
                    checkedStd[position] = true;
                    holder.cview.setCardBackgroundColor(Color.parseColor("#27AE60"));

                } else {
                    students.setChecked(b);
                    checkedStd[position] = false;
                    holder.cview.setCardBackgroundColor(Color.WHITE);

                }
            }
        });

        // Tapping anywhere on the card toggles the checkbox, so the change goes through the
        // listener above.
        holder.cview.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
            }
        });
        // The row is restored from the student's own flag rather than from checkedStd, because the
        // view may be recycled from another position.
        if (students.isChecked()) {
            holder.checkBox.setChecked(true);
            holder.cview.setCardBackgroundColor(Color.parseColor("#27AE60"));
        } else {
            holder.checkBox.setChecked(false);
            holder.cview.setCardBackgroundColor(Color.WHITE);
        }

    }


    /**
     * Counts the true slots in checkedStd. For example, 30 students with 24 ticked gives 24 here,
     * and countAbsent then gives 30 - 24 = 6.
     */
    private int countPresent() {
        int c = 0;
        for (int i = 0; i < stulist.size(); i++) {
            if (checkedStd[i]) {
                c++;
            }
        }
        return c;
    }

    private int countAbsent() {
        return stulist.size() - countPresent();
    }

    @Override
    public int getItemCount() {
        return stulist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tname, troll;
        final CheckBox checkBox;
        CardView cview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tname = itemView.findViewById(R.id.tname);
            troll = itemView.findViewById(R.id.troll);
            checkBox = itemView.findViewById(R.id.ckP);
            cview = itemView.findViewById(R.id.cview);
        }
    }


    /**
     * Builds the confirmation sheet from bottomsheet_confirm_teacher_attendance. Because touches
     * outside do not cancel it, only its two buttons close it. The counts are read once, when the
     * sheet opens.
     */
    public void showBottomSheetDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(ctx, R.style.BottomSheetStyleDialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.bottomsheet_confirm_teacher_attendance);

        Button btnOK = dialog.findViewById(R.id.btnOk);
        Button btnDismis = dialog.findViewById(R.id.btnDismiss);
        TextView tTotal = dialog.findViewById(R.id.tvtotal);
        TextView tPresent = dialog.findViewById(R.id.tvpresent);
        TextView tAbsent = dialog.findViewById(R.id.tvabsent);

        tPresent.setText("Present Students: " + countPresent());
        tTotal.setText("Total Students : " + stulist.size());
        tAbsent.setText("Absent Students : " + countAbsent());

        btnDismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Online, the upload runs asynchronously and its listeners write the local rows
                // later. Offline, the rows are stored now with sync 0. Either way the sheet closes
                // and the hosting Activity finishes at once, without waiting for the server; ctx
                // must be an Activity for the cast to succeed.
                if (CheckInternet.isNetwork(ctx)) {
                    SendAttendanceToServer(view);
                } else {
                    SendAttendanceToLocalStorage(view, 0);
                }

                dialog.dismiss();
                ((Activity) ctx).finish();
            }
        });
        dialog.show();
    }


    /**
     * Builds {"data": [...]} with one object per student: standard_id, the student's server id,
     * section, present/absent status, datex and the school id. It then queues a POST through the
     * shared Volley queue. For example, a ticked student is sent with status "present" and the
     * adapter's date.
     */
    private void SendAttendanceToServer(final View view) {
        JSONObject mainObject = new JSONObject();
        JSONArray dataArr = new JSONArray();
        String status = "";
        try {
            for (int i = 0; i < stulist.size(); i++) {
                if (checkedStd[i]) {
                    status = "present";
                } else
                    status = "absent";

                JSONObject obj = new JSONObject();
                obj.put("standard_id", stulist.get(i).getStandard_id());
                obj.put("student", stulist.get(i).getServer_sid());
                obj.put("section", stulist.get(i).getSection());
                obj.put("status", status);
                obj.put("datex", date);
                obj.put("school_id", sclId);

                dataArr.put(obj);
            }
            mainObject.put("data", dataArr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlUtilsApi.attendance, mainObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A successful response stores the rows as sent. The error path below stores them
                // with sync 0, so they are sent again once the network comes back.
                SendAttendanceToLocalStorage(view, 1);
                // Only the presence of a "message" key is logged; the local write above happens
                // for every successful response.
                if (response.has("message")) {
                    Log.d("response", "success");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error text is shown to the user before the fallback write.
                Toast.makeText(ctx, error.toString(), Toast.LENGTH_SHORT).show();
                SendAttendanceToLocalStorage(view, 0);
            }
        });

        VolleySingleton.getInstance(ctx).addToRequestQueue(request);

    }


    /**
     * Writes one local row per student through DbHelper.addNewStudentAttendance, tagged with
     * syncState: 1 after a successful upload, 0 otherwise. A single Attendance object is refilled
     * on each pass, with every field set again before each insert. Class and section come from the
     * adapter's fields, not from the student.
     */
    private void SendAttendanceToLocalStorage(View v, int syncState) {
        DbHelper db = new DbHelper(ctx);
        Attendance attendance = new Attendance();
        check = true;

        for (int i = 0; i < stulist.size(); i++) {
            if (checkedStd[i]) {
                attendance.setStatus("present");
            } else {
                attendance.setStatus("absent");
            }
            attendance.setDatex(date);
            attendance.setName(stulist.get(i).getName());
            attendance.setClassname(clas);
            attendance.setSection(section);
            attendance.setSyncState(syncState);
            attendance.setSid(stulist.get(i).getServer_sid());
            attendance.setStandard_id(stulist.get(i).getStandard_id());

            if (!db.addNewStudentAttendance(attendance)) {
                check = false;
            }

        }

        // check stays true only when every student's row was stored.
        if (check) {
            sharedPrefs.showToast("Attendance done For Class : " + attendance.getClassname() + " section : " + attendance.getSection());
        } else {
            // This message assumes that a refused insert means this class and section already have
            // attendance recorded.
            sharedPrefs.showToast("Sorry! Attendance Has Been Already Taken For Class: " + attendance.getClassname() + " section : " + attendance.getSection());
        }
    }


}
