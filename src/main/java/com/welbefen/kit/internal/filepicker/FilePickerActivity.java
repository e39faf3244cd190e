package com.welbefen.kit.internal.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.FileListAdapter2;
import com.welbefen.kit.FileSelection;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Picks up to "max_count" files from the device's storage, folder by folder. The choice returns
 * as a FileSelection (extra named by FileSelection's class name): the names and paths, and for
 * each file whether it is a picture (selectedFlags) or a video (expandedFlags).
 */
public class FilePickerActivity extends BaseActivity {

    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_ROOT = "root_path";
    private static final String[] IMAGE_EXTENSIONS = {"jpeg", "jpg", "png", "gif", "bmp", "wbmp"};
    private static final String[] VIDEO_EXTENSIONS = {"avi", "mp4", "3gp", "mov"};

    private final List<File> files = new ArrayList<File>();
    private final List<File> selected = new ArrayList<File>();
    private FileListAdapter2 adapter;
    private File rootDir;
    private File currentDir;
    private int maxCount;
    private TextView pathView;
    private Button sendButton;

    /**
     * Opens the picker for a web plug-in; the result goes to the plug-in's onActivityResult.
     */
    public static void startFilePicker(CordovaPlugin plugin, Activity activity, CordovaInterface cordova, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        cordova.startActivityForResult(plugin, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_file_picker);

        ImageButton leftButton = (ImageButton) findViewById(R.id.title_left_button);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        sendButton = (Button) findViewById(R.id.title_right_button);
        pathView = (TextView) findViewById(R.id.file_picker_path);
        ListView listView = (ListView) findViewById(R.id.list);

        titleName.setText(R.string.mx_file_picker_title);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        if (maxCount <= 0) {
            maxCount = 9;
        }
        String root = getIntent().getStringExtra(EXTRA_ROOT);
        rootDir = root != null ? new File(root) : Environment.getExternalStorageDirectory();

        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText(R.string.mx_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        adapter = new FileListAdapter2(this, files, rootDir.getAbsolutePath(), true);
        adapter.setSelectedFiles(selected);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    showDir(file);
                } else {
                    toggle(file);
                }
            }
        });
        showDir(rootDir);
    }

    /**
     * Lists a folder: its sub-folders first, then its files, each by name; hidden ones are left out.
     */
    void showDir(File dir) {
        currentDir = dir;
        files.clear();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File child : children) {
                if (!child.getName().startsWith(".")) {
                    files.add(child);
                }
            }
        }
        pathView.setText(dir.getAbsolutePath());
        adapter.setCurrentPath(dir.getAbsolutePath());
        adapter.notifyDataSetChanged();
        updateSendButton();
    }

    void toggle(File file) {
        if (selected.contains(file)) {
            selected.remove(file);
        } else if (selected.size() >= maxCount) {
            CommonUtils.showToast(this, getString(R.string.mx_file_picker_max, maxCount), Toast.LENGTH_SHORT);
        } else {
            selected.add(file);
        }
        adapter.notifyDataSetChanged();
        updateSendButton();
    }

    private void updateSendButton() {
        sendButton.setEnabled(!selected.isEmpty());
    }

    private static boolean hasExtension(String name, String[] extensions) {
        int dot = name.lastIndexOf('.');
        String extension = dot == -1 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String candidate : extensions) {
            if (candidate.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    void returnSelection() {
        List<String> names = new ArrayList<String>();
        List<String> paths = new ArrayList<String>();
        boolean[] images = new boolean[selected.size()];
        boolean[] videos = new boolean[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            File file = selected.get(i);
            names.add(file.getName());
            paths.add(file.getAbsolutePath());
            images[i] = hasExtension(file.getName(), IMAGE_EXTENSIONS);
            videos[i] = hasExtension(file.getName(), VIDEO_EXTENSIONS);
        }
        Intent data = new Intent();
        data.putExtra(FileSelection.class.getCanonicalName(), new FileSelection(names, paths, images, videos, selected.size()));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (currentDir != null && !currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
            showDir(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
