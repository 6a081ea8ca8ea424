/*
 * Plain holder for one downloaded file: a file name, which DownloadedFileAdapter displays and uses
 * to build paths, and a source string, exposed through public fields and matching getters and
 * setters.
 */
package quatatra.com.easyschool.Adapter.Downloaded;

public class DownloadedFileInfo {
    public String Filename;
    public String FileSource;


    public DownloadedFileInfo(String Filename, String FileSource) {
        this.Filename = Filename;
        this.FileSource = FileSource;
    }

    public DownloadedFileInfo() {
    }

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String Filename) {
        this.Filename = Filename;
    }

    public String getFileSource() {
        return FileSource;
    }

    public void setFileSource(String FileSource) {
        this.FileSource = FileSource;
    }
}
