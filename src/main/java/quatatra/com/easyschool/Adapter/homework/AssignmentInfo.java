package quatatra.com.easyschool.Adapter.homework;

/**
 * One assignment as the lists show it. The student list fills it from the local cache (status,
 * dates, points, link, comma-joined image URLs, whether a submission is required); the teacher list
 * also fills the class and section it was sent to and the submitted, pending and approved counts.
 * All values are kept as text.
 */
public class AssignmentInfo {
    public String Asignid, Subject, Start_date, End_date, Title, Link, Point, ImageName, Issumbreq, AssignStatus, ClassID, SectionID, Count_sumbit, Count_pending, Count_approved;

    public String getAsignid() {
        return Asignid;
    }

    public void setAsignid(String asignid) {
        Asignid = asignid;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getStart_date() {
        return Start_date;
    }

    public void setStart_date(String start_date) {
        Start_date = start_date;
    }

    public String getEnd_date() {
        return End_date;
    }

    public void setEnd_date(String end_date) {
        End_date = end_date;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getIssumbreq() {
        return Issumbreq;
    }

    public void setIssumbreq(String issumbreq) {
        Issumbreq = issumbreq;
    }

    public String getAssignStatus() {
        return AssignStatus;
    }

    public void setAssignStatus(String assignStatus) {
        AssignStatus = assignStatus;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getSectionID() {
        return SectionID;
    }

    public void setSectionID(String sectionID) {
        SectionID = sectionID;
    }

    public String getCount_sumbit() {
        return Count_sumbit;
    }

    public void setCount_sumbit(String count_sumbit) {
        Count_sumbit = count_sumbit;
    }

    public String getCount_pending() {
        return Count_pending;
    }

    public void setCount_pending(String count_pending) {
        Count_pending = count_pending;
    }

    public String getCount_approved() {
        return Count_approved;
    }

    public void setCount_approved(String count_approved) {
        Count_approved = count_approved;
    }
}
