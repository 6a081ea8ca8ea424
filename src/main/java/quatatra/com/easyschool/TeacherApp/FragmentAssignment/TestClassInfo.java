/*
 * Plain holder for one subject, class and section mapping, stored as six public String fields with
 * matching getters and setters.
 */
package quatatra.com.easyschool.TeacherApp.FragmentAssignment;

public class TestClassInfo {

    /**
     * The fields are public, so they can be read or set directly as well as through the accessors.
     * Each stays null until it is assigned.
     */
    public String SubjectID;
    public String SubjectName;
    public String ClassID;
    public String ClassName;
    public String SectionName;
    public  String SectionID;

    public String getSubjectName() {
        return SubjectName;
    }
    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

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

    public String getClassID() {
        return  ClassID;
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

    public String getSubjectID() {
        return SubjectID;
    }
    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }
}
