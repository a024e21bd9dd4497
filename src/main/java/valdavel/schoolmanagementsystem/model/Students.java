/*
 * Plain bean for one student, with getters and setters and no logic. It is filled from
 * student_table and shown in lists, and the attendance screens use checked as transient selection
 * state rather than as a stored column.
 */
package valdavel.schoolmanagementsystem.model;

/**
 * A student as stored in student_table; checked marks the student present while attendance is taken.
 */
public class Students {
    /**
     * Local id, kept apart from server_sid; callers choose which one to use.
     */
    private int ID;
    private String name;
    /**
     * Student's id on the server side, separate from the local ID.
     */
    private int server_sid;
    private String classname;
    private String section;
    private String dob;
    private String gender;
    private String religion;
    /**
     * Image of the student as text, as stored.
     */
    private String studentImage;
    private String email;
    /**
     * Class as an id, paired with classname as text.
     */
    private int standard_id;
    private String regid;
    /**
     * Plain boolean field, so every new object starts false (unmarked) until setChecked is called.
     */
    private boolean checked;

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getServer_sid() {
        return server_sid;
    }

    public void setServer_sid(int server_sid) {
        this.server_sid = server_sid;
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

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getStudentImage() {
        return studentImage;
    }

    public void setStudentImage(String studentImage) {
        this.studentImage = studentImage;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(int standard_id) {
        this.standard_id = standard_id;
    }

    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
