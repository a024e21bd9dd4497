/*
 * Downloads a school's teachers, students, subjects, routines, teacher and student attendance, and
 * assignments from the server, and writes each record into the local database through DbHelper.
 * Most public loaders show a ProgressDialog passed in by the caller. Each one queues a Volley GET
 * request whose URL is built from the school id stored in SharedPrefs. In the response listener it
 * parses the top-level "data" array into one model object per element and hands that object to a
 * DbHelper add method. Network failures always close the dialog and show a toast, and parse
 * failures do so in most loaders. The pDialog and value fields carry state between the student
 * loader, Pausetask and isTeacherAttendanceAvailable.
 */
package valdavel.schoolmanagementsystem.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Assignment;
import valdavel.schoolmanagementsystem.model.Attendance;
import valdavel.schoolmanagementsystem.model.Routines;
import valdavel.schoolmanagementsystem.model.Students;
import valdavel.schoolmanagementsystem.model.Subjects;
import valdavel.schoolmanagementsystem.model.Teachers;

public class DataRetrieve{

    /**
     * Context used to build the helpers and the dialog builder, and to show toasts from the
     * listeners. It is also passed to VolleySingleton to reach the shared request queue.
     */
    private Context context;
    private DbHelper dbHelper;
    private UrlUtilsApi urlUtilsApi;
    private SharedPrefs sharedPrefs;
    /**
     * Result written by the listener in isTeacherAttendanceAvailable. It stays false until a
     * response with a non-empty "data" array has been handled.
     */
    private boolean value;
    private Timer timer;

    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private ProgressBar progressBar;

    /**
     * Set only by saveStudentsToLocalDb. Pausetask dismisses whatever dialog this holds, so it is
     * null until the student loader has run.
     */
    private ProgressDialog pDialog;

    public DataRetrieve(Context context){
        this.context = context;
        dbHelper= new DbHelper(this.context);
        urlUtilsApi = new UrlUtilsApi();
        sharedPrefs = new SharedPrefs(this.context);
         timer = new Timer();
        // The builder carries the progress layout. setDialog creates its dialogs from this
        // builder.
        builder = new AlertDialog.Builder(this.context);
        builder.setView(R.layout.progress);
    }

    /**
     * Every request URL in this class is built from this id, so the admin data must already be
     * stored in SharedPrefs before any loader runs.
     */
    private  String getSchoolId(){
        return sharedPrefs.getAdminData("id");
    }


