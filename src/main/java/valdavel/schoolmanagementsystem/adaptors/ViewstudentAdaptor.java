/*
 * Displays students as RecyclerView rows and, depending on the mode string given at construction,
 * opens either a full-screen details dialog or a month-picker dialog when a row is tapped. bind
 * copies each Students record into the row's visible TextViews and into hidden TextViews, which
 * the click handlers later read back. In attendance mode, openDialog records the student's name in
 * stname. fetchMonthlyAttd then turns the chosen month name into monthId and requests that month's
 * records over Volley. A non-empty reply goes to showAttendanceDialog, which lists the records
 * under a title built from stname. stname, monthId and alist are adapter-wide, so the most
 * recently opened dialog sets them.
 */
package valdavel.schoolmanagementsystem.adaptors;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.model.Attendance;
import valdavel.schoolmanagementsystem.model.Students;
import valdavel.schoolmanagementsystem.utils.SharedPrefs;
import valdavel.schoolmanagementsystem.utils.UrlUtilsApi;
import valdavel.schoolmanagementsystem.utils.VolleySingleton;

public class ViewstudentAdaptor extends RecyclerView.Adapter<ViewstudentAdaptor.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list by reference, so the item
     * count and rows follow whatever that list holds.
     */
    private List<Students> stdlist= new ArrayList<>();
    private Context ctx;
    /**
     * Mode selector matched in each ViewHolder constructor, either "view_student_attendance" or
     * "view_student_only"; any other value leaves rows without a click listener.
     */
    private String type;
    private String cls;
    private String section;
    /**
     * Holds the most recently parsed attendance list; each successful fetch replaces it before
     * passing it to showAttendanceDialog.
     */
    private List<Attendance> alist=new ArrayList<>();


    /**
     * Month number from 1 to 12 that fetchMonthlyAttd derives from the month name and sends in the
     * request URL; for example "March" gives 3.
     */
    private int monthId;
    /**
     * Name of the student whose picker was opened last, used as the prefix of the attendance
     * dialog title.
     */
    private String stname;

    private SharedPrefs sharedPrefs;


    public ViewstudentAdaptor(Context ctx,List<Students> stdlist,String type,String cls,String section) {
        this.ctx = ctx;
        this.stdlist = stdlist;
        this.type = type;
        this.cls = cls;
        this.section = section;

        // Used for the toasts shown after the attendance request returns no data, fails to parse
        // or fails outright.
        sharedPrefs=new SharedPrefs(ctx);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View view= LayoutInflater.from(ctx).inflate(R.layout.stdlist,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Students s=stdlist.get(position);
        holder.bind(s);
    }

    @Override
    public int getItemCount() {
        return stdlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvid;
        TextView tvname;
        TextView tvregid;
        TextView tvsec;
        TextView tvcls;


        TextView tvimgstd;
        TextView stdId;
        TextView tvdob;
        TextView tvreligion;
        TextView tvgender;


        public ViewHolder(View itemView) {
            super(itemView);
            tvid= itemView.findViewById(R.id.tvid);
            tvname= itemView.findViewById(R.id.tvstdname);
            tvregid= itemView.findViewById(R.id.tvroll);
            tvsec= itemView.findViewById(R.id.tvsection);
            tvcls= itemView.findViewById(R.id.tvstdclass);
            // These views are created in code rather than looked up, so they never appear in the
            // row; bind fills them and the click handlers read them back, which keeps each row's
            // extra data with its holder as rows are recycled.
            tvreligion= new TextView(ctx);
            tvdob= new TextView(ctx);
            tvgender= new TextView(ctx);
            tvimgstd= new TextView(ctx);
            stdId= new TextView(ctx);

            // The listener is attached once per holder, not per bind, so a click reads whatever
            // bind last wrote into this holder's views rather than a captured Students object.
            switch (type){

                case "view_student_attendance":{
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // stdId holds the server-side student id as text, which bind sets from
                            // getServer_sid.
                            openDialog(stdId.getText().toString());
                        }
                    });

                    break;
                }

                case "view_student_only":{
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A new dialog is built on every tap, using the app theme rather than
                            // a dialog theme.
                            final Dialog dialog=new Dialog(ctx,R.style.AppTheme);
                            dialog.setContentView(R.layout.studentdetails);
                            dialog.show();

                            CircleImageView stdimage=dialog.findViewById(R.id.crcimgstd);
                            ImageButton btnBack=dialog.findViewById(R.id.btnBack);
                            TextView sname=dialog.findViewById(R.id.svname);
                            TextView sadd=dialog.findViewById(R.id.svadd);
                            TextView sdob=dialog.findViewById(R.id.svdob);
                            TextView sclass=dialog.findViewById(R.id.svclass);
                            TextView secti=dialog.findViewById(R.id.svsection);
                            TextView sreligion=dialog.findViewById(R.id.svreligion);
                            TextView sgender=dialog.findViewById(R.id.svgender);

                            sname.setText(tvname.getText().toString());
                            // The fields receive the texts exactly as bind wrote them, prefixes
                            // included, so sadd shows the "Reg Id : " line and sgender shows
                            // "Gender : " followed by the value.
                            sadd.setText(tvregid.getText().toString());
                            sreligion.setText(tvreligion.getText().toString());
                            sgender.setText(tvgender.getText().toString());
                            sdob.setText(tvdob.getText().toString());
                            sclass.setText(tvcls.getText().toString());
                            secti.setText(tvsec.getText().toString());

                            // Image strings shorter than 60 characters, including an empty one,
                            // show the bundled default avatar; longer ones are loaded by Picasso.
                            // For example, a 20-character value falls back to the avatar.
                            if(tvimgstd.getText().toString().length()<60)
                                stdimage.setImageResource(R.drawable.default_avatar);
                            else
                                Picasso.with(ctx).load(tvimgstd.getText().toString()).into(stdimage);

                            // Back only dismisses; no reference to the dialog is kept, so the next
                            // tap builds a fresh one.
                            btnBack.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view1) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    });
                }
            }




        }

        /**
         * Builds the month-picker dialog for one student id; touches outside the dialog do not
         * dismiss it.
         */
        private void openDialog(final String id) {
            final Dialog dialog= new Dialog(ctx, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            dialog.setContentView(R.layout.dialog_stdattd);
            dialog.setCanceledOnTouchOutside(false);
            Spinner spinner=dialog.findViewById(R.id.spinner_dialog);
            Button btnview=dialog.findViewById(R.id.btnview_dialog);
            Button btcancel=dialog.findViewById(R.id.btcancel_dialog);
            final ProgressBar pbardialog=dialog.findViewById(R.id.pbarDialog);

            addMonth(spinner);
            stname=tvname.getText().toString(); // use for showing dialog by Name of Student
            // Each press starts a new request with the currently selected month, and the picker
            // stays open, so several months can be requested in turn, each opening its own result
            // dialog.
            btnview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request callbacks in fetchMonthlyAttd hide the bar again on every
                    // response and error path.
                    pbardialog.setVisibility(View.VISIBLE);
              fetchMonthlyAttd(spinner.getSelectedItem().toString(),id,pbardialog );
                }
            });

            btcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Runs on every bind; the prefixes written here reach the details dialog unchanged,
         * because the dialog copies these texts as they are.
         */
        public void bind(final Students s){
            tvname.setText(s.getName());
            tvregid.setText("Reg Id : "+s.getRegid());
            tvcls.setText("Class : "+s.getClassname());
            tvsec.setText("Section : "+s.getSection());
            tvdob.setText("Date Of Birth : "+s.getDob());
            tvreligion.setText("Religion : "+s.getReligion());
            tvgender.setText("Gender : "+s.getGender());
            tvimgstd.setText(s.getStudentImage());
            // The id is stored as text so the click handler can pass it to openDialog.
            stdId.setText(String.valueOf(s.getServer_sid()));
        }
    }

    /**
     * Fills the spinner with English month names in calendar order; fetchMonthlyAttd relies on
     * these exact spellings to compute monthId.
     */
    private void addMonth(Spinner spMonth) {
        List<String> month= new ArrayList<>();
        month.add("January");
        month.add("February");
        month.add("March");
        month.add("April");
        month.add("May");
        month.add("June");
        month.add("July");
        month.add("August");
        month.add("September");
        month.add("October");
        month.add("November");
        month.add("December");

        ArrayAdapter<String> spnradapter=new ArrayAdapter<>(ctx,android.R.layout.simple_spinner_item,month);
        spnradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMonth.setAdapter(spnradapter);

    }

    /**
     * Only queues the request here; parsing and the result dialog happen later in Volley's
     * callbacks, which Volley delivers on the main thread, so they can update the progress bar and
     * show dialogs directly.
     */
    private void fetchMonthlyAttd(final String month, String id, final ProgressBar pbardialog) {

        switch (month){
            case "January":
                monthId=1;
                break;
            case "February":
                monthId=2;
                break;
            case "March":
                monthId=3;
                break;
            case "April":
                monthId=4;
                break;
            case "May":
                monthId=5;
                break;
            case "June":
                monthId=6;
                break;
            case "July":
                monthId=7;
                break;
            case "August":
                monthId=8;
                break;
            case "September":
                monthId=9;
                break;
            case "October":
                monthId=10;
                break;
            case "November":
                monthId=11;
                break;
            case "December":
                monthId=12;
                break;
            // A name outside the twelve cases returns before any request is made.
            default:
                return;

        }

        // UrlUtilsApi builds the URL from the student id and the month number; for example, id
        // "15" with "March" asks for month 3.
        final StringRequest request= new StringRequest(Request.Method.GET, new UrlUtilsApi().studentAttendanceView(id,monthId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The reply must be a JSON object containing a "data" array; a missing
                            // key or a malformed body throws JSONException and ends in the error
                            // toast.
                            JSONArray dataArray = object.getJSONArray("data");
                            if (dataArray.length() > 0) {

                                List<Attendance> lists = new ArrayList<>();
                                JSONObject dayObj;

                                for (int i = 0; i < dataArray.length(); i++) {
                                    Attendance attendance = new Attendance();
                                    dayObj = dataArray.getJSONObject(i);
                                    // getString throws if "date" or "status" is absent, so a
                                    // single incomplete entry aborts the whole list.
                                    String date=dayObj.getString("date");
                                    String stat = dayObj.getString("status");
                                    if(date!=null)
                                        attendance.setDate(date);
                                    if(stat!=null)
                                        attendance.setStatus(stat);
                                    pbardialog.setVisibility(View.GONE);

                                    lists.add(attendance);
                                    // alist is pointed at the same growing list on each pass, so
                                    // after the loop it holds every parsed day.
                                    alist=lists;
                                }
                                showAttendanceDialog(alist,month);
                            } else{
                                pbardialog.setVisibility(View.GONE);
                                // An empty data array shows a toast instead of an empty result
                                // dialog.
                                sharedPrefs.showToast(" No Data Found ");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pbardialog.setVisibility(View.GONE);
                            sharedPrefs.showToast("Something Error Occurs");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbardialog.setVisibility(View.GONE);
                // Network failures and non-success HTTP replies arrive here rather than in
                // onResponse.
                sharedPrefs.showToast("It seems some error ");
            }
        });
        // The shared queue from VolleySingleton sends the request asynchronously.
        VolleySingleton.getInstance(ctx).addToRequestQueue(request);

    }

    /**
     * Shows one month's records for the student named in stname; if March was chosen, the title
     * reads that name followed by " ( Month : March )".
     */
    private void showAttendanceDialog(List<Attendance> list,String m) {
        final Dialog atDialog=new Dialog(ctx,R.style.DialogSlideAnim);
        atDialog.setContentView(R.layout.dialog_show_attendance);
        String title="";
        RecyclerView rview;
        TextView dtitle;
        ImageView dgexit;

        title=stname+" ( Month : "+m+" )"; //change in dialog title
        rview=atDialog.findViewById(R.id.rviewdialog);
        dtitle=atDialog.findViewById(R.id.dtitle);
        dgexit=atDialog.findViewById(R.id.dgexit);
        dgexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                atDialog.dismiss();
            }
        });
        dtitle.setText(title);
        rview.setLayoutManager(new LinearLayoutManager(ctx));
        rview.setHasFixedSize(true);
        rview.setAdapter(new AttendanceAdaptor(ctx,list));

        atDialog.show();


    }
}
