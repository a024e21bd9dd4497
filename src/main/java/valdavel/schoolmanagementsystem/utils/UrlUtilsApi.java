/*
 * Holds the server endpoints, with fixed ones as static fields and per-school ones built by
 * instance methods that append the school id to a base path. It also holds the local table-name
 * constants.
 */
package valdavel.schoolmanagementsystem.utils;

public class UrlUtilsApi {
    /**
     * Non-final static fields that DataSyncReceiver reads directly for its POST and PUT requests.
     */
    public static String login = "https://www.school-api.example/api/school/login";
    public static String attendance = "https://www.school-api.example/api/attendance";
    public static String assignment = "https://www.school-api.example/api/assignment";
    public static String assignmentUpdate = "https://www.school-api.example/api/assignment/update";

    /**
     * These builders are instance methods, so callers need a UrlUtilsApi object; for example,
     * loadSchool("12") gives ".../api/school/12".
     */
    public String loadSchool(String schoolid) {
        return "https://www.school-api.example/api/school/" + schoolid;
    }

    public String studentUrl(String schoolid) {
        // Collection URLs end with "/", as studentUrl("12") gives ".../school/12/students/", while
        // the two attendance URLs below have no trailing slash.
        return "https://www.school-api.example/api/school/" + schoolid + "/students/";
    }

    public String teacherUrl(String schoolid) {
        return "https://www.school-api.example/api/school/" + schoolid + "/teachers/";
    }

    public String subjectUrl(String schoolid) {
        return "https://www.school-api.example/api/school/" + schoolid + "/subjects/";
    }

    public String routineUrl(String schoolid) {
        return "https://www.school-api.example/api/school/" + schoolid + "/routines/";
    }

    public String assignmentUrl(String schoolid) {
        return "https://www.school-api.example/api/school/" + schoolid + "/assignments/";
    }

    public String teacherAttendanceUrl(String schoolid) {
        return "https://www.school-api.example/api/school/" + schoolid + "/teachers/attendances";
    }

    public String studentAttendanceUrl(String schoolid) {
        return "https://www.school-api.example/api/school/" + schoolid + "/students/attendances";
    }

    public String studentAttendanceView(String studentId, int month) {
        // This URL uses the host without "www" and takes the month number as an int, e.g. month 7
        // gives ".../attendance/7".
        return "https://school-api.example/api/parentapp/student/" + studentId + "/attendance/" + month;
    }

    /**
     * Plain table-name constants with no link to the URLs above.
     */
    public static final String assignmentTable = "assignment_table";
    public static final String routineTable = "routine_table";
    public static final String studentTable = "student_table";
    public static final String subjectTable = "subject_table";
    public static final String teacherTable = "teacher_table";
}
