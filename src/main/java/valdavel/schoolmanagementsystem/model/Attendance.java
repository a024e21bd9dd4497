/*
 * Plain bean for one attendance row of either a student or a teacher, with a getter and setter per
 * field and no logic. Which of sid or tid is meaningful depends on whose attendance the caller is
 * handling.
 */
package valdavel.schoolmanagementsystem.model;

/**
 * One attendance record of a student or a teacher. datex is the date stored locally and sent to the server;
 * date is the date of a record fetched for one student's month.
 */
public class Attendance {
    private int id;
    private String datex;
    private String date;
    /**
     * Student's id; left at 0 when the row belongs to a teacher unless a caller sets it.
     */
    private int sid;
    /**
     * Teacher's id; left at 0 when the row belongs to a student unless a caller sets it.
     */
    private int tid;
    private String name;
    private String classname;
    private String section;
    /**
     * Attendance status as text, unlike the int status of an assignment.
     */
    private String status;
    private int standard_id;
    /**
     * Int upload flag for the row, set by the code that stores or sends it.
     */
    private int syncState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDatex() {
        return datex;
    }

    public void setDatex(String datex) {
        this.datex = datex;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(int standard_id) {
        this.standard_id = standard_id;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }
}
