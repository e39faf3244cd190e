/*
 * Plays one audio source passed in the "url" extra, with a seek bar, play/pause button, elapsed
 * and total time labels and an animated icon. startMusic builds the MediaPlayer and prepares it
 * asynchronously. The prepared callback starts playback and sets the seek bar maximum to the
 * duration in milliseconds. A Timer sends UPDATE every second to a main-thread Handler, which
 * copies the current position into the label and the seek bar. User drags seek the player, and
 * onDestroy releases the player and cancels the timer.
 */
package lorravan.com.componentlibrary;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import lorravan.com.componentlibrary.media_unit.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerActivity extends BaseFragmentActivity {

    /**
     * The only message code the handler acts on.
     */
    private static final int UPDATE = 0;
    private MediaPlayer mediaPlayer;
    private SeekBar pro_media_player;
    private ImageView iv_pause;
    private TextView tv_current_time;
    private TextView tv_end_time;
    private Timer timer;
    private TimerTask task;
    /**
     * Set on completion and cleared on resume; while true the handler stops overwriting the final
     * time shown.
     */
    private boolean isStop;
    private TextView title_name;
    private ImageButton title_left_button;
    private String url;
    private int currentSeek ;
    private VoisePlayingIcon voise_playint_icon;
    /**
     * Created in onCreate before startMusic, so the timer task always has a handler to post to.
     */
    private MyHandler handler;
    /**
     * Set only in the prepared callback; taps on the play button are ignored until then.
     */
    private boolean isPrepared;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        // The no-argument Handler constructor binds to the calling thread's looper, so UPDATE
        // messages run on the UI thread and may touch views.
        handler = new MyHandler(this);
       initView();
        initData();
    }

    private void initView() {
        this.pro_media_player = (SeekBar) findViewById(R.id.pro_media_player);
        this.iv_pause = (ImageView) findViewById(R.id.iv_pause);
        this.tv_current_time = (TextView) findViewById(R.id.tv_current_time);
        this.tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        this.title_name = (TextView) findViewById(R.id.title_name);
        this.title_left_button = (ImageButton) findViewById(R.id.title_left_button);
        this.voise_playint_icon = (VoisePlayingIcon) findViewById(R.id.voise_playint_icon);

    }

    /**
     * A missing "url" extra makes url null, and the startsWith call in startMusic then throws
     * inside its try block, so the user sees the failure toast.
     */
    private void initData() {
        //1.获取到上个界面传递过来的音频路劲(url)并解析
        url = getIntent().getStringExtra("url");
        title_name.setText("音频播放");
        /**
         * 拖动改变播放进度
         */
        pro_media_player.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The handler's setProgress also fires this callback with fromUser false; seeking
                // only on user changes stops the player from seeking to its own position every
                // second.
                if (fromUser) {
                    // seekTo before preparation or after release throws IllegalStateException,
                    // which is only logged.
                    try {
                        mediaPlayer.seekTo(seekBar.getProgress());
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //开始播放
        startMusic();

        //返回键监听
        title_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 开始播放音乐
     */
    private void startMusic() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            //判断播放的url
            if (url.startsWith("http://")) {
                Uri uri = Uri.parse(url);
                mediaPlayer.setDataSource(MediaPlayerActivity.this, uri);
            } else {
                mediaPlayer.setDataSource(url);
            }
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  //设置播放的声音
            // 异步准备
            mediaPlayer.prepareAsync();
            // Seek bar max is the duration in milliseconds, the same unit as getCurrentPosition
            // and seekTo, so progress maps straight to a playback position.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                    voise_playint_icon.start();
                    //开始播放音乐
                    mediaPlayer.start();
                    //更新布局中的按钮的图片
                    iv_pause.setImageResource(R.drawable.btn_tape_pause);
                    //音频的总时间
                    final int max = mediaPlayer.getDuration();
                    //把总时间显示在布局文件中的控件上
                    tv_end_time.setText(TimeUtils.long2String(max));
                    //设置seekbar最大值
                    pro_media_player.setMax(max);
                }
            });
            //监听音频是否播放完成
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Stops the per-second refresh so the label keeps the full duration set below.
                    isStop = true;

                    int max = mediaPlayer.getDuration();

                    tv_current_time.setText(TimeUtils.long2String(max));
                    voise_playint_icon.stop();
                    currentSeek = pro_media_player.getProgress();
                    //更新按钮的图片
                    iv_pause.setImageResource(R.drawable.btn_tape_play);

                }
            });

            /**
             * 暂停和播放
             */
            iv_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards isPlaying and start, which need a prepared player.
                    if (!isPrepared) {
                        return;
                    }
                    if (mediaPlayer.isPlaying()) {
                        //暂停播放
                        currentSeek = pro_media_player.getProgress();
                        pauseMusic();
                        voise_playint_icon.stop();
                        //更新按钮的图片
                        iv_pause.setImageResource(R.drawable.btn_tape_play);
                    } else {
                        // Covers both resume after pause and a restart after completion; clearing
                        // isStop lets the handler refresh progress again.
                        isStop = false;
                        //继续播放
                        mediaPlayer.start();
                        voise_playint_icon.start();
                        //更新按钮的图片
                        iv_pause.setImageResource(R.drawable.btn_tape_pause);
                    }

                }
            });

            /**
             * 定时器，每秒通知handler更新播放时间和进度
             */
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The extra thread only builds and schedules the Timer; the task itself runs
                    // on the Timer's own thread and hands off to the handler.
                    timer = new Timer();
                    //任务
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(UPDATE);
                        }
                    };
                    // First tick is immediate, then every 1000 ms, until stopMusic cancels it.
                    timer.schedule(task, 0, 1000);
                }
            }).start();


        } catch (Exception e) {
            // Any error while setting up the player ends here and shows a short failure toast.
            e.printStackTrace();
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 暂停播放音乐
     */
    private void pauseMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * 重新播放音乐
     */
    private void rePlayMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * 停止播放音乐
     */
    public void stopMusic() {
        // The player is released and set to null, so later UPDATE messages fail the handler's null
        // check and skip the view updates.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        voise_playint_icon.stop();
        //停止计时器
        if (timer != null) {
            // Both the Timer and its task are cancelled so no more UPDATE messages are scheduled.
            timer.cancel();
        }
        //停止任务
        if (task != null) {
            task.cancel();
        }

        //把按钮点击建改为播放图片
        iv_pause.setImageResource(R.drawable.btn_tape_play);

    }


    @Override
    protected void onDestroy() {
        // Playback and the timer are stopped when the activity is destroyed.
        super.onDestroy();
        stopMusic();
    }

    /**
     * Holds the activity weakly and updates only while it is still referenced.
     */
    public class MyHandler extends Handler {
        WeakReference<Activity> mWeakReference;

        public MyHandler( Activity activity) {
            mWeakReference  = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            final  Activity activity =   mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case UPDATE:
                        // Skips updates after completion or after stopMusic has nulled the player.
                        if (!isStop && mediaPlayer != null) {
                            //当前播放进度
                            tv_current_time.setText(TimeUtils.long2String(mediaPlayer.getCurrentPosition()));
                            //把当前进度设置给seekbar
                            pro_media_player.setProgress(mediaPlayer.getCurrentPosition());

                        }
                        break;
                }
            }
        }

    }

}
