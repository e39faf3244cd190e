/*
 * Builds a form screen at runtime from a list of Regions and puts one row per region into a single
 * vertical container. A region becomes a thin spacer, a horizontal row of field cells, or a block
 * holding its head row plus a horizontally scrolling table of the regions under it. The header
 * click handler, goneStart and isHead find rows by container child index, so they rely on child k
 * belonging to region k. Field cells show a name and a value, and editable cells write typed text
 * into the host activity's editfields list. Click listeners launch opinion input, the album picker
 * or the camera. onActivityResult writes the result back into the clicked view, into the
 * editfields list and into the shared required-field list.
 */
package com.lorravan.htcommonformplugin.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.api.BookInit;
import lorravan.com.componentlibrary.ComboBox;
import com.lorravan.commonx.util.DeviceUtils;
import lorravan.com.componentlibrary.datepicker.PopChooseTimeHelper;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.entity.AuthorInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.detail.DetailActivity2;
import com.lorravan.emportal.ui.detail.ObservableScrollView;
import lorravan.com.componentlibrary.listener.ScrollViewListener;
import com.lorravan.emportal.ui.formConfig.CallBackDoAction;
import com.lorravan.htcommonformplugin.activity.GeneralFormChildActivity;
import com.lorravan.htcommonformplugin.entity.Editfields;
import com.lorravan.htcommonformplugin.entity.GetDetailEntity;
import com.lorravan.htcommonformplugin.entity.Regions;
import com.lorravan.htworkflowformpluginnew.activity.OpinionInputActivity;
import com.lorravan.photoselector.myinterface.CallBackImageSelectImp;
import com.lorravan.photoselector.ui.PhotoSelectorActivity;
import com.lorravan.pop.SelectPicPopupWindow;
import com.lorravan.proxy.util.FileSizeUtil;
import com.lorravan.unit.ActivityUnit;
import lorravan.com.componentlibrary.unit.SysConvertUtil;

import lorravan.com.componentlibrary.base.MyBaseFragment;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.Fielditems;
import lorravan.com.componentlibrary.entity.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 流程表单控件动态化页面
 *
 */
@SuppressLint("ValidFragment")
public class GeneralFormDetailFragment extends MyBaseFragment implements ScrollViewListener, CallBackDoAction, CallBackImageSelectImp {

