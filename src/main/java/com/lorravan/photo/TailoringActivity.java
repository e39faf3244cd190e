/*
 * Shows the image named by the "imagePath" intent extra in a clip view. On save, it writes the
 * clipped bitmap as a PNG under the external storage root, puts that path into the OrgUser held by
 * BookInit, and asks BookInit's callback object to save it. The activity registers itself with
 * BookInit in onCreate and clears that in onDestroy, so the save result arrives through
 * classBackRequstPeopleOnSuccess or classBackRequstPeopleOnFail. Both callbacks close the dialog,
 * delete the temporary PNG and finish. The PNG's name comes from currentTime, read once in
 * onCreate and rebuilt from it wherever the file is touched.
 */
package com.lorravan.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravan.addressbook.R;
import com.lorravan.api.BookInit;
import com.lorravan.app.widget.ClipImageView;
import com.lorravan.domain.OrgUser;
import com.lorravan.domain.SYS_User;
import com.lorravan.listener.CallBackRequestListener;

import lorravan.com.componentlibrary.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片 流程详情 修改创建者的头像,替换掉原来的 头像
 */
public class TailoringActivity extends FragmentActivity implements View.OnClickListener, CallBackRequestListener {
    /**
     * Tag for the Log.d call in writeBitmapToFile.
     */
    public final static String TAG="Spider";

    private ImageView btn_daiban_person;
    private ProgressBar progress_;
    private ClipImageView imageView;
    private String tempPath;
    /**
     * Set only in onCreate, so onClick, writeBitmapToFile and both callbacks rebuild the same
     * name; with currentTime 1000 the file is tempPath + "/1000.png".
     */
    private long currentTime=0;
    private TextView tv_save;
    /**
     * The user record being saved; filled in onClick and handed back to BookInit only on success.
     */
    private OrgUser mOrgUser;//返回值
    private SYS_User mSYS_User;
    private String path;
    /**
     * The callbacks set this to null after dismissing it.
     */
    private LoadingDialog mProgressDialog = null;//进度框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caijian);

        imageView = (ClipImageView) findViewById(R.id.src_pic);
        btn_daiban_person = (ImageView) findViewById(R.id.btn_daiban_person);
        progress_ = (ProgressBar) findViewById(R.id.progress_);
        mProgressDialog=new LoadingDialog(this);
        tempPath= Environment.getExternalStorageDirectory().getAbsolutePath();
        tv_save = (TextView) findViewById(R.id.tv_save);
        currentTime=System.currentTimeMillis();
        // getStringExtra returns null when the extra is absent.
        path = this.getIntent().getStringExtra("imagePath");

        ImageLoader.getInstance(10, ImageLoader.Type.LIFO).loadImage(path,imageView);

        btn_daiban_person.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // From here on BookInit delivers save results to the two classBackRequstPeople methods
        // below.
        BookInit.getInstance().setCallBackRequestListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the activity is torn down so BookInit stops holding it as listener.
        BookInit.getInstance().setCallBackRequestListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_daiban_person){
            finish();
        }else if(v.getId()==R.id.tv_save){
            mProgressDialog.setValue("头像上传中");
            mProgressDialog.show();

            // writeBitmapToFile catches its own errors and deletes the partial file, so the
            // existence check below is the only sign of failure.
            writeBitmapToFile(imageView.clip());
            // The path of the written file, e.g. tempPath + "/1234567890123.png". It
            // must match the name writeBitmapToFile builds.
            String clippedImagePath = tempPath+"/"+currentTime+".png" ;
            // No file means the write failed; the server is not called and the activity stays
            // open.
            if(!new File(clippedImagePath).exists()){
                mProgressDialog.dismiss();
                Toast.makeText(this,"上传失败",Toast.LENGTH_SHORT).show();
                return;
            }
            //调接口 把数据传过去
            if(BookInit.getInstance().getOrgUser() != null){
                mOrgUser = BookInit.getInstance().getOrgUser();
                // The local PNG path is stored on the same object that BookInit receives back on
                // success.
                mOrgUser.setEfs1(clippedImagePath);
                BookInit.getInstance().getmCallbackMX().callSavePeopleMessage(mOrgUser, 2, clippedImagePath);

                imageView.clip().recycle();//一定要释放
            }else{
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * 写文件的方法二，通过Bitmap
     *
     * @param bitmap
     */
    public void writeBitmapToFile(Bitmap bitmap) {

        File dir = new File(tempPath);
        File imageFile = new File(dir, currentTime+ ".png");
        Log.d(TAG,"imageFile--->>"+imageFile);
        // The storage directory is created only if it is missing.
        if (!dir.exists())
            dir.mkdirs();
        FileOutputStream outputStream = null;
        try {
            // Returns false for an existing file, which does no harm because the stream below
            // overwrites it.
            imageFile.createNewFile();
            outputStream = new FileOutputStream(imageFile);
            // A false result is turned into an IOException so the catch below deletes the
            // incomplete file; for PNG, Bitmap.compress ignores the quality value.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)) {
                throw new IOException("compress failed");
            }
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imageFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            imageFile.delete();
        }

    }

    @Override
    public void classBackRequstPeopleOnSuccess() {
        // mOrgUser already carries the local path set in onClick.
        BookInit.getInstance().setOrgUser(mOrgUser);//先保存取到的值，做显示用
        BookInit.getInstance().setBitmap(imageView.clip());
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // Same name as in onClick, rebuilt from currentTime; the PNG is no longer needed once the
        // upload succeeded.
        File dir = new File(tempPath);
        File imageFile = new File(dir, currentTime+ ".png");
        imageFile.delete();

        finish();
        try{
            // The selecting screen is closed too, so the user returns past both; any error there
            // is only printed.
            if(SelectPhotoActivity.instance != null){
                SelectPhotoActivity.instance.finish();//自己选择的图片，也干掉
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void classBackRequstPeopleOnFail() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // On failure the temporary PNG is deleted and the screen closes, so the user must pick and
        // clip again.
        Toast.makeText(this,"上传失败",Toast.LENGTH_SHORT).show();

        File dir = new File(tempPath);
        File imageFile = new File(dir, currentTime+ ".png");
        imageFile.delete();

        finish();
    }
}
