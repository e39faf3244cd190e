/*
 * Renders a form from region and field descriptions as rows of cells, and keeps each field's
 * controller in linerLayoutMap by key so values can later be re-applied, marked required or
 * scrolled to. initData(InfoTab, ...) stores the tab and settings and then rebuilds. In the
 * rebuild, AddRegionsView adds one row per region, initOneRecord fills it with cells from
 * initOneCell, and goneStart hides regions under collapsible parents. initOneCell picks a
 * controller class from the field's mode and numeric input code. The other refreshData overloads
 * also rebuild and need that tab. Picker results come back through callHandle_doAction_hasAuthor.
 */
package lorravan.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import lorravan.com.componentlibrary.ComboBox;
import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.datepicker.PopChooseTimeHelper;
import lorravan.com.componentlibrary.entity.AuthorInfo;
import lorravan.com.componentlibrary.entity.Dics;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.EditSubForm;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoRegion;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.listener.ScrollViewListener;
import lorravan.com.componentlibrary.unit.DensityUtil;
import lorravan.com.componentlibrary.unit.SysConvertUtil;
import lorravan.com.componentlibrary.unit.Utils;
import lorravan.com.formlibrary.R;
import lorravan.dao.FormExtensionDao;
import lorravan.formConfig.AudioSelect4002;
import lorravan.formConfig.CheckDate300_301;
import lorravan.formConfig.DepartmentCheck911_912;
import lorravan.formConfig.EditableOpinion2002;
import lorravan.formConfig.EditableOpinionSig2003;
import lorravan.formConfig.FormOpinion2001;
import lorravan.formConfig.FormOpinion2004;
import lorravan.formConfig.FormOpinion2006;
import lorravan.formConfig.IntervalControl8001_002;
import lorravan.formConfig.ModeOpinion19;
import lorravan.formConfig.NotEditLayout;
import lorravan.formConfig.OtherLayout;
import lorravan.formConfig.PeopleCheck611_612_613;
import lorravan.formConfig.RadioButton501_02_03_11_513;
import lorravan.formConfig.RadioButton521_22_23_31_32_33;
import lorravan.formConfig.RadioDepartment901_902;
import lorravan.formConfig.RadioPeople601_02_03;
import lorravan.formConfig.SelectPhoto6001_6002_6101_6102;
import lorravan.formConfig.SelectPoisition7001;
import lorravan.formConfig.SpringLayout412_403_402_401;
import lorravan.formConfig.Zidian514;
import lorravan.listener.CallBackDoAction;
import lorravan.listener.HTSaveFormExtensionFiles;
import lorravan.listener.ICellOnclick6102;
import lorravan.listener.PositionOnclickListener;
import lorravan.listener.SubFormOnclickLisener;
import lorravan.listener.SubFormRowOnclickLisener;
import lorravan.listener.YiJianOnclickLisener;
import lorravan.util.AccssFormKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This view is the root of the rendered form. Region rows, divider rows, sub-form containers and
 * scroll strips are all added as its direct children, and region viewIndex values count positions
 * among these children. It implements CallBackDoAction so that a picker can hand its selection
 * back through callHandle_doAction_hasAuthor.
 */
public class FormContainerView extends LinearLayout implements CallBackDoAction {

    //初始化 formExtensionDao 实例对象
    private FormExtensionDao formExtensionDao = new FormExtensionDao(getContext());
    /**
     * Regions of the current tab in display order, replaced by refreshData(InfoRegion[]) and
     * initData(InfoTab, ...). The row click handlers, goneStart, isHead, initOneRecord and
     * ScrollLinear all read this one array.
     */
    private InfoRegion[] paramaters;
    /**
     * Created in initData(InfoTab, ...) and handed to every cell builder; it is null until that
     * call has run.
     */
    private LayoutInflater mInflater;
    /**
     * These size lists are created anew only in initData(InfoTab, ...) and handed to the cell
     * builders. A rebuild through the other refreshData overloads therefore reuses the same list
     * objects.
     */
    private List<TextView> list_tvsize;
    private List<EditText> list_etsize;
    private List<RadioButton> list_rbsize;
    private List<CheckBox> list_cbsize;
    private List<ComboBox> list_comboboxsize;
    /**
     * Passed unchanged to the media and photo builders when their cells are created.
     */
    private String comeShare;
    /**
     * Passed to OtherLayout.otherLayoutMeth for default-type cells; this class only reads it.
     */
    private EditText currentEditText;

    /**
     * Holds the text of the first opinion of the most recently built 2004 field, or empty when
     * that field had none. Each CellOnclickLisener2004 copies the text when it is created, so a
     * later 2004 field does not change an earlier field's listener.
     */
    private String opinionText;

    private Dics dics;
    //初始化 handler 对象
    private Handler handler = new Handler();
    //滚动监听
    private ScrollViewListener mScrollViewListener = new ScrollViewListener.DefalutScrollViewListener();

    public int getCom_workflow_mobileconfig_opinion_style() {
        return com_workflow_mobileconfig_opinion_style;
    }

    public void setCom_workflow_mobileconfig_opinion_style(int com_workflow_mobileconfig_opinion_style) {
        this.com_workflow_mobileconfig_opinion_style = com_workflow_mobileconfig_opinion_style;
    }

    /**
     * Passed to FormOpinion2006 and EditableOpinion2002 when they are built. A change through the
     * setter only reaches cells built after it.
     */
    private int com_workflow_mobileconfig_opinion_style;

    public ScrollViewListener getmScrollViewListener() {
        return mScrollViewListener;
    }

    public List<ComboBox> getList_comboboxsize() {
        return list_comboboxsize;
    }

    public void setList_comboboxsize(List<ComboBox> list_comboboxsize) {
        this.list_comboboxsize = list_comboboxsize;
    }

    /**
     * Only SpringLayout412_403_402_401 cells receive this listener, and they get it at build time.
     * Setting a new listener affects only cells built afterwards.
     */
    public void setmScrollViewListener(ScrollViewListener mScrollViewListener) {
        this.mScrollViewListener = mScrollViewListener;
    }

    /**
     * Sets the target that switchInputType scrolls. While it is null, the posted ScrollToRunnable
     * does nothing.
     */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public ScrollView scrollView;

    public ScrollView getScrollView() {
        return scrollView;
    }

    public ArrayList<ComboBox> getmComboBoxList() {
        return mComboBoxList;
    }

    /**
     * Only SpringLayout412_403_402_401 cells built after the swap get the new list; cells that
     * already exist were handed the previous list object.
     */
    public void setmComboBoxList(ArrayList<ComboBox> mComboBoxList) {
        this.mComboBoxList = mComboBoxList;
    }

    //存放comboBlist
    private ArrayList<ComboBox> mComboBoxList = new ArrayList<ComboBox>();
    /**
     * Maps each field key to the value Utils.getViewHeight returned for this whole container at
     * the moment that field's cell was appended. switchInputType uses it as the vertical scroll
     * offset. A key built twice keeps the later value, and a key never built has no entry.
     */
    public Map<String, Integer> viewHight = new HashMap<String, Integer>();

    /**
     * Handed to every SpringLayout412_403_402_401 through setOptions. This class only reads these
     * arrays.
     */
    String[] options;
    String[] values;
    String[] ids;

    /**
     * 分项
     **/
    public int tabType = 0;
    /**
     * 分项类型
     **/
    public int tabStyle = 0;

    /**
     * Maps each field key to the controller object initOneCell built for it. A later field with
     * the same key replaces the earlier entry, and entries survive removeAllViews until that key
     * is built again. swichType, refreshType and switchInputType check the runtime type before
     * casting; setLocationTitle does not.
     */
    private Map<String, Object> linerLayoutMap = new HashMap<String, Object>();
    /**
     * Maps field keys to their FieldItem for every cell that reaches the generic path of
     * initOneCell. initData(InfoTab, ...) adopts the caller's map only while this one is empty.
     */
    private Map<String, Object> fieldMap = new HashMap<String, Object>();

    /**
     * Holds the last controller built for input 7001. initData() hands it the JD and WD edit texts
     * once the build has finished.
     */
    private SelectPoisition7001 selectPoisition7001;

    public Map<String, Object> getFormMap() {
        return formMap;
    }

    public void setFormMap(Map<String, Object> formMap) {
        this.formMap = formMap;
    }

    /**
     * Maps each field id to its AudioSelect4002 or SelectPhoto6001_6002_6101_6102 controller. It
     * starts null, so setFormMap must be called before any media or photo cell is built; otherwise
     * the put in initOneCell throws NullPointerException.
     */
    public Map<String, Object> formMap;

    /**
     * Forwarded at build time to the opinion, media and photo builders.
     */
    private int com_workflow_mobileconfig_IM_enabled;


    /**
     * The standard row height: 50 dp converted to pixels in initData(InfoTab, ...), and 0 until
     * then. It sizes fixed-height rows, the square arrow and plus images, and the cells of the
     * scroll strip.
     */
    private int height;
    /**
     * The label whose EditField tag receives picker results. callHandle_doAction_hasAuthor
     * replaces it before writing.
     */
    private TextView currentEditTextView;
    private DocResultInfo mDocResultInfo;
    /**
     * The edited-field list, shared by reference with the builders. handle_doAction_hasAuthor
     * updates its entries in place or appends to it.
     */
    private List<EditField> EditFileds;

    public List<EditField> getEditFileds() {
        return EditFileds;
    }

    public void setEditFileds(List<EditField> editFileds) {
        EditFileds = editFileds;
    }

    public String getComeShare() {
        return comeShare;
    }

    public void setComeShare(String comeShare) {
        this.comeShare = comeShare;
    }

    /**
     * 后一个控件是否显示分割线 默认不显示
     **/
    private String VlineVisible = "false";
    /**
     * Row height in dp before it is converted into height.
     */
    private float heightLinear = 50F;

    /**
     * This class never changes this value, so the arrow and plus images take the back colour of
     * the row's first field.
     */
    private int indexCount;

    public int getCom_workflow_mobileconfig_IM_enabled() {
        return com_workflow_mobileconfig_IM_enabled;
    }

    public void setCom_workflow_mobileconfig_IM_enabled(int com_workflow_mobileconfig_IM_enabled) {
        this.com_workflow_mobileconfig_IM_enabled = com_workflow_mobileconfig_IM_enabled;
    }

    /**
     * The value 1 switches on half-transparent backgrounds (alpha 127 of 255) and, for editable
     * sub-tables, the plus button's click listener. The default -1 and any other value leave both
     * off.
     */
    private int isWaterSecurity = -1;

    public int getIsWaterSecurity() {
        return isWaterSecurity;
    }

    public void setIsWaterSecurity(int isWaterSecurity) {
        this.isWaterSecurity = isWaterSecurity;
    }

    public List<TextView> getList_tvsize() {
        return list_tvsize;
    }

    public void setList_tvsize(List<TextView> list_tvsize) {
        this.list_tvsize = list_tvsize;
    }

    public List<EditText> getList_etsize() {
        return list_etsize;
    }

    public void setList_etsize(List<EditText> list_etsize) {
        this.list_etsize = list_etsize;
    }

    public List<RadioButton> getList_rbsize() {
        return list_rbsize;
    }

    public void setList_rbsize(List<RadioButton> list_rbsize) {
        this.list_rbsize = list_rbsize;
    }

    public List<CheckBox> getList_cbsize() {
        return list_cbsize;
    }

    public void setList_cbsize(List<CheckBox> list_cbsize) {
        this.list_cbsize = list_cbsize;
    }

    public FormContainerView(Context context) {
        super(context);
        // The context is kept in its own field because every builder, image and layout below is
        // created from it.
        this.context = context;
    }

    public FormContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FormContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Re-applies values to the existing controllers without rebuilding, one swichType call per
     * item. Each input is parsed with Integer.parseInt, so an empty or non-numeric input throws
     * NumberFormatException here. switchInputType, by contrast, logs such input and returns.
     */
    public void refreshData(FieldItem[] mFieldItems) {
        for (FieldItem mFieldItem : mFieldItems) {
            swichType(Integer.parseInt(mFieldItem.getInput()), mFieldItem);
        }
    }

    public void refreshData(InfoRegion[] paramaters) {
        // Replaces the regions and rebuilds from scratch. The rebuild reads tab and the inflater,
        // so initData(InfoTab, ...) must have run once before this call.
        this.paramaters = paramaters;
        initData();
    }

    public void refreshData(DocResultInfo mDocResultInfo) {
        // Rebuilds the current regions after swapping in a new DocResultInfo, which the rebuilt
        // controllers receive. The same precondition on an earlier initData(InfoTab, ...) call
        // applies.
        this.mDocResultInfo = mDocResultInfo;
        initData();
    }