    private static final String TAG = "GeneralFormDetailFragme";
    private LayoutInflater mInflater;
    private View mClickView = null;
    private View mTextView = null;
    ObservableScrollView scrollView;
    private int pullStyle = 0;// 0:下拉刷新 1:上拉加载更多
    private final static int PULLDOWN_TOREFRESH = 0;
    private final static int PULLUP_TOLOADMORE = 1;
    private int mPageNum = 1;
    private View mEmptyView;
    private boolean has_more = false;
    /**
     * Scaled density, read in initViews; stays 1 until then.
     */
    private float dmvalue = 1;
    /**
     * Width of the screen in pixels, read in initViews before any cell is built; ScrollLinear
     * gives each table cell a quarter of it.
     */
    private int screenWidth = 0;
    private boolean VlineVisible = false;
    /**
     * Combo boxes whose popups onScrollChanged closes; it is created in initValues.
     */
    private ArrayList<ComboBox> mComboBoxList = null;
    ComboBox comboxValue;
    String options[];
    String ids[];
    String values[];
    int flag = 0;
    private float heightLinear = 50;
    /**
     * 50 dp converted to pixels once, when the fragment is constructed, from the application
     * context; at density 2 this is 100 px. It serves as the minimum cell height and as the height
     * of scrolled table cells.
     */
    int height = DeviceUtils.dip2px(LorravanApplication.getApplication(), heightLinear);
    ImageView im_down;
    private PopChooseTimeHelper mPopBirthHelper = null;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_formdetal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment as BookInit's image-select callback, so album picks arrive in
        // checkImageSelect while the view exists.
        BookInit.getInstance().setmCallBackImageSelectImp(this);
        // The tracked view lists are recreated before delegating to the base class, so every new
        // view starts empty and cells built afterwards can append to them.
        list_tvsize = new ArrayList<TextView>();
        list_etsize = new ArrayList<EditText>();
        list_rbsize = new ArrayList<RadioButton>();
        list_cbsize = new ArrayList<CheckBox>();
        list_comboboxsize = new ArrayList<ComboBox>();
        mInflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The callback is cleared only if it still points at this fragment, so another fragment
        // that registered since then keeps its hook.
        if (BookInit.getInstance().mCallBackImageSelectImp == this) {
            BookInit.getInstance().setmCallBackImageSelectImp(null);
        }
        super.onDestroyView();
    }

    EmptyLayout emptyLayout;


    @Override
    protected void initViews() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Density and width are read before initValues because the form it builds sizes scroll
        // cells from screenWidth.
        dmvalue = dm.scaledDensity;
        screenWidth = dm.widthPixels;
        initValues();
    }

    private void initValues() {
        mComboBoxList = new ArrayList<ComboBox>();
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        scrollView = (ObservableScrollView) findViewById(R.id.sc_freement);
        scrollView.setScrollViewListener(this);
        if (getActivity() != null) {
            mEmptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        }
        // The container must be found before initFormDetail, which adds every region row to it.
        mLinearlayout_formdetail = (LinearLayout) findViewById(R.id.linearlayout_formdetail);
        initFormDetail();
    }

    @Override
    public void checkImageSelect(ArrayList<PhotoModel> mSelectedImage, Fielditems common_item, FieldItem workflow_item) {
        Log.e(TAG, "checkImageSelect: " + (mSelectedImage == null ? 0 : mSelectedImage.size()) + "formKey: " + common_item);
        List<PhotoModel> listImgTemp = new ArrayList<PhotoModel>();
        if (mSelectedImage != null && mSelectedImage.size() > 0) {
            for (PhotoModel mPhotoModel : mSelectedImage) {
                mPhotoModel.setItem_common(common_item); //将Fielditems 关联到PhotoModel
                listImgTemp.add(mPhotoModel);
            }
        }
    }


    private ScaleAnimation showAnimation;
    private ScaleAnimation hiddnAnimation;

    private void initFormDetail() {
        // Regions are laid out in list order; a null or empty list builds nothing, and goneStart
        // then returns at once.
        if (paramaters != null && paramaters.size() > 0) {
            for (int i = 0; i < paramaters.size(); i++) {
                LinearLayout lineView = new LinearLayout(LorravanApplication.instance());
                lineView.setFocusable(false);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setStroke(1, Color.parseColor("#66B4B4B4"));
                // Each row gets a thin grey border and the region's back colour, converted by
                // SysConvertUtil.formattingH.
                int colorFormatBg = SysConvertUtil.formattingH(paramaters.get(i).getRegion_backcolor());
                drawable.setColor(colorFormatBg);
                lineView.setBackgroundDrawable(drawable);
                //隐藏头
                if (paramaters.get(i).is_split_region() && paramaters.get(i).getSplit_action() == 0) {
                    int height = DeviceUtils.dip2px(LorravanApplication.getApplication(), 20);
                    LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            height, 1.0f);

                    lineView.setBackgroundResource(R.drawable.corners_bg_white_empty_little_stroke);
                    lineView.getBackground().setAlpha(127);

                    mLinearlayout_formdetail.addView(lineView, param0);
                } else {
                    // Every other row is clickable. The click reads the region id that
                    // initOneRecord stored under tag_first and an optional arrow ImageView under
                    // tag_second.
                    lineView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String RegionIDClick = (String) v.getTag(R.id.tag_first);
                            ImageView iv_circle = (ImageView) v.getTag(R.id.tag_second);
                            int nowClickNum = -1;
                            // Finds the list index of the clicked region by id; the first match
                            // wins.
                            for (int n = 0; n < paramaters.size(); n++) {
                                if (paramaters.get(n).getRegion_id().equals(RegionIDClick)) {
                                    nowClickNum = n;
                                    break;
                                }
                            }
                            // Only split regions with split action 1 act as collapsible heads;
                            // clicks on other rows do nothing.
                            if (nowClickNum != -1 && paramaters.get(nowClickNum).is_split_region() && paramaters.get(nowClickNum).getSplit_action() == 1) {
                                for (int k = 0; k < paramaters.size(); k++) {
                                    if (RegionIDClick != null && paramaters.get(k).getParent_region_id() != null) {
                                        if (paramaters.get(k).getParent_region_id().equals(RegionIDClick)) {
                                            // Flips each direct child's row between GONE and
                                            // VISIBLE by its container index k.
                                            mLinearlayout_formdetail.getChildAt(k).setVisibility(mLinearlayout_formdetail.getChildAt(k).getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                                            if (mLinearlayout_formdetail.getChildAt(k).getVisibility() == View.GONE) {
                                                if (iv_circle != null)
                                                    iv_circle.setImageResource(R.drawable.btn_angle_up_circle);
                                                // When a child row is hidden, isHead walks that
                                                // child's own descendants so nested rows follow it.
                                                isHead(paramaters.get(k), k);
                                            } else {
                                                if (iv_circle != null)
                                                    iv_circle.setImageResource(R.drawable.btn_angle_down_circle);
                                                ImageView iv_circle_child = (ImageView) mLinearlayout_formdetail.getChildAt(k).getTag(R.id.tag_second);
                                                if (iv_circle_child != null)
                                                    iv_circle_child.setImageResource(R.drawable.btn_angle_up_circle);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                    // A non-scrolled region's row is added here. A scrolled region (scroll_flag 1)
                    // is passed to initOneRecord alone, because that method adds its own wrapper
                    // to the container.
                    if (paramaters.get(i).getScroll_flag() != 1) {
                        initOneRecord(lineView, paramaters.get(i));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        params.gravity = Gravity.CENTER;
                        lineView.setGravity(Gravity.CENTER);
                        mLinearlayout_formdetail.addView(lineView, params);
                    } else {
                        initOneRecord(lineView, paramaters.get(i));
                    }
                }
            }
        }
        goneStart();
    }

    //开始时隐藏
    private void goneStart() {
        if (paramaters == null) {
            return;
        }
        for (int i = 0; i < paramaters.size(); i++) {
            for (int j = 0; j < paramaters.size(); j++) {
                if (paramaters.get(i).getParent_region_id() != null && !paramaters.get(i).getParent_region_id().trim().equals("")) {
                    //获取 父ID
                    if (paramaters.get(i).getParent_region_id().equals(paramaters.get(j).getParent_region_id())) {
                        // Uses index j in the container, so this relies on row order matching
                        // region order.
                        mLinearlayout_formdetail.getChildAt(j).setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    //横向滚动区域: the rows of the scrolled regions under this one, a quarter of the screen per cell
    private void ScrollLinear(Regions info, LinearLayout lineView) {
        LinearLayout rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        for (Regions child : paramaters) {
            // Collects only scrolled regions whose parent is this region and that have field
            // items; each one becomes a table row.
            if (child.getScroll_flag() == 1 && info.getRegion_id().equals(child.getParent_region_id()) && child.getFielditems() != null) {
                LinearLayout row = new LinearLayout(getActivity());
                for (Fielditems item : child.getFielditems()) {
                    // Each cell is a quarter of the screen wide, so 1080 px gives 270 px cells. A
                    // row with more than four cells runs past the edge and is reached by scrolling
                    // sideways.
                    row.addView(initOneCell(item), new LinearLayout.LayoutParams(screenWidth / 4, height));
                }
                rows.addView(row);
            }
        }
        // The whole table sits in one HorizontalScrollView, so all its rows scroll together.
        HorizontalScrollView hs = new HorizontalScrollView(getActivity());
        hs.addView(rows);
        lineView.addView(hs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Recursively toggles the direct children of region n, scanning from index n onward. Children
     * must come after their parent in the list. Regions with a null parent id are never matched.
     */
    private void isHead(Regions parmater, int n) {
        parmater.getTable_id();
        String RegionID = parmater.getRegion_id();
        for (int i = n; i < paramaters.size(); i++) {
            // equals is called on this region's id, so a region with a null parent id never
            // matches.
            if (RegionID.equals(paramaters.get(i).getParent_region_id())) {
                mLinearlayout_formdetail.getChildAt(i).setVisibility(mLinearlayout_formdetail.getChildAt(i).getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                ImageView iv_circle = (ImageView) mLinearlayout_formdetail.getChildAt(i).getTag(R.id.tag_second);
                if (iv_circle != null) {
                    if (mLinearlayout_formdetail.getChildAt(i).getVisibility() == View.GONE) {
                        iv_circle.setImageResource(R.drawable.btn_angle_up_circle);
                    } else {
                        iv_circle.setImageResource(R.drawable.btn_angle_down_circle);
                    }
                }
                // Recursion starts at the child's index, so the descendants it finds must come
                // after it in the list.
                isHead(paramaters.get(i), i);
            }
            // If this head's own row is hidden, the consecutive regions right after it that name
            // it as parent are forced to GONE. The run stops at the first region that is not its
            // child. For example, with n = 2, children at 3 and 4 and an unrelated region at 5,
            // rows 3 and 4 are hidden.
            if (mLinearlayout_formdetail.getChildAt(n).getVisibility() == View.GONE) {
                for (int m = n + 1; m < paramaters.size()
                        && paramaters.get(n).getRegion_id().equals(paramaters.get(m).getParent_region_id()); m++) {
                    mLinearlayout_formdetail.getChildAt(m).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills lineView with the cells of one region, each as wide as its percent. A scrolled region
     * with scrolled regions under it adds its head row and their table (ScrollLinear) itself.
     */
    private void initOneRecord(LinearLayout lineView, Regions entity) {
        // The region id is tagged before the null check, so the header click can identify even a
        // region with no fields.
        lineView.setTag(R.id.tag_first, entity.getRegion_id());
        if (entity.getFielditems() == null) {
            return;
        }
        for (Fielditems item : entity.getFielditems()) {
            // Zero width plus weight shares the row by percent; cells with percents 30 and 70 get
            // 30% and 70% of the width.
            lineView.addView(initOneCell(item), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, item.getPercent()));
        }
        if (entity.getScroll_flag() == 1) {
            // One child of the container per region, as goneStart and the header clicks count
            // them: the head row with its table, or nothing for a region shown in its parent's.
            LinearLayout lineViewScroll = new LinearLayout(getActivity());
            lineViewScroll.setOrientation(LinearLayout.VERTICAL);
            // The head row and table are added only if at least one region names this region as
            // parent; break makes it happen once.
            for (Regions child : paramaters) {
                if (entity.getRegion_id().equals(child.getParent_region_id())) {
                    // lineView moves into the vertical wrapper, so it must not already have a
                    // parent; initFormDetail does not add scrolled rows itself for this reason.
                    lineViewScroll.addView(lineView);
                    ScrollLinear(entity, lineViewScroll);
                    break;
                }
            }
            // The wrapper is added even when it stays empty, which keeps one container child for
            // this region.
            mLinearlayout_formdetail.addView(lineViewScroll);
        }
    }

    /**
     * One field: its name and its value. An editable field (Mode "1") takes the value in an edit
     * box; what is typed goes into the form's editfields, and a required one into EditFieldList.
     */
    private LinearLayout initOneCell(Fielditems item) {
        LinearLayout cell = new LinearLayout(getActivity());
        cell.setGravity(Gravity.CENTER_VERTICAL);
        cell.setMinimumHeight(height);
        if (item.isName_visible()) {
            TextView name = new TextView(getActivity());
            // The field name is followed by its split string, or by a full-width colon when none
            // is set.
            name.setText(item.getName() + (item.getSplit_str() == null ? "：" : item.getSplit_str()));
            list_tvsize.add(name);
            cell.addView(name);
        }
        TextView value;
        // The cell is editable only for mode "1" with an input type other than "0"; a null input
        // type also counts as editable, since "0".equals(null) is false.
        if ("1".equals(item.getMode()) && !"0".equals(item.getInput_type())) {
            final Editfields edit = new Editfields();
            edit.setKey(item.getKey());
            edit.setFormKey(item.getFormkey());
            edit.setInput(item.getInput_type());
            edit.setMode(item.getMode());
            edit.setNameDesc(item.getName());
            edit.setValue(item.getValue());
            // Required editable fields go into the shared EditFieldList when the cell is built,
            // before anything is typed.
            if (item.isMustinput()) {
                EditFieldList.getInstance().getList().add(edit);
            }
            value = new EditText(getActivity());
            list_etsize.add((EditText) value);
            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change stores the text in the Editfields and adds it once to the host's
                    // editfields list. This needs the host activity to be a
                    // GeneralFormChildActivity.
                    edit.setValue(s.toString());
                    List<Editfields> sent = ((GeneralFormChildActivity) getActivity()).mGetDetailEntity.getResult().getEditfields();
                    if (!sent.contains(edit)) {
                        sent.add(edit);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            value = new TextView(getActivity());
            list_tvsize.add(value);
        }
        // The watcher is already attached, so setting the initial value fires onTextChanged. That
        // adds each editable field to the host's editfields list as soon as the cell is built.
        value.setText(item.getValue());
        cell.addView(value, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    //是否全部为数字
    public static boolean isNumeric(String str) {
        int i = str.length();

        do {
            --i;
            if (i < 0) {
                return true;
            }
        } while (str.charAt(i) >= 48 && str.charAt(i) <= 57);

        return false;
    }

    /**
     * The tracked view lists are what setViewSize resizes; views built for the form are appended
     * to them.
     */
    private List<RadioButton> list_rbsize;
    private List<CheckBox> list_cbsize;
    private List<ComboBox> list_comboboxsize;
    private List<TextView> list_tvsize;
    private List<EditText> list_etsize;
    /**
     * Container holding one row per region, in region order.
     */
    private LinearLayout mLinearlayout_formdetail;
    private DialogFragment mNewFragment;
    private TextView currentEditTextView;
    /**
     * Set by callHandle_doAction_hasAuthor.
     */
    private EditText currentEditText;

    /**
     * Opens opinion input with request code 0 unless DetailActivity2.currentActivity is set. It
     * records the clicked view in every case, and onActivityResult writes the returned text into
     * that view.
     */
    public class CellOnclickLisener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                if (!DetailActivity2.currentActivity) {
                    Intent intent = new Intent(getActivity(), OpinionInputActivity.class);
                    intent.putExtra("app_id", app_id);
                    intent.putExtra("is2004", true);
                    startActivityForResult(intent, 0);
                }
            }
            mClickView = v;
        }
    }

    /**
     * Same as CellOnclickLisener, but it passes the current text so the input screen can start
     * from it.
     */
    public class CellOnclickLisener2004 implements View.OnClickListener {
        String textValue = "";

        public CellOnclickLisener2004(String textValue) {
            this.textValue = textValue;
        }

        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                if (!DetailActivity2.currentActivity) {
                    Intent intent = new Intent(getActivity(), OpinionInputActivity.class);
                    intent.putExtra("app_id", app_id);
                    intent.putExtra("is2004", true);
                    intent.putExtra("textValue", textValue);
                    startActivityForResult(intent, 0);
                }
            }
            mClickView = v;
        }
    }

    /**
     * Uses request code 1. onActivityResult then skips updating the view's text but still stores
     * the value in the edit lists.
     */
    public class YiJianOnclickLisener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                if (!DetailActivity2.currentActivity) {
                    Intent intent = new Intent(getActivity(), OpinionInputActivity.class);
                    intent.putExtra("app_id", app_id);
                    intent.putExtra("is2004", true);
                    startActivityForResult(intent, 1);
                }
            }
            mClickView = v;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 相机拍照成功onActivityResult
        if ((requestCode == 10002 || requestCode == 10003) && resultCode == Activity.RESULT_OK) {
            // The temp photo path stored before the camera launched is the key back to the field
            // item. Requests 10002 (the popup's camera button) and 10003 (direct capture) are
            // handled here.
            Fielditems common_item = (Fielditems) imageItems.get(imageFilePath);
            Log.e(TAG, "onActivityResult: " + (common_item == null ? null : common_item.getKey()));
            //处理拍照下来的图片
            PhotoModel mPhotoModel = new PhotoModel();
            mPhotoModel.setOriginalPath(imageFilePath);
            mPhotoModel.setItem_common(common_item);
            List<PhotoModel> listImgTemp = new ArrayList<PhotoModel>();
            listImgTemp.add(mPhotoModel);
        }
        // 手动输入，或意见库输入以及手动输入的获取事件
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("option"))
                && mClickView != null) {
            String strOption = data.getStringExtra("option");
            if (requestCode == 0) {
                // 普通意见库
                if (mClickView instanceof TextView) {
                    ((TextView) mClickView).setTextColor(getResources().getColor(R.color.black));
                    ((TextView) mClickView).setText(strOption);
                    if (!DetailActivity2.currentActivity) {
                    }

                } else {
                    TextView tvOption = (TextView) ((LinearLayout) mClickView).findViewById(R.id.form_fielditem_option);
                    list_tvsize.add(tvOption);
                    tvOption.setTextColor(Color.RED);
                    if (strOption != null && strOption.length() > 0) {
                        tvOption.setVisibility(View.VISIBLE);
                        tvOption.setText(strOption);
                        if (!DetailActivity2.currentActivity) {
                        }
                        // The shown opinion is followed by a newline and the current time in the
                        // pattern yyyy-M-d h:mm.
                        tvOption.setText(strOption + "\n"
                                + DateFormatUtils.format(new Date(), "yyyy-M-d h:mm"));
                    } else if (strOption.length() == 0) {
                        tvOption.setText("");
                        tvOption.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The clicked view's tag must be an Editfields; its value is set on that tagged object
            // itself.
            Editfields edit = (Editfields) mClickView.getTag();
            edit.setValue(strOption);

            // Updates mEditFileds by key: an existing entry with the same key takes the new value,
            // otherwise the edit is appended. This keeps one entry per key.
            if (mEditFileds == null || mEditFileds.size() == 0) {
                mEditFileds.add(edit);
            } else {
                boolean hasfind = false;
                for (int j = 0; j < mEditFileds.size(); j++) {
                    if (mEditFileds.get(j).getKey().equals(edit.getKey())) {
                        hasfind = true;
                        mEditFileds.get(j).setValue(edit.getValue());
                        break;
                    }
                }
                if (!hasfind) {
                    mEditFileds.add(edit);
                }
            }
            Log.d("FormFragment", "mEditFileds:" + mEditFileds);
            // The host's detail entity is used when the host is a GeneralFormChildActivity;
            // otherwise a fresh entity takes the changes.
            GetDetailEntity mGetDetailEntity = getActivity() instanceof GeneralFormChildActivity ? ((GeneralFormChildActivity) getActivity()).mGetDetailEntity : new GetDetailEntity();
            if (DetailActivity2.currentActivity) {
            }
            if (mEditFileds != null && mEditFileds.size() > 0) {
                List<Editfields> mEditFiledsTemp = mEditFileds;
                // For each local edit, every entry with the same key is removed from the entity's
                // list before the edit is appended. The list then holds one entry per key, the
                // latest at the end. The j-- keeps the index on the element that slid into the
                // removed slot.
                for (int i = 0; i < mEditFiledsTemp.size(); i++) {
                    if (mGetDetailEntity.getResult().getEditfields().size() != 0) {
                        List<Editfields> mEditFiledsTemp2 = mGetDetailEntity.getResult().getEditfields();
                        for (int j = 0; j < mEditFiledsTemp2.size(); j++) {
                            if (mEditFiledsTemp.get(i).getKey().equals(mEditFiledsTemp2.get(j).getKey())) {
                                mGetDetailEntity.getResult().getEditfields().remove(j);
                                j--;
                            }
                        }

                    }
                    mGetDetailEntity.getResult().getEditfields().add(mEditFiledsTemp.get(i));
                }
            }

            //同步到必填项集合中
            EditFieldList mustFieldList = EditFieldList.getInstance();
            // Keys are matched ignoring case. Both tempValue and value are set, so required-field
            // checks see the opinion text.
            for (int i = 0; i < mustFieldList.getList().size(); i++) {
                if (mustFieldList.getList().get(i).getKey()
                        .equalsIgnoreCase(((Editfields) mClickView.getTag()).getKey())) {
                    mustFieldList.getList().get(i).tempValue = strOption;
                    mustFieldList.getList().get(i).setValue(strOption);
                }
            }
        }
    }

    public ArrayList<ComboBox> getComboxList() {
        return mComboBoxList;
    }

    @Override
    public void onScrollChanged() {
        // Open combo popups are closed on scroll so none stays floating away from its combo box.
        for (ComboBox mComboBox : mComboBoxList) {
            mComboBox.closePopupWindow();
        }
    }

    /**
     * Region list from the constructor. It stays null after the no-arg constructor, and then the
     * form builds nothing.
     */
    private List<Regions> paramaters;
    private int i;

    public GeneralFormDetailFragment() {

    }

    @SuppressLint("ValidFragment")
    public GeneralFormDetailFragment(List<Regions> paramaters, String app_id) {
        this.app_id = app_id;
        this.paramaters = paramaters;
        this.i = i;
    }

    @Override
    public void onZoomText(float zoom) {
        setViewSize(zoom);
    }

    @Override
    public void onRequfouch() {
        // Focus moves to the container so a focused edit box gives it up; then all combo popups
        // are closed.
        mLinearlayout_formdetail.setFocusable(true);
        mLinearlayout_formdetail.setFocusableInTouchMode(true);
        mLinearlayout_formdetail.requestFocus();
        onScrollChanged();
    }

    String app_id;
    /**
     * Path of the latest temporary camera photo; each capture overwrites it, so a camera result is
     * matched to the most recent one.
     */
    private String imageFilePath;
    private SelectPicPopupWindow menuWindow;
    private boolean isslipping = false;
    /**
     * Maps a temporary photo path to the field item it was taken for.
     */
    private Map<String, Object> imageItems = new HashMap<String, Object>();
    /**
     * Values returned from opinion input, one entry per key, which onActivityResult copies into
     * the host's editfields.
     */
    private List<Editfields> mEditFileds = new ArrayList<Editfields>();

    public void setViewSize(float zoom) {
        // Sets the same text size on every tracked view; only edit texts are checked for null.
        for (TextView mTextView : list_tvsize) {
            mTextView.setTextSize(zoom);
        }
        for (EditText medit : list_etsize) {
            if (medit != null) {
                medit.setTextSize(zoom);
            }
        }
        for (RadioButton mRadioButton : list_rbsize) {
            mRadioButton.setTextSize(zoom);
        }
        for (CheckBox mCheckBox : list_cbsize) {
            mCheckBox.setTextSize(zoom);
        }
        for (ComboBox mComboBox : list_comboboxsize) {
            mComboBox.setTextSize(zoom);
        }
    }

    /**
     * Handles both a field cell and the buttons of the popup it opens. Popup buttons are tested
     * first: album (bt_send), camera with request 10002 (bt_call) and dismiss (bt_save). Input
     * types 6001 and 6101 capture straight away with request 10003. Any other field opens the
     * album/camera popup.
     */
    public class CellOnclickLisener6001_6002_6101_6102 implements
            View.OnClickListener {

        Fielditems item;

        public CellOnclickLisener6001_6002_6101_6102(Fielditems item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bt_send) {// 从相册中选择
                // The field item and an empty selection list are handed to the photo selector.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("common_item", item);
                ArrayList<PhotoModel> album_select = new ArrayList<PhotoModel>();
                params.put("album_select", album_select);
                ActivityUnit.switchTo(getActivity(), PhotoSelectorActivity.class, params);
                menuWindow.dismiss();
                // 相机拍照
            } else if (v.getId() == R.id.bt_call) {
                // 指定输出的文件名
                imageFilePath = FileSizeUtil.getTempPhotoFileName(OAConText.getInstance(getActivity()).UserID,
                        BookInit.getInstance().getPortalId(), app_id);
                File temp = new File(imageFilePath);
                Uri imageFileUri = Uri.fromFile(temp);
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                it.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                // The path-to-item entry is stored before the camera starts, so onActivityResult
                // can find the field by path.
                imageItems.put(imageFilePath, item);
                startActivityForResult(it, 10002);
                menuWindow.dismiss();
            } else if (v.getId() == R.id.bt_save) {
                menuWindow.dismiss();
            } else if (Integer.parseInt(item.getInput_type()) == 6001) {
                // 指定输出的文件名
                imageFilePath = FileSizeUtil.getTempPhotoFileName(OAConText.getInstance(getActivity()).UserID,
                        BookInit.getInstance().getPortalId(), app_id);
                File temp = new File(imageFilePath);
                Uri imageFileUri = Uri.fromFile(temp);
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                it.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                // 将控件项放入Map集合中，以文件路径为key
                imageItems.put(imageFilePath, item);
                startActivityForResult(it, 10003);
            } else if (Integer.parseInt(item.getInput_type()) == 6101) {
                // 指定输出的文件名
                imageFilePath = FileSizeUtil.getTempPhotoFileName(OAConText.getInstance(getActivity()).UserID,
                        BookInit.getInstance().getPortalId(), app_id);
                File temp = new File(imageFilePath);
                Uri imageFileUri = Uri.fromFile(temp);
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                it.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                // 将控件项放入Map集合中，以文件路径为key
                imageItems.put(imageFilePath, item);
                startActivityForResult(it, 10003);
            } else if (getActivity() != null && !DetailActivity2.currentActivity) {
                //弹出相册、拍照选择窗口
                menuWindow = new SelectPicPopupWindow(getActivity(),
                        this);
                menuWindow.setDetalFormMessage();
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            // Every click is recorded, including popup buttons, so onActivityResult acts on the
            // last view clicked.
            mClickView = v;
        }
    }

    public class ChildViews {
        public LinearLayout layout;
        public LinearLayout.LayoutParams parms;
    }


    @Override
    public void callHandle_doAction_hasAuthor(ArrayList<AuthorInfo> AuthorInfoTemp, TextView txt_name_right) {
        this.currentEditTextView = txt_name_right;
    }
}