    /**
     * Loads teachers. dbUpdate runs before the request is queued, so it happens whether or not the
     * download later succeeds.
     */
    public void saveTeachersToLocalDb(final ProgressDialog pDialog){
        pDialog.show();
        dbHelper.dbUpdate(UrlUtilsApi.teacherTable);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlUtilsApi.teacherUrl(getSchoolId()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Teachers teachers;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty "data" array skips the loop, closes the dialog and tells the user
                    // that no teachers exist on the server.
                    if(jsonArray.length()!=0){
                        for(int i =0;i<jsonArray.length();i++){
                            teachers = new Teachers();
                            JSONObject object = jsonArray.getJSONObject(i);
                            String fname = object.getString("firstName");
                            String mname = object.getString("middleName");
                            String lname = object.getString("lastName");
                            // org.json's getString turns a JSON null into the text "null", so that
                            // text is what these checks compare against. For example, Ram, "null",
                            // Shah gives "Ram Shah", and Ram, Kumar, "null" gives "Ram Kumar". If
                            // firstName is "null" while middleName is set, no branch matches and
                            // the name stays unset.
                            if (mname.equals("null")){
                                teachers.setTeachername(fname +" "+lname);
                            }else if(!fname.equals("null")&&!mname.equals("null")&&!lname.equals("null")){
                                teachers.setTeachername(fname +" "+mname+" "+lname);
                            }else if(!fname.equals("null")&&lname.equals("null")){
                                teachers.setTeachername(fname +" "+mname);
                            }
                            // Any missing key makes getString or getInt throw JSONException. That
                            // skips the rest of the array, and rows stored before the failing one
                            // remain in the database.
                            teachers.setTID_server(object.getInt("id"));
                            teachers.setAddress(object.getString("address"));
                            teachers.setEmail(object.getString("email"));
                            teachers.setPassword(object.getString("password"));
                            teachers.setPhone(object.getString("phone"));
                            teachers.setImage(object.getString("photo"));
                            teachers.setTeacherType(object.getString("teacherType"));
                            teachers.setReligion(object.getString("religionId"));
                            teachers.setTeacherType(object.getString("teacherType"));
                            teachers.setJoineddate(object.getString("joinedDate"));
                            teachers.setSalary(object.getString("salary"));
                            teachers.setGovid(object.getString("govId"));
                            teachers.setGender(object.getString("gender"));
                            // This runs once per row, so the dialog closes as soon as the first
                            // row is parsed, while later rows are still being stored.
                            pDialog.dismiss();
                            dbHelper.addTeachersFromServer(teachers);
                        }
                    }else{
                        pDialog.dismiss();
                        sharedPrefs.showToast("No Teachers Found in Server Database");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("exception",e.toString());
                   pDialog.dismiss();
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                sharedPrefs.showToast("Failed To Synchronize");
            }
        });
        // Sets a 10 second first timeout with Volley's default retry count and backoff multiplier.
        // With the multiplier at 1, a retry waits 10000 + 10000 × 1 = 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    /**
     * Loads students. Unlike the other loaders, it keeps the dialog in the pDialog field so that
     * Pausetask can reach it.
     */
    public void saveStudentsToLocalDb(final ProgressDialog pDialog){
        this.pDialog  = pDialog;
        this.pDialog.show();

        dbHelper.dbUpdate(UrlUtilsApi.studentTable);

        StringRequest studentRequest = new StringRequest(Request.Method.GET, urlUtilsApi.studentUrl(getSchoolId()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Students students ;
                try {
                    // Logs the raw response body before parsing it.
                    Log.d("stdck",response);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if(jsonArray.length()!=0){
                        for(int i =0;i<jsonArray.length();i++){

                            JSONObject object = jsonArray.getJSONObject(i);
                            students = new Students();

                            String fname = object.getString("firstName");
                            String mname = object.getString("middleName");
                            String lname = object.getString("lastName");
                            // Applies the same "null"-text name rules as the teacher loader.
                            if (mname.equals("null")){
                                students.setName(fname +" "+lname);
                            }else if(!fname.equals("null")&&!mname.equals("null")&&!lname.equals("null")){
                                students.setName(fname +" "+mname+" "+lname);
                            }else if(!fname.equals("null")&&lname.equals("null")){
                                students.setName(fname +" "+mname);
                            }
                            // The class name and standard id come from the nested "standard"
                            // object. If that object is absent, JSONException ends the loop.
                            JSONObject standardObj = object.getJSONObject("standard");
                            students.setClassname(standardObj.getString("name"));
                            students.setStandard_id(standardObj.getInt("id"));
                            students.setSection(object.getString("section"));
                            students.setRegid(object.getString("registeredId"));
                            students.setGender(object.getString("gender"));
                            students.setDob(object.getString("dob"));
                            students.setServer_sid(object.getInt("id"));
                            students.setReligion(object.getString("religion"));
                            students.setStudentImage(object.getString("studentImage"));
                            students.setEmail(object.getString("email"));
                            dbHelper.addStudentsFromServer(students);

                        }
                            // The dialog is dismissed only after the whole array has been stored,
                            // not per row as in the teacher loader.
                            DataRetrieve.this.pDialog.dismiss();
                    }else{
                        DataRetrieve.this.pDialog.dismiss();
                        sharedPrefs.showToast("no students found in database");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DataRetrieve.this.pDialog.dismiss();
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DataRetrieve.this.pDialog.dismiss();
                sharedPrefs.showToast("Failed to Synchronize");
            }
        });

        // Students get a 15 second first timeout, so a retry waits 30000 ms under a backoff
        // multiplier of 1.
        studentRequest.setRetryPolicy(new DefaultRetryPolicy(15000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

     VolleySingleton.getInstance(context).addToRequestQueue(studentRequest);

    }
    /**
     * Loads subjects. No retry policy is set here, so Volley's default timeout and retry count
     * apply.
     */
    public void saveSubjectsToLocalDb(final ProgressDialog pDialog){
        pDialog.show();
        dbHelper.dbUpdate(UrlUtilsApi.subjectTable);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlUtilsApi.subjectUrl(getSchoolId()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Subjects subjects ;
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if(jsonArray.length()!=0){
                        for(int i =0;i<jsonArray.length();i++){

                            JSONObject object = jsonArray.getJSONObject(i);
                            subjects = new Subjects();
                            // The server's id and school_id are stored as they are. A non-numeric
                            // value makes getInt throw and ends the loop.
                            subjects.setId(object.getInt("id"));
                            subjects.setSchool_id(object.getInt("school_id"));
                            subjects.setSubjectCode(object.getString("subjectCode"));
                            subjects.setSubjectName(object.getString("subjectName"));
                            subjects.setSubjectType(object.getString("subjectType"));
                            pDialog.dismiss();
                            dbHelper.addSubjectsFromServer(subjects);

                        }
                    }else{
                        pDialog.dismiss();
                        sharedPrefs.showToast("No subjects Found in Server Database");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                sharedPrefs.showToast("Failed to Synchronize");
            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    /**
     * Loads the class routines. Each element must contain nested "standard" and "subject" objects,
     * which are read before the model is built.
     */
    public void saveRoutinesToLocalDb(final ProgressDialog pDialog){
        pDialog.show();
        dbHelper.dbUpdate(UrlUtilsApi.routineTable);

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,urlUtilsApi.routineUrl(getSchoolId()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Routines routines ;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if(jsonArray.length()!=0){
                        for (int i =0;i<jsonArray.length();i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    JSONObject standardObj = object.getJSONObject("standard");
                    JSONObject subObj = object.getJSONObject("subject");

                            routines = new Routines();

                            routines.setRoutine_id(object.getInt("id"));
                            routines.setTeacherName(object.getString("teacherName"));
                            routines.setTeacher_id(object.getInt("teacher_id"));
                            routines.setSection(object.getString("section"));
                            routines.setTime(object.getString("time"));
                            routines.setStandard_id(standardObj.getInt("id"));
                            routines.setStandard_name(standardObj.getString("name"));
                            // The routine's school id is taken from the nested standard object,
                            // not from the routine itself.
                            routines.setSchool_id(standardObj.getInt("school_id"));
                            routines.setSubject_id(subObj.getInt("id"));
                            routines.setSubjectName(subObj.getString("subjectName"));
                            routines.setSubjectType(subObj.getString("subjectType"));
                            // subjectCode is read with getInt. org.json accepts a number or a
                            // numeric string here, and anything else throws JSONException.
                            routines.setSubjectCode(subObj.getInt("subjectCode"));
                            pDialog.dismiss();
                            dbHelper.addRoutineFromServer(routines);
                        }
                    }else{
                        pDialog.dismiss();
                        sharedPrefs.showToast("No routines found in server database");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                sharedPrefs.showToast("Failed to Synchronize");
            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }
    /**
     * Loads teacher attendance. Unlike the loaders above, it does not call dbUpdate before
     * requesting. An empty array just closes the dialog without any toast.
     */
    public void saveTeacherAttendanceToDB(final ProgressDialog pDialog){
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                urlUtilsApi.teacherAttendanceUrl(getSchoolId()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
         Attendance attendance;
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if(jsonArray.length()!=0){
                for(int i =0;i<jsonArray.length();i++){
                    JSONObject attendanceObj = jsonArray.getJSONObject(i);
                    // The teacher's id and name come from the nested "teacher" object, while date
                    // and status come from the attendance element itself.
                    JSONObject object = attendanceObj.getJSONObject("teacher");

                         attendance = new Attendance();

                            attendance.setDatex(attendanceObj.getString("date"));
                            attendance.setStatus(attendanceObj.getString("status"));
                            attendance.setTid(object.getInt("id"));
                            // Rows that arrive from the server are marked with a sync state of 1.
                            attendance.setSyncState(1);
                            String firstName = object.getString("firstName");
                            String middleName = object.getString("middleName");
                            String lastName = object.getString("lastName");
                            // Only two of the name cases are handled here. A set middle name with
                            // lastName "null" leaves the name unset.
                            if(middleName.equals("null")){
                                attendance.setName(firstName+" "+lastName);
                            }else if(!firstName.equals("null")&&!middleName.equals("null")&&!lastName.equals("null")){
                                attendance.setName(firstName+" "+middleName+" "+lastName);
                            }

                      dbHelper.addTAtdFromServer(attendance);
                            pDialog.dismiss();

                }
            }else{
                pDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pDialog.dismiss();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }
    /**
     * Loads student attendance. This loader does not call show on the dialog or dbUpdate on a
     * table before the request, and it never checks whether the array is empty.
     */
    public void saveStudentsAttendanceToDB(final ProgressDialog progressDialog){


        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                urlUtilsApi.studentAttendanceUrl(getSchoolId()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Attendance attendance ;
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for(int i =0;i<jsonArray.length();i++){
                                JSONObject attendanceObj = jsonArray.getJSONObject(i);
                                     attendance = new Attendance();
                                attendance.setDatex(attendanceObj.getString("date"));
                                // "status" and "class" may be absent or JSON null. In that case
                                // status and classname stay unset instead of throwing. Every other
                                // key here is required.
                                if(attendanceObj.has("status") && !attendanceObj.isNull("status")){
                                    attendance.setStatus(attendanceObj.getString("status"));
                                }
                                attendance.setSection(attendanceObj.getString("section"));
                                if(attendanceObj.has("class") && !attendanceObj.isNull("class")){
                                    JSONObject classObject = attendanceObj.getJSONObject("class");
                                    attendance.setClassname(classObject.getString("name"));
                                }
                                JSONObject object = attendanceObj.getJSONObject("student");
                                attendance.setSid(object.getInt("id"));
                                String firstName = object.getString("firstName");
                                String middleName = object.getString("middleName");
                                String lastName = object.getString("lastName");
                                attendance.setSyncState(1);
                                if(middleName.equals("null")){
                                    attendance.setName(firstName+" "+lastName);
                                }else if(!firstName.equals("null")&&!middleName.equals("null")&&!lastName.equals("null")){
                                    attendance.setName(firstName+" "+middleName+" "+lastName);
                                }
                                // The standard id is read from the student's nested "standard"
                                // object, not from the attendance element.
                                JSONObject standardObject = object.getJSONObject("standard");
                                attendance.setStandard_id(standardObject.getInt("id"));
                                dbHelper.addSAtdFromServer(attendance);
                                progressDialog.dismiss();

                          }

                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                            Log.d("satd",e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // Uses a 30 second first timeout, the longest of the loaders, so a retry waits 60000 ms
        // under a backoff multiplier of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);


    }
    /**
     * Loads assignments. Each element must have a created_at string, a nested "standard" object
     * and a nested "subject" object.
     */
    public void saveStudentsAssignmentToDB(final ProgressDialog pDialog){
        pDialog.show();
        dbHelper.dbUpdate(UrlUtilsApi.assignmentTable);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlUtilsApi.assignmentUrl(getSchoolId()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Assignment assignment ;
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if(jsonArray.length()!=0){
                        for(int i =0;i<jsonArray.length();i++){

                            JSONObject object = jsonArray.getJSONObject(i);
                                assignment = new Assignment();
                                // Keeps only the first ten characters of created_at as the stored
                                // date. The field must therefore be at least ten characters long.
                                assignment.setDatex(object.getString("created_at").substring(0,10));
                                assignment.setHomework(object.getString("assignment"));
                                assignment.setSection(object.getString("section"));
                                assignment.setSyncState(1);
                                JSONObject obj = object.getJSONObject("standard");
                                assignment.setClassname(obj.getString("name"));
                                assignment.setStandard_id(obj.getInt("id"));
                                JSONObject subObj = object.getJSONObject("subject");
                                assignment.setSubject(subObj.getString("subjectName"));
                                // subject_code is filled from the subject's "id" field, not from a
                                // code field.
                                assignment.setSubject_code(subObj.getInt("id"));
                                dbHelper.addAssmentFromServer(assignment);
                                    pDialog.dismiss();
                        }
                    }else{
                        pDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    /**
     * Queues four loaders one after another without waiting. Their requests run concurrently in
     * the Volley queue and finish in any order. The dialogs are paired as follows: pDialog1 with
     * subjects, pDialog2 with routines, pDialog with teachers and pDialog3 with students.
     */
    public void saveAllToDb(ProgressDialog pDialog,ProgressDialog pDialog1,ProgressDialog pDialog2,ProgressDialog pDialog3){
       saveSubjectsToLocalDb(pDialog1);
       saveRoutinesToLocalDb(pDialog2);
       saveTeachersToLocalDb(pDialog);
       saveStudentsToLocalDb(pDialog3);
    }

    /**
     * Closes the dialog held in the pDialog field. That field is filled only by
     * saveStudentsToLocalDb, so this task needs that loader to have run first.
     */
    public class Pausetask extends TimerTask {
        @Override
        public void run() {
            pDialog.dismiss();
        }
    }
    /**
     * Queues a teacher attendance request and returns the value field at once. The listener
     * updates value only when the response arrives later, so the result reflects an earlier
     * completed request, or false if none has completed.
     */
    public boolean isTeacherAttendanceAvailable(){
        StringRequest httpRequest = new StringRequest(Request.Method.GET,
                urlUtilsApi.teacherAttendanceUrl(getSchoolId()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // A non-empty "data" array sets value to true and an empty one sets it to
                    // false. Parse and network errors leave value unchanged.
                    if (jsonArray.length()>0){
                        value = true;
                    }else{
                        value  = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(httpRequest);
        return  value;

    }
   /**
    * Builds a new AlertDialog from the progress-layout builder on each call, then shows or
    * dismisses it depending on the flag.
    */
   private void setDialog(boolean show){

       dialog =builder.create();
       if(show){
           dialog.show();
       }
       else{
           dialog.dismiss();
       }
   }

}
