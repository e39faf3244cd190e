package com.lorravan.htworkflowformpluginnew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.archivermodule.adapter.UnrarAdapter;
import com.gov.edu.emportal.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import lorravan.com.componentlibrary.unit.AppIntentUtil;

/**
 * The files of an unpacked attachment (extras "path": its folder, "name": the attachment's name):
 * a folder opens its files, a file opens with an app of the device; back goes up a folder.
 */
public class UnrarListView extends Activity {

    private File root;
    private File current;
    private UnrarAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unrar_list);
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.title_name)).setText(name == null ? "" : name);
        findViewById(R.id.title_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String path = getIntent().getStringExtra("path");
        root = new File(path == null ? "" : path);
        ListView listView = (ListView) findViewById(R.id.lv_unrar);
        listView.setEmptyView(findViewById(R.id.tv_unrar_empty));
        adapter = new UnrarAdapter(this, new File[0]);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = (File) adapter.getItem(position);
                if (file.isDirectory()) {
                    show(file);
                } else {
                    AppIntentUtil.openFile(UnrarListView.this, file.getAbsolutePath());
                }
            }
        });
        show(root);
    }

    /** Shows the files of folder, folders first, each group by name. */
    void show(File folder) {
        current = folder;
        File[] files = folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        adapter.setData(files);
    }

    @Override
    public void onBackPressed() {
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            show(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
