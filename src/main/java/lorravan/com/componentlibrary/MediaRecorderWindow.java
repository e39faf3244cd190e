/*
 * Builds a bottom-sheet popup for recording audio by press-and-hold, then playing the take or
 * handing it back to the caller. The constructor inflates the panel, configures its PopupWindow
 * and calls initData, which wires the recorder callbacks, a second microphone overlay and the
 * panel's buttons. Holding the tape area starts recording and shows the overlay; releasing stops
 * it, and the recorder's onStop callback stores the saved file path. That stored path then decides
 * whether the left button plays the file and whether the confirm button reports path and duration
 * to the listener. show must run before the first press because it records the overlay's anchor.
 */
package lorravan.com.componentlibrary;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import lorravan.com.componentlibrary.media_unit.AudioRecoderUtils;
import lorravan.com.componentlibrary.media_unit.PopupWindowFactory;
import lorravan.com.componentlibrary.media_unit.TimeUtils;

public class MediaRecorderWindow {

    private Context context;
    private View view;
    private LinearLayout ll_tape;

    private ImageView iv_tape;
    private Button bt_media_opean;
    private PopupWindow pop;
    private PopupWindowFactory mPop;
    private  TextView tv_media_start;
    /**
     * Receives the saved file path and the last reported duration when the confirm button is
     * tapped; may stay null, in which case confirm does nothing.
     */
    private IMediaRecorederListener mIMediaRecorederListener;
    /**
     * Set only by the recorder's onStop callback, so it stays null until a recording has stopped;
     * it gates both playback and confirmation and survives a call to setCheckForm.
     */
    private String currentPath;
    /**
     * Last duration passed to onUpdate, in the recorder's time unit, and sent with the path on
     * confirm.
     */
    private long timer;
    private Button bu_media_ok;
    private TextView mTextView;
    private ImageView mImageView;

    private AudioRecoderUtils mAudioRecoderUtils;

    private LinearLayout ll;
    /**
     * Set only by show; the press handler anchors the microphone overlay on it.
     */
    private View anchorView;

    public IMediaRecorederListener getmIMediaRecorederListener() {
        return mIMediaRecorederListener;
    }

    public void setmIMediaRecorederListener(IMediaRecorederListener mIMediaRecorederListener) {
        this.mIMediaRecorederListener = mIMediaRecorederListener;
    }

    /**
     * Re-runs initData: a new recorder and overlay are built and the buttons return to their
     * initial state, while currentPath and timer keep their old values.
     */
    public void setCheckForm(){
        initData();
    }

