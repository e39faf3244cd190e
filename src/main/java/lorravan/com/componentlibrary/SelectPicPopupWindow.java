/*
 * Builds a full-width popup of four buttons from an inflated layout and sends every button click
 * to the one listener the caller passes in. The constructor dims the host activity's window to 0.7
 * alpha at once, before any show call. The dismiss listener sets it back to 1, so the dimming
 * lasts until the popup is dismissed. A touch released above the pop_layout panel dismisses the
 * popup. The set* presets only relabel, tag or hide the existing buttons, so each works at any
 * point after construction.
 */
package lorravan.com.componentlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * 自定义弹出框
 */
public class SelectPicPopupWindow extends PopupWindow {

    private Button bt_copy, bt_send, bt_call,


    bt_save;

    private View mMenuView;
    private Activity context;

    @SuppressLint("InflateParams")
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout. component_frament_message_mobile, null);
        bt_call =  (Button) mMenuView.findViewById(R.id.bt_call);
        bt_send =  (Button) mMenuView.findViewById(R.id.bt_send);
        bt_save =  (Button) mMenuView.findViewById(R.id.bt_save);
        bt_copy =  (Button) mMenuView.findViewById(R.id.bt_copy);

        //设置按钮监听
        bt_call.setOnClickListener(itemsOnClick);
        bt_send.setOnClickListener(itemsOnClick);
        bt_save.setOnClickListener(itemsOnClick);
        bt_copy.setOnClickListener(itemsOnClick);

        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
         this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
         this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体动画效果
         this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The panel's top and event.getY() are both in mMenuView's own coordinates. If the
                // panel's top is 120, a release at y 40 dismisses, while a release inside the
                // panel leaves it open. Returning true consumes every touch on the root view,
                // including DOWN and MOVE.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });
        // Sets the activity window's alpha back to full. Without this, the dimming applied at the
        // end of the constructor would stay after the popup closes.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);

            }
        });
         //弹出时调暗背景窗口
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // This runs inside the constructor, so the window dims as soon as the object exists, not
        // when the popup is shown.
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
    }
    /**
     * Photo-upload preset: three labelled buttons stay visible and the fourth is hidden.
     */
    public void setMessage(){
        bt_call.setText("拍照上传");
        bt_send.setText("相册上传");
        bt_save.setText("取消选择");
        bt_copy.setVisibility(View.GONE);
    }
    public void setFromAudio(String type){
        // For these two type codes the second button is hidden, although its label is still set
        // below. A null type throws at this call.
        if(type.equals("4001")||type.equals("4101")){
            bt_send.setVisibility(View.GONE);
        }

        bt_call.setText("录音");
        bt_send.setText("从媒体库选择");
        bt_save.setText("取消");
        bt_copy.setVisibility(View.GONE);
    }




    /**
     * Recording preset that hides both the first and fourth buttons, so only the second and third
     * stay visible.
     */
    public void setFromVideo(){
        bt_call.setText("录像");
        bt_send.setText("从媒体库选择");
        bt_save.setText("取消");
        bt_copy.setVisibility(View.GONE);
        bt_call.setVisibility(View.GONE);
    }
    public void setDetalFormMessage(){
        bt_call.setText("拍照");
        bt_send.setText("从手机相册选择");
        bt_save.setText("取消");
        bt_copy.setVisibility(View.GONE);
    }

    public void setSave(){
        bt_call.setText("新建联系人");
        // The tags let the shared click listener tell the two contact actions apart through
        // getTag(). The third and fourth buttons are hidden, leaving two choices.
        bt_call.setTag("new_people");

        bt_send.setText("添加至现有联系人");
        bt_send.setTag("modify_people");

        bt_copy.setVisibility(View.GONE);
        bt_save.setVisibility(View.GONE);
    }
}
