/*
 * Lists finished uploads for multi-selection and deletes the checked ones from both the database
 * and storage. initDate loads the finished list and gives it to the adapter with this activity as
 * the checkbox listener, so each checkbox change calls onCheckBoxClickListener to refresh the
 * count in the title. The right title button switches between selecting and clearing all by its
 * current text, and the delete button runs delectFile, which reloads the list and resets the
 * title.
 */
package com.lanlarix.updownloadmanagement;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.example.updownloadmanagement.R;
import com.lanlarix.updownloadmanagement.adapter.UploadFinishDeleteAdapter;
import com.lanlarix.updownloadmanagement.db.DbUtil;
import com.lanlarix.updownloadmanagement.listener.UploadFinishDeleteCheckBoxClickListener;
import com.lanlarix.updownloadmanagement.uploadbean.UploadFileInfoBean;

import lorravan.com.componentlibrary.log.DeleteFileUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadFinishDeleteActivity extends BaseFragmentActivity implements View.OnClickListener, UploadFinishDeleteCheckBoxClickListener {

    private UploadFinishDeleteAdapter adapter;
    private List<UploadFileInfoBean> uploadFileInfoBeanList;
    private TextView textViewCancle;
    private Button buttonDelete;
    private TextView textViewSelectAll;
    private ImageButton imageButtonBack;
    private ListView listView;
    private TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_finish_delete);

        initView();
        initDate();
    }

    private void initView(){

        tvName = (TextView) findViewById(R.id.title_name);
        // The title starts at zero selected; onCheckBoxClickListener rewrites it with the live
        // count.
        tvName.setText("已选择0个文件");

        textViewCancle = (TextView) findViewById(R.id.title_left_text_button);
        textViewCancle.setVisibility(View.VISIBLE);
        textViewCancle.setOnClickListener(this);

        textViewSelectAll = (TextView) findViewById(R.id.title_right_text_button);
        textViewSelectAll.setVisibility(View.VISIBLE);
        textViewSelectAll.setText("全选");
        textViewSelectAll.setOnClickListener(this);

        imageButtonBack = (ImageButton) findViewById(R.id.title_left_button);
        // The back arrow is hidden; the left text button closes the screen instead.
        imageButtonBack.setVisibility(View.GONE);

        buttonDelete = (Button) findViewById(R.id.bt_upload_finish_delete);
        buttonDelete.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_upload_finish_delete);

    }

    private void initDate(){

        uploadFileInfoBeanList = new ArrayList<UploadFileInfoBean>();
        uploadFileInfoBeanList =  DbUtil.getUploadFileInfoFinishList();
        adapter = new UploadFinishDeleteAdapter(this,uploadFileInfoBeanList,this);

        listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.title_left_text_button){
            finish();
        }else if (v.getId()==R.id.title_right_text_button){
            // The label doubles as the toggle state: "全选" selects all, "取消全选" clears all, and each
            // press swaps the label to the other action.
            if (textViewSelectAll.getText().equals("全选")){
                textViewSelectAll.setText("取消全选");
                adapter.selectAll();
            }else if (textViewSelectAll.getText().equals("取消全选")){
                textViewSelectAll.setText("全选");
                adapter.cancleAll();
            }

        }else if (v.getId()==R.id.bt_upload_finish_delete){
            delectFile();
        }
    }

    /**
     * Each checked item has its row removed by TASK_ID and its local file deleted; when none is
     * checked, only a toast is shown.
     */
    public void delectFile(){
        boolean isSlect = false;
        for (int i=0;i<uploadFileInfoBeanList.size();i++){
            if (uploadFileInfoBeanList.get(i).delectChecked){
                isSlect = true;
                Log.e("DelectFile",uploadFileInfoBeanList.get(i).createTime);
                DbUtil.delectFile(uploadFileInfoBeanList.get(i).TASK_ID);
                DeleteFileUtil.deleteFile(uploadFileInfoBeanList.get(i).filePath);
            }
        }
        if (!isSlect){
            Toast.makeText(this,"您还未选择要删除的文件，请选择！",Toast.LENGTH_SHORT).show();
        }else {
            // The list is refilled in place rather than replaced, so the list object given to the
            // adapter in initDate holds the remaining items before notifyDataSetChanged.
            List<UploadFileInfoBean> uploadFileInfoBeanLists = DbUtil.getUploadFileInfoFinishList();
            if (uploadFileInfoBeanList!=null){
                uploadFileInfoBeanList.clear();
                uploadFileInfoBeanList.addAll(uploadFileInfoBeanLists);
            }
            adapter.notifyDataSetChanged();
            // After deleting, the toggle returns to select-all and the title count is recomputed
            // from the reloaded items.
            textViewSelectAll.setText("全选");
            onCheckBoxClickListener();

        }

    }

    @Override
    public void onCheckBoxClickListener() {
        // Counts items whose delectChecked flag is set; two checked items give the title
        // "已选择2个文件".
        int count = 0;
        for (int i=0;i<uploadFileInfoBeanList.size();i++){
            if (uploadFileInfoBeanList.get(i).delectChecked){
                count++;
            }
        }

        tvName.setText("已选择"+count+"个文件");
    }
}
