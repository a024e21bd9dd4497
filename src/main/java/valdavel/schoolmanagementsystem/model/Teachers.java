/*
 * Plain bean for one teacher, with getters and setters and no logic, filled from teacher_table. It
 * also carries transient fields: status and datex carry one attendance entry and checked holds
 * selection state on the attendance screen, so one object can serve both the profile and the
 * attendance list.
 */
package valdavel.schoolmanagementsystem.model;

/**
 * A teacher as stored in teacher_table; status and datex carry one row of teacher attendance.
 */
public class Teachers {
    /**
     * Local id, kept apart from TID_server.
     */
    private int ID;
    /**
     * Teacher's id on the server side, separate from the local ID.
     */
    private int TID_server;
    private String teachername;
    private String address;
    private String phone;
    private String email;
    private String password;
    private String govid;
    private String religion;
    private String teacherType;
    /**
     * Salary held as text, so any arithmetic needs parsing by the caller.
     */
    private String salary;
    private String image;
    private String gender;
    /**
     * Join date as text; only a setter is provided.
     */
    private String joineddate;
    private String status;
    private String datex;
    /**
     * Plain boolean field, so every new object starts false until setChecked is called.
     */
    private boolean checked;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getTID_server() {
        return TID_server;
    }

    public void setTID_server(int TID_server) {
        this.TID_server = TID_server;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGovid() {
        return govid;
    }

    public void setGovid(String govid) {
        this.govid = govid;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setJoineddate(String joineddate) {
        this.joineddate = joineddate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDatex() {
        return datex;
    }

    public void setDatex(String datex) {
        this.datex = datex;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
