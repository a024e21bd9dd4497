/*
 * Lets the user mark today's attendance for a list of teachers and save it online or offline. Each
 * row's checkbox keeps three things in step: the teacher's checked flag, the booleans slot at that
 * position, and the card colour. checkAll and uncheckAll set all of them at once.
 * showBottomSheetDialog shows present, absent and total counts from booleans and, on confirmation,
 * posts one record per teacher to the server or stores the records locally with sync state 0. The
 * date recorded is fixed when the adapter is constructed.
 */
package valdavel.schoolmanagementsystem.adaptors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Attendance;
import valdavel.schoolmanagementsystem.model.Teachers;
import valdavel.schoolmanagementsystem.utils.CheckInternet;
import valdavel.schoolmanagementsystem.utils.SharedPrefs;
import valdavel.schoolmanagementsystem.utils.UrlUtilsApi;
import valdavel.schoolmanagementsystem.utils.VolleySingleton;

public class TakeTeacherAttendanceAdaptor extends RecyclerView.Adapter<TakeTeacherAttendanceAdaptor.ViewHolder> {
    private List<Teachers> tlist = new ArrayList<>();
    private Context cTx;
    private boolean isSelectAll;
    /**
     * Present flags parallel to tlist, indexed by adapter position. The array is sized once in the
     * constructor, so tlist must keep its length or the count and send loops overrun it.
     */
    private boolean[] booleans;
    private ArrayList<Boolean> atdList;
    private String date;
    private boolean check;
    private String sclid;
    private SharedPrefs sharedPrefs;
    private SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

