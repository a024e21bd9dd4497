/*
 * Shows assignments in a RecyclerView and lets the user set a completion status on one by
 * long-pressing its row. The long press opens a dialog with two radio options that set the shared
 * `status` field to 1 or 0. On submit, with a network connection the choice goes to the server as
 * a Volley PUT, and otherwise it is written straight to the local database with sync state 0. A
 * server reply whose "checked" value is "success" stores the status locally with sync state 1,
 * while any other reply only shows a toast. Both submit paths detach the adapter from the
 * RecyclerView before closing the dialog.
 */
package valdavel.schoolmanagementsystem.adaptors;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Assignment;
import valdavel.schoolmanagementsystem.utils.CheckInternet;
import valdavel.schoolmanagementsystem.utils.UrlUtilsApi;
import valdavel.schoolmanagementsystem.utils.VolleySingleton;

public class ViewAssignmentAdaptor extends RecyclerView.Adapter<ViewAssignmentAdaptor.ViewHolder> {
    private List<Assignment> aslist;
    private RecyclerView rview;
    private Context mctx;
    /**
     * One Assignment instance is reused for every local write; SendAssignmentStatusToLocalDb
     * overwrites its id, status and sync state before each update.
     */
    private Assignment asment = new Assignment();
    private SharedPreferences sp;
    private String sclid;
    /**
     * Starts at 0 and is set by the radio listener (1 for rb_one, 0 for rb_two). The Volley
     * callbacks read it when they run, not when the request was built.
     */
    private int status;
    private String subject,cls,section;
    private DbHelper dbHelper;
    private String msg;
    private JSONObject jObj;

    public ViewAssignmentAdaptor(Context ctx, List<Assignment> listss, RecyclerView recyclerView,String CLS,String SUBJECT,String SECTION) {
        mctx = ctx;
        aslist = listss;
        rview = recyclerView;
        cls = CLS;
        section = SECTION;
        subject = SUBJECT;
        dbHelper = new DbHelper(mctx);
        try {
            // Reads "id" from the "Adminloginstate" preferences; if the key is absent, sclid stays
            // null and is sent as school_id. Any exception here is swallowed and leaves sp and
            // sclid unset.
            sp = mctx.getSharedPreferences("Adminloginstate", Context.MODE_PRIVATE);
            sclid = sp.getString("id",null);
        } catch (Exception e) {
        }
    }

