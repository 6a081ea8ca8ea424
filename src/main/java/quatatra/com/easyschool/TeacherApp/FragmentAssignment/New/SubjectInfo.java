package quatatra.com.easyschool.TeacherApp.FragmentAssignment.New;

import quatatra.com.easyschool.TeacherApp.FragmentAssignment.TestClassInfo;

/**
 * One subject of the teacher's class, section and subject rows (teacherclass_tb), with its name and ID.
 * The getters and setters are those of TestClassInfo; toString gives the subject name, which is what
 * a spinner built on an ArrayAdapter shows.
 */
public class SubjectInfo extends TestClassInfo {

    @Override
    public String toString() {
        return SubjectName;
    }
}
