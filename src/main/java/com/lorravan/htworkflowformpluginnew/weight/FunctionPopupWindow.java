/*
 * Builds a transparent popup that shows a vertical list of action rows, each a text label next to
 * a floating action button, sized from the number of actions. The caller creates the window with
 * one shared click listener and the action count, then calls one of the three init methods to add
 * rows to the inflated `layout_detail` container. Each row starts invisible and becomes visible
 * only when the scale part of the animation from `moveToViewLocation` ends. Clicks from either
 * view of a row reach the same listener, which tells actions apart by the view's tag.
 */
package com.lorravan.htworkflowformpluginnew.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.gov.edu.emportal.R;
import com.lorravan.commonx.util.DeviceUtils;
import com.lorravan.emportal.ui.widget.flatingactionButton.FloatingActionButton;
import com.lorravan.htcommonformplugin.entity.Actions;

import lorravan.com.componentlibrary.entity.ActionInfo;

import java.util.List;

/**
 * Rows are added only by the init methods, so a freshly built window shows none until one of them
 * is called.
 */
public class FunctionPopupWindow extends PopupWindow {
    /**
     * The context this window was built with. The static animation helpers take the context
     * from the views they animate.
     */
    public Context context;
    /**
     * Root of the inflated layout, used as the popup's content view.
     */
    public View mMenuView;
    /**
     * Container that every init method appends one row to per action.
     */
    public LinearLayout layout_detail;
    public LinearLayout layout_grad;
    /**
     * One listener shared by all buttons and labels, so the tag set on each view is what tells
     * actions apart.
     */
    private View.OnClickListener itemsOnClick;