    @Override
    public ViewAssignmentAdaptor.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mctx).inflate(R.layout.assignmentlist, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewAssignmentAdaptor.ViewHolder viewHolder, int i) {
        final Assignment asm = aslist.get(i);
        // The id goes into a TextView that is not attached to the layout, so the long-click
        // listener can read it back as homework_id.
        viewHolder.tvid.setText(String.valueOf(asm.getId()));
        viewHolder.tvhomwrk.setText(asm.getHomework());
        viewHolder.tvdate.setText("Date : "+asm.getDatex());
    }


    @Override
    public int getItemCount() {
        return aslist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvhomwrk, tvdate, tvgivenby;
        TextView tvid;

        public ViewHolder(View itemView) {
            super(itemView);
            tvhomwrk = itemView.findViewById(R.id.ahomwork);
            tvdate = itemView.findViewById(R.id.adate);
            // Built in code rather than found in the row layout, so it is never displayed; it only
            // carries the bound row's id.
            tvid = new TextView(mctx);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDialog(tvhomwrk.getText().toString(), tvid.getText().toString());
                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });
        }
    }

    public void showDialog(final String homework, final String homework_id) {
        final Dialog dialog = new Dialog(mctx, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        dialog.setContentView(R.layout.dialog_assignment);
        RadioGroup rg = dialog.findViewById(R.id.rgrp);
        final Button btnsubmit = dialog.findViewById(R.id.btndlogSubmit);
        Button btncancel = dialog.findViewById(R.id.btncanceldialog);
        final RadioButton rb_one = dialog.findViewById(R.id.rb1);
        final RadioButton rb_two = dialog.findViewById(R.id.rb2);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
             if(rb_one.isChecked())
             {
                 status = 1;

             }  else if(rb_two.isChecked())
               {
                   status = 0;

               }

            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // At least one radio button must be checked, so `status` has been set in this
                // dialog before anything is sent.
                if(rb_one.isChecked() || rb_two.isChecked()){

                        if (CheckInternet.isNetwork(mctx)) {
                            SendAssignmentStatusToServer(homework,homework_id);
                            // Runs as soon as the request is queued, before any response arrives,
                            // which empties the visible list.
                            rview.setAdapter(null);
                            dialog.dismiss();
                        } else {
                            // With no connection, the status is stored with sync state 0 and the
                            // success toast is shown at once.
                            SendAssignmentStatusToLocalDb(status, 0,homework_id);
                            Toast.makeText(mctx, "Assignment status Submitted", Toast.LENGTH_SHORT).show();
                            rview.setAdapter(null);
                            dialog.dismiss();
                        }

                }else{
                    Toast.makeText(mctx, "Please choose one option before submitting", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.show();
    }

    private void SendAssignmentStatusToLocalDb(int status_no, int status_sync, String homeworkid) {

        // homeworkid is the text of String.valueOf(asm.getId()), so parseInt restores the integer
        // id; non-numeric text would throw NumberFormatException.
        asment.setId(Integer.parseInt(homeworkid));
        asment.setStatus(status_no);
        asment.setStatus_sync_state(status_sync);
        dbHelper.updateAssignment(asment);
    }

    public void SendAssignmentStatusToServer(final String homework,final String homewrok_id)
    {
         // Converts the class and subject names given to the constructor into the server's
         // identifiers through local database lookups.
         String std_id = dbHelper.getStandardIdByClass(cls);
         String subject_code = dbHelper.getSubjectCodeBySubject(subject);

         JSONObject j = new JSONObject();
         JSONArray jArry = new JSONArray();

         // Builds {"data":[{section, subject_id, assaignment, school_id, status, standard_id}]}, a
         // one-element array. The homework id is not sent; it is used only for the local update.
         try {
             j.put("section",section);
             j.put("subject_id",subject_code);
             j.put("assaignment",homework);
             j.put("school_id",sclid);
             j.put("status",status);
             j.put("standard_id",std_id);
             jArry.put(j);
             jObj = new JSONObject();
             jObj.put("data", jArry);
         } catch (JSONException e) {
             e.printStackTrace();
         }

         JsonObjectRequest jr = new JsonObjectRequest(Request.Method.PUT,UrlUtilsApi.assignmentUpdate, jObj, new Response.Listener<JSONObject>() {
             @Override
             public void onResponse(JSONObject response) {
                 try {
                      // msg is a field, so a reply without "checked" prints the exception and
                      // leaves msg with its earlier value, which starts as null.
                      msg = String.valueOf(response.get("checked"));
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }

                 // Comparing from the literal side keeps a null msg from throwing and sends it to
                 // the failure branch.
                 if("success".equals(msg))
                 {
                     SendAssignmentStatusToLocalDb(status, 1,homewrok_id);
                     Toast.makeText(mctx, "Assignment status Submitted", Toast.LENGTH_SHORT).show();
                 }else{
                     Toast.makeText(mctx, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                 }
             }
         }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError error) {

                 // On a network error the status is stored with sync 0, to be sent again later.
                 Log.d("asgerrr",error.toString());
                 SendAssignmentStatusToLocalDb(status, 0,homewrok_id);
                 Toast.makeText(mctx, "Assignment status Submitted", Toast.LENGTH_SHORT).show();
             }
         });

         // Adds the request to the queue held by VolleySingleton; the listeners run later, after
         // the dialog is already gone.
         VolleySingleton.getInstance(mctx).addToRequestQueue(jr);
    }
}
