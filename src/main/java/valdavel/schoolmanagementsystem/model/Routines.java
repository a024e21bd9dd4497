/*
 * Plain bean for one routine period, with a getter and setter per field and no logic. It carries
 * the teacher, the class and the subject both as ids and as display text, so one period can be
 * shown from this object alone without further lookups.
 */
package valdavel.schoolmanagementsystem.model;

/**
 * One period of a teacher's routine, as stored in routine_table.
 */
public class Routines {
    /**
     * Row id of the period.
     */
    private int routine_id;
    private String teacherName;
    /**
     * Teacher's id, paired with teacherName; the two are set separately and nothing checks that
     * they agree.
     */
    private int teacher_id;
    private String section;
    /**
     * Time of the period as free text; nothing here parses or orders it.
     */
    private String time;
    /**
     * Class as an id, paired with standard_name for display.
     */
    private int standard_id;
    private String standard_name;
    private int school_id;
    /**
     * Subject as an id, kept next to subjectCode, subjectName and subjectType, which come from the
     * same subject.
     */
    private int subject_id;
    private String subjectName;
    private String subjectType;
    /**
     * Subject code as an int here, while Subjects keeps its code as a String, so moving a code
     * between the two needs a conversion.
     */
    private int subjectCode;

    public int getRoutine_id() {
        return routine_id;
    }

    public void setRoutine_id(int routine_id) {
        this.routine_id = routine_id;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(int standard_id) {
        this.standard_id = standard_id;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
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

    public int getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(int subjectCode) {
        this.subjectCode = subjectCode;
    }
}
