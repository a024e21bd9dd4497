/*
 * Plain bean for one subject, with a getter and setter per column and no logic.
 */
package valdavel.schoolmanagementsystem.model;

/**
 * A subject as stored in subject_table.
 */
public class Subjects {
    private int id;
    private int school_id;
    /**
     * Code held as a String, unlike the int subjectCode of Routines.
     */
    private String subjectCode;
    private String subjectName;
    private String subjectType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }
}
