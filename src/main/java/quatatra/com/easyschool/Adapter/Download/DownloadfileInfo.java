package quatatra.com.easyschool.Adapter.Download;

/**
 * One file offered by the school: its title and source URL. Videos from video_tb reuse it and
 * also keep the server's Videoid.
 */
public class DownloadfileInfo {
    public String filename;
    public String filesource;
    public String videoid;

    public DownloadfileInfo() {
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilesource() {
        return filesource;
    }

    public void setFilesource(String filesource) {
        this.filesource = filesource;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}
