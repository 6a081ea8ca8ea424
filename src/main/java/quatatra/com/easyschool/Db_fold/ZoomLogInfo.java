/*
 * Holds one meeting log record as text fields, each with a public getter and setter. The fields
 * are also public, so code can read or write them directly without the accessors.
 * MeetingLogDbhelper fills most of them from one table row. englishDate, SchoolID and RoomID have
 * no matching read there and stay null on records it builds.
 */
package quatatra.com.easyschool.Db_fold;

public class ZoomLogInfo {

    public String getCdate() {
        return Cdate;
    }

    public void setCdate(String cdate) {
        Cdate = cdate;
    }

    /**
     * Holds the cdate column text exactly as stored, with no parsing or format check.
     */
    public String Cdate;

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String classID;

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public String sectionID;

    public String getEnglishDate() {
        return englishDate;
    }

    public void setEnglishDate(String englishDate) {
        this.englishDate = englishDate;
    }

    /**
     * No column is copied into this field by getMeetingList, so records built there leave it null.
     */
    public String englishDate;
    public String subjectID;

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getPresent() {
        return Present;
    }

    public void setPresent(String present) {
        Present = present;
    }

    public String getAbsent() {
        return Absent;
    }

    public void setAbsent(String absent) {
        Absent = absent;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    public String getRoomID() {
        return RoomID;
    }

    public void setRoomID(String roomID) {
        RoomID = roomID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    /**
     * Present and Absent carry the pre and abs column text, and both stay strings even when they
     * hold numbers.
     */
    public String Present;
    public String Absent;
    public String StartTime;
    public String EndTime;
    /**
     * The duration text is stored as given and is not derived from StartTime and EndTime.
     */
    public String Duration;
    public String SchoolID;
    public String RoomID;
    public String TeacherName;
    /**
     * ClassName, SectionName and SubjectName carry the display names, while classID, sectionID and
     * subjectID carry the matching id columns.
     */
    public String ClassName;
    public String SectionName;
    public String SubjectName;

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }


}
