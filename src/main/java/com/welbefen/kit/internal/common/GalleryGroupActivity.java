package com.welbefen.kit.internal.common;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.GalleryAdapter;
import com.welbefen.kit.GalleryGroupAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.GalleryGroupItem;
import com.welbefen.kit.internal.common.bean.GalleryItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Picks pictures of the device, folder by folder. With "is_multi_select" false a tap on a picture
 * returns its path as "single_path". Otherwise pictures are ticked (at most
 * "INTENT_KEY_IMAGE_MAX_SIZE" when "IS_MAX_SIZE_ENABLE" is set, else 9) and the send button returns
 * their paths as "all_path" together with "IS_ORIGN_IMAGE_ENABLE", the "original picture" box.
 */
public class GalleryGroupActivity extends BaseActivity {

    public static final String EXTRA_MULTI_SELECT = "is_multi_select";
    public static final String EXTRA_MAX_SIZE = "INTENT_KEY_IMAGE_MAX_SIZE";
    public static final String EXTRA_MAX_SIZE_ENABLE = "IS_MAX_SIZE_ENABLE";
    public static final String RESULT_SINGLE_PATH = "single_path";
    public static final String RESULT_ALL_PATH = "all_path";
    public static final String RESULT_ORIGINAL = "IS_ORIGN_IMAGE_ENABLE";
    private static final int DEFAULT_MAX = 9;

    private final List<GalleryGroupItem> groups = new ArrayList<GalleryGroupItem>();
    private ListView groupList;
    private GridView pictureGrid;
    private GalleryAdapter pictureAdapter;
    private Button rightButton;
    private CheckBox originalBox;
    private TextView titleName;
    private boolean multiSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_gallery_group);

        ImageButton leftButton = (ImageButton) findViewById(R.id.title_left_button);
        titleName = (TextView) findViewById(R.id.title_name);
        rightButton = (Button) findViewById(R.id.title_right_button);
        groupList = (ListView) findViewById(R.id.gallery_group_list);
        pictureGrid = (GridView) findViewById(R.id.gallery_picture_grid);
        originalBox = (CheckBox) findViewById(R.id.gallery_original_image);
        TextView emptyView = (TextView) findViewById(R.id.nodata);

        multiSelect = getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, true);
        titleName.setText(R.string.mx_gallery_title);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pictureAdapter = new GalleryAdapter(this);
        pictureAdapter.setShowCheckbox(multiSelect);
        int max = DEFAULT_MAX;
        if (getIntent().getBooleanExtra(EXTRA_MAX_SIZE_ENABLE, false)) {
            max = getIntent().getIntExtra(EXTRA_MAX_SIZE, DEFAULT_MAX);
        }
        pictureAdapter.setLimitSelection(true);
        pictureAdapter.setMaxSelectable(max);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (multiSelect) {
                    pictureAdapter.toggleSelection(view, position);
                    rightButton.setEnabled(pictureAdapter.hasSelection());
                } else {
                    Intent data = new Intent();
                    data.putExtra(RESULT_SINGLE_PATH, pictureAdapter.getItemAt(position).getSdcardPath());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        rightButton.setText(R.string.mx_gallery_send);
        rightButton.setEnabled(false);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<GalleryItem> selected = pictureAdapter.getSelectedItems();
                String[] paths = new String[selected.size()];
                for (int i = 0; i < paths.length; i++) {
                    paths[i] = selected.get(i).getSdcardPath();
                }
                Intent data = new Intent();
                data.putExtra(RESULT_ALL_PATH, paths);
                data.putExtra(RESULT_ORIGINAL, originalBox.isChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        groups.addAll(loadGroups());
        groupList.setAdapter(new GalleryGroupAdapter(this, groups));
        groupList.setEmptyView(emptyView);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(groups.get(position));
            }
        });
        showGroupList();
    }

    /**
     * The device's pictures grouped by folder, newest first, in the order their folders first
     * appear.
     */
    private List<GalleryGroupItem> loadGroups() {
        LinkedHashMap<String, GalleryGroupItem> byFolder = new LinkedHashMap<String, GalleryGroupItem>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                String folder = cursor.getString(2);
                GalleryGroupItem group = byFolder.get(folder);
                if (group == null) {
                    group = new GalleryGroupItem();
                    group.setName(folder);
                    group.setGroupThumbnailPath(path);
                    byFolder.put(folder, group);
                }
                GalleryItem item = new GalleryItem();
                item.setId(cursor.getString(0));
                item.setSdcardPath(path);
                item.setLength(cursor.getLong(3));
                group.getItems().add(item);
            }
        } catch (Exception e) {
            CommonUtils.showToast(this, getString(R.string.mx_gallery_read_fail), Toast.LENGTH_SHORT);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<GalleryGroupItem>(byFolder.values());
    }

    private void showGroupList() {
        titleName.setText(R.string.mx_gallery_title);
        groupList.setVisibility(View.VISIBLE);
        pictureGrid.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        originalBox.setVisibility(View.GONE);
    }

    private void showGroup(GalleryGroupItem group) {
        titleName.setText(group.getName());
        pictureAdapter.setData(group.getItems());
        groupList.setVisibility(View.GONE);
        pictureGrid.setVisibility(View.VISIBLE);
        rightButton.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        originalBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (pictureGrid.getVisibility() == View.VISIBLE) {
            showGroupList();
        } else {
            super.onBackPressed();
        }
    }
}
