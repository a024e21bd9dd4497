/*
 * Plain bean for one row of assignment_table, with a getter and setter per column and no logic of
 * its own. The local database fills it, and the assignment screens and upload code read it back.
 * syncState and status_sync_state are two separate int flags that callers set. Nothing here
 * derives one from the other, so each must be kept up to date on its own.
 */
package valdavel.schoolmanagementsystem.model;

/**
 * One homework of assignment_table.
 */
public class Assignment {
    private int id;
    /**
     * Date of the homework as text; the tests compare it with today's date in yyyy-MM-dd form.
     */
    private String datex;
    private String classname;
    private int standard_id;
    private int subject_code;
    private String section;
    private String subject;
    private String homework;
    /**
     * Int status of the homework. Checking it with the first option of the check dialog leaves it
     * at 1, whether or not the server took the change.
     */
    private int status;
    /**
     * Upload flag for the row itself, kept apart from status_sync_state.
     */
    private int syncState;
    private String givenby;
    private int status_sync_state;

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

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(int standard_id) {
        this.standard_id = standard_id;
    }

    public int getSubject_code() {
        return subject_code;
    }

    public void setSubject_code(int subject_code) {
        this.subject_code = subject_code;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getHomework() {
        return homework;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public void setGivenby(String givenby) {
        this.givenby = givenby;
    }

    public int getStatus_sync_state() {
        return status_sync_state;
    }

    public void setStatus_sync_state(int status_sync_state) {
        this.status_sync_state = status_sync_state;
    }
}