    /**
     * initView must run before initData, because initData attaches listeners to the views it looks
     * up.
     */
    public MediaRecorderWindow(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.pop_media_recorder_popwindow, null);
        pop = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        initView();
        initPop();
        initData();
    }

    public PopupWindow getPop(){
        return pop;
    }

    public void initView() {
        tv_media_start = (TextView) view.findViewById(R.id.tv_media_start);
               bu_media_ok= (Button) view.findViewById(R.id.bu_media_ok);
        ll_tape = (LinearLayout) view.findViewById(R.id.ll_tape);
        iv_tape = (ImageView)view.findViewById(R.id.iv_tape);
        bt_media_opean = (Button) view.findViewById(R.id.bt_media_opean);
        ll = (LinearLayout) view.findViewById(R.id.ll);
    }

    private void initPop() {
        pop.setAnimationStyle(R.style.AnimBottom);
        //控制键盘是否可以获得焦点
        pop.setFocusable(true);
        //点击窗体外部可关闭
        pop.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        //设置弹出窗体的背景
        dw.setAlpha(100);
        pop.setBackgroundDrawable(dw);
        //设置SoftInputMode
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The context must be an Activity; any other Context makes this cast throw. The current
        // window attributes are read and applied back.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        ((Activity) context).getWindow().setAttributes(lp);
    }
    @SuppressLint("ClickableViewAccessibility")
    public void initData() {
        // A separate microphone view, not the panel view, shown by mPop during recording; its time
        // label and icon are updated by the recorder callbacks.
        View view = View.inflate(context, R.layout.layout_microphone, null);
        mTextView = (TextView) view.findViewById(R.id.tv_recording_time);
        mImageView = (ImageView) view.findViewById(R.id.iv_recording_icon);
            // onUpdate turns the decibel value into a drawable level of 3000 + 60 per dB, so 0 dB
            // gives 3000, 50 dB gives 6000 and 100 dB gives 9000. That keeps the icon inside the 0
            // to 10000 level range for inputs up to about 116 dB.
            mAudioRecoderUtils = new AudioRecoderUtils();
//录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
        //录音中....db为声音分贝，time为录音时长
        @Override
        public void onUpdate(double db, long time) {
            //根据分贝值来设置录音时话筒图标的上下波动
            mImageView.getDrawable().setLevel((int) (3000 + 6000 * db / 100));
            timer= time;
            mTextView.setText(TimeUtils.long2String(time));
        }
        //录音结束，filePath为保存路径
        @Override
        public void onStop(String filePath) {
            // Keeping the path here is what enables playback and the confirm button afterwards;
            // the label is reset to zero time for the next take.
            currentPath=filePath;
            mTextView.setText(TimeUtils.long2String(0));

        }
    });
        // Overlay that is shown centred while the finger is down and dismissed on release or
        // cancel.
        mPop = new PopupWindowFactory(context, view);
     // Returning true for every event keeps this view receiving the gesture, so ACTION_UP arrives
     // and stops the recording. The overlay is anchored on anchorView, which only show() sets, so the
     // window must be opened through show() before the first press.
     ll_tape.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
             switch(event.getAction()){
                 case MotionEvent.ACTION_DOWN://手指按下开始录音
                     //显示录音弹窗
                     mPop.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                     // Pressing also relabels the left button to play and reveals the confirm
                     // button, so both act on the take being recorded.
                     iv_tape.setImageResource(R.drawable.btn_tape_in_pause);
                     mAudioRecoderUtils.startRecord();
                     tv_media_start.setText("松开保存");
                     bt_media_opean.setText("播放");
                     bu_media_ok.setVisibility(View.VISIBLE);
                     break;
                 case MotionEvent.ACTION_MOVE://滑动的时候起作用，类似move事件。
                     break;
                 // UP and CANCEL run the same steps, so a gesture taken over by a parent view
                 // still stops the recorder and closes the overlay.
                 case MotionEvent.ACTION_UP://按键起开的时候起作用
                     iv_tape.setImageResource( R.drawable.btn_tape_in_play);
                     mAudioRecoderUtils.stopRecord();
                     mPop.dismiss();
                     tv_media_start.setText("点击录音");
                     break;
                 case MotionEvent.ACTION_CANCEL: //取消按钮
                     iv_tape.setImageResource( R.drawable.btn_tape_in_play);
                     mAudioRecoderUtils.stopRecord();
                     mPop.dismiss();
                     tv_media_start.setText("点击录音");
                     break;
             }
             return true;
         }
     });
      bt_media_opean.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
      // With a saved recording, the button plays it; before any recording it acts as cancel and
      // closes the panel.
      if (!TextUtils.isEmpty(currentPath)) {
      playAudio(currentPath);
      } else {
          if (pop.isShowing()){
          pop.dismiss();}
      }
      }
      });

        // Initial state before any recording: the left button reads as cancel and confirm is
        // hidden until the first press.
        bt_media_opean.setText("取消");
        bu_media_ok.setVisibility(View.GONE);
        bu_media_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until onStop has supplied a path.
                if (mIMediaRecorederListener!=null&&currentPath!=null){
                    mIMediaRecorederListener.getMdeiaRecorederFilePath(currentPath,timer);
                }
            }
        });
    }
    /**
     * Remembers the anchor for the recording overlay and then shows the panel at the bottom of
     * that view's window.
     */
    public  void  show(View view){
        anchorView = view;
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    public void dismiss(){
        pop.dismiss();
    }
    //播放录音
    public void playAudio(String audioPath) {
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_VIEW);
        // Prefixes the stored path with a file scheme and asks the system for any activity that
        // can view audio/mp3; the context must be able to start activities.
        Uri uri = Uri.parse("file:///" + audioPath);
        mIntent.setDataAndType(uri, "audio/mp3");
        context.startActivity(mIntent);
    }

    public boolean isShowing(){
        return pop.isShowing();
    }
    public interface IMediaRecorederListener{
        void getMdeiaRecorederFilePath(String path,long timer);
    }
}