    /**
     * `actionsize` only decides the window height; it is not checked against the list later passed
     * to an init method.
     */
    public FunctionPopupWindow(Context mcontext, View.OnClickListener itemsOnClick,
                               int actionsize) {
        super(mcontext);
        context = mcontext;
        this.itemsOnClick = itemsOnClick;
        // The root is inflated with a null parent, so its layout params come from the popup once
        // set as content.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.zt_layout_function, null);
        layout_detail = (LinearLayout) mMenuView
                .findViewById(R.id.layout_detail);
        layout_detail = (LinearLayout) mMenuView
                .findViewById(R.id.layout_detail);
        layout_grad = (LinearLayout) mMenuView.findViewById(R.id.layout_grad);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Height of one row: 60 dp converted to pixels for this device.
        int screenHeight = DeviceUtils.dip2px(context, 60);
        // Window height is one row height per action, e.g. 3 actions on a 3x density screen give
        // 180 * 3 = 540 px.
        this.setHeight(screenHeight * actionsize);
        // A measure spec of 0 is an UNSPECIFIED spec, so the content is measured at its natural
        // size.
        mMenuView.measure(0, 0);
        // A transparent background draws nothing behind the rows, so only the labels and buttons
        // show.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Builds one row per action for the workflow form. An empty list adds nothing, and a null
     * action ID throws when the first comparison runs. Rows are appended, so calling this again
     * adds a second set.
     */
    public void initArcMenu(List<ActionInfo> items, String TodoFlag) {
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            FloatingActionButton item = new FloatingActionButton(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // Full width with right gravity keeps each label and button against the right edge.
            LinearLayout.LayoutParams params_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            layout.setLayoutParams(params_layout);
            if (items.get(i).getActionID()
                    .equalsIgnoreCase("submit") && TodoFlag != null && TodoFlag.equals("0")) {
                item.setIcon(R.drawable.btn_bottom_action_submit);
            } else if (items.get(i).getActionID()
                    .equalsIgnoreCase("readed") && TodoFlag != null && TodoFlag.equals("0")) {
                item.setIcon(R.drawable.btn_action_read);
            } else if (items.get(i).getActionID()
                    .equalsIgnoreCase("addreader")) {
                item.setIcon(R.drawable.btn_action_yuezhi);
            } else if (items.get(i).getActionID()
                    .equalsIgnoreCase("getback") && TodoFlag != null && TodoFlag.equals("0")) {
                item.setIcon(R.drawable.btn_action_takeback);
            } else if (items.get(i).getActionID().equalsIgnoreCase("Share")) {
                item.setIcon(R.drawable.btn_bottom_action_share);
            } else if (items.get(i).getActionID().equalsIgnoreCase("save") && TodoFlag != null && TodoFlag.equals("0")) {
                item.setIcon(R.drawable.btn_bottom_action_save);
            } else if (items.get(i).getActionID().equalsIgnoreCase("Select")) {
                item.setIcon(R.drawable.btn_bottom_action_save);
            } else if (items.get(i).getActionID().equalsIgnoreCase("attention")) {
                item.setIcon(R.drawable.btn_bottom_action_attention);
            } else if (items.get(i).getActionID().equalsIgnoreCase("reject")) {
                item.setIcon(R.drawable.btn_bottom_action_save);
            } else {
                // Any ID not matched above, or one skipped by the flag check, shows the submit
                // icon.
                item.setIcon(R.drawable.btn_bottom_action_submit);
            }
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_text
                    .setMargins(DeviceUtils.dip2px(context, 10.0f), 0,
                            DeviceUtils.dip2px(context, 10.0f), 0);

            textView.setText(items.get(i).getActionName());
            // Only this overload sets the button title as well as the label text.
            item.setTitle(items.get(i).getActionName());
            // The label background is set first so that `getBackground()` below returns a drawable
            // whose alpha can change.
            textView.setBackgroundColor(context.getResources().getColor(
                    R.color.bantouming));
            textView.setLayoutParams(params_text);

            textView.setPadding(DeviceUtils.dip2px(context, 20.0f), DeviceUtils.dip2px(context, 5.0f),
                    DeviceUtils.dip2px(context, 20.0f), DeviceUtils.dip2px(context, 5.0f));
            // With no unit given, the size is read as 14 sp.
            textView.setTextSize(14);
            // Alpha 150 out of 255 leaves the label background about 59% opaque.
            textView.getBackground()
                    .setAlpha(150);
            textView.setTextColor(context.getResources().getColor(
                    gov.valbenix.iam.tacsdk.R.color.white));
            textView.setGravity(Gravity.CENTER);

            // Only the exact-case ID "Attention" tags the views with the action name; every other
            // action, including "attention", is tagged with its ID.
            if (items.get(i).getActionID().equals("Attention")) {
                item.setTag(items.get(i).getActionName());
                textView.setTag(items.get(i).getActionName());
            } else {
                item.setTag(items.get(i).getActionID());
                textView.setTag(items.get(i).getActionID());
            }


            // Button and label share the listener and carry the same tag, so a tap on either
            // reaches the listener with the same value.
            item.setOnClickListener(itemsOnClick);
            textView.setOnClickListener(itemsOnClick);
            item.setColorNormalResId(gov.valbenix.iam.tacsdk.R.color.white);
            item.setColorPressedResId(R.color.color_00000000);
            // Both views start invisible and stay so until the scale animation ends and its
            // listener reveals them.
            textView.setVisibility(View.INVISIBLE);
            item.setVisibility(View.INVISIBLE);
            layout.addView(textView);
            layout.addView(item);

            textView.setVisibility(View.INVISIBLE);
            // The animation is started right after the views are added, so each row pops in as
            // soon as the popup is drawn.
            item.startAnimation(moveToViewLocation(textView, item));

            // Rows stack in list order inside the container.
            layout_detail.addView(layout);
        }
    }

    /**
     * Same row building as the flagged overload, but every icon choice ignores any to-do state and
     * uses the `btn_action_*` drawables. Matching is again case-insensitive with first match
     * winning, and unknown IDs get the submit icon.
     */
    public void initArcMenu(List<ActionInfo> items) {
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            FloatingActionButton item = new FloatingActionButton(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params_layout);

            if (items.get(i).getActionID().equalsIgnoreCase("submit")) {
                item.setIcon(R.drawable.btn_action_submit);
            } else if (items.get(i).getActionID().equalsIgnoreCase("readed")) {
                item.setIcon(R.drawable.btn_action_read);
            } else if (items.get(i).getActionID().equalsIgnoreCase("addreader")) {
                item.setIcon(R.drawable.btn_action_yuezhi);
            } else if (items.get(i).getActionID().equalsIgnoreCase("getback")) {
                item.setIcon(R.drawable.btn_action_takeback);
            } else if (items.get(i).getActionID().equalsIgnoreCase("Share")) {
                item.setIcon(R.drawable.btn_action_share);
            } else if (items.get(i).getActionID().equalsIgnoreCase("save")) {
                item.setIcon(R.drawable.btn_action_save);
            } else if (items.get(i).getActionID().equalsIgnoreCase("Select")) {
                item.setIcon(R.drawable.btn_action_save);
            } else if (items.get(i).getActionID().equalsIgnoreCase("attention")) {
                item.setIcon(R.drawable.btn_action_attention);
            } else if (items.get(i).getActionID().equalsIgnoreCase("reject")) {
                item.setIcon(R.drawable.btn_action_save);
            } else {
                item.setIcon(R.drawable.btn_action_submit);
            }
            TextView textView = new TextView(context);

            LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_text
                    .setMargins(DeviceUtils.dip2px(context, 10.0f), 0,
                            DeviceUtils.dip2px(context, 10.0f), 0);
            textView.setText(items.get(i).getActionName());
            textView.setBackgroundColor(context.getResources().getColor(
                    R.color.bantouming));
            textView.setLayoutParams(params_text);

            textView.setPadding(DeviceUtils.dip2px(context, 20.0f), DeviceUtils.dip2px(context, 5.0f),
                    DeviceUtils.dip2px(context, 20.0f), DeviceUtils.dip2px(context, 5.0f));
            textView.setTextSize(14);
            textView.getBackground()
                    .setAlpha(150);
            textView.setTextColor(context.getResources().getColor(
                    gov.valbenix.iam.tacsdk.R.color.white));

            textView.setGravity(Gravity.CENTER);

            // As in the other overload, only the exact-case "Attention" is tagged with its name.
            if (items.get(i).getActionID().equals("Attention")) {
                item.setTag(items.get(i).getActionName());
                textView.setTag(items.get(i).getActionName());
            } else {
                item.setTag(items.get(i).getActionID());
                textView.setTag(items.get(i).getActionID());
            }
            item.setOnClickListener(itemsOnClick);
            textView.setOnClickListener(itemsOnClick);
            item.setColorNormalResId(gov.valbenix.iam.tacsdk.R.color.white);
            item.setColorPressedResId(R.color.color_00000000);
            // Hidden until the scale animation's end listener shows them.
            textView.setVisibility(View.INVISIBLE);
            item.setVisibility(View.INVISIBLE);
            layout.addView(textView);
            layout.addView(item);

            textView.setVisibility(View.INVISIBLE);
            item.startAnimation(moveToViewLocation(textView, item));

            layout_detail.addView(layout);
        }
    }

