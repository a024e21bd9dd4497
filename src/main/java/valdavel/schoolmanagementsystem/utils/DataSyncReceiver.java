/*
 * Pushes locally stored assignments and attendance to the server when a connectivity-change
 * broadcast arrives. onReceive reads four batches of pending rows from DbHelper and the admin "id"
 * from SharedPrefs into sclid. If CheckInternet reports a network, it hands each non-empty batch
 * to a builder that wraps the rows in a {"data": [...]} body. Each builder passes the body and the
 * same list to a sender that queues a Volley request, and only that request's success callback
 * flags the listed rows in DbHelper. The builders read sclid, so it must be set before they run.
 */
package valdavel.schoolmanagementsystem.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Assignment;
import valdavel.schoolmanagementsystem.model.Attendance;
import valdavel.schoolmanagementsystem.model.Teachers;

public class DataSyncReceiver extends BroadcastReceiver {

    /**
     * These fields are assigned afresh in every onReceive and then read by the builders and by the
     * Volley callbacks, which run after onReceive has returned.
     */
    private DbHelper dbHelper;
    private Context ctx;
    private SharedPrefs sharedPrefs;
    /**
     * School id copied into every outgoing row; it is null when the admin preferences hold no "id"
     * key.
     */
    private String sclid;

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx = context;
        dbHelper = new DbHelper(ctx);
        sharedPrefs = new SharedPrefs(ctx);

        // Only ConnectivityManager.CONNECTIVITY_ACTION is handled; for any other action the switch
        // matches nothing and no sync happens.
        String action = intent.getAction();
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // All four batches are read before the network check, so the database is queried
                // even when no request will be sent.
                List<Assignment> sync_std_assment = dbHelper.getAllUnsynchronizedStdAssignment();
                // A second assignment batch, which goes through the PUT path instead of the POST
                // path.
                List<Assignment> unchecked_std_assment = dbHelper.getAllUncheckedStdAssignment();

                ArrayList<Attendance> std_attendance = dbHelper.getAllUnsynchronizedStudentAttendance();

