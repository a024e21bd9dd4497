package valdavel.schoolmanagementsystem.utils;

/**
 * Endpoint URLs for the school API, plus the names of local tables.
 */
public class UrlUtilsApi {
    /**
     * These fields are static but not final, so any code can reassign an endpoint at runtime.
     */
    public static String login = "https://www.school-api.example/api/school/login";
    public static String attendance = "https://www.school-api.example/api/attendance";
    public static String assignment = "https://www.school-api.example/api/assignment";
    public static String assignmentUpdate = "https://www.school-api.example/api/assignment/update";

    /**
     * The id is appended without encoding, so it must already be valid in a URL path. A null id
     * yields the text "null", e.g. ".../api/school/null".
     */
    public String loadSchool(String schoolid) {
        String url = "https://www.school-api.example/api/school/" + schoolid;
        return url;
    }

    public String studentUrl(String schoolid) {
        // Collection URLs end with a slash while the attendance URLs do not. Callers get exactly
        // the form shown.
        String url = "https://www.school-api.example/api/school/" + schoolid + "/students/";
        return url;
    }

    public String teacherUrl(String schoolid) {
        String url = "https://www.school-api.example/api/school/" + schoolid + "/teachers/";
        return url;
    }

    public String subjectUrl(String schoolid) {
        String url = "https://www.school-api.example/api/school/" + schoolid + "/subjects/";
        return url;
    }

    public String routineUrl(String schoolid) {
        String url = "https://www.school-api.example/api/school/" + schoolid + "/routines/";
        return url;
    }

    public String assignmentUrl(String schoolid) {
        String url = "https://www.school-api.example/api/school/" + schoolid + "/assignments/";
        return url;
    }

    public String teacherAttendanceUrl(String schoolid) {
        String url = "https://www.school-api.example/api/school/" + schoolid + "/teachers/attendances";
        return url;
    }

    public String studentAttendanceUrl(String schoolid) {
        String url = "https://www.school-api.example/api/school/" + schoolid + "/students/attendances";
        return url;
    }

    public String studentAttendanceView(String studentId, int month) {
        // This URL uses the host without "www" and takes the month number as an int, e.g. month 7
        // gives ".../attendance/7".
        String url = "https://school-api.example/api/parentapp/student/" + studentId + "/attendance/" + month;
        return url;
    }

    public static final String assignmentTable = "assignment_table";
    public static final String routineTable = "routine_table";
    public static final String studentTable = "student_table";
    public static final String subjectTable = "subject_table";
    public static final String teacherTable = "teacher_table";
}
