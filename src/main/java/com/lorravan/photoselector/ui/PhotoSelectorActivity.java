package com.lorravan.photoselector.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorravan.api.BookInit;
import com.lorravan.emportal.R;

import java.io.File;
import java.util.ArrayList;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.Fielditems;
import lorravan.com.componentlibrary.entity.PhotoModel;
import lorravan.com.componentlibrary.listener.CallBackImageSelectImpJava;

/**
 * Picks pictures of the phone's album for a picture field of a form (extras: "common_item", the
 * Fielditems of the field, or "workflow_item", a FieldItem; "album_select", the pictures already
 * chosen). "完成" hands the chosen ones to the form that opened this screen and closes: a workflow
 * form (workflow_item) registered with ComponentInit, a common form with BookInit.
 */
public class PhotoSelectorActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
    private Fielditems commonItem;
    private FieldItem workflowItem;
    private TextView tvDone;
    private PhotoAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        commonItem = (Fielditems) getIntent().getSerializableExtra("common_item");
        workflowItem = (FieldItem) getIntent().getSerializableExtra("workflow_item");
        ArrayList<PhotoModel> selected = (ArrayList<PhotoModel>) getIntent().getSerializableExtra("album_select");

        ArrayList<String> chosenPaths = new ArrayList<String>();
        if (selected != null) {
            for (PhotoModel model : selected) {
                chosenPaths.add(model.getOriginalPath());
            }
        }
        for (String path : queryAlbum()) {
            PhotoModel model = new PhotoModel(path);
            model.setChecked(chosenPaths.contains(path));
            photos.add(model);
        }

        tvDone = (TextView) findViewById(R.id.tv_photo_selector_done);
        findViewById(R.id.iv_photo_selector_back).setOnClickListener(this);
        tvDone.setOnClickListener(this);
        GridView grid = (GridView) findViewById(R.id.gv_photo_selector);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        updateDone();
    }

    /** Paths of the pictures of the album, newest first. */
    private ArrayList<String> queryAlbum() {
        ArrayList<String> paths = new ArrayList<String>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return paths;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
        return paths;
    }

    ArrayList<PhotoModel> getSelected() {
        ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();
        for (PhotoModel model : photos) {
            if (model.isChecked()) {
                selected.add(model);
            }
        }
        return selected;
    }

    private void updateDone() {
        int count = getSelected().size();
        tvDone.setText(count == 0 ? "完成" : "完成(" + count + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoModel model = photos.get(position);
        model.setChecked(!model.isChecked());
        adapter.notifyDataSetChanged();
        updateDone();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_photo_selector_done) {
            CallBackImageSelectImpJava workflowForm = ComponentInit.getInstance().getmCallBackImageSelectImpJava();
            if (workflowItem != null && workflowForm != null) {
                workflowForm.checkImageSelect(getSelected(), commonItem, workflowItem);
            } else if (BookInit.getInstance().mCallBackImageSelectImp != null) {
                BookInit.getInstance().mCallBackImageSelectImp.checkImageSelect(getSelected(), commonItem, workflowItem);
            }
            finish();
        } else if (v.getId() == R.id.iv_photo_selector_back) {
            finish();
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_photo_selector, parent, false);
            }
            PhotoModel model = photos.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_photo_selector_item);
            Glide.with(PhotoSelectorActivity.this).load(new File(model.getOriginalPath()))
                    .placeholder(R.drawable.default_useravatar).into(image);
            ((CheckBox) convertView.findViewById(R.id.cb_photo_selector_item)).setChecked(model.isChecked());
            return convertView;
        }
    }
}
