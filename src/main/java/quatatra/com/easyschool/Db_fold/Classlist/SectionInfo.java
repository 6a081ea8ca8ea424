/*
 * Holds one class section as a name and an id, both plain strings that stay null until set through
 * the public fields or the setters.
 */
package quatatra.com.easyschool.Db_fold.Classlist;

public class SectionInfo {
    public String Sectionname;
    public String Sectionid;

    public String getSectionname() {
        return Sectionname;
    }

    public void setSectionname(String sectionname) {
        Sectionname = sectionname;
    }

    public String getSectionid() {
        return Sectionid;
    }

    public void setSectionid(String sectionid) {
        Sectionid = sectionid;
    }
}
