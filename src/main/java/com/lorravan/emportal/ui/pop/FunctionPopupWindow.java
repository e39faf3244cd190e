/*
 * Builds a popup with one row per action, each row a translucent label followed by a round icon
 * button. The button is tagged with an action key and wired to the caller's click listener. The
 * constructor fixes the popup height from the expected row count and finds the container that the
 * fill methods append rows to. The three fill methods differ only in how they pick each icon and
 * tag. Every row starts invisible, and a scale-and-fade animation on its button reveals both views
 * when the scale part ends.
 */
package com.lorravan.emportal.ui.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorravan.commonx.util.DeviceUtils;
import com.lorravan.emportal.R;
import lorravan.com.componentlibrary.entity.ActionInfo;
import com.lorravan.emportal.ui.widget.flatingactionButton.FloatingActionButton;
import com.lorravan.htcommonformplugin.entity.Actions;

import java.util.List;

/**
 * Popup that stacks one row per action, each a label beside a round button, and animates the rows
 * in. The static context is shared by every instance; the application context of the last
 * constructed window is the one the static animation helpers use.
 */
public class FunctionPopupWindow extends PopupWindow {

    /**
     * Inflated root and content view; its context is used to create every row's views, while dip
     * conversions and resources go through the static context.
     */
    public View mMenuView;
    /**
     * One listener is shared by all buttons, so the handler can only tell them apart by the tag
     * each fill method sets.
     */
    private View.OnClickListener itemsOnClick;
    /**
     * Overwritten by each constructor call with the application context, so the static field
     * refers to the application rather than the caller's activity. The animation listeners read
     * it, so the static helpers need at least one window to have been constructed.
     */
    public static Context context;
    /**
     * layout_detail is the vertical container that rows are appended to and that
     * setLinearVisibility hides.
     */
    public LinearLayout layout_detail, layout_grad;

