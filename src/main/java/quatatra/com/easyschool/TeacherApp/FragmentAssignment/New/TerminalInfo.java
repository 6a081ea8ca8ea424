package quatatra.com.easyschool.TeacherApp.FragmentAssignment.New;

/**
 * One term of the GetRefCodeDesc TERM list: the term ID (RefCode) and its label (RefDesc).
 * toString gives the label, which is what the term spinner shows.
 */
public class TerminalInfo {

    public String TermId;
    public String TermName;

    public String getTermId() {
        return TermId;
    }

    public void setTermId(String termId) {
        TermId = termId;
    }

    public String getTermName() {
        return TermName;
    }

    public void setTermName(String termName) {
        TermName = termName;
    }

    @Override
    public String toString() {
        return TermName;
    }
}
