/*
 * Holds a code, a description and a photo string as public fields with getters and setters.
 * Album_dbhelper fills one instance for each album_tb row, from the RefCode, RefDesc and Refphoto
 * columns.
 */
package quatatra.com.easyschool.Db_fold.Exam;

public class TermInfo {
    public String RefCode;
    public String RefDesc;
    public String refphoto;

    public String getRefphoto() {
        return refphoto;
    }

    public void setRefphoto(String refphoto) {
        this.refphoto = refphoto;
    }

    public String getRefCode() {
        return RefCode;
    }

    public void setRefCode(String refCode) {
        RefCode = refCode;
    }

    public String getRefDesc() {
        return RefDesc;
    }

    public void setRefDesc(String refDesc) {
        RefDesc = refDesc;
    }
}
