/*
 * Holds one online class record as plain strings, with each field reachable both directly, since
 * all thirteen are public, and through a getter and setter pair. Nothing is parsed or checked
 * here: dates, IDs and the active flag stay text as received, and each accessor only reads or
 * assigns the one field it names.
 */
package quatatra.com.easyschool.Zoom;

/**
 * One online class (Zoom, Microsoft Team or Google Meet) as the ZoomDetails service lists it.
 * IsActive is "A" (active) or "I" (inactive); blanks from the server are kept as "-".
 */
public class ZoomInfo {

    /**
     * No field has a default beyond Java's null, so a record built without calling a setter leaves
     * that field null, and callers reading these must allow for it.
     */
    public String MeetingID;
    public String MeetingPassword;
    public String MeetingURL;
    public String RoomID;
    public String CreatedDate;
    public String IsActive;
    /**
     * Each name is kept beside its matching ID below, but the two are set independently, so
     * nothing here keeps a name in step with its ID.
     */
    public String ClassName;
    public String SectionName;
    public String SubjectName;
    public String MeetingType;
    public String ClassID;
    public String SectionID;
    public String SubjectID;

    public String getMeetingID() {
        return MeetingID;
    }

    public void setMeetingID(String meetingID) {
        this.MeetingID = meetingID;
    }

    public String getMeetingPassword() {
        return MeetingPassword;
    }

    public void setMeetingPassword(String meetingPassword) {
        this.MeetingPassword = meetingPassword;
    }

    public String getMeetingURL() {
        return MeetingURL;
    }

    public void setMeetingURL(String meetingURL) {
        this.MeetingURL = meetingURL;
    }

    public String getRoomID() {
        return RoomID;
    }

    public void setRoomID(String roomID) {
        this.RoomID = roomID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public String getIsActive() {
        return IsActive;
    }

    /**
     * Assigns the flag exactly as given; nothing here limits it to the two documented letters.
     */
    public void setIsActive(String isActive) {
        this.IsActive = isActive;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        this.ClassName = className;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        this.SectionName = sectionName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        this.SubjectName = subjectName;
    }

    public String getMeetingType() {
        return MeetingType;
    }

    public void setMeetingType(String meetingType) {
        this.MeetingType = meetingType;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        this.ClassID = classID;
    }

    public String getSectionID() {
        return SectionID;
    }

    public void setSectionID(String sectionID) {
        this.SectionID = sectionID;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        this.SubjectID = subjectID;
    }
}
