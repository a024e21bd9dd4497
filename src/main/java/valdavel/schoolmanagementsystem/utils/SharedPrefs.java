/*
 * Wraps two private SharedPreferences files, one for admin login state and one for teacher login
 * state. It offers string save, read and remove calls that each commit at once. The et* methods
 * instead return an uncommitted editor, for callers that batch several edits and commit them
 * themselves.
 */
package valdavel.schoolmanagementsystem.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class SharedPrefs {

    private Context context;
    private static final String admin = "Adminloginstate";
    private static final String teacher = "Teacherloginstate";

    private SharedPreferences spAdmin, spTeacher;

    public SharedPrefs(Context _con) {
        this.context = _con;
        this.spAdmin = context.getSharedPreferences(admin, Context.MODE_PRIVATE);
        this.spTeacher = context.getSharedPreferences(teacher, Context.MODE_PRIVATE);
    }

    public void saveAdminData(String key, String value) {
        // commit writes synchronously, and its boolean success result is discarded here.
        etAdmin(key, value).commit();
    }

    public void saveTeacherData(String key, String value) {
        etTeacher(key, value).commit();
    }

    public String getAdminData(String key) {
        // Returns null when the key was never saved or has been removed.
        return spAdmin.getString(key, null);
    }

    public String getTeacherData(String key) {
        return spTeacher.getString(key, null);
    }

    public void removeAdminData(String key) {
        etAdminRemove(key).commit();
    }

    public void removeTeacherData(String key) {
        etTeacherRemove(key).commit();
    }

    /**
     * Nothing is written until the caller calls commit or apply on the returned editor.
     */
    public SharedPreferences.Editor etAdmin(String key, String value) {
        return spAdmin.edit().putString(key, value);
    }

    public SharedPreferences.Editor etTeacher(String key, String value) {
        return spTeacher.edit().putString(key, value);
    }

    public SharedPreferences.Editor etAdminRemove(String key) {
        return spAdmin.edit().remove(key);
    }

    public SharedPreferences.Editor etTeacherRemove(String key) {
        return spTeacher.edit().remove(key);
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