    /**
     * Marks the field under key as required and scrolls to it. An empty input does nothing, and a
     * non-numeric one is logged and ignored. The controller stored under the key must match the
     * code's type, otherwise nothing happens. The key must also have an entry in viewHight,
     * because its Integer is unboxed into ScrollToRunnable's int.
     */
    public void switchInputType(String inputStr, String key) {
        if (!TextUtils.isEmpty(inputStr)) {
            int parseInt;
            try {
                // Whitespace is not trimmed first, so input such as " 300" fails to parse and
                // reaches the catch block.
                parseInt = Integer.parseInt(inputStr);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            switch (parseInt) {
                case 300:
                case 301:
                    if (linerLayoutMap.get(key) instanceof CheckDate300_301) {
                        CheckDate300_301 otherLayout = (CheckDate300_301) linerLayoutMap.get(key);
                        otherLayout.setMustInputLoacal();
                        // new Handler() binds to the calling thread's looper, so this must run on
                        // a thread that has one, normally the main thread. The scroll happens 200
                        // ms after the controller is marked, not at once.
                        new Handler().postDelayed(new ScrollToRunnable(scrollView, viewHight.get(key)), 200);
                    }
                    break;
                case 401:
                case 402:
                case 403:
                case 412:
                    if (linerLayoutMap.get(key) instanceof SpringLayout412_403_402_401) {
                        SpringLayout412_403_402_401 otherLayout = (SpringLayout412_403_402_401) linerLayoutMap.get(key);
                        otherLayout.setMustInputLoacal();
                        new Handler().postDelayed(new ScrollToRunnable(scrollView, viewHight.get(key)), 200);
                    }
                    break;
                case 501:
                case 502:
                case 503:
                case 511:
                case 512:
                case 513:
                case 514:
                case 521:
                case 522:
                case 523:
                case 531:
                case 532:
                case 533:
                case 6001:
                case 6002:
                case 6101:
                case 6102:
                case 8001:
                case 8002:
                    // For these codes the field is neither marked nor scrolled to, although
                    // initOneCell builds controllers for several of them.
                    break;
                case 601:
                case 602:
                case 603:
                // Codes 3001 and 3002 share the RadioPeople601_02_03 branch, as they do in
                // initOneCell.
                case 3001:
                case 3002:
                    if (linerLayoutMap.get(key) instanceof RadioPeople601_02_03) {
                        RadioPeople601_02_03 otherLayout = (RadioPeople601_02_03) linerLayoutMap.get(key);
                        otherLayout.setMustInputLoacal();
                        new Handler().postDelayed(new ScrollToRunnable(scrollView, viewHight.get(key)), 200);
                    }
                    break;
                case 611:
                case 612:
                case 613:
                case 3011:
                case 3012:
                    if (linerLayoutMap.get(key) instanceof PeopleCheck611_612_613) {
                        PeopleCheck611_612_613 otherLayout = (PeopleCheck611_612_613) linerLayoutMap.get(key);
                        otherLayout.setMustInputLoacal();
                        new Handler().postDelayed(new ScrollToRunnable(scrollView, viewHight.get(key)), 200);
                    }
                    break;
                case 901:
                case 902:
                    if (linerLayoutMap.get(key) instanceof RadioDepartment901_902) {
                        RadioDepartment901_902 otherLayout = (RadioDepartment901_902) linerLayoutMap.get(key);
                        otherLayout.setMustInputLoacal();
                        new Handler().postDelayed(new ScrollToRunnable(scrollView, viewHight.get(key)), 200);
                    }
                    break;
                case 911:
                case 912:
                    if (linerLayoutMap.get(key) instanceof DepartmentCheck911_912) {
                        DepartmentCheck911_912 otherLayout = (DepartmentCheck911_912) linerLayoutMap.get(key);
                        otherLayout.setMustInputLoacal();
                        new Handler().postDelayed(new ScrollToRunnable(scrollView, viewHight.get(key)), 200);
                    }
                    break;
                case 2001:
                    if (linerLayoutMap.get(key) instanceof FormOpinion2001) {
                        FormOpinion2001 otherLayout = (FormOpinion2001) linerLayoutMap.get(key);
                        otherLayout.setMustInputLoacal();
                        new Handler().postDelayed(new ScrollToRunnable(scrollView, viewHight.get(key)), 200);
                    }
                    break;
                case 2002:
                    if (linerLayoutMap.get(key) instanceof EditableOpinion2002) {
                        EditableOpinion2002 otherLayout = (EditableOpinion2002) linerLayoutMap.get(key);
                        otherLayout.setMustInputLoacal();
                        new Handler().postDelayed(new ScrollToRunnable(scrollView, viewHight.get(key)), 200);
                    }
                    break;
                case 2003:
                    if (linerLayoutMap.get(key) instanceof EditableOpinionSig2003) {
                        EditableOpinionSig2003 otherLayout = (EditableOpinionSig2003) linerLayoutMap.get(key);
                        otherLayout.setMustInputLoacal();
                        // Only this branch posts through the shared handler field; the other
                        // branches create a new Handler each time. Both post to the calling
                        // thread's looper.
                        handler.postDelayed(new ScrollToRunnable(scrollView, viewHight.get(key)), 200);
                    }
                    break;
                case 2004:
                    if (linerLayoutMap.get(key) instanceof FormOpinion2004) {
                        FormOpinion2004 otherLayout = (FormOpinion2004) linerLayoutMap.get(key);
                        otherLayout.setMustInputLoacal();
                        new Handler().postDelayed(new ScrollToRunnable(scrollView, viewHight.get(key)), 200);
                    }
                    break;
                case 2006:
                    if (linerLayoutMap.get(key) instanceof FormOpinion2006) {
                        FormOpinion2006 otherLayout = (FormOpinion2006) linerLayoutMap.get(key);
                        otherLayout.setMustInputLoacal();
                        new Handler().postDelayed(new ScrollToRunnable(scrollView, viewHight.get(key)), 200);
                    }
                    break;
                default:
                    if (linerLayoutMap.get(key) instanceof OtherLayout) {
                        OtherLayout otherLayout = (OtherLayout) linerLayoutMap.get(key);
                        // OtherLayout's variant takes a string argument, and an empty one is
                        // passed.
                        otherLayout.setMustInputLoacal("");
                        new Handler().postDelayed(new ScrollToRunnable(scrollView, viewHight.get(key)), 200);
                    }
                    break;
            }
        }
    }

    //滚动到指定位置
    public class ScrollToRunnable implements Runnable {

        private ScrollView scrollView;
        private int offset;


        /**
         * The scroll view and offset are captured when the runnable is posted, so a later
         * setScrollView does not redirect a scroll that is already pending.
         */
        public ScrollToRunnable(ScrollView scrollView, int offset) {
            this.scrollView = scrollView;
            this.offset = offset;
        }

        @Override
        public void run() {
            if (scrollView != null) {
                // scrollTo jumps to x 0 and the given y without animation. For example, an offset
                // of 600 brings content pixel 600 to the top of the viewport, and ScrollView
                // clamps the offset to its scroll range.
                scrollView.scrollTo(0, offset);
            }
        }
    }


    public void initData(InfoTab tab, DocResultInfo mDocResultInfo, TextView currentEditTextView, List<EditField> EditFileds,
                         Map<String, Object> fieldMap, String comeShare, int com_workflow_mobileconfig_IM_enabled, int isWaterSecurity, Dics dics) {
        // Entry point for a full build. It stores the tab and settings, creates a new inflater and
        // new size lists, converts the row height, and then rebuilds through initData(). The order
        // matters because the builders called during the rebuild read all of these fields.
        this.dics = dics;
        this.paramaters = tab.regions;
        this.currentEditTextView = currentEditTextView;
        this.com_workflow_mobileconfig_IM_enabled = com_workflow_mobileconfig_IM_enabled;
        this.EditFileds = EditFileds;
        this.tab = tab;

        this.comeShare = comeShare;
        this.tabType = tab.tabType;
        // A non-empty fieldMap is kept, so on later calls the caller's map is ignored and keys
        // from every build accumulate in the first map. A null map passed on the first call makes
        // the put in initOneCell throw.
        if (this.fieldMap.size() == 0) {
            this.fieldMap = fieldMap;
        }
        this.tabStyle = tab.tabStyle;
        // tabStyle is copied from the tab and then set to 0, so the tab's style has no effect
        // here. The tabStyle == 1 branches are reached only if the public field is written
        // directly after this call.
        this.tabStyle = 0;
        this.isWaterSecurity = isWaterSecurity;
        this.mDocResultInfo = mDocResultInfo;
        mInflater = LayoutInflater.from(context);
        list_tvsize = new ArrayList<TextView>();
        list_etsize = new ArrayList<EditText>();//编辑框风格多
        list_rbsize = new ArrayList<RadioButton>();
        list_cbsize = new ArrayList<CheckBox>();
        list_comboboxsize = new ArrayList<ComboBox>();
        // Converts 50 dp to pixels through DensityUtil; this value sizes every fixed-height row.
        height = DensityUtil.dip2px(context, heightLinear);
        initData();
    }

    private InfoTab tab;
    private int sizeZhedie;

    //公共加载
    private void initData() {
        // removeAllViews drops the old rows, but linerLayoutMap, fieldMap and viewHight keep their
        // entries; the new build overwrites them key by key.
        this.removeAllViews();
        // sizeZhedie is counted up again while AddRegionsView adds collapsible headers, and
        // initOneRecord reads it during that same pass.
        sizeZhedie = 0;
        AddRegionsView(paramaters, null, this, 0, 0, null, null);
        // goneStart must run after AddRegionsView because it hides children using the viewIndex
        // values that AddRegionsView has just stored.
        goneStart(paramaters);
        // The tab event fires on each rebuild whose tab has an event with eventType other than -1
        // and a non-empty eventApi, including rebuilds from refreshData. It goes through the
        // listener held by ComponentInit.
        if (tab.tabEvent != null && tab.tabEvent.eventType != -1 && !TextUtils.isEmpty(tab.tabEvent.eventApi)) {
            if (tab.tabEvent != null) {
                ComponentInit.getInstance().getmCallbackFormListener().onFormClick(null, tab);
            } else {
                ComponentInit.getInstance().getmCallbackFormListener().onFormClick(null, null);
            }
        }
        // The JD and WD edit texts are captured while default-type cells are built, so they can
        // only be wired once the whole build is done. Either may be null, or left over from an
        // earlier build, if the form lacks that key.
        if (selectPoisition7001 != null) {
            Log.e("postion:", "selectPoisition7001 != nul");
            selectPoisition7001.setJDeditext(Position_JDeditext);
            selectPoisition7001.setWDeditext(Position_WDeditext);
        }
    }

    //配置子表单布局模版
    public void AddSubFormRegionsView(final InfoRegion[] regions, final EditSubForm.Row row, final LinearLayout subTabelFromview, final int flag, final int rowIndex, final String editRowTemplateExample, final String viewRowTemplateExample) {

        //初始化containerRowItemView
        final LinearLayout containerRowItemView = new LinearLayout(context);
        // Builds one sub-form row. A vertical container is created for the row and added to
        // subTabelFromview, and each region then becomes a line inside it. Clicking a line can
        // toggle an attached container and report the row to mSubFormRowOnclickLisener.
        containerRowItemView.setOrientation(LinearLayout.VERTICAL);
        android.widget.LinearLayout.LayoutParams params_3 = new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params_3.gravity = Gravity.CENTER;
        containerRowItemView.setGravity(Gravity.CENTER);

        //将containerRowItemView 放置在 subTabelFromview 中
        subTabelFromview.setTag(R.id.subEditFormRowIndex, rowIndex);
        // The rowIndex tag is set on the shared parent rather than on the row, so it holds the
        // index of the last row added.
        subTabelFromview.addView(containerRowItemView, params_3);

        // The empty check comes after the container was added, so a null or empty regions array
        // still leaves an empty row in subTabelFromview.
        if (regions == null || regions.length <= 0) {
            return;
        }

        for (int i = 0; i < regions.length; i++) {
            LinearLayout lineView = new LinearLayout(context);
            lineView.setFocusable(false);
            //背景效果
            lineView.setBackgroundResource(R.drawable.corners_bg_white_press_stroke);

            //常规
            if (regions[i].isSplitRegion() && regions[i].getSplitAction() == 0) {
                // A split region with action 0 becomes a 20 dp empty spacer that gets no cells and
                // no click handling.
                int height = DensityUtil.dip2px(context, 20);
                LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 1);
                lineView.setBackgroundResource(R.drawable.corners_bg_white_empty_little_stroke);
                if (isWaterSecurity == 1) {
                    lineView.getBackground().setAlpha(127);
                }
                containerRowItemView.addView(lineView, param0);
            } else {
                // A click toggles the container stored under the subEditView tag, if there is one,
                // and swaps the arrow: GONE shows btn_angle_up_circle and visible shows
                // btn_angle_down_circle. With flag 1, the row container, both templates, the row
                // and its index go to mSubFormRowOnclickLisener.
                lineView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(View v) {
                        //成分栏
                        String RegionIDClick = (String) v.getTag(R.id.tag_first);
                        ImageView iv_circle = (ImageView) v.getTag(R.id.tag_second);
                        if (v.getTag(R.id.subEditView) != null) {
                            LinearLayout container = ((LinearLayout) v.getTag(R.id.subEditView));
                            container.setVisibility(container.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                            if (container.getVisibility() == View.GONE) {
                                if (iv_circle != null)
                                    iv_circle.setImageResource(R.drawable.btn_angle_up_circle);
                            } else {
                                if (iv_circle != null)
                                    iv_circle.setImageResource(R.drawable.btn_angle_down_circle);
                            }
                        }
                        int nowClickNum = -1;

                        for (int n = 0; n < regions.length; n++) {
                            if (regions[n].getRegionID().equals(RegionIDClick)) {
                                nowClickNum = n;
                                break;
                            }
                        }
                        // The listener is read at click time, so it can be set after the build.
                        // The whole row container is reported, not just the clicked region.
                        if (flag == 1 && mSubFormRowOnclickLisener != null) {
                            mSubFormRowOnclickLisener.onClick(containerRowItemView, editRowTemplateExample, viewRowTemplateExample, row, rowIndex);
                        }
                    }
                });

                // Regions with scroll flag 1 are not added to the row here. initOneRecord adds
                // their header and scroll strip directly to this FormContainerView, and only when
                // a matching child region is found.
                if (regions[i].getScrollFlag() != 1) {
                    LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    params_2.gravity = Gravity.CENTER;
                    lineView.setGravity(Gravity.CENTER);
                    containerRowItemView.addView(lineView, params_2);
                    initOneRecord(lineView, regions[i]);
                } else {
                    initOneRecord(lineView, regions[i]);
                }
            }
        }

    }

    //更新子表单
    public void AddSubFormRegionsViewForUpdate(final InfoRegion[] regions, final EditSubForm.Row row, final LinearLayout containerRowItemView, final int flag, final int rowIndex, final String editRowTemplateExample, final String viewRowTemplateExample) {
        // Uses the same per-region layout as AddSubFormRegionsView, but appends into an existing
        // row container. It creates no new container and sets no rowIndex tag, so repeated calls
        // stack more region lines into the same row.
        if (regions == null || regions.length <= 0) {
            return;
        }

        for (int i = 0; i < regions.length; i++) {
            LinearLayout lineView = new LinearLayout(context);
            lineView.setFocusable(false);
            //背景效果
            lineView.setBackgroundResource(R.drawable.corners_bg_white_press_stroke);

            //常规
            if (regions[i].isSplitRegion() && regions[i].getSplitAction() == 0) {
                int height = DensityUtil.dip2px(context, 20);
                LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 1);
                lineView.setBackgroundResource(R.drawable.corners_bg_white_empty_little_stroke);
                if (isWaterSecurity == 1) {
                    lineView.getBackground().setAlpha(127);
                }
                containerRowItemView.addView(lineView, param0);
            } else {
                // Click handling is the same as for a new row, and it reports the rowIndex passed
                // to this call.
                lineView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(View v) {
                        //成分栏
                        String RegionIDClick = (String) v.getTag(R.id.tag_first);
                        ImageView iv_circle = (ImageView) v.getTag(R.id.tag_second);
                        if (v.getTag(R.id.subEditView) != null) {
                            LinearLayout container = ((LinearLayout) v.getTag(R.id.subEditView));
                            container.setVisibility(container.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                            if (container.getVisibility() == View.GONE) {
                                if (iv_circle != null)
                                    iv_circle.setImageResource(R.drawable.btn_angle_up_circle);
                            } else {
                                if (iv_circle != null)
                                    iv_circle.setImageResource(R.drawable.btn_angle_down_circle);
                            }
                        }
                        int nowClickNum = -1;

                        for (int n = 0; n < regions.length; n++) {
                            if (regions[n].getRegionID().equals(RegionIDClick)) {
                                nowClickNum = n;
                                break;
                            }
                        }
                        if (flag == 1 && mSubFormRowOnclickLisener != null) {
                            mSubFormRowOnclickLisener.onClick(containerRowItemView, editRowTemplateExample, viewRowTemplateExample, row, rowIndex);
                        }
                    }
                });

                if (regions[i].getScrollFlag() != 1) {
                    LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    params_2.gravity = Gravity.CENTER;
                    lineView.setGravity(Gravity.CENTER);
                    containerRowItemView.addView(lineView, params_2);
                    initOneRecord(lineView, regions[i]);
                } else {
                    initOneRecord(lineView, regions[i]);
                }
            }
        }

    }

    //公共加载
    public void AddRegionsView(final InfoRegion[] paramaters, final EditSubForm.Row row, final LinearLayout view, final int flag, final int rowIndex, final String editRowTemplateExample, final String viewRowTemplateExample) {
        // Lays out regions in order into view and records each ordinary region's position.
        // initData passes this container as view; viewIndex and the collapse logic count children
        // of this FormContainerView, so they line up only in that call.
        if (paramaters == null || paramaters.length <= 0) {
            return;
        }

        // Each region gets a new line with the pressed-stroke background. Split action 0 swaps it
        // for the small empty stroke.
        for (int i = 0; i < paramaters.length; i++) {
            LinearLayout lineView = new LinearLayout(context);
            lineView.setFocusable(false);
            //背景效果
            lineView.setBackgroundResource(R.drawable.corners_bg_white_press_stroke);

            //常规
            if (paramaters[i].isSplitRegion() && paramaters[i].getSplitAction() == 0) {
                int height = DensityUtil.dip2px(context, 20);
                LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 1);
                lineView.setBackgroundResource(R.drawable.corners_bg_white_empty_little_stroke);
                if (isWaterSecurity == 1) {
                    lineView.getBackground().setAlpha(127);
                }
                view.addView(lineView, param0);
            } else {
                // The handler finds the clicked region by the RegionID tag that initOneRecord set
                // on the line. If that line carries a subEditView container, it is toggled first.
                lineView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(View v) {
                        //成分栏
                        String RegionIDClick = (String) v.getTag(R.id.tag_first);
                        ImageView iv_circle = (ImageView) v.getTag(R.id.tag_second);
                        if (v.getTag(R.id.subEditView) != null) {
                            LinearLayout container = ((LinearLayout) v.getTag(R.id.subEditView));
                            container.setVisibility(container.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                            if (container.getVisibility() == View.GONE) {
                                if (iv_circle != null)
                                    iv_circle.setImageResource(R.drawable.btn_angle_up_circle);
                            } else {
                                if (iv_circle != null)
                                    iv_circle.setImageResource(R.drawable.btn_angle_down_circle);
                            }
                        }
                        int nowClickNum = -1;

                        for (int n = 0; n < paramaters.length; n++) {
                            if (paramaters[n].getRegionID().equals(RegionIDClick)) {
                                nowClickNum = n;
                                break;
                            }
                        }
                        // Only headers with split action 1 collapse their children. Each region
                        // whose parent id equals the clicked id has the view at its viewIndex
                        // toggled.
                        if (nowClickNum != -1 && paramaters[nowClickNum].isSplitRegion() && paramaters[nowClickNum].getSplitAction() == 1) {
                            // 找到自己的数据位
                            for (int k = 0; k < paramaters.length; k++) {
                                if (paramaters[k].getParentRegionID() != null && paramaters[k].getParentRegionID().equals(RegionIDClick)) {
                                    // A child with no view at its index ends the whole handler, so
                                    // later children of the same parent are not toggled either.
                                    if (FormContainerView.this.getChildAt(paramaters[k].getViewIndex()) == null) {
                                        return;
                                    }
                                    FormContainerView.this.getChildAt(paramaters[k].getViewIndex()).setVisibility(FormContainerView.this.getChildAt(paramaters[k].getViewIndex()).getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                                    if (FormContainerView.this.getChildAt(paramaters[k].getViewIndex()).getVisibility() == View.GONE) {
                                        if (iv_circle != null)
                                            iv_circle.setImageResource(R.drawable.btn_angle_up_circle);
                                        // When a child is hidden, isHead cascades to its own
                                        // children, scanning from k, the child's own position.
                                        isHead(paramaters[k], k);
                                    } else {
                                        if (iv_circle != null)
                                            iv_circle.setImageResource(R.drawable.btn_angle_down_circle);
                                        // When a child is shown, its own arrow is set to the up
                                        // icon, and its descendants are left as they were.
                                        ImageView iv_circle_child = (ImageView) FormContainerView.this.getChildAt(paramaters[k].getViewIndex()).getTag(R.id.tag_second);
                                        if (iv_circle_child != null)
                                            iv_circle_child.setImageResource(R.drawable.btn_angle_up_circle);
                                    }
                                }
                            }
                        }
                    }
                });
                if (paramaters[i].getScrollFlag() != 1) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    params.gravity = Gravity.CENTER;
                    lineView.setGravity(Gravity.CENTER);
                    view.addView(lineView, params);
                    initOneRecord(lineView, paramaters[i]);
                    // The index is taken after initOneRecord, which can itself append a sub-form
                    // container to this view, so it points at whichever child is last at that
                    // moment. For example, with two children already present and no container
                    // added, this row becomes child 2 and viewIndex is 2.
                    paramaters[i].setViewIndex(getChildCount() - 1);
                    boolean isSplitRegion = paramaters[i].isSplitRegion();
                    int SplitAction = paramaters[i].getSplitAction();
                    // A collapsible header (split action 1) is followed by a 3 px white divider
                    // row and counts toward sizeZhedie. initOneRecord and ScrollLinear search only
                    // the first sizeZhedie regions for scroll children.
                    if (isSplitRegion && SplitAction == 1) {
                        LinearLayout lineView2 = new LinearLayout(context);
                        lineView2.setFocusable(false);
                        //背景效果
                        lineView2.setBackgroundResource(R.drawable.corners_bg_white_press_stroke);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        params2.gravity = Gravity.CENTER_VERTICAL;
                        lineView2.setGravity(Gravity.CENTER);
                        lineView2.setVisibility(View.VISIBLE);
                        lineView2.setBackgroundResource(R.drawable.corners_bg_grey_press_stroke);

                        TextView tv_line = new TextView(context);
                        tv_line.setBackgroundColor(getResources().getColor(R.color.cal_color_white));

                        LinearLayout.LayoutParams param_line = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
                        param_line.gravity = Gravity.CENTER;
                        lineView2.addView(tv_line, param_line);
                        view.addView(lineView2, params2);
                        sizeZhedie++;
                    }
                } else {
                    // Scroll regions are not added to view here and get no viewIndex from this
                    // loop.
                    initOneRecord(lineView, paramaters[i]);
                }

            }
        }

    }

    //成分性隐藏
    public void goneStart(InfoRegion[] paramaters) {
        // Hides, at build time, each region that names an earlier region as its parent, when a
        // view exists at its position. Headers and top-level rows stay visible. Each region is
        // checked only against its predecessors, so a child listed before its parent stays
        // visible, and the break stops at the first matching parent.
        for (int i = 0; i < paramaters.length; i++) {
            for (int j = 0; j < i; j++) {
                if (paramaters[i].getParentRegionID() != null) {
                    if (paramaters[i].getParentRegionID().equals(paramaters[j].getRegionID())) {
                        if (FormContainerView.this.getChildAt(i) != null) {
                            FormContainerView.this.getChildAt(paramaters[i].getViewIndex()).setVisibility(View.GONE);
                        } else {
                            continue;
                        }
                        break;
                    }
                }

            }
        }
    }

    //成分批量隐藏、显示
    private void isHead(InfoRegion parmater, int n) {
        // Recursively toggles every descendant of parmater, scanning from index n onward, and sets
        // each one's arrow to match its new visibility. Parent ids must form a tree: because the
        // scan starts at n, a region that names itself as its parent would match again on every
        // call.
        String RegionID = parmater.getRegionID();
        for (int i = n; i < paramaters.length; i++) {
            if (paramaters[i].getParentRegionID() != null && paramaters[i].getParentRegionID().equals(RegionID)) {
                if (FormContainerView.this.getChildAt(paramaters[i].getViewIndex()) != null) {
                    // Each descendant is flipped, not forced hidden. For example, a grandchild
                    // that goneStart left GONE becomes VISIBLE when its parent is hidden.
                    FormContainerView.this.getChildAt(paramaters[i].getViewIndex()).setVisibility(
                            FormContainerView.this.getChildAt(paramaters[i].getViewIndex()).getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    ImageView iv_circle = (ImageView) FormContainerView.this.getChildAt(paramaters[i].getViewIndex()).getTag(R.id.tag_second);
                    if (iv_circle != null) {
                        if (FormContainerView.this.getChildAt(paramaters[i].getViewIndex()).getVisibility() == View.GONE) {
                            iv_circle.setImageResource(R.drawable.btn_angle_up_circle);
                        } else {
                            iv_circle.setImageResource(R.drawable.btn_angle_down_circle);
                        }
                    }
                    isHead(paramaters[i], i);
                } else {
                    continue;
                }

            }

        }
    }

    /**
     * Fills lineView with one cell per field of a region and adds extras. Scroll regions get a
     * fixed row plus a horizontal scroll strip, collapsible headers get an arrow, and editable
     * sub-tables get a plus button with a container for their rows. The RegionID tag is set before
     * any early return, so even an empty row can be matched by click handlers.
     */
    private void initOneRecord(LinearLayout lineView, InfoRegion entity) {
        FieldItem[] fieldItemArray = entity.getFieldItems();
        final String RegionID = entity.getRegionID();
        boolean isSplitRegion = entity.isSplitRegion();
        int SplitAction = entity.getSplitAction();
        int ScrollFlag = entity.getScrollFlag();
        lineView.setTag(R.id.tag_first, RegionID);
        // VlineVisible is shared state: it is set per region here and read by the cell builders
        // and margin choices while this region's cells are made. A value of 0 gives "false"; any
        // other value gives "true".
        VlineVisible = entity.getVlineVisible() == 0 ? "false" : "true";
        if (fieldItemArray == null || fieldItemArray.length == 0) {
            return;
        }

        // For a scroll region, only the first sizeZhedie regions are searched for a child. If none
        // matches, no cells are created and lineView is not attached by this method or its
        // callers, though the arrow below is still added to it.
        if (ScrollFlag == 1) {
            for (int j = 0; j < sizeZhedie; j++) {

                if (RegionID.equals(paramaters[j].getParentRegionID())) {
                    for (int i = 0; i < fieldItemArray.length; i++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, fieldItemArray[i].getPercent());
                        lineView.setGravity(Gravity.CENTER_VERTICAL);
                        lineView.addView(initOneCell(fieldItemArray[i], false), params);
                        viewHight.put(fieldItemArray[i].getKey(), Utils.getViewHeight(this));
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 1);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    lineView.setGravity(Gravity.CENTER_VERTICAL);
                    // Both the header line and the scroll strip go directly into this
                    // FormContainerView, even when the call comes from a sub-form builder.
                    addView(lineView, params);
                    LinearLayout lineViewScroll = new LinearLayout(context);
                    lineViewScroll.setBackgroundResource(R.drawable.corners_bg_white_press_stroke);
                    lineViewScroll.setGravity(Gravity.CENTER_VERTICAL);
                    lineViewScroll.setOrientation(LinearLayout.HORIZONTAL);
                    ScrollLinear(entity, lineViewScroll);
                    LinearLayout.LayoutParams paramsScroll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    addView(lineViewScroll, paramsScroll);
                    // Only the first matching child region triggers the build.
                    break;
                }
            }
            if (isSplitRegion && SplitAction == 1) {
                ImageView im_down = new ImageView(context);
                im_down.setImageResource(R.drawable.btn_angle_up_circle);
                im_down.setBackgroundColor(SysConvertUtil.formattingH(entity.getBackColor()));
                lineView.setTag(R.id.tag_second, im_down);
                LinearLayout.LayoutParams param_down = new LinearLayout.LayoutParams(height, height);
                LinearLayout.LayoutParams param_image = new LinearLayout.LayoutParams(height, ViewGroup.LayoutParams.MATCH_PARENT);
                if (VlineVisible.equalsIgnoreCase("true")) {
                    param_image.setMargins(1, 0, 1, 1);
                } else {
                    param_image.setMargins(0, 0, 0, 1);
                }
                im_down.setLayoutParams(param_image);
                param_down.gravity = Gravity.CENTER_VERTICAL;
                if (fieldItemArray[indexCount].getBackColor() != 0 && fieldItemArray[indexCount].getBackColor() != -1) {
                    // 背景色设置
                    im_down.setBackgroundColor(fieldItemArray[indexCount].getBackColor());
                }
                // Alpha 150 of 255 is set after the colours, so it applies to whichever colour
                // background was set last.
                im_down.getBackground().setAlpha(150);
                LinearLayout ll_imageview = new LinearLayout(context);
                ll_imageview.setOrientation(LinearLayout.VERTICAL);
                ll_imageview.setBackgroundResource(R.color.transparent);
                TextView tv_line = new TextView(context);
                tv_line.setBackgroundColor(getResources().getColor(R.color.imageline));
                LinearLayout.LayoutParams param_line = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
                tv_line.setLayoutParams(param_line);
                ll_imageview.addView(im_down);
                ll_imageview.addView(tv_line);
                // ll_imageview's background is the transparent colour resource, and its alpha is
                // also forced to 0.
                ll_imageview.getBackground().setAlpha(0);
                lineView.addView(ll_imageview, param_down);
            }
            return;
        }

        // flag stays true only when no field's trimmed input is one of the listed codes. A single
        // listed code switches the whole row to the wrapped, full-height layout below; for
        // example, inputs "1" and "512" give false at the second field. A non-blank, non-numeric
        // input throws NumberFormatException here.
        boolean flag = true;
        for (int i = 0; i < fieldItemArray.length; i++) {
            if (fieldItemArray[i].getInput() != null
                    && !fieldItemArray[i].getInput().equals("")
                    && !"".equals(fieldItemArray[i].getInput().trim())) {
                if (Integer.parseInt(fieldItemArray[i].getInput().trim()) == 2003
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 2002
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 2001
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 2004
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 2006
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 6001
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 6002
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 6101
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 6102
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 4002
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 4001
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 4101
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 4102
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 5101
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 5102
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 5001
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 5002
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 501
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 502
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 503
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 511
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 512
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 513
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 521
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 522
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 523
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 531
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 532
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 533
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 102
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 7001
                        || Integer.parseInt(fieldItemArray[i].getInput().trim()) == 514) {
                    flag = false;
                    break;
                }
            }
        }
        if (flag) {
            boolean isSing = false;
            // Screen width in pixels, taken from the current display metrics.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // isSing is reassigned on every iteration, so only the last field with a non-null
            // value decides whether the whole row uses MATCH_PARENT or the fixed height.
            for (int i = 0; i < fieldItemArray.length; i++) {
                if (fieldItemArray[i] == null
                        || fieldItemArray[i].getValue() == null)
                    continue;
                // The value's character count times 30 sp is compared with twice the field's share
                // of the screen, minus 10 dp. Take a 1080 px width, 30 sp as 90 px, 5 dp as 15 px
                // and percent 50. A 10-character value gives 900 against 50*1080/100*2 - 30 =
                // 1050, so the row keeps the fixed height. A 12-character value gives 1080 > 1050,
                // which selects MATCH_PARENT.
                int allWidth = (DensityUtil.sp2px(context, 30) * fieldItemArray[i].getValue().length());
                if (allWidth > fieldItemArray[i].getPercent() * screenWidth / 100 * 2 - DensityUtil.dip2px(context, 5) * 2) {
                    isSing = true;
                } else {
                    isSing = false;
                }
            }
            for (int i = 0; i < fieldItemArray.length; i++) {
                // Every cell in the row shares the same height
                // rule, and the weight is the field's percent, so widths split in proportion.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, isSing ? ViewGroup.LayoutParams.MATCH_PARENT : height, fieldItemArray[i].getPercent());
                params.gravity = Gravity.CENTER_VERTICAL;
                lineView.setGravity(Gravity.CENTER_VERTICAL);
                lineView.addView(initOneCell(fieldItemArray[i], false), params);
                viewHight.put(fieldItemArray[i].getKey(), Utils.getViewHeight(this));
            }
        } else {
            for (int i = 0; i < fieldItemArray.length; i++) {
                // In this layout every cell stretches to the row's height, and width follows the
                // field's percent as the weight.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, fieldItemArray[i].getPercent());
                LinearLayout.LayoutParams params_round = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                lineView.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout linearLayout = initOneCell(fieldItemArray[i], true);
                viewHight.put(fieldItemArray[i].getKey(), Utils.getViewHeight(this));
                LinearLayout cellWrapper = new LinearLayout(context);
                cellWrapper.addView(linearLayout, params_round);
                // The wrapper takes the field's back colour through SysConvertUtil.formattingH;
                // the watermark step below then makes it half transparent.
                cellWrapper.setBackgroundColor(SysConvertUtil.formattingH(fieldItemArray[i].getBackColor()));
                if (fieldItemArray[i].getMode() != null) {
                    if (fieldItemArray[i].getMode().equals("100")) {
                        // Mode 100 keeps the cell's space but hides it (INVISIBLE, not GONE), so
                        // neighbouring cells keep their widths.
                        cellWrapper.setVisibility(View.INVISIBLE);
                    }
                }
                if (isWaterSecurity == 1) {
                    if (cellWrapper != null && cellWrapper.getBackground() != null) {
                        cellWrapper.getBackground().setAlpha(127);
                    }
                }
                lineView.addView(cellWrapper, params);
            }
        }


        //分割栏优化
        if (isSplitRegion && SplitAction == 1) {
            if (entity.getTableInfo() != null && entity.getTableInfo().editable != null) {
                try {
                    // Only an editable value of exactly "1" adds the plus button and the row
                    // container. Any other value, or an exception thrown inside, skips straight to
                    // the arrow.
                    if (entity.getTableInfo().editable.equals("1")) {
                        try {

                            ImageView im_add = new ImageView(context);
                            im_add.setImageResource(R.drawable.btn_form_adddate);
                            if (tabStyle != 1) {
                                im_add.setBackgroundColor(SysConvertUtil.formattingH(entity.getBackColor()));
                            } else {
                                im_add.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                            }

                            final EditSubForm editSubForm = new EditSubForm();

                            // This region's templates: its plus passes them on.
                            final String editRowTemplate = formExtensionDao.getTabInfo(entity.getTableInfo().editRowTemplate);
                            final String viewRowTemplate = formExtensionDao.getTabInfo(entity.getTableInfo().viewRowTemplate);
                            // This tag is overwritten by the arrow image further down, so row
                            // clicks update the arrow, not the plus icon.
                            lineView.setTag(R.id.tag_second, im_add);

                            LinearLayout.LayoutParams param_add = new LinearLayout.LayoutParams(height, ViewGroup.LayoutParams.MATCH_PARENT);
                            LinearLayout.LayoutParams param_image = new LinearLayout.LayoutParams(height, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (VlineVisible.equalsIgnoreCase("true")) {
                                param_image.setMargins(1, 0, 1, 1);
                            } else {
                                param_image.setMargins(0, 0, 0, 1);
                            }
                            param_image.gravity = Gravity.CENTER_VERTICAL;
                            im_add.setLayoutParams(param_image);
                            param_add.gravity = Gravity.CENTER_VERTICAL;
                            if (fieldItemArray[indexCount].getBackColor() != 0 && fieldItemArray[indexCount].getBackColor() != -1) {
                                if (tabStyle != 1) {
                                    // 背景色设置
                                    im_add.setBackgroundColor(SysConvertUtil.formattingH(fieldItemArray[indexCount].getBackColor()));
                                } else {
                                    im_add.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                                }
                            }
                            LinearLayout ll_imageview = new LinearLayout(context);
                            ll_imageview.setOrientation(LinearLayout.VERTICAL);
                            ll_imageview.addView(im_add);
                            lineView.addView(ll_imageview, param_add);

                            // These two alpha calls run for every editable sub-table, whether or
                            // not isWaterSecurity is 1.
                            lineView.getBackground().setAlpha(127);
                            im_add.getBackground().setAlpha(127);

                            //ContainerView内容
                            final LinearLayout ContainerView = new LinearLayout(context);
                            ContainerView.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout.LayoutParams paramContainer =
                                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            ContainerView.setLayoutParams(paramContainer);
                            // The container for the sub-table's rows is appended directly to this
                            // FormContainerView right after the header line. It is tagged on both
                            // the plus image and the line, so a line click toggles it.
                            addView(ContainerView);

                            im_add.setTag(R.id.tag_first, RegionID);
                            im_add.setTag(R.id.subEditView, ContainerView);
                            lineView.setTag(R.id.subEditView, ContainerView);
                            final InfoRegion tabInfo = entity;
                            // The plus button's click listener is attached only when
                            // isWaterSecurity is 1 and editRowBehavor is 0. Otherwise the plus
                            // image is shown, but this class gives it no click handling.
                            if (isWaterSecurity == 1) {
                                try {
                                    if (lineView != null && lineView.getBackground() != null) {
                                        if (tabInfo.getTableInfo().editRowBehavor == 0) {//行为方式
                                            //点击监听器
                                            im_add.setOnClickListener(new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {//点击事件
                                                    //添加行的监听

                                                    editSubForm.SubFormId = entity.getTableInfo().subFormId;
                                                    editSubForm.SubFormName = entity.getTableInfo().tableName;
                                                    editSubForm.SubFormTabelId = entity.getTableInfo().subFormTabelNameInDB;

                                                    // mSubFormOnclickLisener is read at click time, so
                                                    // it can be set after the build; while it is null
                                                    // the click is ignored. The listener receives the
                                                    // templates that were resolved when the row was
                                                    // built.
                                                    if (mSubFormOnclickLisener != null) {
                                                        mSubFormOnclickLisener.onClick(im_add, editRowTemplate, viewRowTemplate);
                                                    }
                                                }
                                            });
                                        } else {
                                            int action = tabInfo.getTableInfo().editRowBehavor;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ImageView im_down = new ImageView(context);
            im_down.setImageResource(R.drawable.btn_angle_up_circle);
            if (tabStyle != 1) {
                im_down.setBackgroundColor(SysConvertUtil.formattingH(entity.getBackColor()));
            } else {
                im_down.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
            // This is the final value of tag_second: the row click handler reads this arrow to
            // update its icon.
            lineView.setTag(R.id.tag_second, im_down);
            LinearLayout.LayoutParams param_down = new LinearLayout.LayoutParams(height, ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams param_image = new LinearLayout.LayoutParams(height, ViewGroup.LayoutParams.MATCH_PARENT);
            if (VlineVisible.equalsIgnoreCase("true")) {
                param_image.setMargins(1, 0, 1, 1);
            } else {
                param_image.setMargins(0, 0, 0, 1);
            }
            param_image.gravity = Gravity.CENTER_VERTICAL;
            im_down.setLayoutParams(param_image);
            param_down.gravity = Gravity.CENTER_VERTICAL;
            // indexCount stays 0, so this uses the first field's back colour. A colour of 0 or -1
            // keeps the region's colour set above.
            if (fieldItemArray[indexCount].getBackColor() != 0 && fieldItemArray[indexCount].getBackColor() != -1) {
                if (tabStyle != 1) {
                    // 背景色设置
                    im_down.setBackgroundColor(SysConvertUtil.formattingH(fieldItemArray[indexCount].getBackColor()));
                } else {
                    im_down.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }

            // With the watermark on, the line background and the arrow are made half transparent.
            if (isWaterSecurity == 1) {
                if (lineView != null && lineView.getBackground() != null) {
                    lineView.getBackground().setAlpha(127);
                }
                im_down.getBackground().setAlpha(127);
            }
            LinearLayout ll_imageview = new LinearLayout(context);
            ll_imageview.setOrientation(Gravity.CENTER_VERTICAL);
            ll_imageview.addView(im_down);
            lineView.addView(ll_imageview, param_down);
        }
    }


    //横向滚动区域
    private void ScrollLinear(InfoRegion info, LinearLayout lineView) {
        // Builds a frozen-column table for a scroll region. Every child region with scroll flag 1
        // becomes one line: its first ScrollFixColCount cells go into a fixed head column and the
        // rest into a HorizontalScrollView.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Cells start at a quarter of the screen width, for example 270 px on a 1080 px screen.
        // Head cells keep this width.
        int cellwidth = dm.widthPixels / 4;
        int headCellWidth = cellwidth;
        HorizontalScrollView hs = new HorizontalScrollView(context);
        android.widget.LinearLayout.LayoutParams hsparamsScroll = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        hsparamsScroll.gravity = Gravity.CENTER_VERTICAL;
        hs.setLayoutParams(hsparamsScroll);
        LinearLayout linearScroll = new LinearLayout(context);
        LinearLayout.LayoutParams linparamsScroll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        linearScroll.setOrientation(LinearLayout.VERTICAL);
        linearScroll.setLayoutParams(linparamsScroll);


        LinearLayout linearHead = new LinearLayout(context);
        LinearLayout.LayoutParams linearHeadparmas = new LinearLayout.LayoutParams(info.getScrollFixColCount() * headCellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearHead.setOrientation(LinearLayout.VERTICAL);
        linearHead.setLayoutParams(linearHeadparmas);

        String RegionID = info.getRegionID();

        int n = 0;
        // Finds the longest field value among scroll children within the first sizeZhedie regions.
        // Every such field needs a non-null value, since length() is called on it.
        for (int i = 0; i < sizeZhedie; i++) {
            if (RegionID.equals(paramaters[i].getParentRegionID())) {
                if (paramaters[i].getScrollFlag() == 1) {
                    for (int j = 0; j < paramaters[i].getFieldItems().length; j++) {
                        int valueSize = paramaters[i].getFieldItems()[j].getValue().length();
                        if (valueSize > n) {
                            n = valueSize;
                        }
                    }
                }
            }
        }
        // Scrolling cells widen to 13 sp per character of that longest value when this exceeds the
        // quarter width. With 13 sp as 39 px and 12 characters, 468 px replaces 270 px.
        if (DensityUtil.sp2px(context, 13) * n > cellwidth) {
            cellwidth = DensityUtil.sp2px(context, 13) * n;
        }
        // Unlike the width search above, this loop covers all regions, not just the first
        // sizeZhedie.
        boolean flagFrist = false;
        for (InfoRegion paramater : paramaters) {
            if (RegionID.equals(paramater.getParentRegionID())) {
                if (paramater.getScrollFlag() == 1) {
                    LinearLayout lineaempty = new LinearLayout(context);
                    LinearLayout.LayoutParams linearemptyparmas = new LinearLayout.LayoutParams(0, 0);
                    // A zero-sized layout is added to this FormContainerView before every matching
                    // child line except the first.
                    if (flagFrist) {
                        addView(lineaempty, linearemptyparmas);
                    }
                    flagFrist = true;
                    int ScroFixColCount = paramater.getScrollFixColCount();
                    LinearLayout linearcellscroll = new LinearLayout(context);
                    linearcellscroll.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout linearcellhead = new LinearLayout(context);
                    linearcellhead.setOrientation(LinearLayout.HORIZONTAL);

                    for (int j = 0; j < paramater.getFieldItems().length; j++) {
                        // Fields at positions below the child's own ScrollFixColCount go to the
                        // head column. The head column's width comes from the parent region's
                        // count times the quarter width, for example 2 × 270 = 540 px.
                        if (j >= ScroFixColCount) {
                            LinearLayout.LayoutParams scrollCellParams = new LinearLayout.LayoutParams(cellwidth, height);
                            linearcellscroll.addView(initOneCell(paramater.getFieldItems()[j], false), scrollCellParams);
                            // Scroll cells also record a viewHight entry, so switchInputType can
                            // scroll to them as well.
                            viewHight.put(paramater.getFieldItems()[j].getKey(), Utils.getViewHeight(this));
                        } else {
                            LinearLayout.LayoutParams linearcellheadparmas = new LinearLayout.LayoutParams(headCellWidth, height);
                            linearcellhead.addView(initOneCell(paramater.getFieldItems()[j], false), linearcellheadparmas);
                            viewHight.put(paramater.getFieldItems()[j].getKey(), Utils.getViewHeight(this));
                        }
                    }
                    linearcellhead.setBackgroundResource(R.drawable.corners_bg_grey_press_stroke);
                    linearcellscroll.setBackgroundResource(R.drawable.corners_bg_grey_press_stroke);
                    linearScroll.addView(linearcellscroll);
                    linearHead.addView(linearcellhead);
                }
            }
        }
        hs.addView(linearScroll);
        lineView.addView(linearHead);
        // The head is added first, so it stays on the left while only the cells inside hs scroll
        // sideways.
        lineView.addView(hs);
    }

    /**
     * Chooses and builds the layout for one field. Modes 10 and 19 can return early for opinion,
     * media and photo inputs. Every other case goes to the generic path: mode "1" with a non-zero
     * input builds an editable controller chosen by input code, and everything else builds a
     * read-only NotEditLayout.
     */
    private LinearLayout initOneCell(FieldItem item, boolean isOpintion) {
        LinearLayout linearLayout;
        if (item.getMode() != null) {
            // A null mode skips this switch. A blank mode counts as 10, and a non-numeric one
            // throws NumberFormatException.
            int mode = 10;
            if (!"".equals(item.getMode().trim())) {
                mode = Integer.parseInt(item.getMode().trim());
            }
            switch (mode) {
                case 10://控件
                    int input = 0;
                    // An input of "0" or blank maps to 0, which matches no case and falls through
                    // to the generic path. A null input throws here.
                    if (!item.getInput().equals("0") && !"".equals(item.getInput().trim())) {
                        input = Integer.parseInt(item.getInput().trim());
                    }

                    switch (input) {
                        case 2001:
                        case 2002:
                        case 2003:
                        case 2004:
                            // Under mode 10, inputs 2001 to 2004 get a ModeOpinion19 layout that
                            // is not stored in linerLayoutMap. The key-based refresh and
                            // must-input lookups therefore do not reach it.
                            ModeOpinion19 mModeOpinion19 = new ModeOpinion19(context);
                            linearLayout = mModeOpinion19.modeOpinionLayout(VlineVisible, item, mInflater, list_tvsize, com_workflow_mobileconfig_IM_enabled);
                            return linearLayout;
                        case 2006:
                            FormOpinion2006 formOpinion2006 = new FormOpinion2006(context);
                            // Under mode 10, input 2006 uses FormOpinion2006; the editable path
                            // below builds EditableOpinion2002 for 2006 instead.
                            linerLayoutMap.put(item.getKey(), formOpinion2006);
                            linearLayout = formOpinion2006.Opinion2006(VlineVisible, item, mInflater, list_tvsize, EditFileds, mDocResultInfo, com_workflow_mobileconfig_IM_enabled, com_workflow_mobileconfig_opinion_style, tab);
                            return linearLayout;
                        case 4001:
                        case 4002:
                        case 4101:
                        case 4102:
                        case 5001:
                        case 5002:
                        case 5101:
                        case 5102:
                            //控件音频 音视频 值传递
                            AudioSelect4002 mAudioSelect4002 = new AudioSelect4002(context);
                            //存
                            formMap.put(item.getFieldId(), mAudioSelect4002);
                            linerLayoutMap.put(item.getKey(), mAudioSelect4002);
                            linearLayout = mAudioSelect4002.audioVideo(VlineVisible, item, mInflater, list_tvsize,
                                    new CellOnclickLisener4002_4101(item), com_workflow_mobileconfig_IM_enabled, comeShare, mHTSaveFormExtensionFiles, mIntentPhone, tabStyle);
                            return linearLayout;
                        case 6001:
                        case 6002:
                        case 6101:
                        case 6102:
                            SelectPhoto6001_6002_6101_6102 mSelectPhoto6001_6002_6101_6102 = new SelectPhoto6001_6002_6101_6102(context);
                            formMap.put(item.getFieldId(), mSelectPhoto6001_6002_6101_6102);
                            linerLayoutMap.put(item.getKey(), mSelectPhoto6001_6002_6101_6102);
                            linearLayout = mSelectPhoto6001_6002_6101_6102.Photo6102(VlineVisible, item, mInflater, list_tvsize,
                                    new CellOnclickLisener6001_6002_6101_6102(item), com_workflow_mobileconfig_IM_enabled, comeShare, mHTSaveFormExtensionFiles, mIntentPhone, tabStyle);
                            return linearLayout;
                        default:
                            break;
                    }
                    break;
                case 19:
                    // Mode 19 is handled here only when the field has opinions; otherwise it falls
                    // through to the generic path.
                    if (item.opintions != null && item.opintions.size() > 0) {
                        ModeOpinion19 mModeOpinion19 = new ModeOpinion19(context);
                        linearLayout = mModeOpinion19.modeOpinionLayout(VlineVisible, item, mInflater, list_tvsize, com_workflow_mobileconfig_IM_enabled);
                        return linearLayout;
                    }
                    break;
                default:
                    break;
            }
        }
        // A null value is replaced on the item itself, so later readers of this FieldItem see an
        // empty string.
        if (item.getValue() == null) {
            item.setValue("");
        }
        // The display text is the before text, then the value mapped by
        // AccssFormKey.findKeyToByValue, then the end text. Before the mapping, each literal
        // sequence of backslash, backslash, r, backslash, backslash, n becomes a CR LF pair. So a
        // stored value one\\r\\ntwo shows on two lines.
        String value = item.getBeforeValueString() + AccssFormKey.findKeyToByValue(null, item.getKey(), item.getValue().replace("\\\\r\\\\n", "\r\n")) + item.getEndValueString();
        fieldMap.put(item.getKey(), item);

        // A cell is editable only when its mode is exactly "1" and its input is neither "0" nor
        // empty. With a non-null mode, a null input throws before the mode is compared.
        if (item.getMode() != null && !item.getInput().equals("0")
                && item.getMode().equals("1") && !item.getInput().equals("")) {
            //获取控件类型
            EditFieldList mustFieldList = EditFieldList.getInstance();
            int input = 0;
            if (!"".equals(item.getInput().trim())) {
                input = Integer.parseInt(item.getInput().trim());
            }
            // Required fields are appended to the shared list returned by
            // EditFieldList.getInstance() on every build. Nothing here removes earlier entries, so
            // each rebuild adds the field again.
            if (item.isMustInput()) {
                EditField mustInput = new EditField();
                mustInput.setKey(item.getKey());
                mustInput.setValue(item.getValue());
                mustInput.setInput(item.getInput());
                mustInput.setFormKey(item.getFormKey());
                mustInput.setNameDesc(item.getName());
                String name = ComponentInit.getInstance().getOAUserName();
                switch (input) {
                    case 2002:
                    case 2003:
                        break;
                    default:
                        // tempValue keeps the value only if it contains the current user's OA
                        // name. With the name userA, the value "userA agreed" is kept and "userB
                        // agreed" becomes empty. Inputs 2002 and 2003 leave tempValue untouched.
                        mustInput.tempValue = (item.getValue().contains(name) ? ("" + item.getValue()) : "");
                        break;
                }

                mustFieldList.getList().add(mustInput);
                // For input 2003, the required entry's value is cleared unless one of the field's
                // opinions has a UserID equal, ignoring case, to the current EMP user id.
                if (!"".equals(item.getInput().trim()) && Integer.parseInt(item.getInput().trim()) == 2003) {
                    boolean hasCurrentUserOption = false;
                    if (item.opintions != null && item.opintions.size() > 0) {
                        for (int i = 0; i < item.opintions.size(); i++) {
                            if (!TextUtils.isEmpty(item.opintions.get(i).UserID)) {
                                if (item.opintions.get(i).UserID.equalsIgnoreCase(ComponentInit.getInstance().getEMPUserID())) {
                                    hasCurrentUserOption = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!hasCurrentUserOption) {
                        mustInput.setValue("");
                    }
                }
            }
            // The input code picks the controller. Each one is stored under the field key so that
            // swichType, refreshType and switchInputType can find it.
            switch (input) {
                case 300:
                case 301:
                case 302:
                case 303:
                case 304:
                    // Codes 302 to 304 also build CheckDate300_301, but swichType, refreshType and
                    // switchInputType route only 300 and 301 to it.
                    CheckDate300_301 mCheckDate300_301 = new CheckDate300_301(context);
                    linerLayoutMap.put(item.getKey(), mCheckDate300_301);
                    linearLayout = mCheckDate300_301.getCheckDateLayout(VlineVisible, item, mInflater, list_tvsize,
                            EditFileds, mPopBirthHelper, currentEditTextView, tab, mDocResultInfo);
                    break;
                case 401:
                case 402:
                case 403:
                case 412:
                    SpringLayout412_403_402_401 mSpringLayout412_403_402_401 = new SpringLayout412_403_402_401(context);
                    // Options are set before springLayout builds the view.
                    mSpringLayout412_403_402_401.setOptions(options, values, ids);
                    linerLayoutMap.put(item.getKey(), mSpringLayout412_403_402_401);
                    linearLayout = mSpringLayout412_403_402_401.springLayout(
                            VlineVisible, item, mInflater, list_tvsize, mComboBoxList, list_comboboxsize, EditFileds, mScrollViewListener, tab, mDocResultInfo);
                    break;
                case 501:
                case 502:
                case 503:
                case 511:
                case 512:
                case 513:
                    RadioButton501_02_03_11_513 mRadioButton501_02_03_11_513 = new RadioButton501_02_03_11_513(context);
                    linerLayoutMap.put(item.getKey(), mRadioButton501_02_03_11_513);
                    linearLayout = mRadioButton501_02_03_11_513.radioButtonLayout(VlineVisible, item, mInflater, list_tvsize, EditFileds, tab, mDocResultInfo);
                    break;
                case 504:
                case 505:
                case 506:
                case 514:
                    Zidian514 zidian = new Zidian514(context);
                    linerLayoutMap.put(item.getKey(), zidian);
                    linearLayout = zidian.zidianLayout(VlineVisible, item, mInflater, EditFileds, mDocResultInfo, tab);
                    break;
                case 521:
                case 522:
                case 523:
                case 531:
                case 532:
                case 533:
                    RadioButton521_22_23_31_32_33 mRadioButton521_22_23_31_32_33 = new RadioButton521_22_23_31_32_33(context);
                    linerLayoutMap.put(item.getKey(), mRadioButton521_22_23_31_32_33);
                    linearLayout = mRadioButton521_22_23_31_32_33.radioButtonLayout(VlineVisible, item, mInflater, list_tvsize, EditFileds, mDocResultInfo, tab);
                    break;
                case 601:
                case 602:
                case 603:
                case 3001:
                case 3002:
                    RadioPeople601_02_03 mRadioPeople601_02_03 = new RadioPeople601_02_03(context);
                    linerLayoutMap.put(item.getKey(), mRadioPeople601_02_03);
                    linearLayout = mRadioPeople601_02_03.peopleChckLayout(VlineVisible, item, mInflater, currentEditTextView, this, tabStyle);
                    break;
                case 611:
                case 612:
                case 613:
                case 3011:
                case 3012:
                    PeopleCheck611_612_613 mPeopleCheck611_612_613 = new PeopleCheck611_612_613(context);
                    linerLayoutMap.put(item.getKey(), mPeopleCheck611_612_613);
                    linearLayout = mPeopleCheck611_612_613.peopleChckLayout(VlineVisible, item, mInflater, currentEditTextView, this, tab);
                    break;
                case 901:
                case 902:
                    RadioDepartment901_902 mRadioDepartment901_902 = new RadioDepartment901_902(context);
                    linerLayoutMap.put(item.getKey(), mRadioDepartment901_902);
                    linearLayout = mRadioDepartment901_902.departmentLayout(VlineVisible, item, mInflater, currentEditTextView, this, tabStyle);
                    break;
                case 911:
                case 912:
                    DepartmentCheck911_912 mDepartmentCheck911_912 = new DepartmentCheck911_912(context);
                    linerLayoutMap.put(item.getKey(), mDepartmentCheck911_912);
                    linearLayout = mDepartmentCheck911_912.departmentLayout(VlineVisible, item, mInflater, currentEditTextView, this, tabStyle, EditFileds);
                    break;
                case 2001:
                    FormOpinion2001 mFormOpinion2001 = new FormOpinion2001(context);
                    linerLayoutMap.put(item.getKey(), mFormOpinion2001);
                    linearLayout = mFormOpinion2001.Opinion2001(VlineVisible, item, mInflater, list_tvsize, mCellOnclickLisener, com_workflow_mobileconfig_IM_enabled, tab);
                    break;
                case 2002:
                case 2006:
                    EditableOpinion2002 mEditableOpinion2002 = new EditableOpinion2002(context);
                    linerLayoutMap.put(item.getKey(), mEditableOpinion2002);
                    linearLayout = mEditableOpinion2002.editableOpinion(VlineVisible, item, mInflater, list_tvsize, EditFileds, mDocResultInfo, com_workflow_mobileconfig_IM_enabled, com_workflow_mobileconfig_opinion_style, tab);
                    break;
                case 2003:
                    EditableOpinionSig2003 mEditableOpinionSig2003 = new EditableOpinionSig2003(context);
                    linerLayoutMap.put(item.getKey(), mEditableOpinionSig2003);
                    // EditableOpinionSig2003 is the only builder given list_rbsize and
                    // mYiJianOnclickLisener.
                    linearLayout = mEditableOpinionSig2003.editableOpinionSig(VlineVisible, item, mInflater, list_tvsize, list_rbsize, EditFileds, mYiJianOnclickLisener, com_workflow_mobileconfig_IM_enabled, mDocResultInfo, tab);
                    break;
                case 2004:
                    if (item.opintions != null && item.opintions.size() > 0) {
                        // Only the first opinion's text is captured for the click listener.
                        opinionText = item.opintions.get(0).opinionText;
                        FormOpinion2004 mFormOpinion2004 = new FormOpinion2004(context);
                        linerLayoutMap.put(item.getKey(), mFormOpinion2004);
                        linearLayout = mFormOpinion2004.Opinion2004(VlineVisible, item, mInflater, list_tvsize,
                                new CellOnclickLisener2004(opinionText), com_workflow_mobileconfig_IM_enabled);
                        break;
                    } else {
                        opinionText = "";
                        FormOpinion2004 mFormOpinion2004 = new FormOpinion2004(context);
                        linerLayoutMap.put(item.getKey(), mFormOpinion2004);
                        linearLayout = mFormOpinion2004.Opinion2004(VlineVisible, item, mInflater, list_tvsize,
                                new CellOnclickLisener2004(opinionText), com_workflow_mobileconfig_IM_enabled);
                        break;
                    }
                case 4001:
                case 4002:
                case 4101:
                case 4102:
                case 5001:
                case 5002:
                case 5101:
                case 5102:
                    //控件音频 音视频 值传递
                    AudioSelect4002 mAudioSelect4002 = new AudioSelect4002(context);
                    //存
                    formMap.put(item.getFieldId(), mAudioSelect4002);
                    linerLayoutMap.put(item.getKey(), mAudioSelect4002);
                    linearLayout = mAudioSelect4002.audioVideo(VlineVisible, item, mInflater, list_tvsize,
                            new CellOnclickLisener4002_4101(item), com_workflow_mobileconfig_IM_enabled, comeShare, mHTSaveFormExtensionFiles, mIntentPhone, tabStyle);
                    break;
                case 6001:
                case 6002:
                case 6101:
                case 6102:
                    SelectPhoto6001_6002_6101_6102 mSelectPhoto6001_6002_6101_6102 = new SelectPhoto6001_6002_6101_6102(context);
                    formMap.put(item.getFieldId(), mSelectPhoto6001_6002_6101_6102);
                    linerLayoutMap.put(item.getKey(), mSelectPhoto6001_6002_6101_6102);
                    linearLayout = mSelectPhoto6001_6002_6101_6102.Photo6102(VlineVisible, item, mInflater, list_tvsize,
                            new CellOnclickLisener6001_6002_6101_6102(item), com_workflow_mobileconfig_IM_enabled, comeShare, mHTSaveFormExtensionFiles, mIntentPhone, tabStyle);
                    break;
                case 7001://位置信息
                    // Assigning the field keeps only the last 7001 controller for initData()'s JD
                    // and WD wiring. The position listener is handed over at construction, so it
                    // must be set before the build.
                    selectPoisition7001 = new SelectPoisition7001(context, "", item.getValue(), EditFileds, VlineVisible,
                            mPositionOnclickListener);
                    linerLayoutMap.put(item.getKey(), selectPoisition7001);
                    linearLayout = selectPoisition7001.selectPoisitionLayout(mInflater, item);
                    break;
                case 8001:
                case 8002:
                    IntervalControl8001_002 mIntervalControl8001_002 = new IntervalControl8001_002(context);
                    linerLayoutMap.put(item.getKey(), mIntervalControl8001_002);
                    linearLayout = mIntervalControl8001_002.intervalLayout(VlineVisible, item, mInflater, EditFileds, mDocResultInfo, tab);
                    break;
                default:
                    OtherLayout otherLayout = new OtherLayout(context);
                    linerLayoutMap.put(item.getKey(), otherLayout);
                    //set默认值
                    if ("SBID".equals(item.getKey().toUpperCase())) {
                        item.setValue(getDeviceId(context));
                    }
                    linearLayout = otherLayout.otherLayoutMeth(VlineVisible, item, mInflater, list_tvsize, list_etsize,
                            currentEditText, EditFileds, mDocResultInfo, tab);
                    //将定位的控件保存起来
                    if (item.getKey().toUpperCase().equals("JD")) {
                        Position_JDeditext = otherLayout.getTvEditValue();
                    } else if (item.getKey().toUpperCase().equals("WD")) {
                        Position_WDeditext = otherLayout.getTvEditValue();
                    }
                    break;
            }
        }
        //非编辑模式
        else {
            NotEditLayout mNotEditLayout = new NotEditLayout(context);
            linerLayoutMap.put(item.getKey(), mNotEditLayout);
            // value, computed above, is used only here, by the read-only layout.
            linearLayout = mNotEditLayout.setNotEditLayout(item, mInflater, VlineVisible, tab, value, EditFileds, list_tvsize, mDocResultInfo, isWaterSecurity);
            if (TextUtils.equals(item.getMode(), "100")) {
                // Mode 100 hides the read-only cell but keeps its space.
                linearLayout.setVisibility(INVISIBLE);
            }
            mNotEditLayout.getLineView().setBackgroundResource(R.drawable.corners_bg_grey_press_stroke);
        }

        return linearLayout;

    }

    private static String IMEINUM;

    //获取唯一标识
    private static String getDeviceId(Context context) {
        // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission and may return null;
        // the result is returned as it is.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return  tm.getDeviceId();
    }

    /**
     * Scans from the end and returns false at the first character outside '0' to '9' (codes 48 to
     * 57). An empty string returns true and a null one throws. "-5", "1.5" and non-ASCII digits
     * return false, while "007" returns true.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (chr < 48 || chr > 57)
                return false;
        }
        return true;
    }

    /**
     * Pushes new values from item into the controller already built for item.getKey(), without
     * rebuilding. Nothing happens when no controller exists for the key or when its type does not
     * match the code's branch. For example, a 7001 field reaches the default branch, where
     * SelectPoisition7001 matches neither check. With tabStyle 1, codes 401 to 412 and 501 to 513
     * use the _net review methods.
     */
    public void swichType(int input, final FieldItem item) {
        switch (input) {
            case 300:
            case 301:
                if (linerLayoutMap.get(item.getKey()) instanceof CheckDate300_301) {
                    CheckDate300_301 mCheckDate300_301 = (CheckDate300_301) linerLayoutMap.get(item.getKey());
                    mCheckDate300_301.setReView300_301(item);
                }
                break;
            case 401:
            case 402:
            case 403:
            case 412:
                if (linerLayoutMap.get(item.getKey()) instanceof SpringLayout412_403_402_401) {
                    SpringLayout412_403_402_401 mSpringLayout412_403_402_401 = (SpringLayout412_403_402_401) linerLayoutMap.get(item.getKey());
                    if (tabStyle == 1) {
                        mSpringLayout412_403_402_401.setReView401_02_03_12_net(item);
                    } else {
                        mSpringLayout412_403_402_401.setReView412_03_02_01(item);
                    }
                }
                break;
            case 501:
            case 502:
            case 503:
            case 511:
            case 512:
            case 513:
                if (linerLayoutMap.get(item.getKey()) instanceof RadioButton501_02_03_11_513) {
                    RadioButton501_02_03_11_513 mRadioButton501_02_03_11_513 = (RadioButton501_02_03_11_513) linerLayoutMap.get(item.getKey());
                    if (tabStyle == 1) {
                        mRadioButton501_02_03_11_513.setReView501_02_03_11_513_net(item);
                    } else {
                        mRadioButton501_02_03_11_513.setReView501_02_03_11_513(item);
                    }
                }
                break;
            case 504:
            case 505:
            case 506:
            case 514:
                if (linerLayoutMap.get(item.getKey()) instanceof Zidian514) {
                    Zidian514 zidian = (Zidian514) linerLayoutMap.get(item.getKey());
                    zidian.setReView514(item);
                }
                break;
            case 521:
            case 522:
            case 523:
            case 531:
            case 532:
            case 533:
                if (linerLayoutMap.get(item.getKey()) instanceof RadioButton521_22_23_31_32_33) {
                    RadioButton521_22_23_31_32_33 mRadioButton521_22_23_31_32_33 = (RadioButton521_22_23_31_32_33) linerLayoutMap.get(item.getKey());
                    mRadioButton521_22_23_31_32_33.setReView521_22_23_31_32_33(item);
                }
                break;
            case 601:
            case 602:
            case 603:
            case 3001:
            case 3002:
                if (linerLayoutMap.get(item.getKey()) instanceof RadioPeople601_02_03) {
                    RadioPeople601_02_03 mRadioPeople601_02_03 = (RadioPeople601_02_03) linerLayoutMap.get(item.getKey());
                    mRadioPeople601_02_03.setReView601_02_03(item);
                }
                break;
            case 611:
            case 612:
            case 613:
            case 3011:
            case 3012:
                if (linerLayoutMap.get(item.getKey()) instanceof PeopleCheck611_612_613) {
                    PeopleCheck611_612_613 mPeopleCheck611_612_613 = (PeopleCheck611_612_613) linerLayoutMap.get(item.getKey());
                    mPeopleCheck611_612_613.setReView611_12_13(item);
                }
                break;
            case 901:
            case 902:
                if (linerLayoutMap.get(item.getKey()) instanceof RadioDepartment901_902) {
                    RadioDepartment901_902 mRadioDepartment901_902 = (RadioDepartment901_902) linerLayoutMap.get(item.getKey());
                    mRadioDepartment901_902.setReView901_02(item);
                }
                break;
            case 911:
            case 912:
                if (linerLayoutMap.get(item.getKey()) instanceof DepartmentCheck911_912) {
                    DepartmentCheck911_912 mDepartmentCheck911_912 = (DepartmentCheck911_912) linerLayoutMap.get(item.getKey());
                    mDepartmentCheck911_912.setReView911_912(item);
                }
                break;
            case 2001:
                if (linerLayoutMap.get(item.getKey()) instanceof FormOpinion2001) {
                    FormOpinion2001 mFormOpinion2001 = (FormOpinion2001) linerLayoutMap.get(item.getKey());
                    mFormOpinion2001.setReView2001(item);
                }
                break;
            case 2002:
                if (linerLayoutMap.get(item.getKey()) instanceof EditableOpinion2002) {
                    EditableOpinion2002 mEditableOpinion2002 = (EditableOpinion2002) linerLayoutMap.get(item.getKey());
                    mEditableOpinion2002.setReView2002(item);
                }
                break;
            case 2003:
                if (linerLayoutMap.get(item.getKey()) instanceof EditableOpinionSig2003) {
                    EditableOpinionSig2003 mEditableOpinionSig2003 = (EditableOpinionSig2003) linerLayoutMap.get(item.getKey());
                    mEditableOpinionSig2003.setReView2003(item);
                }
                break;
            case 2004:
                if (linerLayoutMap.get(item.getKey()) instanceof FormOpinion2004) {
                    FormOpinion2004 mFormOpinion2004 = (FormOpinion2004) linerLayoutMap.get(item.getKey());
                    mFormOpinion2004.setReView2004(item);
                }
                break;
            case 2006:
                if (linerLayoutMap.get(item.getKey()) instanceof FormOpinion2006) {
                    FormOpinion2006 mFormOpinion2006 = (FormOpinion2006) linerLayoutMap.get(item.getKey());
                    mFormOpinion2006.setReView2006(item);
                }
                break;
            case 4001:
            case 4002:
            case 4101:
            case 4102:
            case 5001:
            case 5002:
            case 5101:
            case 5102:
                if (linerLayoutMap.get(item.getKey()) instanceof AudioSelect4002) {
                    AudioSelect4002 mAudioSelect4002 = (AudioSelect4002) linerLayoutMap.get(item.getKey());
                    mAudioSelect4002.setReViewAudioVideo(item);
                }
                break;
            case 6001:
            case 6002:
            case 6101:
            case 6102:
                if (linerLayoutMap.get(item.getKey()) instanceof SelectPhoto6001_6002_6101_6102) {
                    SelectPhoto6001_6002_6101_6102 mSelectPhoto6001_6002_6101_6102 = (SelectPhoto6001_6002_6101_6102) linerLayoutMap.get(item.getKey());
                    mSelectPhoto6001_6002_6101_6102.setReView6001_002_101_102(item);
                }
                break;
            case 8001:
            case 8002:
                if (linerLayoutMap.get(item.getKey()) instanceof IntervalControl8001_002) {
                    IntervalControl8001_002 mIntervalControl8001_002 = (IntervalControl8001_002) linerLayoutMap.get(item.getKey());
                    mIntervalControl8001_002.setReView8001_8002(item);
                }
                break;
            // The default branch refreshes editable OtherLayout cells and read-only NotEditLayout
            // cells. A read-only cell whose input code matches an earlier case is therefore not
            // refreshed, since its type fails that case's check.
            default:
                if (linerLayoutMap.get(item.getKey()) instanceof OtherLayout) {
                    OtherLayout mOtherLayout = (OtherLayout) linerLayoutMap.get(item.getKey());
                    mOtherLayout.setReViewOthers(item);
                } else if (linerLayoutMap.get(item.getKey()) instanceof NotEditLayout) {
                    NotEditLayout mNotEditLayout = (NotEditLayout) linerLayoutMap.get(item.getKey());
                    mNotEditLayout.setReView(item);
                }
                break;

        }
    }

    //刷新界面
    public void refreshType(int input, final FieldItem item) {
        // Uses the same routing as swichType except for two branches: 2003 calls refreshView2003
        // instead of setReView2003, and OtherLayout gets refreshViewOthers instead of
        // setReViewOthers.
        switch (input) {
            case 300:
            case 301:
                if (linerLayoutMap.get(item.getKey()) instanceof CheckDate300_301) {
                    CheckDate300_301 mCheckDate300_301 = (CheckDate300_301) linerLayoutMap.get(item.getKey());
                    mCheckDate300_301.setReView300_301(item);
                }
                break;
            case 401:
            case 402:
            case 403:
            case 412:
                if (linerLayoutMap.get(item.getKey()) instanceof SpringLayout412_403_402_401) {
                    SpringLayout412_403_402_401 mSpringLayout412_403_402_401 = (SpringLayout412_403_402_401) linerLayoutMap.get(item.getKey());
                    if (tabStyle == 1) {
                        mSpringLayout412_403_402_401.setReView401_02_03_12_net(item);
                    } else {
                        mSpringLayout412_403_402_401.setReView412_03_02_01(item);
                    }
                }
                break;
            case 501:
            case 502:
            case 503:
            case 511:
            case 512:
            case 513:
                if (linerLayoutMap.get(item.getKey()) instanceof RadioButton501_02_03_11_513) {
                    RadioButton501_02_03_11_513 mRadioButton501_02_03_11_513 = (RadioButton501_02_03_11_513) linerLayoutMap.get(item.getKey());
                    if (tabStyle == 1) {
                        mRadioButton501_02_03_11_513.setReView501_02_03_11_513_net(item);
                    } else {
                        mRadioButton501_02_03_11_513.setReView501_02_03_11_513(item);
                    }
                }
                break;
            case 504:
            case 505:
            case 506:
            case 514:
                if (linerLayoutMap.get(item.getKey()) instanceof Zidian514) {
                    Zidian514 zidian = (Zidian514) linerLayoutMap.get(item.getKey());
                    zidian.setReView514(item);
                }
                break;
            case 521:
            case 522:
            case 523:
            case 531:
            case 532:
            case 533:
                if (linerLayoutMap.get(item.getKey()) instanceof RadioButton521_22_23_31_32_33) {
                    RadioButton521_22_23_31_32_33 mRadioButton521_22_23_31_32_33 = (RadioButton521_22_23_31_32_33) linerLayoutMap.get(item.getKey());
                    mRadioButton521_22_23_31_32_33.setReView521_22_23_31_32_33(item);
                }
                break;
            case 601:
            case 602:
            case 603:
            case 3001:
            case 3002:
                if (linerLayoutMap.get(item.getKey()) instanceof RadioPeople601_02_03) {
                    RadioPeople601_02_03 mRadioPeople601_02_03 = (RadioPeople601_02_03) linerLayoutMap.get(item.getKey());
                    mRadioPeople601_02_03.setReView601_02_03(item);
                }
                break;
            case 611:
            case 612:
            case 613:
            case 3011:
            case 3012:
                if (linerLayoutMap.get(item.getKey()) instanceof PeopleCheck611_612_613) {
                    PeopleCheck611_612_613 mPeopleCheck611_612_613 = (PeopleCheck611_612_613) linerLayoutMap.get(item.getKey());
                    mPeopleCheck611_612_613.setReView611_12_13(item);
                }
                break;
            case 901:
            case 902:
                if (linerLayoutMap.get(item.getKey()) instanceof RadioDepartment901_902) {
                    RadioDepartment901_902 mRadioDepartment901_902 = (RadioDepartment901_902) linerLayoutMap.get(item.getKey());
                    mRadioDepartment901_902.setReView901_02(item);
                }
                break;
            case 911:
            case 912:
                if (linerLayoutMap.get(item.getKey()) instanceof DepartmentCheck911_912) {
                    DepartmentCheck911_912 mDepartmentCheck911_912 = (DepartmentCheck911_912) linerLayoutMap.get(item.getKey());
                    mDepartmentCheck911_912.setReView911_912(item);
                }
                break;
            case 2001:
                if (linerLayoutMap.get(item.getKey()) instanceof FormOpinion2001) {
                    FormOpinion2001 mFormOpinion2001 = (FormOpinion2001) linerLayoutMap.get(item.getKey());
                    mFormOpinion2001.setReView2001(item);
                }
                break;
            case 2002:
                if (linerLayoutMap.get(item.getKey()) instanceof EditableOpinion2002) {
                    EditableOpinion2002 mEditableOpinion2002 = (EditableOpinion2002) linerLayoutMap.get(item.getKey());
                    mEditableOpinion2002.setReView2002(item);
                }
                break;
            case 2003:
                if (linerLayoutMap.get(item.getKey()) instanceof EditableOpinionSig2003) {
                    EditableOpinionSig2003 mEditableOpinionSig2003 = (EditableOpinionSig2003) linerLayoutMap.get(item.getKey());
                    mEditableOpinionSig2003.refreshView2003(item);
                }
                break;
            case 2004:
                if (linerLayoutMap.get(item.getKey()) instanceof FormOpinion2004) {
                    FormOpinion2004 mFormOpinion2004 = (FormOpinion2004) linerLayoutMap.get(item.getKey());
                    mFormOpinion2004.setReView2004(item);
                }
                break;
            case 2006:
                if (linerLayoutMap.get(item.getKey()) instanceof FormOpinion2006) {
                    FormOpinion2006 mFormOpinion2006 = (FormOpinion2006) linerLayoutMap.get(item.getKey());
                    mFormOpinion2006.setReView2006(item);
                }
                break;
            case 4001:
            case 4002:
            case 4101:
            case 4102:
            case 5001:
            case 5002:
            case 5101:
            case 5102:
                if (linerLayoutMap.get(item.getKey()) instanceof AudioSelect4002) {
                    AudioSelect4002 mAudioSelect4002 = (AudioSelect4002) linerLayoutMap.get(item.getKey());
                    mAudioSelect4002.setReViewAudioVideo(item);
                }
                break;
            case 6001:
            case 6002:
            case 6101:
            case 6102:
                if (linerLayoutMap.get(item.getKey()) instanceof SelectPhoto6001_6002_6101_6102) {
                    SelectPhoto6001_6002_6101_6102 mSelectPhoto6001_6002_6101_6102 = (SelectPhoto6001_6002_6101_6102) linerLayoutMap.get(item.getKey());
                    mSelectPhoto6001_6002_6101_6102.setReView6001_002_101_102(item);
                }
                break;
            case 8001:
            case 8002:
                if (linerLayoutMap.get(item.getKey()) instanceof IntervalControl8001_002) {
                    IntervalControl8001_002 mIntervalControl8001_002 = (IntervalControl8001_002) linerLayoutMap.get(item.getKey());
                    mIntervalControl8001_002.setReView8001_8002(item);
                }
                break;
            default:
                if (linerLayoutMap.get(item.getKey()) instanceof OtherLayout) {
                    OtherLayout otherLayout = (OtherLayout) linerLayoutMap.get(item.getKey());
                    otherLayout.refreshViewOthers(item);
                } else if (linerLayoutMap.get(item.getKey()) instanceof NotEditLayout) {
                    NotEditLayout mNotEditLayout = (NotEditLayout) linerLayoutMap.get(item.getKey());
                    mNotEditLayout.setReView(item);
                }
                break;


        }
    }

    /**
     * Set by every constructor; all child views and builders are created from it.
     */
    private Context context;
    /**
     * The click listener handed to FormOpinion2001 cells at build time.
     */
    private YiJianOnclickLisener mCellOnclickLisener;
    /**
     * Handed to the media and photo builders at build time.
     */
    private ICellOnclick6102 mIntentPhone;
    private CallBackDoAction mCallBackDoAction;
    /**
     * Starts as the default implementation, so the media and photo builders receive a non-null
     * saver unless a caller passes null to the setter.
     */
    private HTSaveFormExtensionFiles mHTSaveFormExtensionFiles = new HTSaveFormExtensionFiles.DefaultHTSaveFormExtensionFiles();
    private EditText Position_JDeditext;
    private EditText Position_WDeditext;

    private PopChooseTimeHelper mPopBirthHelper = null;


    public HTSaveFormExtensionFiles getmHTSaveFormExtensionFiles() {
        return mHTSaveFormExtensionFiles;
    }

    public void setmHTSaveFormExtensionFiles(HTSaveFormExtensionFiles mHTSaveFormExtensionFiles) {
        this.mHTSaveFormExtensionFiles = mHTSaveFormExtensionFiles;
    }

    public CallBackDoAction getmCallBackDoAction() {
        return mCallBackDoAction;
    }

    public void setmCallBackDoAction(CallBackDoAction mCallBackDoAction) {
        this.mCallBackDoAction = mCallBackDoAction;
    }

    public YiJianOnclickLisener getmCellOnclickLisener() {
        return mCellOnclickLisener;
    }

    public void setmCellOnclickLisener(YiJianOnclickLisener mCellOnclickLisener) {
        this.mCellOnclickLisener = mCellOnclickLisener;
    }


    public ICellOnclick6102 getmIntentPhone() {
        return mIntentPhone;
    }

    public void setmIntentPhone(ICellOnclick6102 mIntentPhone) {
        this.mIntentPhone = mIntentPhone;
    }


    public YiJianOnclickLisener getmYiJianOnclickLisener() {
        return mYiJianOnclickLisener;
    }

    public void setmYiJianOnclickLisener(YiJianOnclickLisener mYiJianOnclickLisener) {
        this.mYiJianOnclickLisener = mYiJianOnclickLisener;
    }

    /**
     * Passed to EditableOpinionSig2003 at build time, so it must be set before the build to reach
     * those cells.
     */
    private YiJianOnclickLisener mYiJianOnclickLisener;

    public SubFormOnclickLisener getmSubFormOnclickLisener() {
        return mSubFormOnclickLisener;
    }

    public void setmSubFormOnclickLisener(SubFormOnclickLisener mSubFormOnclickLisener) {
        this.mSubFormOnclickLisener = mSubFormOnclickLisener;
    }

    public SubFormRowOnclickLisener getmSubFormRowOnclickLisener() {
        return mSubFormRowOnclickLisener;
    }

    public void setmSubFormRowOnclickLisener(SubFormRowOnclickLisener mSubFormRowOnclickLisener) {
        this.mSubFormRowOnclickLisener = mSubFormRowOnclickLisener;
    }

    /**
     * Notified from sub-form row clicks when the row was built with flag 1; it is read at click
     * time.
     */
    private SubFormRowOnclickLisener mSubFormRowOnclickLisener;
    //子表单的 添加（加号）
    private SubFormOnclickLisener mSubFormOnclickLisener;
    //位置控件的操作
    public PositionOnclickListener mPositionOnclickListener;
    //音视频操作
    private ICellOnclick6102 mCellOnclickLisener4002_4101;

    /**
     * Must be set before the build, because each SelectPoisition7001 receives the listener
     * reference when it is constructed.
     */
    public void setmPositionOnclickLisener(PositionOnclickListener mPositionOnclickListener) {
        this.mPositionOnclickListener = mPositionOnclickListener;
    }

    public ICellOnclick6102 getmCellOnclickLisener4002_4101() {
        return mCellOnclickLisener4002_4101;
    }

    public void setmCellOnclickLisener4002_4101(ICellOnclick6102 mCellOnclickLisener4002_4101) {
        this.mCellOnclickLisener4002_4101 = mCellOnclickLisener4002_4101;
    }

    /**
     * Binds a media cell's FieldItem to the shared media listener. The listener field is read at
     * click time, and while it is null the click does nothing.
     */
    public class CellOnclickLisener4002_4101 implements YiJianOnclickLisener {
        FieldItem item;

        public CellOnclickLisener4002_4101(FieldItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (mCellOnclickLisener4002_4101 != null) {
                mCellOnclickLisener4002_4101.onClick(v, item);
            }
        }

    }

    public ICellOnclick6102 getmCellOnclickLisener6001_6002_6101_6102() {
        return mCellOnclickLisener6001_6002_6101_6102;
    }

    public void setmCellOnclickLisener6001_6002_6101_6102(ICellOnclick6102 mCellOnclickLisener6001_6002_6101_6102) {
        this.mCellOnclickLisener6001_6002_6101_6102 = mCellOnclickLisener6001_6002_6101_6102;
    }

    //图片视频等等
    private ICellOnclick6102 mCellOnclickLisener6001_6002_6101_6102;

    /**
     * Forwards photo clicks with the bound item. mCellOnclickLisener6001_6002_6101_6102 is read at
     * click time without a null check, so it must be set before the user can click.
     */
    public class CellOnclickLisener6001_6002_6101_6102 implements YiJianOnclickLisener {
        FieldItem item;

        public CellOnclickLisener6001_6002_6101_6102(FieldItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            mCellOnclickLisener6001_6002_6101_6102.onClick(v, item);
        }
    }

    public ICellOnclick6102 getmCellOnclickLisener2004() {
        return mCellOnclickLisener2004;
    }

    public void setmCellOnclickLisener2004(ICellOnclick6102 mCellOnclickLisener2004) {
        this.mCellOnclickLisener2004 = mCellOnclickLisener2004;
    }

    //意见控件
    private ICellOnclick6102 mCellOnclickLisener2004;

    /**
     * Holds the opinion text captured when the 2004 cell was built and sends it along with the
     * clicked view. mCellOnclickLisener2004 must be set before any click, as it is not
     * null-checked.
     */
    public class CellOnclickLisener2004 implements YiJianOnclickLisener {
        String textValue = "";

        public CellOnclickLisener2004(String textValue) {
            this.textValue = textValue;
        }

        @Override
        public void onClick(View v) {
            mCellOnclickLisener2004.onClick(v, textValue);
        }
    }

    @Override
    public void callHandle_doAction_hasAuthor(ArrayList<AuthorInfo> authorInfoTemp, TextView currentEditTextView) {
        // The picker supplies its own target label, which replaces the stored one before the
        // shared handler runs. The label's tag must be an EditField.
        this.currentEditTextView = currentEditTextView;
        handle_doAction_hasAuthor(authorInfoTemp);
    }

    /**
     * Updates whichever of the four fixed keys schPlace, zfposition, wryposition and position
     * holds a controller. Each value is cast straight to SelectPoisition7001, so another
     * controller type under these keys throws ClassCastException. For the last three keys, the
     * static SelectPoisition7001.title also gets the text.
     */
    public void setLocationTitle(String locationTitle) {
        if (linerLayoutMap != null && (SelectPoisition7001) linerLayoutMap.get("schPlace") != null) {
            ((SelectPoisition7001) linerLayoutMap.get("schPlace")).setLocationTitle(locationTitle);
        }
        if (linerLayoutMap != null && (SelectPoisition7001) linerLayoutMap.get("zfposition") != null) {
            ((SelectPoisition7001) linerLayoutMap.get("zfposition")).setLocationTitle(locationTitle);
            SelectPoisition7001.title.setText(locationTitle);
        }
        if (linerLayoutMap != null && (SelectPoisition7001) linerLayoutMap.get("wryposition") != null) {
            ((SelectPoisition7001) linerLayoutMap.get("wryposition")).setLocationTitle(locationTitle);
            SelectPoisition7001.title.setText(locationTitle);
        }
        if (linerLayoutMap != null && (SelectPoisition7001) linerLayoutMap.get("position") != null) {
            ((SelectPoisition7001) linerLayoutMap.get("position")).setLocationTitle(locationTitle);
            SelectPoisition7001.title.setText(locationTitle);
        }
    }

    //选人之后自动赋值
    private void handle_doAction_hasAuthor(ArrayList<AuthorInfo> authorInfoTemp) {
        // Joins the chosen users with "|". For example, users (u1, userA) and (u2, userB) give the
        // ids "u1|u2" and the names "userA|userB". A null or empty list gives two empty strings.
        StringBuffer authorId = new StringBuffer();
        StringBuffer authorName = new StringBuffer();
        if (authorInfoTemp != null) {
            for (int i = 0; i < authorInfoTemp.size(); i++) {
                AuthorInfo selectUser = authorInfoTemp.get(i);
                if (authorId.length() > 0) {
                    authorId.append("|");
                    authorName.append("|");
                }
                authorId.append(selectUser.getUserId());
                authorName.append(selectUser.getUserName());
            }
        }
        String strValue = authorId.toString();
        String strName = authorName.toString();
        // The label's tag must be an EditField, and its input decides whether ids or names are
        // stored. An empty input or an unlisted code leaves the value unchanged, and a non-numeric
        // input throws NumberFormatException.
        EditField edit = (EditField) currentEditTextView.getTag();
        String input = edit.getInput();
        if (!input.equals("")) {
            int inputInteger = Integer.parseInt(input);
            switch (inputInteger) {
                case 601:
                case 603:
                case 611:
                case 613:
                case 902:
                case 912:
                case 3001:
                case 3002:
                case 3011:
                case 3012:
                    edit.setValue(strValue);
                    break;
                case 602:
                case 612:
                case 901:
                case 911:
                    edit.setValue(strName);
                    break;
            }
        }
        if (this.EditFileds != null && this.EditFileds.size() != 0) {
            boolean hasfind = false;
            // Entries match by key and by form key, both ignoring case. The first match takes the
            // new value; if none matches, the tag object itself is appended, so the list and the
            // label then share it.
            for (int j = 0; j < this.EditFileds.size(); j++) {
                if (this.EditFileds.get(j).getKey().equalsIgnoreCase(edit.getKey()) && this.EditFileds.get(j).getFormKey().equalsIgnoreCase(edit.getFormKey())) {
                    hasfind = true;
                    this.EditFileds.get(j).setValue(edit.getValue());
                    break;
                }
            }
            if (!hasfind) {
                this.EditFileds.add(edit);
            }
        } else {
            // A missing or empty list is replaced by one holding only this edit.
            if (this.EditFileds == null) this.EditFileds = new ArrayList<EditField>();
            this.EditFileds.clear();
            this.EditFileds.add(edit);
        }

        if (mDocResultInfo != null && mDocResultInfo.getResult() != null) {
            // The document result receives the updated list when both it and its result exist.
            mDocResultInfo.getResult().setEditFields2(this.EditFileds);
        }
        // Required entries matching the label's key and form key receive the joined ids, whatever
        // the input code. For the codes that store names, the required value therefore differs
        // from the stored one.
        EditFieldList mustFieldList = EditFieldList.getInstance();
        for (int i = 0; i < mustFieldList.getList().size(); i++) {
            if (mustFieldList.getList().get(i).getKey().equalsIgnoreCase(((EditField) this.currentEditTextView.getTag()).getKey())
                    && mustFieldList.getList().get(i).getFormKey().equalsIgnoreCase(((EditField) this.currentEditTextView.getTag()).getFormKey())) {
                mustFieldList.getList().get(i).setValue(strValue);
            }
        }
        // The label is cleared and then set to the joined names, so it shows display names even
        // for codes that store ids.
        currentEditTextView.setText("");
        currentEditTextView.setText(strName);
    }


}