    @SuppressWarnings("deprecation")
    public FunctionPopupWindow(final Context context, View.OnClickListener itemsOnClick, int size) {

        super(context);
        FunctionPopupWindow.context = context.getApplicationContext();
        this.itemsOnClick = itemsOnClick;
        // Inflating with a null root means the layout's own root layout params are not applied;
        // the popup's size comes from the setWidth and setHeight calls below.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.zt_layout_function, null);
        layout_detail = (LinearLayout) mMenuView.findViewById(R.id.layout_detail);
        layout_detail = (LinearLayout) mMenuView.findViewById(R.id.layout_detail);
        layout_grad = (LinearLayout) mMenuView.findViewById(R.id.layout_grad);
        this.setContentView(mMenuView);

        // Width follows content, so the longest label decides how wide the popup is.
        this.setWidth(LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        // Each row is budgeted 60 dp. If dip2px returns 120 for 60, a size of 3 gives a fixed
        // height of 360, whatever the rows later measure.
        int h = DeviceUtils.dip2px(context,(float)60);
        this.setHeight(size* h);
        // Zero specs mean UNSPECIFIED, so the view is measured at its natural size before being
        // shown, which fills its measured width and height.
        mMenuView.measure(0, 0);
        // A non-null background lets the popup react to outside touches and the back key on older
        // platform versions, while drawing nothing behind the rows.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void initArcMenu(List<ActionInfo> actionList,String TodoFlag) {
        int itemCount = actionList.size();

        for (int i = 0; i < itemCount; i++) {

            FloatingActionButton item = new FloatingActionButton(mMenuView.getContext());
            LinearLayout layout = new LinearLayout(mMenuView.getContext()) ;
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT|Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            // The icon chain runs only for a non-null entry; a null entry leaves the button
            // without an icon.
            if (actionList != null && actionList.get(i) != null) {
                if (actionList.get(i).getActionID().equalsIgnoreCase("submit") && TodoFlag.equals("0")) {
                    item.setIcon(R.drawable.btn_action_submit);
                } else if (actionList.get(i).getActionID().equalsIgnoreCase("readed") && TodoFlag.equals("0")) {
                    item.setIcon(R.drawable.btn_action_read);
                } else if (actionList.get(i).getActionID().equalsIgnoreCase("addreader")) {
                    item.setIcon(R.drawable.btn_action_yuezhi);
                }else if (actionList.get(i).getActionID().equalsIgnoreCase("getback") && TodoFlag.equals("0")) {
                    item.setIcon(R.drawable.btn_action_takeback);
                }else if (actionList.get(i).getActionID().equalsIgnoreCase("Share")) {
                    item.setIcon(R.drawable.btn_action_share);
                }else if (actionList.get(i).getActionID().equalsIgnoreCase("save") && TodoFlag.equals("0")) {
                    item.setIcon(R.drawable.btn_action_save);
                }else if (actionList.get(i).getActionID().equalsIgnoreCase("Select")) {
                    item.setIcon(R.drawable.btn_action_screening);
                }else if (actionList.get(i).getActionID().equalsIgnoreCase("attention")) {
                    item.setIcon(R.drawable.btn_action_attention);
                }
                else if (actionList.get(i).getActionID().equalsIgnoreCase("reject")) {
                    item.setIcon(R.drawable.btn_action_save);
                }
                else if (actionList.get(i).getActionID().equalsIgnoreCase("Detail")) {
                    item.setIcon(R.drawable.btn_action_data);
                }
                else {
                    item.setIcon(R.drawable.btn_action_submit);
                }
            }
            TextView textView = new TextView(mMenuView.getContext());
            LinearLayout.LayoutParams textparams =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The 10 dp side margins keep the label off the row edge and apart from the button to
            // its right.
            textparams.setMargins(DeviceUtils.dip2px(context,10),0,DeviceUtils.dip2px(context,10),0);
            textView.setText(actionList.get(i).getActionName());
            // setBackgroundColor installs a color drawable, which the alpha call below then dims.
            textView.setBackgroundColor(this.context.getResources().getColor(R.color.bantouming));
            textView.setLayoutParams(textparams);
            textView.setPadding(DeviceUtils.dip2px(context,(float)20), DeviceUtils.dip2px(context,(float)5),
                    DeviceUtils.dip2px(context,(float)20), DeviceUtils.dip2px(context,(float)5));
            textView.setTextSize((float) 14);
            // Alpha 150 of 255 leaves the label background about 59% opaque over what lies behind
            // the popup.
            textView.getBackground().setAlpha(150);
            textView.setTextColor(this.context.getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
          // Only the exact-case ID "Attention" tags the button with its display name; every other
          // ID, including lowercase "attention", tags it with the ID itself.
          if(actionList.get(i).getActionID().equals("Attention")){
              item.setTag(actionList.get(i).getActionName());
          }else{
              item.setTag(actionList.get(i).getActionID());
          }
            item.setOnClickListener(this.itemsOnClick);

            // The button is white at rest and switches to the pressed color resource while
            // touched.
            item.setColorNormalResId(R.color.white);
            item.setColorPressedResId(R.color.color_00000000);
            // Both views start invisible. A parent still draws a child that has an animation
            // attached, so the button shows while it animates, and the label stays hidden until
            // the listener reveals it.
            textView.setVisibility(View.INVISIBLE);
            item.setVisibility(View.INVISIBLE);
            layout.addView(textView);
            layout.addView(item);
            textView.setVisibility(View.INVISIBLE);
            // The animation is started on the button only; the label is made visible and slid in
            // from its end callback.
            item.startAnimation(moveToViewLocation(textView,item));
            // Rows are appended after any already present, so calling a fill method twice stacks
            // both sets inside the height fixed by the constructor.
            layout_detail.addView(layout);
        }
    }
    /**
     * Same row building as the flagged overload, but every recognised ID gets its own icon
     * unconditionally. Unrecognised IDs fall to the submit icon.
     */
    public void initArcMenu(List<ActionInfo> actionList) {
        int itemCount = actionList.size();

        for (int i = 0; i < itemCount; i++) {

            FloatingActionButton item = new FloatingActionButton(mMenuView.getContext());
            LinearLayout layout = new LinearLayout(mMenuView.getContext()) ;
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT|Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            // Unlike the flagged overload, entries are not checked for null before their ID is
            // read.
            if (actionList.get(i).getActionID().equalsIgnoreCase("submit")) {
                item.setIcon(R.drawable.btn_action_submit);
            } else if (actionList.get(i).getActionID().equalsIgnoreCase("readed")) {
                item.setIcon(R.drawable.btn_action_read);
            } else if (actionList.get(i).getActionID().equalsIgnoreCase("addreader")) {
                item.setIcon(R.drawable.btn_action_yuezhi);
            }else if (actionList.get(i).getActionID().equalsIgnoreCase("getback")) {
                item.setIcon(R.drawable.btn_action_takeback);
            }else if (actionList.get(i).getActionID().equalsIgnoreCase("Share")) {
                item.setIcon(R.drawable.btn_action_share);
            }else if (actionList.get(i).getActionID().equalsIgnoreCase("save")) {
                item.setIcon(R.drawable.btn_action_save);
            }else if (actionList.get(i).getActionID().equalsIgnoreCase("Select")) {
                item.setIcon(R.drawable.btn_action_screening);
            }else if (actionList.get(i).getActionID().equalsIgnoreCase("attention")) {
                item.setIcon(R.drawable.btn_action_attention);
            }
            else if (actionList.get(i).getActionID().equalsIgnoreCase("reject")) {
                item.setIcon(R.drawable.btn_action_save);
            }
            else if (actionList.get(i).getActionID().equalsIgnoreCase("Detail")) {
                item.setIcon(R.drawable.btn_action_data);
            }
            else {
                item.setIcon(R.drawable.btn_action_submit);
            }
            TextView textView = new TextView(mMenuView.getContext());
            LinearLayout.LayoutParams textparams =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textparams.setMargins(DeviceUtils.dip2px(context,10),0,DeviceUtils.dip2px(context,10),0);
            textView.setText(actionList.get(i).getActionName());
            textView.setBackgroundColor(this.context.getResources().getColor(R.color.bantouming));
            textView.setLayoutParams(textparams);
            textView.setPadding(DeviceUtils.dip2px(context,(float)20), DeviceUtils.dip2px(context,(float)5),
                    DeviceUtils.dip2px(context,(float)20), DeviceUtils.dip2px(context,(float)5));
            textView.setTextSize((float) 14);
            textView.getBackground().setAlpha(150);
            textView.setTextColor(this.context.getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            // The tag rule matches the flagged overload: the name only for exact "Attention",
            // otherwise the ID.
            if(actionList.get(i).getActionID().equals("Attention")){
                item.setTag(actionList.get(i).getActionName());
            }else{
                item.setTag(actionList.get(i).getActionID());
            }
            item.setOnClickListener(this.itemsOnClick);

            item.setColorNormalResId(R.color.white);
            item.setColorPressedResId(R.color.color_00000000);
            textView.setVisibility(View.INVISIBLE);
            item.setVisibility(View.INVISIBLE);
            layout.addView(textView);
            layout.addView(item);
            textView.setVisibility(View.INVISIBLE);
            item.startAnimation(moveToViewLocation(textView,item));
            layout_detail.addView(layout);

        }
    }
    /**
     * Builds rows from form actions and adds icons for fixed action IDs on top of the common
     * names. Both tag branches use the action name, so here the click handler always receives the
     * display name rather than the ID.
     */
    public void initArcMenuCommForm(List<Actions> actionList) {
        int itemCount = actionList.size();

        for (int i = 0; i < itemCount; i++) {

            FloatingActionButton item = new FloatingActionButton(mMenuView.getContext());
            LinearLayout layout = new LinearLayout(mMenuView.getContext()) ;
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT|Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            // IDs are matched ignoring case in chain order; the first match wins, and unmatched
            // IDs get the submit icon.
            if (actionList.get(i).getAction_id().equalsIgnoreCase("submit")) {
                item.setIcon(R.drawable.btn_action_submit);
            } else if (actionList.get(i).getAction_id().equalsIgnoreCase("readed")) {
                item.setIcon(R.drawable.btn_action_read);
            } else if (actionList.get(i).getAction_id().equalsIgnoreCase("addreader")) {
                item.setIcon(R.drawable.btn_action_yuezhi);
            }else if (actionList.get(i).getAction_id().equalsIgnoreCase("getback")) {
                item.setIcon(R.drawable.btn_action_takeback);
            }else if (actionList.get(i).getAction_id().equalsIgnoreCase("HZ2881e452388bb20152389bf918005b")) {
                item.setIcon(R.drawable.btn_action_attention);
            }else if (actionList.get(i).getAction_id().equalsIgnoreCase("Share")) {
                item.setIcon(R.drawable.btn_action_share);
            }else if (actionList.get(i).getAction_id().equalsIgnoreCase("save")) {
                item.setIcon(R.drawable.btn_action_save);
            }else if (actionList.get(i).getAction_id().equalsIgnoreCase("attention")) {
                item.setIcon(R.drawable.btn_action_attention);
            }
            else if (actionList.get(i).getAction_id().equalsIgnoreCase("reject")) {
                item.setIcon(R.drawable.btn_action_save);
            }
            else if (actionList.get(i).getAction_id().equalsIgnoreCase("HZ90819d5ae0a391015aea3f6ee81e05")) {
                item.setIcon(R.drawable.btn_action_finish);
            }
            else if (actionList.get(i).getAction_id().equalsIgnoreCase("HZ90819d5afdc04d015afe2a3b4902bd")) {
                item.setIcon(R.drawable.btn_action_special_finish);
            }
            else if (actionList.get(i).getAction_id().equalsIgnoreCase("HZ90819d5aea950c015af58eae89752c")) {
                item.setIcon(R.drawable.btn_action_save);
            }
            else if (actionList.get(i).getAction_id().equalsIgnoreCase("Attention")) {
                item.setIcon(R.drawable.btn_action_attention);
            }
            else {
                item.setIcon(R.drawable.btn_action_submit);
            }
            TextView textView = new TextView(mMenuView.getContext());
            LinearLayout.LayoutParams textparams =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textparams.setMargins(DeviceUtils.dip2px(context,10),0,DeviceUtils.dip2px(context,10),0);
            textView.setText(actionList.get(i).getAction_name());
            textView.setBackgroundColor(this.context.getResources().getColor(R.color.bantouming));
            textView.setLayoutParams(textparams);
            textView.setPadding(DeviceUtils.dip2px(context,(float)20), DeviceUtils.dip2px(context,(float)5),
                    DeviceUtils.dip2px(context,(float)20), DeviceUtils.dip2px(context,(float)5));
            textView.setTextSize((float) 14);
            textView.getBackground().setAlpha(150);
            textView.setTextColor(this.context.getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            // Both branches assign the same value, so the tag does not depend on the ID's case.
            if(actionList.get(i).getAction_id().equals("Attention")){
                item.setTag(actionList.get(i).getAction_name());
            }else{
                item.setTag(actionList.get(i).getAction_name());
            }
            item.setOnClickListener(this.itemsOnClick);

            item.setColorNormalResId(R.color.white);
            item.setColorPressedResId(R.color.color_00000000);
            textView.setVisibility(View.INVISIBLE);
            item.setVisibility(View.INVISIBLE);
            layout.addView(textView);
            layout.addView(item);
            textView.setVisibility(View.INVISIBLE);
            // Each row animates on its own as soon as it is drawn, so all rows grow in together
            // rather than one after another.
            item.startAnimation(moveToViewLocation(textView,item));
            layout_detail.addView(layout);

        }
    }

    /**
     * Hides every row at once without removing them or changing the popup's fixed size, so the
     * window keeps its space but shows nothing.
     */
    public void setLinearVisibility() {
        layout_detail.setVisibility(View.INVISIBLE);
    }

    /**
     * Slides a view down by its own height while fading it in. After the translation part ends,
     * each label passed in gets the platform slide-in-from-right animation. With no labels passed,
     * the end callback does nothing.
     */
    public static AnimationSet moveToViewBottom(final TextView... tv_detail_data) {
        AnimationSet	set = new AnimationSet(true);
        // Y runs from 0 to 1.0 relative to the animated view, so it ends one full view height
        // below its start.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        set.addAnimation(mHiddenAction);
        AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1.0f);
        set.addAnimation(alphaAnim);
        // The set's duration is pushed down to its children, so both parts run for 500 ms.
        set.setDuration(500);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                for (final TextView mTextView : tv_detail_data) {
                    // setAnimation attaches rather than starts the animation, so it runs when the
                    // label is next drawn. It reads the static context.
                    mTextView.setAnimation(AnimationUtils.makeInAnimation(context, false));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return set;
    }

    /**
     * Grows the button from nothing to full size around its centre while fading it in from 0.1
     * opacity. It returns the set for the caller to start.
     */
    public static AnimationSet moveToViewLocation(final TextView text,final FloatingActionButton button) {
        AnimationSet	set = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        Animation alpha = new AlphaAnimation(0.1f, 1.0f);
        // These 1000 ms values are replaced by the set's own duration below, so the scale and fade
        // actually last 500 ms.
        scaleAnimation.setDuration(1000);
        alpha.setDuration(1000);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alpha);
        set.setDuration(500);
        // The listener sits on the scale part, so its end callback fires when the growth finishes.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                // Showing both views here makes the button stay visible after its animation ends.
                // The label appears only once the button has fully grown.
                text.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                // The label then slides in from the right, using the application context held in
                // the static field.
                text.setAnimation(AnimationUtils.makeInAnimation(context, false));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return(set);
    }


}
