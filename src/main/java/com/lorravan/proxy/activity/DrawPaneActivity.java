/*
 * Lets the user draw on a copy of an image file and returns the saved file path to the caller.
 * initData loads the file named by the "filePath" extra into a mutable ARGB_8888 copy and hands it
 * to PaintView with the user, portal and app ids. The undo, redo and clear buttons call PaintView
 * directly. Both title buttons save through PaintView.saveBitmap on a background thread, then
 * return to the UI thread to set result code 102 with the path under "result" and finish.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.PaintView;
import com.lorravan.base.BaseFragmentActivity;

import java.io.File;

/**
 * 编辑涂鸦画板
 *
 */
public class DrawPaneActivity extends BaseFragmentActivity implements View.OnClickListener {

    private PaintView paintView;
    private Button chexiao, huifu, qingkong;

    private ImageButton title_left_button;
    private TextView title_name;
    public TextView title_right_text_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_draw_pane);
        initView();
        initData();
    }

    private void initView() {
        paintView = (PaintView) findViewById(R.id.paint_layout);
        chexiao = (Button) findViewById(R.id.chexiao);
        huifu = (Button) findViewById(R.id.huifu);
        qingkong = (Button) findViewById(R.id.qingkong);
        title_left_button = (ImageButton) findViewById(R.id.title_left_button);
        title_name = (TextView) findViewById(R.id.title_name);
        title_right_text_button = (TextView) findViewById(R.id.title_right_text_button);

        title_left_button.setOnClickListener(this);
        chexiao.setOnClickListener(this);
        huifu.setOnClickListener(this);
        qingkong.setOnClickListener(this);
        title_right_text_button.setOnClickListener(this);
    }

    private void initData() {

        title_name.setText("编辑图片");
        Intent intent = getIntent();
        String filepath = intent.getStringExtra("filePath");
        String userId = intent.getStringExtra("userId");
        String portal_id = intent.getStringExtra("portal_id");
        String app_id = intent.getStringExtra("app_id");

        // new File(null) throws NullPointerException if the "filePath" extra is missing. If the
        // file is absent or cannot be decoded, PaintView is never given a bitmap.
        File file = new File(filepath);
        if (file.exists()) {
            Bitmap decoded = BitmapFactory.decodeFile(filepath);
            if (decoded != null) {
                // BitmapFactory.decodeFile does not guarantee a mutable bitmap, so a mutable copy
                // is made for PaintView.
                Bitmap bm = decoded.copy(Bitmap.Config.ARGB_8888, true);
                paintView.initBitmap(bm, userId, portal_id, app_id);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_button:// 左边返回按钮
                showDialog();
                setDialogValue("图片保存中...");
                // Saving runs off the main thread while the progress dialog is shown; the dialog
                // is dismissed on the UI thread just before finishing.
                new Thread() {
                    @Override
                    public void run() {
                        final String filePath = paintView.saveBitmap();
                        // setResult, dismissDialog and finish must run on the UI thread, so they
                        // are posted back from the worker.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                Intent intent = new Intent();
                                intent.putExtra("result", filePath);
                                // The caller receives code 102 with the saved path under "result";
                                // the same happens from either title button.
                                setResult(102, intent);
                                dismissDialog();
                                finish();
                            }
                        });

                    }
                }.start();

                break;
            // The right title button takes the same save-and-return path as the back button.
            case R.id.title_right_text_button:
                showDialog();
                setDialogValue("图片保存中...");
                new Thread() {
                    @Override
                    public void run() {
                        final String filePath = paintView.saveBitmap();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                Intent intent = new Intent();
                                intent.putExtra("result", filePath);
                                setResult(102, intent);
                                dismissDialog();
                                finish();
                            }
                        });

                    }
                }.start();

                break;
            // The three editing buttons only call PaintView's undo, removeAllPaint and redo; the
            // edit history is kept inside PaintView.
            case R.id.chexiao:
                paintView.undo();
                break;
            case R.id.qingkong:
                paintView.removeAllPaint();
                break;
            case R.id.huifu:
                paintView.redo();
                break;
        }
    }

}