    public TakeTeacherAttendanceAdaptor(Context cTx, List<Teachers> tlist) {
        this.cTx = cTx;
        this.tlist = tlist;
        this.atdList = new ArrayList<>();

        sharedPrefs = new SharedPrefs(this.cTx);
        sclid = sharedPrefs.getAdminData("id");
        this.booleans = new boolean[tlist.size()];
        // The date is in year-month-day form, taken once at construction with the device's default
        // locale and clock. An adapter kept open across midnight therefore still records the
        // earlier day.
        this.date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(cTx).inflate(R.layout.teacherattendancenew, parent, false);
        return new ViewHolder(v);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Teachers t = tlist.get(position);

        // tvId shows the teacher's ID followed by a dot.
        holder.tvId.setText(t.getID() + ".");
        holder.tvName.setText(t.getTeachername());
        // The type line is hidden when the text is empty or contains "null"; otherwise it reads
        // "<type> level teacher".
        if (t.getTeacherType().isEmpty() || t.getTeacherType().contains("null")) {
            holder.tvtype.setVisibility(View.GONE);
        } else {
            holder.tvtype.setVisibility(View.VISIBLE);
            holder.tvtype.setText(t.getTeacherType() + " level teacher");
        }
        // The listener is set before the state is restored at the end of this method. The
        // restoring setChecked calls therefore reach this row's teacher and position, not those a
        // recycled view held before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (holder.checkBox.isChecked()) {
                    t.setChecked(b);
                    booleans[position] = true;
                    holder.cview.setCardBackgroundColor(Color.parseColor("#27AE60"));

                } else {
                    t.setChecked(b);

                    booleans[position] = false;
                    holder.cview.setCardBackgroundColor(Color.WHITE);
                }
            }
        });
        // Card taps toggle the checkbox, so they go through the listener above.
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

        // The teacher's own flag drives the restored row, not booleans. checkAll and uncheckAll
        // set both, so the two agree after notifyDataSetChanged.
        if (t.isChecked()) {
            holder.checkBox.setChecked(true);
            holder.cview.setCardBackgroundColor(Color.parseColor("#27AE60"));
        } else {
            holder.checkBox.setChecked(false);
            holder.cview.setCardBackgroundColor(Color.WHITE);

        }
    }


    @Override
    public int getItemCount() {
        return tlist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvId, tvName, tvtype;
        CardView cview;
        CheckBox checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvId = itemView.findViewById(R.id.tvid);
            tvName = itemView.findViewById(R.id.tvname);
            checkBox = itemView.findViewById(R.id.chkbox);
            cview = itemView.findViewById(R.id.cviewt);
            tvtype = itemView.findViewById(R.id.tvtype);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }

        /**
         * Drives a row from booleans alone. Its listener updates booleans and the colour but not
         * the teacher's checked flag. onBindViewHolder does not call this method.
         */
        public void bind(int position, ViewHolder holder) {
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        holder.cview.setCardBackgroundColor(Color.parseColor("#27AE60"));
                        booleans[position] = true;

                    } else {
                        booleans[position] = false;
                        holder.cview.setBackgroundColor(Color.WHITE);
                    }
                }
            });

            if (booleans[position]) {
                checkBox.setChecked(true);
                cview.setCardBackgroundColor(Color.parseColor("#27AE60"));
            } else {
                checkBox.setChecked(false);
                cview.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Sets every teacher's checked flag and rebinds. onBindViewHolder restores each row from the
     * teacher's own checked flag.
     */
    public void checkAll() {
        isSelectAll = true;
        for (int i = 0; i < tlist.size(); i++) {
            tlist.get(i).setChecked(isSelectAll);
            booleans[i] = isSelectAll;
        }
        notifyDataSetChanged();
    }

    /**
     * Clears both the teacher flags and booleans, then rebinds so every visible row turns white.
     */
    public void uncheckAll() {
        isSelectAll = false;
        for (int i = 0; i < tlist.size(); i++) {
            tlist.get(i).setChecked(isSelectAll);
            booleans[i] = isSelectAll;
        }
        notifyDataSetChanged();
    }

    /**
     * Counts the true slots in booleans. For example, 12 teachers with 9 ticked gives 9, and
     * countAbsent then gives 12 - 9 = 3.
     */
    public int countPresent() {
        int count = 0;
        for (int i = 0; i < tlist.size(); i++) {
            if (booleans[i])
                count++;
        }
        return count;
    }

    public int countAbsent() {
        return tlist.size() - countPresent();
    }

    /**
     * setContentView runs before the findViewById calls below, which search the sheet's content
     * and would otherwise find nothing. The counts are read once, when the sheet opens, and only
     * the sheet's buttons can close it.
     */
    public void showBottomSheetDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(cTx, R.style.BottomSheetStyleDialogTheme);
        dialog.setContentView(R.layout.bottomsheet_confirm_teacher_attendance);
        dialog.setCanceledOnTouchOutside(false);


        Button btnOK = dialog.findViewById(R.id.btnOk);
        Button btnDismis = dialog.findViewById(R.id.btnDismiss);
        TextView tTotal = dialog.findViewById(R.id.tvtotal);
        TextView tPresent = dialog.findViewById(R.id.tvpresent);
        TextView tAbsent = dialog.findViewById(R.id.tvabsent);

        tPresent.setText((countPresent() + " (Present Teachers)"));
        tTotal.setText((tlist.size() + " (Total Teachers)"));
        tAbsent.setText((countAbsent() + " (Absent Teachers)"));

        btnDismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The server path is asynchronous: its listeners write the local rows after the
                // Activity has already been finished below. cTx must be an Activity for the finish
                // cast to succeed.
                if (CheckInternet.isNetwork(cTx)) {
                    sendAttendanceToServer();
                } else {
                    sendAttendanceToLocalDb(0);
                }

                dialog.dismiss();
                ((Activity) cTx).finish();
            }
        });
        dialog.show();
    }


    /**
     * The payload is {"data": [...]} with one object per teacher, holding the school id,
     * present/absent status, the construction-time date and the teacher's server id. It is logged
     * under "chk" and posted to the same attendance endpoint that GetstudentviaClassAdaptor uses.
     */
    private void sendAttendanceToServer() {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        String status = "";
        try {
            for (int i = 0; i < tlist.size(); i++) {
                if (booleans[i]) {
                    status = "present";
                } else status = "absent";
                JSONObject obj = new JSONObject();
                obj.put("school_id", sclid);
                obj.put("status", status);
                obj.put("datex", date);
                obj.put("teacher", tlist.get(i).getTID_server());
                array.put(obj);
            }
            object.put("data", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("chk", object.toString());


        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlUtilsApi.attendance, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The local copy is written as sent once the server accepts the upload. A failed
                // upload is stored with sync 0 by the error listener below, to be sent again later.
                sendAttendanceToLocalDb(1);
                Log.d("trespo", response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No message is shown on failure; the rows are kept locally with sync 0.
                sendAttendanceToLocalDb(0);
            }
        });

        VolleySingleton.getInstance(cTx).addToRequestQueue(request);

    }

    /**
     * Stores one row per teacher via DbHelper.addNewAttendance with the given sync state. It
     * reuses a single Attendance object whose teacher id, name, status, sync state and date are
     * all set again before each insert.
     */
    private void sendAttendanceToLocalDb(int sync) {
        DbHelper db = new DbHelper(cTx);
        Attendance attendance = new Attendance();
        // Reset on each call so that a previous run's result does not carry over; any refused
        // insert clears it.
        check = true;

        String status = "";
        for (int i = 0; i < tlist.size(); i++) {
            if (booleans[i]) {
                status = "present";
            } else status = "absent";

            attendance.setTid(tlist.get(i).getTID_server());
            attendance.setName(tlist.get(i).getTeachername());
            attendance.setStatus(status);
            attendance.setSyncState(sync);
            attendance.setDatex(date);

            if (!db.addNewAttendance(attendance)) {
                check = false;
            }

        }


        // check stays true only when every teacher's row was stored. The failure message assumes
        // a refused insert means today's attendance already exists.
        if (check) {
            sharedPrefs.showToast("Attendance Has Been Successfully done");
        } else {
            sharedPrefs.showToast("Sorry Attendance Already Done For Today");
        }

    }
}
