/*
 * Builds its list by walking the school's PDF folder on external storage once, when the view is
 * created. walkdir descends depth first into every subfolder and adds each matching file to
 * listyar, resetting the list's adapter after each match so the view shows the files found so far.
 */
package quatatra.com.easyschool.Fragment_download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import quatatra.com.easyschool.Adapter.Downloaded.DownloadedFileAdapter;
import quatatra.com.easyschool.Adapter.Downloaded.DownloadedFileInfo;
import quatatra.com.easyschool.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the PDF files already present on storage under /sdcard/<SchoolName>/Pdf File/, including
 * its subfolders.
 */
public class fragment_downloaded extends Fragment {
    ListView mlistview;
    String SchoolName;
    ArrayList<DownloadedFileInfo> listyar;
    DownloadedFileAdapter myAdapter ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ly_frg_download, container, false);
        mlistview = rootView.findViewById(R.id.downloadfilelistview);
        SharedPreferences sprf = getActivity().getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // If no school name is stored, the search folder becomes /sdcard/0/Pdf File/.
        SchoolName = sprf.getString("SchoolName", "0");
        listyar = new ArrayList<DownloadedFileInfo>();
        // The list is built only here, so files added later appear only when the view is created
        // again.
        walkdir(new File("/sdcard/" + SchoolName + "/Pdf File/"));
        return rootView;
    }


    public void walkdir(File dir) {
        // listFiles returns null when the path is missing, is not a directory or cannot be read,
        // so a missing folder leaves the list empty with no error.
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    walkdir(listFile[i]);
                } else {
                    // The test is case sensitive, so "notes.pdf" is listed while "notes.PDF" is
                    // skipped.
                    if (listFile[i].getAbsolutePath().endsWith(".pdf")) {
                        DownloadedFileInfo files = new DownloadedFileInfo();
                        files.setFilename(listFile[i].getName());
                        files.setFileSource(listFile[i].getAbsolutePath());
                        listyar.add(files);
                        // A new adapter over the same growing list is set for every match; with
                        // three PDFs it is created three times, the last one holding all three.
                        myAdapter = new DownloadedFileAdapter(listyar, getActivity());
                        mlistview.clearTextFilter();
                        mlistview.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
