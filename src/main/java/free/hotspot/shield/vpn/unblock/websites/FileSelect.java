/*
 * Offers a file picker with a single action-bar tab. The tab's list fragment shows the regular
 * files of the folder from folder(), and tapping a name hands that File back to the activity,
 * which returns its path and finishes. The fragment reads the folder in onActivityCreated, so it
 * must be attached to a FileSelect. Subfolders are never listed, so there is no way to move into
 * them.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * Lets the user pick a file: a tab lists the files of the folder given in the extra START_DATA,
 * else of external storage, and a pick finishes with the file's path in the extra RESULT_DATA.
 */
public class FileSelect extends Activity {
    public static final String START_DATA = "START_DATA";
    public static final String RESULT_DATA = "RESULT_DATA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        FileListFragment files = new FileListFragment();
        bar.addTab(bar.newTab().setText(R.string.file_tab).setTabListener(new FileSelectTabListener(this, this, files)));
    }

    File folder() {
        String start = getIntent().getStringExtra(START_DATA);
        return start != null ? new File(start) : Environment.getExternalStorageDirectory();
    }

    void setFile(File file) {
        // The returned path keeps the form of the folder it came from, absolute or relative as
        // START_DATA gave it.
        setResult(RESULT_OK, new Intent().putExtra(RESULT_DATA, file.getPath()));
        finish();
    }

    public static class FileListFragment extends ListFragment {
        private File[] files = new File[0];

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // listFiles returns null when the folder is missing, is not a directory or cannot be
            // read. In that case the empty array stays and the list shows nothing.
            File[] listed = ((FileSelect) getActivity()).folder().listFiles(File::isFile);
            files = listed != null ? listed : files;
            // File sorts by pathname, and since every entry shares the folder this orders them by
            // name. files and names keep the same order, so a list position indexes files
            // directly.
            Arrays.sort(files);
            String[] names = new String[files.length];
            for (int i = 0; i < files.length; i++)
                names[i] = files[i].getName();
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        }

        @Override
        public void onListItemClick(ListView list, View view, int position, long id) {
            ((FileSelect) getActivity()).setFile(files[position]);
        }
    }
}
