/*
 * Keeps a local SQLite store, built on Android's SQLiteOpenHelper, of teachers, students,
 * subjects, class routines, teacher and student attendance, and homework assignments. onCreate
 * lays out seven tables, and their column order matters because every reader pulls values by fixed
 * cursor index, not by column name. Rows come in two ways: from model objects through the
 * FromServer methods, and from local entry through the addNew methods. Attendance and assignment
 * rows carry sync flags; the Unsynchronized and Unchecked readers select rows whose flag is 0, and
 * the updateToLocal methods rewrite a flag by row id, so a caller can pick up pending rows and
 * then mark each one by its id. Most methods open the database, run one statement or query and
 * close it again, so no connection is held between calls.
 */
package valdavel.schoolmanagementsystem.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import valdavel.schoolmanagementsystem.model.Assignment;
import valdavel.schoolmanagementsystem.model.Attendance;
import valdavel.schoolmanagementsystem.model.Routines;
import valdavel.schoolmanagementsystem.model.Students;
import valdavel.schoolmanagementsystem.model.Subjects;
import valdavel.schoolmanagementsystem.model.Teachers;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Teacher column names. Their order in onCreate is ID, TID_server, teachername, Address,
     * Phone, email, password, gov_id, religion, teacher_type, salary, image, Gender, and that
     * order fixes cursor indexes 0 to 12 for the teacher readers. Adding a column anywhere but the
     * end shifts every index after it.
     */
    private static final String TEACHER_TABLE = "teacher_table";
    private static final String TEACHER_ADDRESS = "Address";
    private static final String TEACHER_PHONE = "Phone";
    private static final String TEACHER_EMAIL = "email";
    private static final String TEACHER_NAME = "teachername";
    private static final String TEACHER_PASSWORD = "password";
    private static final String TEACHER_GOVID = "gov_id";
    private static final String TEACHER_RELIGION = "religion" ;
    private static final String TEACHER_TYPE = "teacher_type";
    private static final String TEACHER_SALARY = "salary";
    private static final String TEACHER_ID = "ID";
    private static final String TEACHER_IMAGE = "image";
    private static final String TEACHER_ID_FROM_SERVER = "TID_server";
    private static final String TEACHER_GENDER = "Gender";

    /**
     * Student column names. In onCreate the order is ID, name, sid_server, classname, section,
     * dob, gender, religion, image, email, standard_id, regid, giving cursor indexes 0 to 11 that
     * the student readers hard-code.
     */
    private static final String STUDENT_TABLE = "student_table";
    private static final String STUDENT_RELIGION = "religion" ;
    private static final String STUDENT_ROLL = "Rollno";
    private static final String STUDENT_EMAIL = "email";
    private static final String STUDENT_NAME = "name" ;
    private static final String STUDENT_CLASS = "classname" ;
    private static final String STUDENT_SECTION = "section" ;
    private static final String STUDENT_DOB = "dob" ;
    private static final String STUDENT_GENDER = "gender" ;

    /**
     * Holds the same text "ID" as TEACHER_ID; each table owns its own column, so the shared name
     * causes no clash.
     */
    private static final String STUDENT_ID = "ID";
    private static final String STUDENT_IMAGE = "image";
    private static final String STUDENT_SERVER_ID = "sid_server";
    /**
     * Used only for a column of the subject table; the student table has no school_id column.
     */
    private static final String SCHOOL_ID = "school_id";
    private static final String STUDENT_STANDARD_ID = "standard_id";
    private static final String STUDENT_REGID = "regid";

    /**
     * Subject table layout is ID (a literal autoincrement key), subject_id, subject_code,
     * subject_name, subject_type, school_id, so index 1 is subject_id and index 3 is subject_name.
     */
    private static final String SUBJECT_TABLE = "subject_table";
    private static final String SUBJECT_ID = "subject_id";
    private static final String SUBJECT_CODE = "subject_code";
    private static final String SUBJECT_NAME = "subject_name";
    private static final String SUBJECT_TYPE = "subject_type";


    /**
     * The text "id" in KEY_ATTENDANCE_SESSION_ID is the primary key name of the routine, both
     * attendance tables and the assignment table, and every update method matches rows by it.
     * KEY_ATTENDANCE_STUDENT_SUBJECT names the subject column of the assignment table.
     */
    private static final String KEY_ATTENDANCE_STUDENT_SUBJECT = "subject";
    private static final String KEY_ATTENDANCE_SESSION_ID = "id";

    /**
     * Routine layout by index: 0 id, 1 routine_id, 2 teacher_name, 3 teacher_id, 4 standard_id, 5
     * school_id, 6 standard_name, 7 subject_id, 8 subject_name, 9 subject_type, 10 subject_code,
     * 11 section, 12 time.
     */
    private static final String ROUTINE_TABLE = "routine_table";
    private static final String ROUTINE_ID = "routine_id";
    private static final String ROUTINE_TEACHER_ID = "teacher_id";
    private static final String ROUTINE_STANDARD_ID = "standard_id";
    private static final String ROUTINE_SCHOOL_ID = "school_id";
    private static final String ROUTINE_STANDARD_NAME = "standard_name";
    private static final String ROUTINE_SUBJECT_ID = "subject_id";
    private static final String ROUTINE_TEACHER_NAME ="teacher_name" ;
    private static final String ROUTINE_SUBJECTNAME = "subject_name";
    private static final String ROUTINE_SUBJECTTYPE = "subject_type";
    private static final String ROUTINE_SUBJECTCODE = "subject_code";
    private static final String ROUTINE_SECTION = "section";
    private static final String ROUTINE_TIME = "time" ;

    /**
     * Teacher attendance table layout by index: 0 id, 1 tid, 2 name, 3 status, 4 syncState, 5
     * datex.
     */
    private static final String KEY_ATTENDANCE_TEACHER_ID = "tid";
    private static final String KEY_ATTENDANCE_STUDENT_NAME = "name";
    private static final String KEY_ATTENDANCE_STUDENT_STATUS = "status";
    private static final String KEY_ATTENDANCE_STUDENT_DATE = "datex";
    private static final String KEY_ATTENDANCE_STUDENT_SYNCSTATE = "syncState";

    /**
     * Student attendance layout by index: 0 id, 1 datex, 2 sid, 3 name, 4 classname, 5 section, 6
     * status, 7 standard_id, 8 syncState. Several constants alias one column: both NAME keys are
     * "name", both STATUS keys are "status", both DATE keys are "datex", so either spelling
     * addresses the same column.
     */
    private static final String ATTENDANCE_STUDENT_TABLE = "student_attendance_table";
    private static final String KEY_ATTENDANCE_SESSION_NAME = "name";
    private static final String KEY_ATTENDANCE_SESSION_STATUS = "status";
    private static final String KEY_ATTENDANCE_STUDENT_SECTION = "section";
    private static final String KEY_ATTENDANCE_STUDENT_STANDARDID = "standard_id";
    private static final String KEY_ATTENDANCE_STUDENT_CLASS = "classname";
    private static final String KEY_ATTENDANCE_STUDENT_ID = "sid";
    private static final String KEY_ATTENDANCE_SESSION_DATE = "datex";

    private static final String ATTENDANCE_TEACHER_TABLE = "attendance_teacher";
    /**
     * Assignment layout by index: 0 id, 1 datex, 2 classname, 3 standard_id, 4 subject_code, 5
     * section, 6 subject, 7 homework, 8 status, 9 syncState, 10 givenby, 11 status_sync_state.
     * KEY_ASSIGNMENT_STUDENT_SUBJECT and KEY_ATTENDANCE_STUDENT_SUBJECT are both "subject" and
     * name the same column here.
     */
    private static final String ASSIGNMENT_STUDENT_TABLE= "assignment_table" ;
    private static final String KEY_ASSIGNMENT_STUDENT_HOMEWORK = "homework";
    private static final String KEY_ASSIGNMENT_STUDENT_DATE = "datex";
    private static final String KEY_ASSIGNMENT_STANDARD_ID = "standard_id";
    private static final String KEY_ASSIGNMENT_SUBJECT_CODE  = "subject_code";
    private static final String KEY_ASSIGNMENT_STUDENT_SECTION  = "section";
    private static final String KEY_ASSIGNMENT_STUDENT_SUBJECT  = "subject";
    private static final String KEY_ASSIGNMENT_STUDENT_GIVENBY  = "givenby";
    private static final String KEY_ASSIGNMENT_STUDENT_STATUSSYNCSTATE  = "status_sync_state";
    private static final String KEY_ASSIGNMENT_STUDENT_STATUS  =  "status" ;
    private static final String KEY_ASSIGNMENT_STUDENT_SYNCSTATE = "syncState";

    /**
     * With onUpgrade empty, raising DATABASE_VERSION runs no migration, so schema changes reach an
     * installed database only through dbUpdate or by removing the file.
     */
    private static final String DATABASE_NAME = "Attendance";
    private static final int DATABASE_VERSION = 1;

    /**
     * Held only so getAllStudentsByclassAndSection can show a Toast; the constructor passes its
     * own context argument to the superclass.
     */
    Context ctx;

    /**
     * SQLiteOpenHelper defers opening the file, so onCreate does not run here but on the first
     * getWritableDatabase or getReadableDatabase call when the file does not yet exist.
     */
    public DbHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx=context;
    }

    /**
     * Runs when the database file is first created and also directly from dbUpdate. Each CREATE
     * TABLE sits in its own try block, so a failure such as "table already exists" is only printed
     * and the remaining tables are still attempted; dbUpdate depends on exactly that.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            db.execSQL("CREATE TABLE " + SUBJECT_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", " +SUBJECT_ID+ " INTEGER" +
                    "," +SUBJECT_CODE+" INTEGER" +
                    "," +SUBJECT_NAME+" TEXT" +
                    "," +SUBJECT_TYPE + " TEXT" +
                    "," + SCHOOL_ID + " INT)");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            db.execSQL("CREATE TABLE " + TEACHER_TABLE + " (" + TEACHER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", " + TEACHER_ID_FROM_SERVER + " INTEGER"
                    + ", " + TEACHER_NAME + " TEXT"
                    + ", " + TEACHER_ADDRESS + " TEXT"
                    + ", " + TEACHER_PHONE + " TEXT"
                    + ", " + TEACHER_EMAIL + " TEXT"
                    + ", " + TEACHER_PASSWORD + " VARCHAR"
                    + ", " + TEACHER_GOVID +" VARCHAR"
                    + ", " + TEACHER_RELIGION + " VARCHAR"
                    + ", " + TEACHER_TYPE + " VARCHAR"
                    + ", " + TEACHER_SALARY + " VARCHAR"
                    + ", " + TEACHER_IMAGE + " TEXT"
                    + ", " + TEACHER_GENDER + " TEXT" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // classname is declared INTEGER, giving integer affinity: a numeric class such as "5" is
        // stored as the number 5, while a class name that is not numeric stays text.
        try {
            db.execSQL("CREATE TABLE " + STUDENT_TABLE + " (" + STUDENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", " + STUDENT_NAME + " TEXT"
                    + ", " + STUDENT_SERVER_ID + " INT"
                    + ", " + STUDENT_CLASS + " INTEGER"
                    + ", " + STUDENT_SECTION + " TEXT"
                    + ", " + STUDENT_DOB + " TEXT"
                    + ", " + STUDENT_GENDER + " TEXT"
                    + ", " + STUDENT_RELIGION + " TEXT"
                    + ", " + STUDENT_IMAGE + " TEXT"
                    + ", " + STUDENT_EMAIL + " TEXT"
                    + ", " + STUDENT_STANDARD_ID + " INTEGER"
                    + ", " + STUDENT_REGID + " INTEGER" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The routine key column takes its name from the attendance constant, so it is "id",
            // not "routine_id"; routine_id is a separate plain column.
            db.execSQL("CREATE TABLE " + ROUTINE_TABLE + " (" + KEY_ATTENDANCE_SESSION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", " + ROUTINE_ID + " INTEGER"
                    + ", "+ROUTINE_TEACHER_NAME+" VARCHAR"
                    + ", "+ROUTINE_TEACHER_ID+" INTEGER"
                    + ", "+ROUTINE_STANDARD_ID+" INTEGER"
                    + ", "+ROUTINE_SCHOOL_ID+" INTEGER"
                    + ", "+ROUTINE_STANDARD_NAME+" VARCHAR"
                    + ", "+ROUTINE_SUBJECT_ID+" INTEGER"
                    + ", "+ROUTINE_SUBJECTNAME+ " TEXT"
                    + ", "+ROUTINE_SUBJECTTYPE+ " TEXT"
                    + ", "+ROUTINE_SUBJECTCODE+" VARCHAR"
                    + ", "+ROUTINE_SECTION+" VARCHAR"
                    + ", "+ROUTINE_TIME+" VARCHAR" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        // This block also logs the exception under the tag "routine", not only printing the stack
        // trace.
        Log.d("routine",e.toString());
        }

        try {
            // syncState is VARCHAR here, so the flag is stored as text "0" or "1" and matched as
            // text by getAllUnsynchronizedTeacherAttendance.
            db.execSQL("CREATE TABLE " + ATTENDANCE_TEACHER_TABLE + " (" + KEY_ATTENDANCE_SESSION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", " + KEY_ATTENDANCE_TEACHER_ID + " INT"
                    + ", " + KEY_ATTENDANCE_STUDENT_NAME + " TEXT"
                    + ", " + KEY_ATTENDANCE_STUDENT_STATUS + " TEXT"
                    + ", " + KEY_ATTENDANCE_STUDENT_SYNCSTATE + " VARCHAR"
                    + ", " + KEY_ATTENDANCE_STUDENT_DATE + " TEXT" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // status and syncState are declared boolean, which SQLite maps to NUMERIC affinity, so
            // the bound strings "0" or "1" are stored as integers. datex is INTEGER, so date text
            // that is not a plain number is kept as text.
            db.execSQL("CREATE TABLE " + ATTENDANCE_STUDENT_TABLE + " (" + KEY_ATTENDANCE_SESSION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", " + KEY_ATTENDANCE_SESSION_DATE + " INTEGER"
                    + ", " + KEY_ATTENDANCE_STUDENT_ID + " INTEGER"
                    + ", " + KEY_ATTENDANCE_STUDENT_NAME + " TEXT"
                    + ", " + KEY_ATTENDANCE_STUDENT_CLASS + " TEXT"
                    + ", " + KEY_ATTENDANCE_STUDENT_SECTION + " VARCHAR"
                    + ", " + KEY_ATTENDANCE_SESSION_STATUS + " boolean"
                    + ", " + KEY_ATTENDANCE_STUDENT_STANDARDID + " INTEGER"
                    + ", " + KEY_ATTENDANCE_STUDENT_SYNCSTATE + " boolean" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // standard_id and subject_code are VARCHAR, so they hold text, and the readers' getInt
            // converts numeric text back. syncState has NUMERIC affinity, while status and
            // status_sync_state are text columns.
            db.execSQL("CREATE TABLE " + ASSIGNMENT_STUDENT_TABLE + " (" + KEY_ATTENDANCE_SESSION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", " + KEY_ASSIGNMENT_STUDENT_DATE + " TEXT"
                    + ", " + KEY_ATTENDANCE_STUDENT_CLASS + " VARCHAR"
                    + ", " + KEY_ASSIGNMENT_STANDARD_ID + " VARCHAR"
                    + ", " + KEY_ASSIGNMENT_SUBJECT_CODE + " VARCHAR"
                    + ", " + KEY_ASSIGNMENT_STUDENT_SECTION + " VARCHAR"
                    + ", " + KEY_ATTENDANCE_STUDENT_SUBJECT + " TEXT"
                    + ", " + KEY_ASSIGNMENT_STUDENT_HOMEWORK + " VARCHAR"
                    + ", " + KEY_ASSIGNMENT_STUDENT_STATUS + " VARCHAR"
                    + ", " + KEY_ASSIGNMENT_STUDENT_SYNCSTATE + " boolean"
                    + ", " + KEY_ASSIGNMENT_STUDENT_GIVENBY + " TEXT"
                    + ", " + KEY_ASSIGNMENT_STUDENT_STATUSSYNCSTATE + " VARCHAR" + ")");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //---------------------------------------------insertion start -------------------------------------------------------------

    public  void addTeachersFromServer( Teachers teachers)
    {
        // Inserts with no duplicate check: calling it twice with the same teacher yields two rows
        // with different local IDs and the same TID_server.
        SQLiteDatabase db = this.getWritableDatabase();

        // Every value goes through String.valueOf, so a null object field is stored as the text
        // "null". Numeric text in the INTEGER column TID_server is converted back to an integer by
        // column affinity. The twelve placeholders must stay in the same order as the column list.
        db.execSQL("INSERT INTO " + TEACHER_TABLE + " (" + TEACHER_ID_FROM_SERVER +","+ TEACHER_NAME + "," + TEACHER_ADDRESS + "," + TEACHER_PHONE + "," + TEACHER_EMAIL + "," + TEACHER_PASSWORD+ "," + TEACHER_GOVID
                + "," + TEACHER_RELIGION + "," + TEACHER_TYPE + "," + TEACHER_SALARY + "," + TEACHER_IMAGE + "," + TEACHER_GENDER +")"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {String.valueOf(teachers.getTID_server()), String.valueOf(teachers.getTeachername()), String.valueOf(teachers.getAddress()), String.valueOf(teachers.getPhone()), String.valueOf(teachers.getEmail()), String.valueOf(teachers.getPassword()), String.valueOf(teachers.getGovid()), String.valueOf(teachers.getReligion()), String.valueOf(teachers.getTeacherType()), String.valueOf(teachers.getSalary()), String.valueOf(teachers.getImage()), String.valueOf(teachers.getGender())});

        // Closing here means the next call to getWritableDatabase reopens the file; no handle
        // survives between helper calls.
        db.close();
    }
    /**
     * Adds one student row from a model object with no duplicate check. The eleven values line up
     * one-to-one with the eleven listed columns.
     */
    public void addStudentsFromServer(Students students) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "INSERT INTO " + STUDENT_TABLE + " (" +  STUDENT_NAME + "," + STUDENT_SERVER_ID + "," + STUDENT_CLASS + "," + STUDENT_SECTION +"," + STUDENT_DOB+"," + STUDENT_GENDER+ "," + STUDENT_RELIGION + "," + STUDENT_IMAGE +"," + STUDENT_EMAIL+"," + STUDENT_STANDARD_ID+"," + STUDENT_REGID + ")"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Logs only the SQL text with its placeholders; the bound values are not logged.
        Log.d("query",query);
        db.execSQL(query, new Object[] {String.valueOf(students.getName()), String.valueOf(students.getServer_sid()), String.valueOf(students.getClassname()), String.valueOf(students.getSection()), String.valueOf(students.getDob()), String.valueOf(students.getGender()), String.valueOf(students.getReligion()), String.valueOf(students.getStudentImage()), String.valueOf(students.getEmail()), String.valueOf(students.getStandard_id()), String.valueOf(students.getRegid())});

        db.close();
    }


    /**
     * Adds a locally entered assignment unless one already exists with the same date, classname,
     * section, subject and homework. In that case it inserts nothing and returns false; otherwise
     * it inserts and returns true. standardId and sub_code are not part of the match, so an
     * identical homework text for the same class, section, subject and date is rejected even when
     * its code differs.
     */
    public boolean addNewAssignment(int statusSyncState,final String classname,final String standardId,final int sub_code,final String section,final String subject,final String desc,
                                    final String date, final String givenby,final int syncState,final int status) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT "+KEY_ASSIGNMENT_STUDENT_DATE+","+KEY_ATTENDANCE_STUDENT_CLASS+","+KEY_ASSIGNMENT_STUDENT_SECTION+","+KEY_ATTENDANCE_STUDENT_SUBJECT+","+KEY_ASSIGNMENT_STUDENT_HOMEWORK+" FROM " + ASSIGNMENT_STUDENT_TABLE + " WHERE "+KEY_ASSIGNMENT_STUDENT_DATE+"=? AND "+KEY_ATTENDANCE_STUDENT_CLASS+"=?" + " AND "+KEY_ASSIGNMENT_STUDENT_SECTION+"=? AND "+ KEY_ATTENDANCE_STUDENT_SUBJECT+"=? AND "+KEY_ASSIGNMENT_STUDENT_HOMEWORK+"=?",
                new String[] {String.valueOf(date), String.valueOf(classname), String.valueOf(section), String.valueOf(subject), String.valueOf(desc)});

        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return false;
        } else {
            cursor.close();
            // The first parameter, statusSyncState, is written to status_sync_state and the last,
            // status, to status. The value array below follows this column order, not the
            // parameter order.
            String query = "INSERT INTO " + ASSIGNMENT_STUDENT_TABLE + " (" + KEY_ASSIGNMENT_STUDENT_DATE + "," + KEY_ATTENDANCE_STUDENT_CLASS + "," + KEY_ASSIGNMENT_STANDARD_ID + "," + KEY_ASSIGNMENT_SUBJECT_CODE  + "," + KEY_ASSIGNMENT_STUDENT_SECTION +"," + KEY_ATTENDANCE_STUDENT_SUBJECT+ "," + KEY_ASSIGNMENT_STUDENT_STATUS + "," + KEY_ASSIGNMENT_STUDENT_HOMEWORK+","+KEY_ASSIGNMENT_STUDENT_SYNCSTATE+","+KEY_ASSIGNMENT_STUDENT_STATUSSYNCSTATE+","+KEY_ASSIGNMENT_STUDENT_GIVENBY + ")"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            Log.d("query", query);
            db.execSQL(query, new Object[] {String.valueOf(date), String.valueOf(classname), String.valueOf(standardId), String.valueOf(sub_code), String.valueOf(section), String.valueOf(subject), String.valueOf(status), String.valueOf(desc), String.valueOf(syncState), String.valueOf(statusSyncState), String.valueOf(givenby)});

            db.close();
            return true;
        }
    }

    /**
     * Records one student's attendance unless a row already exists for the same date, classname,
     * section and sid. name and status are not part of the match. For example, marking a student
     * present and then absent on the same date returns false the second time and keeps the first
     * status.
     */
    public boolean addNewStudentAttendance(Attendance attendance) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT "+KEY_ATTENDANCE_STUDENT_DATE+","+KEY_ATTENDANCE_STUDENT_CLASS+","+KEY_ATTENDANCE_STUDENT_SECTION+","+KEY_ATTENDANCE_STUDENT_ID+" FROM " + ATTENDANCE_STUDENT_TABLE + " WHERE "+KEY_ATTENDANCE_STUDENT_DATE+"=? AND "+KEY_ATTENDANCE_STUDENT_CLASS+"=? AND "+KEY_ATTENDANCE_STUDENT_SECTION+"=? AND "+KEY_ATTENDANCE_STUDENT_ID+"=?",
                new String[] {attendance.getDatex(), attendance.getClassname(), attendance.getSection(), String.valueOf(attendance.getSid()) });

        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return false;
        } else {
            db.execSQL("INSERT INTO " + ATTENDANCE_STUDENT_TABLE + " (" + KEY_ATTENDANCE_STUDENT_DATE + "," + KEY_ATTENDANCE_STUDENT_ID + "," + KEY_ATTENDANCE_STUDENT_NAME + "," + KEY_ATTENDANCE_STUDENT_CLASS + "," + KEY_ATTENDANCE_STUDENT_SECTION + "," + KEY_ATTENDANCE_SESSION_STATUS + "," + KEY_ATTENDANCE_STUDENT_STANDARDID + "," + KEY_ATTENDANCE_STUDENT_SYNCSTATE + ")"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[] {String.valueOf(attendance.getDatex()), String.valueOf(attendance.getSid()), String.valueOf(attendance.getName()), String.valueOf(attendance.getClassname()), String.valueOf(attendance.getSection()), String.valueOf(attendance.getStatus()), String.valueOf(attendance.getStandard_id()), String.valueOf(attendance.getSyncState())});
            cursor.close();
            db.close();
            return true;
        }
    }



    /**
     * Merges a server-supplied student attendance row. The boolean reads the other way from
     * addNewStudentAttendance: it returns true when an identical row already exists and nothing is
     * inserted, and false after inserting. The match includes status and name, so a server row
     * that differs from a local row only in status is added as a second row for the same student
     * and date.
     */
    public boolean addSAtdFromServer(Attendance attendance)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT "+KEY_ATTENDANCE_STUDENT_DATE+","+KEY_ATTENDANCE_STUDENT_NAME+","+KEY_ATTENDANCE_STUDENT_ID+","+KEY_ATTENDANCE_STUDENT_CLASS+","+KEY_ATTENDANCE_STUDENT_SECTION+","+KEY_ATTENDANCE_SESSION_STATUS+" FROM " + ATTENDANCE_STUDENT_TABLE + " WHERE "+KEY_ATTENDANCE_STUDENT_DATE+"=? AND "+KEY_ATTENDANCE_STUDENT_NAME+"=? AND "+KEY_ATTENDANCE_STUDENT_ID+"=?" + " AND "+KEY_ATTENDANCE_STUDENT_CLASS+"=?" + " AND "+KEY_ATTENDANCE_STUDENT_SECTION+"=? AND "+KEY_ATTENDANCE_SESSION_STATUS+"=?",
                new String[] {attendance.getDatex(), attendance.getName(), String.valueOf(attendance.getSid()), attendance.getClassname(), attendance.getSection(), attendance.getStatus() });

        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();
            // The column order differs from addNewStudentAttendance; the value array below is
            // aligned to this list, sid first and datex last.
            String query = "INSERT INTO " + ATTENDANCE_STUDENT_TABLE + " (" + KEY_ATTENDANCE_STUDENT_ID + "," + KEY_ATTENDANCE_STUDENT_NAME + "," + KEY_ATTENDANCE_STUDENT_CLASS + "," + KEY_ATTENDANCE_STUDENT_SECTION +"," + KEY_ATTENDANCE_STUDENT_STANDARDID + ","+ KEY_ATTENDANCE_SESSION_STATUS+"," + KEY_ATTENDANCE_STUDENT_SYNCSTATE+"," + KEY_ATTENDANCE_STUDENT_DATE + ")"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?) ";
            Log.d("query", query);
            db.execSQL(query, new Object[] {String.valueOf(attendance.getSid()), String.valueOf(attendance.getName()), String.valueOf(attendance.getClassname()), String.valueOf(attendance.getSection()), String.valueOf(attendance.getStandard_id()), String.valueOf(attendance.getStatus()), String.valueOf(attendance.getSyncState()), String.valueOf(attendance.getDatex())});
            db.close();
            return false;
        }
    }

    /**
     * Appends a subject row with no duplicate check; the model's getId value goes into subject_id,
     * not into the autoincrement ID.
     */
    public void addSubjectsFromServer(Subjects subjects) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query="INSERT INTO " + SUBJECT_TABLE + " (" + SUBJECT_ID + "," + SUBJECT_CODE + "," + SUBJECT_NAME + "," + SUBJECT_TYPE + "," + SCHOOL_ID + ")"
                + " values (?, ?, ?, ?, ?) ";
        Log.d("query",query);
        db.execSQL(query, new Object[] {String.valueOf(subjects.getId()), String.valueOf(subjects.getSubjectCode()), String.valueOf(subjects.getSubjectName()), String.valueOf(subjects.getSubjectType()), String.valueOf(subjects.getSchool_id())});

        db.close(); // Closing database connection
    }

    /**
     * Appends one routine row with no duplicate check; the twelve values follow the column list
     * order exactly.
     */
    public void addRoutineFromServer(Routines routines) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("INSERT INTO " + ROUTINE_TABLE + " (" + ROUTINE_ID +"," + ROUTINE_TEACHER_NAME+","+ROUTINE_TEACHER_ID +","+ROUTINE_STANDARD_ID+","+ROUTINE_SCHOOL_ID+","+ROUTINE_STANDARD_NAME+","+ROUTINE_SUBJECT_ID+","+ROUTINE_SUBJECTNAME+","+ROUTINE_SUBJECTTYPE+","+ROUTINE_SUBJECTCODE+","+ROUTINE_SECTION+","+ROUTINE_TIME+")"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {String.valueOf(routines.getRoutine_id()), String.valueOf(routines.getTeacherName()), String.valueOf(routines.getTeacher_id()), String.valueOf(routines.getStandard_id()), String.valueOf(routines.getSchool_id()), String.valueOf(routines.getStandard_name()), String.valueOf(routines.getSubject_id()), String.valueOf(routines.getSubjectName()), String.valueOf(routines.getSubjectType()), String.valueOf(routines.getSubjectCode()), String.valueOf(routines.getSection()), String.valueOf(routines.getTime())});

        db.close(); // Closing database connection
    }

    /**
     * Records teacher attendance unless a row exists with the same date, name and tid; returns
     * false without inserting when one does, true after inserting.
     */
    public boolean addNewAttendance(Attendance attendance) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT "+KEY_ATTENDANCE_STUDENT_DATE+","+KEY_ATTENDANCE_STUDENT_NAME+" FROM " + ATTENDANCE_TEACHER_TABLE + " WHERE "+KEY_ATTENDANCE_STUDENT_DATE+"=?" + " AND "+KEY_ATTENDANCE_STUDENT_NAME+"=?" + " AND "+KEY_ATTENDANCE_TEACHER_ID+"=?",
                new String[] { attendance.getDatex(), attendance.getName(), String.valueOf(attendance.getTid()) });
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return false;
        } else {
            cursor.close();
            String query = "INSERT INTO " + ATTENDANCE_TEACHER_TABLE + " (" + KEY_ATTENDANCE_TEACHER_ID + "," + KEY_ATTENDANCE_STUDENT_NAME + "," + KEY_ATTENDANCE_STUDENT_STATUS + "," + KEY_ATTENDANCE_STUDENT_SYNCSTATE +"," + KEY_ATTENDANCE_STUDENT_DATE +")"
                    + " values (?, ?, ?, ?, ?) ";

            Log.d("query", query);
            db.execSQL(query, new Object[] {String.valueOf(attendance.getTid()), String.valueOf(attendance.getName()), String.valueOf(attendance.getStatus()), String.valueOf(attendance.getSyncState()), String.valueOf(attendance.getDatex())});

            db.close();
            return true;
        }
    }

    /**
     * Server-side counterpart of addNewAttendance with the same inverted result as
     * addSAtdFromServer: true when a row exists, false after inserting. Its duplicate test uses
     * only date and name, so tid and status play no part; the same name on the same date is not
     * inserted again even under a different tid.
     */
    public boolean addTAtdFromServer(Attendance attendance)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT "+KEY_ATTENDANCE_STUDENT_DATE+","+KEY_ATTENDANCE_STUDENT_NAME+" FROM " + ATTENDANCE_TEACHER_TABLE + " WHERE "+KEY_ATTENDANCE_STUDENT_DATE+"=? AND "+KEY_ATTENDANCE_STUDENT_NAME+"=?",new String[]{attendance.getDatex(), attendance.getName() });

        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();
            String query = "INSERT INTO " + ATTENDANCE_TEACHER_TABLE + " (" + KEY_ATTENDANCE_TEACHER_ID + "," + KEY_ATTENDANCE_STUDENT_NAME + "," + KEY_ATTENDANCE_STUDENT_STATUS + "," + KEY_ATTENDANCE_STUDENT_SYNCSTATE +"," + KEY_ATTENDANCE_STUDENT_DATE +")"
                    + " values (?, ?, ?, ?, ?) ";
            Log.d("query",query);
            db.execSQL(query, new Object[] {String.valueOf(attendance.getTid()), String.valueOf(attendance.getName()), String.valueOf(attendance.getStatus()), String.valueOf(attendance.getSyncState()), String.valueOf(attendance.getDatex())});
            db.close(); // Closing database connection

            return false;
        }
    }

    /**
     * Inserts every assignment it is given, with no duplicate check, and returns false in every
     * case. status, givenby and status_sync_state are left NULL, and NULL compared with '0' is
     * never true. So loadAssignmentByClsSecSub and getAllUncheckedStdAssignment never select these
     * rows, while getAllUnsynchronizedStdAssignment can, when syncState is 0.
     */
    public boolean addAssmentFromServer(Assignment assignment)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "INSERT INTO " + ASSIGNMENT_STUDENT_TABLE + " (" + KEY_ASSIGNMENT_STUDENT_DATE + "," + KEY_ATTENDANCE_STUDENT_CLASS + "," + KEY_ASSIGNMENT_STUDENT_SECTION + "," + KEY_ASSIGNMENT_STUDENT_SUBJECT+ "," + KEY_ASSIGNMENT_STUDENT_HOMEWORK + ","+KEY_ASSIGNMENT_SUBJECT_CODE +","+KEY_ASSIGNMENT_STANDARD_ID +","+KEY_ASSIGNMENT_STUDENT_SYNCSTATE +")"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?) ";
            Log.d("query", query);
            db.execSQL(query, new Object[] {String.valueOf(assignment.getDatex()), String.valueOf(assignment.getClassname()), String.valueOf(assignment.getSection()), String.valueOf(assignment.getSubject()), String.valueOf(assignment.getHomework()), String.valueOf(assignment.getSubject_code()), String.valueOf(assignment.getStandard_id()), String.valueOf(assignment.getSyncState())});
            db.close();
            return false;
        }

    /**
     * Reads every teacher row by fixed index. It fills ID, TID_server, name, address, phone,
     * email, password, type and gender, and leaves gov_id, religion, salary and image unset on the
     * model. An empty table gives an empty list because moveToFirst returns false.
     */
    public ArrayList<Teachers> getAllTeachers() {
        ArrayList<Teachers> alSqliteData = new ArrayList<Teachers>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TEACHER_TABLE, null);

        if (cursor.moveToFirst()) {
            do {
                Teachers teachers= new Teachers();
                teachers.setID(cursor.getInt(0));
                teachers.setTID_server(cursor.getInt(1));
                teachers.setTeachername(cursor.getString(2));
                teachers.setAddress(cursor.getString(3));
                teachers.setPhone(cursor.getString(4));
                teachers.setEmail(cursor.getString(5));
                teachers.setPassword(cursor.getString(6));
                teachers.setTeacherType(cursor.getString(9));
                teachers.setGender(cursor.getString(12));

                alSqliteData.add(teachers);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close(); // Closing database connection
        return alSqliteData;
    }

    /**
     * Looks up by the local autoincrement ID, so the list holds at most one teacher. The password
     * and gov_id columns, indexes 6 and 7, are not copied.
     */
    public ArrayList<Teachers> getAllTeachersDataById(String teacher_id) {
        ArrayList<Teachers> alSqliteData = new ArrayList<Teachers>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TEACHER_TABLE + " where ID=?", new String[] {String.valueOf(teacher_id)});

        if (cursor.moveToFirst()) {
            do {
                Teachers teachers= new Teachers();

                teachers.setID(Integer.parseInt(cursor.getString(0)));
                teachers.setTID_server(cursor.getInt(1));
                teachers.setTeachername(cursor.getString(2));
                teachers.setAddress(cursor.getString(3));
                teachers.setPhone(cursor.getString(4));
                teachers.setEmail(cursor.getString(5));
                teachers.setReligion(cursor.getString(8));
                teachers.setTeacherType(cursor.getString(9));
                teachers.setSalary(cursor.getString(10));
                teachers.setImage(cursor.getString(11));
                teachers.setGender(cursor.getString(12));
                alSqliteData.add(teachers);


            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close(); // Closing database connection
        return alSqliteData;
    }

    /**
     * Looks up by the server id column. The list can hold more than one row, since
     * addTeachersFromServer never removes or rejects repeats; the fields copied are the same as in
     * getAllTeachersDataById.
     */
    public ArrayList<Teachers> getTeacherDetailsByIDServer(String teacherIDServer) {
        ArrayList<Teachers> alSqliteData = new ArrayList<Teachers>();
        String query = "SELECT * FROM " + TEACHER_TABLE + " WHERE TID_server=?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[] {String.valueOf(teacherIDServer)});
        if (cursor.moveToFirst()) {
            do {
                Teachers teachers= new Teachers();
                teachers.setID(Integer.parseInt(cursor.getString(0)));
                teachers.setTID_server(cursor.getInt(1));
                teachers.setTeachername(cursor.getString(2));
                teachers.setAddress(cursor.getString(3));
                teachers.setPhone(cursor.getString(4));
                teachers.setEmail(cursor.getString(5));
                teachers.setReligion(cursor.getString(8));
                teachers.setTeacherType(cursor.getString(9));
                teachers.setSalary(cursor.getString(10));
                teachers.setImage(cursor.getString(11));
                teachers.setGender(cursor.getString(12));
              alSqliteData.add(teachers);


            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return  alSqliteData;
    }

    /**
     * Routines whose teacher_id column equals the argument. Only display fields are filled:
     * teacher name (2), standard name (6), subject name and type (8, 9), section (11) and time
     * (12). The row, routine, standard and subject ids are not carried over.
     */
    public ArrayList<Routines> getRoutinesByTid(String teacher_id){
        ArrayList<Routines> alSqliteData= new ArrayList<Routines>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + ROUTINE_TABLE + " where teacher_id=?", new String[] {String.valueOf(teacher_id)});

        if (cursor.moveToFirst()) {
            do {
                Routines routines= new Routines();
                routines.setTeacherName(cursor.getString(2));
                routines.setTeacherName(cursor.getString(2));
                routines.setStandard_name(cursor.getString(6));
                routines.setSubjectName(cursor.getString(8));
                routines.setSubjectType(cursor.getString(9));
                routines.setSection(cursor.getString(11));
                routines.setTime(cursor.getString(12));
                alSqliteData.add(routines);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close(); // Closing database connection
        return alSqliteData;
    }

    /**
     * Students of one class and section, sorted by regid. When none match it shows a Toast through
     * ctx and still returns an empty list; because Toast needs a thread with a Looper, this path
     * must run on such a thread, normally the main one.
     */
    public ArrayList<Students> getAllStudentsByclassAndSection(final String clname,final String section) {
        ArrayList<Students> alSqliteData = new ArrayList<Students>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Bound arguments have no affinity, so against the integer-affinity classname column a
        // numeric text such as "5" is converted and still matches a stored 5.
        Cursor cursor = db.rawQuery("SELECT * FROM " + STUDENT_TABLE + " where classname=? and section=? ORDER BY regid",
                new String[] {String.valueOf(clname), String.valueOf(section)});

        if (cursor.moveToFirst()) {
            do {
                Students students = new Students();
                // Column 9 (email) is skipped; every other student column is copied by its index.
                students.setID(Integer.parseInt(cursor.getString(0)));
                students.setName(cursor.getString(1));
                students.setServer_sid(cursor.getInt(2));
                students.setClassname(cursor.getString(3));
                students.setSection(cursor.getString(4));
                students.setDob(cursor.getString(5));
                students.setGender(cursor.getString(6));
                students.setReligion(cursor.getString(7));
                students.setStudentImage(cursor.getString(8));
                students.setStandard_id(cursor.getInt(10));
                students.setRegid(cursor.getString(11));
                alSqliteData.add(students);
            } while (cursor.moveToNext());
        } else {

            Toast.makeText(ctx, "No students Found", Toast.LENGTH_SHORT).show();
        }
        cursor.close();

        db.close(); // Closing database connection
        return alSqliteData;
    }
    /**
     * Reads every student sorted by regid. Unlike the class-and-section reader, it sets neither
     * server_sid nor email and shows no Toast when the table is empty.
     */
    public ArrayList<Students> getAllStudents() {
        ArrayList<Students> alSqliteData = new ArrayList<Students>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + STUDENT_TABLE + " ORDER BY regid", null);

        if (cursor.moveToFirst()) {
            do {
                Students students = new Students();
                students.setID(Integer.parseInt(cursor.getString(0)));
                students.setName(cursor.getString(1));
                // Wrapping getString in String.valueOf turns a NULL classname into the text "null"
                // instead of a null reference.
                students.setClassname(String.valueOf(cursor.getString(3)));
                students.setSection(cursor.getString(4));
                students.setDob(cursor.getString(5));
                students.setGender(cursor.getString(6));
                students.setReligion(cursor.getString(7));
                students.setStudentImage(cursor.getString(8));
                students.setStandard_id(cursor.getInt(10));
                students.setRegid(cursor.getString(11));

                alSqliteData.add(students);


            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close(); // Closing database connection
        return alSqliteData;
    }



    /**
     * SELECT * with GROUP BY classname gives SQLite one row per distinct class, with the other
     * columns taken from some row of each group. Index 3 is classname, so the list holds each
     * class once. Rows with a NULL classname form a single group and add one null entry.
     */
    public List<String> getAllClasses() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The raw list is filled only with the strings from getString, so returning it as
        // List<String> holds.
        List clsList = new ArrayList();
        String getClass = "SELECT * FROM " + STUDENT_TABLE + " group by classname";
        Cursor cur = db.rawQuery(getClass, null);
        if (cur.moveToFirst())
        {
            do {

                clsList.add(cur.getString(3));
            }while (cur.moveToNext());
        }

        cur.close();
        db.close();
        return clsList;
    }
    /**
     * Distinct section values across all classes together: a section shared by several classes
     * appears once, taken from index 4.
     */
    public List<String> getAllSections()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        List secList = new ArrayList();
        String getClass = "SELECT * FROM " + STUDENT_TABLE + " group by section ";
        Cursor cur = db.rawQuery(getClass, null);
        if (cur.moveToFirst())
        {
            do {
                secList.add(cur.getString(4));
            }while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return secList;
    }

    /**
     * Distinct subject names taken from index 3 of the subject table; a name stored under several
     * subject rows appears once.
     */
    public List<String> getAllSubjects()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        List subList = new ArrayList();
        String getSub = "SELECT * FROM " + SUBJECT_TABLE + " group by subject_name ";
        Cursor cur = db.rawQuery(getSub, null);
        if (cur.moveToFirst())
        {
            do {
                subList.add(cur.getString(3));
            }while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return subList;
    }

    /**
     * Reads every student attendance row whatever its sync state. The row id, standard_id and
     * syncState are not copied.
     */
    public ArrayList<Attendance> getAllStudentsAttendance()
    {
        ArrayList<Attendance> alSqliteData= new ArrayList<Attendance>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + ATTENDANCE_STUDENT_TABLE, null);

        if (cursor.moveToFirst()) {
            do {
                Attendance attendance = new Attendance();
                attendance.setDatex(cursor.getString(1));
                // sid is parsed from its text form, so a NULL or non-numeric sid throws
                // NumberFormatException and stops the whole read.
                attendance.setSid(Integer.parseInt(cursor.getString(2)));
                attendance.setName(cursor.getString(3));
                attendance.setClassname(cursor.getString(4));
                attendance.setSection(cursor.getString(5));
                // status has NUMERIC affinity, so a stored 1 comes back as "1"; String.valueOf
                // turns a NULL status into "null".
                attendance.setStatus(String.valueOf(cursor.getString(6)));




                alSqliteData.add(attendance);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close(); // Closing database connection
        return alSqliteData;
    }

    /**
     * Counts every teacher attendance row, synced or not, by selecting all rows and taking the
     * cursor's row count.
     */
    public int CountTeacherAtd()
    {
        int count=0;
        String countQuery="SELECT * FROM " + ATTENDANCE_TEACHER_TABLE;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Same counting method for the student attendance table: every row, whatever its syncState.
     */
    public int CountStudentAtd(){
        int count=0;
        String countQuery="SELECT * FROM " + ATTENDANCE_STUDENT_TABLE;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }



    /**
     * Same counting method for the assignment table, covering every row whatever its status or
     * sync flags.
     */
    public int CountStdAsgmt(){
        int count=0;
        String countQuery="SELECT * FROM " + ASSIGNMENT_STUDENT_TABLE;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }



    /**
     * Student attendance rows whose syncState is 0; rows holding 1 or NULL are left out. The row
     * id is copied so each entry can later be passed to updateToLocalAttendance.
     */
    public ArrayList<Attendance> getAllUnsynchronizedStudentAttendance() {

        ArrayList<Attendance> alSqliteData= new ArrayList<Attendance>();
        SQLiteDatabase db = this.getWritableDatabase();
        // The literal is the text '0', but the column's NUMERIC affinity is applied to it in the
        // comparison, so it matches the integer 0 stored there.
        Cursor cursor = db.rawQuery("SELECT * FROM " + ATTENDANCE_STUDENT_TABLE + " where "+KEY_ATTENDANCE_STUDENT_SYNCSTATE+"='"+0+"'", null);

        if (cursor.moveToFirst()) {
            do {
                Attendance attendance = new Attendance();
                attendance.setId(cursor.getInt(0));
                attendance.setDatex(cursor.getString(1));
                attendance.setSid(cursor.getInt(2));
                attendance.setName(cursor.getString(3));
                attendance.setClassname(cursor.getString(4));
                attendance.setSection(cursor.getString(5));
                attendance.setStatus(cursor.getString(6));
                attendance.setStandard_id(cursor.getInt(7));
                alSqliteData.add(attendance);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close(); // Closing database connection
        return alSqliteData;
    }

    /**
     * Pending teacher attendance returned as Teachers objects. setID receives the attendance row
     * id, not the teacher's local ID, which is the id updateToLocalTeacherAttendance expects.
     * TID_server receives the tid column, and status and datex come from indexes 3 and 5.
     */
    public ArrayList<Teachers> getAllUnsynchronizedTeacherAttendance() {

        ArrayList<Teachers> alSqliteData= new ArrayList<Teachers>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + ATTENDANCE_TEACHER_TABLE + " where "+KEY_ATTENDANCE_STUDENT_SYNCSTATE+"='"+0+"'", null);

        if (cursor.moveToFirst()) {
            do {
                Teachers teachers= new Teachers();

                teachers.setID(cursor.getInt(0));
                // tid is parsed from text, so a value stored as "null" (from a null tid passed
                // through String.valueOf) throws NumberFormatException.
                teachers.setTID_server(Integer.parseInt(cursor.getString(1)));
                teachers.setStatus(cursor.getString(3));
                teachers.setDatex(cursor.getString(5));

                alSqliteData.add(teachers);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close(); // Closing database connection
        return alSqliteData;
    }

    /**
     * All attendance rows for one teacher name. Ordering is by the stored datex text, so the list
     * is in date order only when the date strings sort lexically in date order.
     */
    public ArrayList<Attendance> getTeachersattendanceByName(final String teacherName) {
        ArrayList<Attendance> alSqliteData= new ArrayList<Attendance>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + ATTENDANCE_TEACHER_TABLE + " where name=? ORDER BY datex", new String[] {String.valueOf(teacherName)});

        if (cursor.moveToFirst()) {
            do {
                Attendance attendance = new Attendance();
                attendance.setName(cursor.getString(2));
                attendance.setStatus(cursor.getString(3));
                attendance.setDatex(cursor.getString(5));
                alSqliteData.add(attendance);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close(); // Closing database connection
        return alSqliteData;
    }

    /**
     * Assignments for one class, section and subject whose status is the text "0". status is a
     * text column, so only an exact "0" matches, and rows with NULL status (those from
     * addAssmentFromServer) never appear. Only id, date, homework, status and givenby are filled.
     */
    public List<Assignment> loadAssignmentByClsSecSub(final String classname,final String section,final String subject) {
        List<Assignment> alSqliteData= new ArrayList<Assignment>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + ASSIGNMENT_STUDENT_TABLE + " where classname=? AND section=? AND subject=? AND status='"+0+"'",
                new String[] {String.valueOf(classname), String.valueOf(section), String.valueOf(subject)});

        if (cursor.moveToFirst()) {
            do {
                Assignment assignment = new Assignment();
                assignment.setId(cursor.getInt(0));
                assignment.setDatex(cursor.getString(1));
                assignment.setHomework(cursor.getString(7));
                assignment.setStatus(cursor.getInt(8));
                assignment.setGivenby(cursor.getString(10));
                alSqliteData.add(assignment);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close(); // Closing database connection
        return alSqliteData;
    }



    /**
     * Assignments whose syncState equals 0 under NUMERIC affinity, with everything but status and
     * status_sync_state copied, so a caller can push them and then mark each by its id.
     */
    public List<Assignment> getAllUnsynchronizedStdAssignment() {
        List<Assignment> alSqliteData= new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + ASSIGNMENT_STUDENT_TABLE + " where "+KEY_ASSIGNMENT_STUDENT_SYNCSTATE+"="+"'"+"0"+"'" + " ", null);

        if (cursor.moveToFirst()) {
            do {
                Assignment assignment= new Assignment();

                assignment.setId(cursor.getInt(0));
                assignment.setDatex(cursor.getString(1));
                assignment.setClassname(cursor.getString(2));
                assignment.setStandard_id(cursor.getInt(3));
                assignment.setSubject_code(cursor.getInt(4));
                assignment.setSection(cursor.getString(5));
                assignment.setSubject(cursor.getString(6));
                assignment.setHomework(cursor.getString(7));
                assignment.setSyncState(cursor.getInt(9));
                assignment.setGivenby(cursor.getString(10));
                alSqliteData.add(assignment);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close(); // Closing database connection
        return alSqliteData;
    }



    /**
     * Assignments whose status is the text "1" and whose status_sync_state is the text "0". Both
     * are text columns, and ints written through String.valueOf or ContentValues are stored as "0"
     * and "1", so they compare as expected.
     */
    public List<Assignment> getAllUncheckedStdAssignment() {
        List<Assignment> alSqliteData= new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + ASSIGNMENT_STUDENT_TABLE + " where "+KEY_ASSIGNMENT_STUDENT_STATUSSYNCSTATE+"="+"'"+"0"+"' AND "+KEY_ASSIGNMENT_STUDENT_STATUS+"='"+"1"+"'", null);

        if (cursor.moveToFirst()) {
            do {
                Assignment assignment= new Assignment();

                assignment.setId(cursor.getInt(0));
                assignment.setDatex(cursor.getString(1));
                assignment.setClassname(cursor.getString(2));
                assignment.setStandard_id(cursor.getInt(3));
                assignment.setSubject_code(cursor.getInt(4));
                assignment.setSection(cursor.getString(5));
                assignment.setSubject(cursor.getString(6));
                assignment.setHomework(cursor.getString(7));
                assignment.setStatus(cursor.getInt(8));
                assignment.setSyncState(cursor.getInt(9));
                assignment.setGivenby(cursor.getString(10));
                alSqliteData.add(assignment);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close(); // Closing database connection
        return alSqliteData;
    }

    //--------------------------------------update start-----------------------------------------------------------------------//

    public void updateAssignment(Assignment assignment) {
        // Overwrites status, syncState and status_sync_state of the assignment whose id column
        // matches; all other columns stay as they are. An id with no row updates nothing and
        // raises no error.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put(KEY_ASSIGNMENT_STUDENT_STATUS, assignment.getStatus());
        newValues.put(KEY_ASSIGNMENT_STUDENT_SYNCSTATE, assignment.getSyncState());
        newValues.put(KEY_ASSIGNMENT_STUDENT_STATUSSYNCSTATE, assignment.getStatus_sync_state());
        db.update(ASSIGNMENT_STUDENT_TABLE, newValues, KEY_ATTENDANCE_SESSION_ID + " = ?", new String[] {assignment.getId() + ""});
        db.close(); // Closing database connection

    }

    /**
     * Sets only syncState of one assignment row, chosen by its id column.
     */
    public void updateToLocalDbAssignment(final int id, final int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put(KEY_ASSIGNMENT_STUDENT_SYNCSTATE, status);
        db.update(ASSIGNMENT_STUDENT_TABLE, newValues, KEY_ATTENDANCE_SESSION_ID + " = ?", new String[] {id + ""});
        db.close(); // Closing database connection
    }
    /**
     * Sets only status_sync_state of one assignment row; syncState and status are left alone.
     */
    public void updateToLocalDbAssignmentStatusSync(final int id, final int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put(KEY_ASSIGNMENT_STUDENT_STATUSSYNCSTATE, status);
        db.update(ASSIGNMENT_STUDENT_TABLE, newValues, KEY_ATTENDANCE_SESSION_ID + " = ?", new String[] {id + ""});
        db.close(); // Closing database connection
    }
    /**
     * Sets syncState of one student attendance row by its id; values taken from
     * getAllUnsynchronizedStudentAttendance's setId fit here.
     */
    public void updateToLocalAttendance(final int id, final int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put(KEY_ATTENDANCE_STUDENT_SYNCSTATE, status);
        db.update(ATTENDANCE_STUDENT_TABLE, newValues, KEY_ATTENDANCE_SESSION_ID + " = ?", new String[] {id + ""});
        db.close(); // Closing database connection
    }

    /**
     * Sets syncState of one teacher attendance row by its id; the row id comes from the Teachers
     * objects built in getAllUnsynchronizedTeacherAttendance.
     */
    public void updateToLocalTeacherAttendance(final int id, final int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put(KEY_ATTENDANCE_STUDENT_SYNCSTATE, status);
        db.update(ATTENDANCE_TEACHER_TABLE, newValues, KEY_ATTENDANCE_SESSION_ID + " = ?", new String[] {id + ""});
        db.close(); // Closing database connection
    }

    /**
     * A teacher passes only if one row matches email, password and the local autoincrement ID all
     * together. tid is compared with the ID column, not TID_server.
     */
    public boolean validateTeacher(String email, String pin,String tid) {
        boolean status = false;

        SQLiteDatabase db = this
                .getWritableDatabase();

        // Bound arguments keep the credentials out of the SQL text
        Cursor cursor=db.rawQuery("SELECT * FROM "+ TEACHER_TABLE + " where " + TEACHER_EMAIL + "=? AND " + TEACHER_PASSWORD + "=? AND "+ TEACHER_ID+"=?",
                new String[] {String.valueOf(email), String.valueOf(pin), String.valueOf(tid)});

        // Any match count above zero gives true; zero rows gives false.
        if(cursor.getCount() > 0) {
            status=true;
        }else status=false;
        cursor.close();
        return status;
    }

    /**
     * Walks every subject row with this exact name and keeps overwriting, so the value comes from
     * the last row visited; with no match it returns null. The value is read from index 1, which
     * in onCreate's layout is subject_id.
     */
    public String getSubjectCodeBySubject(String subject)
    {
        String sub=null;
        SQLiteDatabase db = this.getWritableDatabase();
        String query="SELECT * FROM "+SUBJECT_TABLE+ " where "+SUBJECT_NAME+"=? ";

        Cursor cursor = db.rawQuery(query, new String[] {String.valueOf(subject)});
        if (cursor.moveToFirst())
        {
            do {
                sub=String.valueOf(cursor.getInt(1));
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return sub;
    }

    /**
     * Returns standard_id (index 10) of the last student row visited in the class, or the empty
     * string when the class has no students. For example, a class of 30 students yields the value
     * from the thirtieth row read.
     */
    public String getStandardIdByClass(final String clssname) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT * FROM "+ STUDENT_TABLE + " where " + STUDENT_CLASS + "=?", new String[] {String.valueOf(clssname)});
      String stld="";
        if (cursor.moveToFirst())
        {
            do{

                stld=String.valueOf(cursor.getInt(10));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return stld;
    }
    /**
     * Builds one Students object per student in the class, with only standard_id filled and no
     * de-duplication, so 30 students give 30 entries, usually with the same value.
     */
    public List<Students> getAllStandardIdByClass(final String clssname) {
        List<Students> alSqliteData= new ArrayList<Students>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + STUDENT_TABLE + " where " + STUDENT_CLASS + "=?", new String[] {String.valueOf(clssname)});
        if (cursor.moveToFirst()) {
            do {
                Students students=new Students();
                students.setStandard_id(cursor.getInt(10));
                alSqliteData.add(students);
            } while (cursor.moveToNext());

        }
        return alSqliteData;
    }

    /**
     * Returns TID_server (index 1) of the last teacher with this exact name, or the empty string
     * when no teacher matches.
     */
    public String getTidByTeacherName(final String teacherName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT * FROM "+ TEACHER_TABLE + " where " + TEACHER_NAME + "=?", new String[] {String.valueOf(teacherName)});
        String tid="";
        if (cursor.moveToFirst())
        {
            do{
                tid=String.valueOf(cursor.getInt(1));

            }while (cursor.moveToNext());
        }
        cursor.close();
        return tid;
    }

    /**
     * Empty, so a version change leaves every existing table and row untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    /**
     * Drops the named table, then reruns onCreate. Every other table still exists, so its CREATE
     * fails, is caught and printed, and only the dropped table comes back, empty. For example,
     * dbUpdate("routine_table") clears all routines and leaves the rest intact. The name is
     * concatenated into the SQL, so it must be the literal table name; an unknown name drops
     * nothing and creates nothing.
     */
    public void dbUpdate(String table)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + table);
        // Calling onCreate directly on the open handle relies on each CREATE having its own try
        // block; otherwise the first "already exists" error would abort before the dropped table
        // is recreated.
        onCreate(db);
        db.close();
    }

}
