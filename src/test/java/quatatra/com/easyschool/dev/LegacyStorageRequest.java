package quatatra.com.easyschool.dev;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The host's part: DownloadManager's request as Android 10 and later keep it for an app with
 * legacy storage (a target below 29, as this app's): a download may go to any folder under
 * external storage, made when missing. Robolectric's own applies the rule of newer targets
 * (standard folders only) to every app. The system's download service is played too: the file is
 * fetched into that folder (a failed fetch leaves none). Registered in robolectric.properties.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        File folder = Environment.getExternalStoragePublicDirectory(dirType);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IllegalStateException("Unable to create directory: " + folder.getAbsolutePath());
        }
        setDestinationFromBase(folder, subPath);
        try (InputStream in = new URL(getUri().toString()).openStream()) {
            Files.copy(in, new File(folder, subPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException failed) {
            // the download fails, as the service would report it: no file
        }
        return request;
    }
}