                ArrayList<Teachers> tchr_attendance = dbHelper.getAllUnsynchronizedTeacherAttendance();
                try {
                    // A failing preference read only shows a short toast; the sync still goes
                    // ahead with whatever sclid holds.
                    sclid = sharedPrefs.getAdminData("id");
                } catch (Exception e) {
                    Toast.makeText(ctx, "Error", Toast.LENGTH_SHORT).show();
                }
                // Each non-empty batch becomes its own request, and the four requests are queued
                // independently, so they may finish in any order.
                if (CheckInternet.isNetwork(ctx)) {

                    // The size checks keep a builder from running on an empty list, where the loop
                    // would never run and the body would be {} with no "data" key.
                    if (sync_std_assment.size() > 0) {
                        getUnsyncStdAssment(sync_std_assment);
                    }

                    if (std_attendance.size() > 0) {
                        getUnsyncStdAttd(std_attendance);
                    }

                    if (tchr_attendance.size() > 0) {
                        getUnsyncTchrAttd(tchr_attendance);
                    }

                    if (unchecked_std_assment.size() > 0) {
                        getunsyncstatus_check(unchecked_std_assment);
                    }
                }
                break;
        }
    }

    //building json from unsynchronized local records to send to server
    private void getUnsyncStdAssment(List<Assignment> sync_std_assment) {

//        populate the jsonobject
        JSONArray jsonArray = new JSONArray();
        // Body sent to the server, shaped {"data": [row, ...]}, with one row object per assignment
        // in list order.
        JSONObject jsonObject = new JSONObject();

        for (int i = 0; i < sync_std_assment.size(); i++) {
            try {
                JSONObject j = new JSONObject();
                // The keys, including the spelling "assaignment", are sent to the server exactly
                // as written, so renaming one changes the request body.
                j.put("subject_id", sync_std_assment.get(i).getSubject_code());
                j.put("assaignment", sync_std_assment.get(i).getHomework());
                j.put("section", sync_std_assment.get(i).getSection());
                j.put("status", sync_std_assment.get(i).getStatus());
                // Every row carries the same sclid, and if it is null the key is left out, because
                // org.json's put with a null value removes the key.
                j.put("school_id", sclid);
                j.put("standard_id", sync_std_assment.get(i).getStandard_id());

                // The put below stores the same array under "data" on every pass, so three
                // assignments end as {"data":[r0,r1,r2]}.
                jsonArray.put(j);

//                /////////////final json
                jsonObject.put("data", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The same list is passed along so the success callback can mark exactly these rows by
        // their ids.
        sendAssignmentToServer(jsonObject, sync_std_assment);

    }

    /**
     * Builds the same row shape as getUnsyncStdAssment, but from the second assignment batch, and
     * routes it to the PUT sender.
     */
    private void getunsyncstatus_check(List<Assignment> sync_std_assment) {

//        populate the jsonobject
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        for (int i = 0; i < sync_std_assment.size(); i++) {
            try {
                JSONObject j = new JSONObject();
                j.put("subject_id", sync_std_assment.get(i).getSubject_code());
                j.put("assaignment", sync_std_assment.get(i).getHomework());
                j.put("section", sync_std_assment.get(i).getSection());
                j.put("status", sync_std_assment.get(i).getStatus());
                j.put("school_id", sclid);
                j.put("standard_id", sync_std_assment.get(i).getStandard_id());

                jsonArray.put(j);

//                /////////////final json
                jsonObject.put("data", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        sendCheckUncheckAssignmentToServer(jsonObject, sync_std_assment);

    }

    private void getUnsyncStdAttd(List<Attendance> std_attendance) {
        //        populate the jsonobject
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        for (int i = 0; i < std_attendance.size(); i++) {
            try {
                JSONObject j = new JSONObject();
                // The date goes out under "datex" exactly as the model returns it; no formatting
                // happens here.
                j.put("datex", std_attendance.get(i).getDatex());
                j.put("status", std_attendance.get(i).getStatus());
                j.put("section", std_attendance.get(i).getSection());
                j.put("school_id", sclid);
                j.put("standard_id", std_attendance.get(i).getStandard_id());
                j.put("student", std_attendance.get(i).getSid());

                jsonArray.put(j);

//                /////////////final json
                jsonObject.put("data", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        sendAttendanceToServer(jsonObject, std_attendance);
    }

    /**
     * Teacher rows carry only school, status, date and getTID_server, not the local getID that the
     * success callback later uses to mark them.
     */
    private void getUnsyncTchrAttd(List<Teachers> tchr_attendance) {
        //        populate the jsonobject
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        for (int i = 0; i < tchr_attendance.size(); i++) {
            try {
                JSONObject j = new JSONObject();
                j.put("school_id", sclid);
                j.put("status", tchr_attendance.get(i).getStatus());
                j.put("datex", tchr_attendance.get(i).getDatex());
                j.put("teacher", tchr_attendance.get(i).getTID_server());

                jsonArray.put(j);

//                /////////////final json
                jsonObject.put("data", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        sendTeacherAttendanceToServer(jsonObject, tchr_attendance);
    }

    /**
     * Teacher and student attendance both post to UrlUtilsApi.attendance; their rows differ in
     * carrying a "teacher" key or a "student" key.
     */
    private void sendTeacherAttendanceToServer(JSONObject jsonObject, final List<Teachers> tchr_attendance) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlUtilsApi.attendance, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any successful response marks every row that was sent with flag 1; the response
                // body is not inspected.
                for (int i = 0; i < tchr_attendance.size(); i++) {
                    dbHelper.updateToLocalTeacherAttendance(tchr_attendance.get(i).getID(), 1);

                }
            }
        }, new Response.ErrorListener() {
            // On error nothing is written, so the rows keep whatever sync flag they already had.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The request goes onto the shared VolleySingleton queue, so onReceive returns before any
        // callback fires.
        VolleySingleton.getInstance(ctx).addToRequestQueue(request);

    }

    private void sendAttendanceToServer(JSONObject jsonObject, final List<Attendance> std_attendance) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlUtilsApi.attendance, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                for (int i = 0; i < std_attendance.size(); i++) {
                    // Student rows are marked through getId, the attendance model's own id
                    // accessor.
                    dbHelper.updateToLocalAttendance(std_attendance.get(i).getId(), 1);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleySingleton.getInstance(ctx).addToRequestQueue(request);

    }

    private void sendAssignmentToServer(JSONObject jsonObject, final List<Assignment> std_assment) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, UrlUtilsApi.assignment, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                for (int i = 0; i < std_assment.size(); i++) {
                    dbHelper.updateToLocalDbAssignment(std_assment.get(i).getId(), 1);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleySingleton.getInstance(ctx).addToRequestQueue(request);

    }

    private void sendCheckUncheckAssignmentToServer(JSONObject jsonObject, final List<Assignment> std_assment) {
        // Uses PUT to the update URL and marks rows through updateToLocalDbAssignmentStatusSync
        // rather than updateToLocalDbAssignment.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, UrlUtilsApi.assignmentUpdate, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                for (int i = 0; i < std_assment.size(); i++) {
                    dbHelper.updateToLocalDbAssignmentStatusSync(std_assment.get(i).getId(), 1);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleySingleton.getInstance(ctx).addToRequestQueue(request);

    }
}