    /**
     * Builds rows for the common form's `Actions` objects, read through `getAction_id` and
     * `getAction_name`. The steps match the other init methods except for tagging and click
     * handling.
     */
    public void initArcMenuCommForm(List<Actions> items) {
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            FloatingActionButton item = new FloatingActionButton(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params_layout);
            // Case-insensitive matching, first match wins; several fixed IDs below are mapped to
            // the submit icon, which is also the fallback.
            if (items.get(i).getAction_id()
                    .equalsIgnoreCase("submit")) {
                item.setIcon(R.drawable.btn_bottom_action_submit);
            } else if (items.get(i).getAction_id()
                    .equalsIgnoreCase("readed")) {
                item.setIcon(R.drawable.btn_action_read);
            } else if (items.get(i).getAction_id()
                    .equalsIgnoreCase("addreader")) {
                item.setIcon(R.drawable.btn_action_yuezhi);
            } else if (items.get(i).getAction_id()
                    .equalsIgnoreCase("getback")) {
                item.setIcon(R.drawable.btn_action_takeback);
            }
            else if (items.get(i).getAction_id()
                    .equalsIgnoreCase("HZ2881e452388bb20152389bf918005b")) {
                item.setIcon(R.drawable.btn_bottom_action_submit);
            }  else if (items.get(i).getAction_id().equalsIgnoreCase("Share")) {
                item.setIcon(R.drawable.btn_bottom_action_share);
            } else if (items.get(i).getAction_id().equalsIgnoreCase("save")) {
                item.setIcon(R.drawable.btn_bottom_action_save);
            } else if (items.get(i).getAction_id().equalsIgnoreCase("attention")) {
                item.setIcon(R.drawable.btn_bottom_action_attention);
            } else if (items.get(i).getAction_id().equalsIgnoreCase("reject")) {
                item.setIcon(R.drawable.btn_bottom_action_save);
            } else if (items.get(i).getAction_id().equalsIgnoreCase("HZ90819d5ae0a391015aea3f6ee81e05")) {
                item.setIcon(R.drawable.btn_bottom_action_submit);
            } else if (items.get(i).getAction_id().equalsIgnoreCase("HZ28ba875afdcdb7015afde6bfe800a6")) {
                item.setIcon(R.drawable.btn_bottom_action_submit);
            }else if (items.get(i).getAction_id().equalsIgnoreCase("HZ28ba875af4d1db015af8f2770a12e7")) {
                item.setIcon(R.drawable.btn_bottom_action_submit);
            }else if (items.get(i).getAction_id().equalsIgnoreCase("Attention")) {
                item.setIcon(R.drawable.btn_bottom_action_save);
            } else {
                // IDs that match no branch get the submit icon.
                item.setIcon(R.drawable.btn_bottom_action_submit);
            }
            TextView textView = new TextView(context);

            LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_text
                    .setMargins(DeviceUtils.dip2px(context, 10.0f), 0,
                            DeviceUtils.dip2px(context, 10.0f), 0);
            textView.setText(items.get(i).getAction_name());
            textView.setBackgroundColor(context.getResources().getColor(
                    R.color.bantouming));
            textView.setLayoutParams(params_text);

            textView.setPadding(DeviceUtils.dip2px(context, 20.0f), DeviceUtils.dip2px(context, 5.0f),
                    DeviceUtils.dip2px(context, 20.0f), DeviceUtils.dip2px(context, 5.0f));
            textView.setTextSize(14);
            textView.getBackground()
                    .setAlpha(150);
            textView.setTextColor(context.getResources().getColor(
                    gov.valbenix.iam.tacsdk.R.color.white));
            textView.setGravity(Gravity.CENTER);

            // Both branches tag the button with the action name, so the listener receives the name
            // here rather than the ID.
            if (items.get(i).getAction_id().equals("Attention")) {
                item.setTag(items.get(i).getAction_name());
            } else {
                item.setTag(items.get(i).getAction_name());
            }
            // Only the button gets the listener and a tag; the label has neither, so a tap on it
            // does not reach `itemsOnClick`.
            item.setOnClickListener(itemsOnClick);
            item.setColorNormalResId(gov.valbenix.iam.tacsdk.R.color.white);
            item.setColorPressedResId(R.color.color_00000000);
            textView.setVisibility(View.INVISIBLE);
            item.setVisibility(View.INVISIBLE);
            layout.addView(textView);
            layout.addView(item);
            // The label stays invisible until the scale animation reveals it along with the
            // button.
            textView.setVisibility(View.INVISIBLE);
            item.startAnimation(moveToViewLocation(textView, item));
            layout_detail.addView(layout);
        }
    }

    /**
     * INVISIBLE keeps the container's space in the layout while hiding all rows at once.
     */
    public void setLinearVisibility(){
        layout_detail.setVisibility(View.INVISIBLE);
    }
    /**
     * Takes any number of labels; with none, the end listener has nothing to animate.
     */
    public static AnimationSet moveToViewBottom(final TextView... tv_detail_data) {        //平移动画:从控件的自身位置移动到控件的底部位置
        // `true` makes the child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // Relative-to-self values move the view down by exactly its own height, whatever that
        // height is.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        set.addAnimation(mHiddenAction);
        // The fade runs from fully transparent to opaque while the view moves.
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        set.addAnimation(alphaAnim);
        // The set's duration is pushed down to both children, so the move and fade each take 500
        // ms.
        set.setDuration(500);
        // The listener is attached to the translation only, so its end, not the fade's, triggers
        // the follow-up.
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                for (TextView mTextView : tv_detail_data) {
                    // `false` picks the slide-in from the right, attached to each label once the
                    // move ends.
                    mTextView.setAnimation(AnimationUtils.makeInAnimation(mTextView.getContext(), false));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return set;
    }

    /**
     * Only builds and returns the set; the caller starts it on the button, and the listener
     * captures `text` and `button` so their visibility can change when scaling ends.
     */
    public static AnimationSet moveToViewLocation(final TextView text, final FloatingActionButton button) {    //动画:按钮从中心缩放并淡入，结束后显示文字和按钮
        AnimationSet set = new AnimationSet(true);
        // Scales on both axes from 0 to full size around the view's center (pivots at 0.5 of its
        // own width and height).
        Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Starts at 0.1 rather than 0, so the first frame is already faintly visible.
        Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        scaleAnimation.setDuration(1000);
        alphaAnimation.setDuration(1000);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        // The set's 500 ms replaces the 1000 ms given to the children, so the whole animation
        // lasts 500 ms.
        set.setDuration(500);
        // Only the scale animation has the listener, so visibility changes follow its end.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This is the only place the label and button made invisible by the init methods
                // become visible.
                text.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                // `false` gives the label a slide-in from the right, attached after it appears.
                text.setAnimation(AnimationUtils.makeInAnimation(text.getContext(), false));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return set;
    }

}
