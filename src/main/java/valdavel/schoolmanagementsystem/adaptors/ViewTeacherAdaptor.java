/*
 * Lists teachers and chooses the click action from the mode string passed as whichaactivity.
 * "attendance" opens AttendanceTeacher with the teacher's name, and "viewtchr" opens
 * ViewTeacherDetails with the local id. "teacherpanel" opens a login dialog that checks the
 * entered credentials against the local database. A successful login saves the teacher's name and
 * server id through SharedPrefs, starts TeacherStudentActivity and finishes the host activity. Any
 * other mode value makes a row click do nothing.
 */
package valdavel.schoolmanagementsystem.adaptors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.R;
import valdavel.schoolmanagementsystem.db.DbHelper;
import valdavel.schoolmanagementsystem.model.Teachers;
import valdavel.schoolmanagementsystem.utils.SharedPrefs;
import valdavel.schoolmanagementsystem.viewholders.AttendanceTeacher;
import valdavel.schoolmanagementsystem.viewholders.TeacherStudentActivity;
import valdavel.schoolmanagementsystem.viewholders.ViewTeacherDetails;

public class ViewTeacherAdaptor extends RecyclerView.Adapter<ViewTeacherAdaptor.ViewHolder> {
    private Context ctx;
    private List<Teachers> tclist = new ArrayList<>();
    Teachers teachers;
    /**
     * Mode string selecting the row-click behaviour; a null value makes every row click throw on
     * equals.
     */
    private String lt;
    int pos;
    SharedPrefs sharedPrefs;

    public ViewTeacherAdaptor(Context context, List<Teachers> list,String whichaactivity) {
        this.ctx = context;
        this.tclist = list;
        this.lt = whichaactivity;
        sharedPrefs = new SharedPrefs(ctx);

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.teacherlist, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        teachers = tclist.get(i);
        pos = i;

        // The server id goes into a TextView outside the layout, where the teacherpanel login
        // reads it back; the visible tvId shows the local id.
        viewHolder.tv.setText(String.valueOf(teachers.getTID_server()));
        viewHolder.tvId.setText(String.valueOf(teachers.getID()));
        viewHolder.tvName.setText(teachers.getTeachername());
    }

    @Override
    public int getItemCount() {
        return tclist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvId;
        final TextView tvName;
        TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tvId = itemView.findViewById(R.id.tvid);
            tvName = itemView.findViewById(R.id.tvname);
            // Created in code and never attached, so it only holds the bound row's server id.
            tv = new TextView(ctx);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lt.equals("attendance")) {
                        Intent i = new Intent(ctx, AttendanceTeacher.class);
                        i.putExtra("tname", tvName.getText().toString());
                        // FLAG_ACTIVITY_NEW_TASK allows the start when ctx is not an Activity
                        // context.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(i);

                    } else if (lt.equals("viewtchr")) {
                        Intent i = new Intent(ctx, ViewTeacherDetails.class);
                        i.putExtra("id", tvId.getText().toString());
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(i);
                    } else if(lt.equals("teacherpanel"))
                    {
                      // Passes the local id as tid for credential validation and the server id as
                      // teacherId, which is saved on success.
                      showTeacherLoginDialog(tvId.getText().toString(),tvName.getText().toString(),tv.getText().toString());
                    }
                }
            });
        }
    }

   public void showTeacherLoginDialog(final String tid,final String tname,final String teacherId)
   {
       final Dialog dialog = new Dialog(ctx, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
       dialog.setContentView(R.layout.activity_teacherlogin);
       // Touching outside the dialog does not close it; the cancel button or a successful login
       // does.
       dialog.setCanceledOnTouchOutside(false);
       final EditText etTusername =  dialog.findViewById(R.id.etEmail);
       final EditText etTpwd = dialog.findViewById(R.id.etPwd);
       Button btnTlogin = dialog.findViewById(R.id.btnTlogin);
       Button btncanceltlogin = dialog.findViewById(R.id.btndTcancel);

       btncanceltlogin.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               dialog.dismiss();
           }
       });

       btnTlogin.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               // Input is trimmed, so a field holding only spaces counts as empty.
               String tusername = etTusername.getText().toString().trim();
               String tpwd = etTpwd.getText().toString().trim();
               DbHelper dbHelper = new DbHelper(ctx);


               if(!tusername.isEmpty() && !tpwd.isEmpty()) {
                  // The check gets the username, password and the row's local id together.
                  if(dbHelper.validateTeacher(tusername,tpwd,tid))
                  {
                      sharedPrefs.showToast("Login Success");
                      // Stores "offstate" as "true", plus the teacher's name and server id, before
                      // the next screen starts so that screen can read them.
                      sharedPrefs.saveTeacherData("offstate","true");
                      sharedPrefs.saveTeacherData("tname",tname);
                      sharedPrefs.saveTeacherData("tid",teacherId);
                      Intent intent = new Intent(ctx,TeacherStudentActivity.class);
                      // This start has no NEW_TASK flag, and the next line casts ctx, so this path
                      // needs ctx to be an Activity or it throws ClassCastException.
                      ctx.startActivity(intent);
                      ((Activity) ctx).finish();
                      // Closing the dialog after finish keeps it from outliving the finished
                      // activity's window.
                      dialog.dismiss();
                  }
                  else
                  {
                      sharedPrefs.showToast("Invalid Username Or Password");
                  }
               }
               else{
                   sharedPrefs.showToast("Input Field Is Empty");
               }
               }
       });
       dialog.show();

   }

}
