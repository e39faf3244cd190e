package com.lorravan.proxy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gov.edu.emportal.R;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.doman.DeviceApplyInfo;
import com.lorravan.proxy.doman.DeviceUserListResultItem;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * The photo for a device request that the company audits (after DeviceVerifyPasswordActivity
 * has filed the request, extra deviceUserListResultItem with its applyId): the user takes a
 * photo of himself, which is uploaded to the request (dcdevicebindapply/uploadpicture/{applyId});
 * then the audit progress opens.
 */
public class DeviceAuditPhotoActivity extends Activity implements ObserverCallBackType {

    static final String UPLOAD_PATH = "dcdevicebindapply/uploadpicture/";
    private static final String REQUEST = "auditPhoto";
    private static final int REQUEST_PHOTO = 1;

    private DeviceUserListResultItem item;
    private ImageView photoView;
    private File photo;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_audit_photo);
        item = (DeviceUserListResultItem) getIntent().getSerializableExtra("deviceUserListResultItem");
        photoView = (ImageView) findViewById(R.id.iv_audit_photo);
        Button take = (Button) findViewById(R.id.btn_take_photo);
        Button submit = (Button) findViewById(R.id.btn_submit_photo);
        findViewById(R.id.title_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (capture.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(capture, REQUEST_PHOTO);
                } else {
                    Toast.makeText(DeviceAuditPhotoActivity.this, "没有可用的相机", Toast.LENGTH_SHORT).show();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
                photo = new File(getCacheDir(), "device_audit_" + item.applyId + ".jpg");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    photo = null;
                }
            }
        }
    }

    void upload() {
        if (photo == null || !photo.exists()) {
            Toast.makeText(this, "请先拍摄照片", Toast.LENGTH_SHORT).show();
            return;
        }
        url = ServerUrlConstant.SERVER_EMPAPI_URL() + UPLOAD_PATH + item.applyId;
        AnsynHttpRequest.requestByPostWithTokenUpLoad(this, photo, url, 4102, this, REQUEST, LogManagerEnum.GGENERAL.getFunctionCode());
    }

    @Override
    public void success(String value, int type, String requestName) {
        if (!REQUEST.equals(requestName)) {
            return;
        }
        value = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, value, type, url, photo, this,
                requestName, LogManagerEnum.GGENERAL.getFunctionCode());
        DeviceApplyInfo info = null;
        try {
            info = JSON.parseObject(value, DeviceApplyInfo.class);
        } catch (Exception e) {
            info = null;
        }
        if (info != null && info.getCode() == 200) {
            item.pictureId = info.result;
            item.auditStatus = "0";
            Intent progress = new Intent(this, DeviceAuditProgressActivity.class);
            progress.putExtra("deviceUserListResultItem", item);
            startActivity(progress);
            finish();
        } else {
            Toast.makeText(this, info == null ? "照片上传失败" : info.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void fail(String errorText, int type, String requestName) {
        Toast.makeText(this, "照片上传失败" + errorText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notNetwork() {
        Toast.makeText(this, "网络异常，请检查！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void callbackMainUI(String text) {
    }
}
