/*
 * Holds process-wide address-book settings and shared state in one lazily created instance reached
 * through getInstance(): selection modes, corp and portal ids, the current user, callbacks and an
 * avatar bitmap cache. Several getters substitute defaults for unset values, and some store that
 * default so later reads share the same object. setSdCardPath and setPhoneUrl also copy their
 * values into static constants read elsewhere, so they must run before code that relies on those
 * constants. setCallCheckUserListener opens the chooser screen and keeps the listener it later
 * returns. getPhotoBitMap fills an avatar view from the cache, a loaded image or a short name
 * label.
 */
package com.lorravan.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravan.addressbook.ChooseGeneralActivity;
import com.lorravan.addressbook.InitWebView;
import com.lorravan.addressbook.PeopleMessageActivity;
import com.lorravan.app.Constant;
import com.lorravan.dao.SYS_UserDAO;
import com.lorravan.domain.ApcUserdefinePortal;
import com.lorravan.domain.OrgUser;
import com.lorravan.domain.SYS_User;
import com.lorravan.fragment.AddressFragment;
import com.lorravan.fragment.UpdateUserDetailsMessageFragment;
import com.lorravan.listener.CallBackRequestListener;
import com.lorravan.listener.CallCheckAllUserListener;
import com.lorravan.listener.CallbackMX;
import com.lorravan.listener.ISearchResult;
import com.lorravan.myEnum.BottomButtonSlyteEnum;
import com.lorravan.myEnum.CheckStatus;
import com.lorravan.myEnum.ChooseSystemBook;
import com.lorravan.myEnum.ChooseTreeHierarchy;
import com.lorravan.myEnum.ChooseWay;
import com.lorravan.myEnum.ChooseWayEnum;
import com.lorravan.myEnum.PeopleHeadEnum;
import com.lorravan.others.BitmapCache;
import com.lorravan.others.LoadUserAvatar;
import com.lorravan.photoselector.myinterface.CallBackImageSelectImp;
import com.lorravan.photoselector.myinterface.CallBackImageSelectImpOne;
import com.lorravan.unit.ActivityUnit;

import lorravan.com.componentlibrary.content.ComponentConstant;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookInit {
    /**
     * The shared instance, which is null until the first getInstance() call and again after
     * clean().
     */
    private static BookInit mBookInit;
    //本地图库
    public CallBackImageSelectImp mCallBackImageSelectImp;
    //网络图库
    public CallBackImageSelectImpOne mCallBackImageSelectImpOne;
    // 保存本地路径
    public String sdCardPath = "";
    /**
     * 使用tabFragment来处理地址本
     */
    public String bookType = "tab";
    /**
     * Fragments keyed by book type. The constructor registers mAddressFragment under "tab", and
     * later calls to setBookType or setmAddressFragment leave this entry as it is.
     */
    private Map<String, AddressFragment> myMap = new HashMap<String, AddressFragment>();
    /**
     * A two-element array whose slots stay null until setCellPhoneLength replaces the whole array.
     */
    private String[] cellPhoneLength = new String[2];
    private PeopleHeadEnum mPeopleHeadEnum = PeopleHeadEnum.THENAME;
    //默认人员选择控件
    private ChooseWayEnum mChooseWayEnum = ChooseWayEnum.PEOPLECHOOSE;
    //多选还是单选
    private ChooseWay mChooseWay = null;
    //地址本类型
    private ChooseSystemBook mChooseSystemAddressBook = ChooseSystemBook.ADDRESSBOOK;

    private ChooseTreeHierarchy mChooseTreeHierarchy;

    private CheckStatus mCheckStatus = null;

    private BottomButtonSlyteEnum mBottomButtonEnum;

    private CallCheckAllUserListener mCallCheckUserListener;
    private UpdateUserDetailsMessageFragment mUserDetailsMessageFragment = new UpdateUserDetailsMessageFragment();

    private Boolean isQueryBook;  //whether at the address book selection process
    private AddressFragment mAddressFragment = new AddressFragment();
    private SYS_User currentUser;
    private SYS_User indexCurrentUser;
    private Boolean flag;
    private ISearchResult mISearchResult;
    // 全表人员
    private ArrayList<SYS_User> checkAllUser;

    private ApcUserdefinePortal mApcUserdefinePortal;
    // 自定义名称
    private String portalName;
    // 显示样式
    private int apc_style = 3;
    //是否为组织外
    private boolean isCrowdOut = false;
    /**
     * The getter returns this map itself, not a copy, so edits made by callers change the shared
     * state.
     */
    private HashMap<String, ArrayList<SYS_User>> tempPeopleAppInfo = new HashMap<String, ArrayList<SYS_User>>();
    private String crrentUserId;
    // 进行消息推送调用地址
    private String phoneUrl;
    private boolean isBoradCast;
    private CallbackMX mCallbackMX;
    private View convertViews;
    private View linearViews;
    public int indexs;
    /**
     * Created in the constructor, this cache backs getBitmap, setBitmap and bitmapClean through
     * one fixed key.
     */
    BitmapCache mBitmapCache;
    private String corp_id;
    private String group_corp_id;
    private String txlAppId;
    private CallBackRequestListener mClassBackRequestListener;
    // 推送开关标记
    private String emp_portal_app_ispush;
    // 开启网校服务
    private String network_name;
    // 开启网校服务，是否需要传参数
    private String network_code;
    // 设置公司标识
    private String emi_network_id;
    //mx消息中心--app消息appid
    private String mx_appid;
    //是否开启水印安全
    private int isWaterSecurity;

    public String getEmp_portal_app_ispush() {
        return emp_portal_app_ispush;
    }

    public void setEmp_portal_app_ispush(String emp_portal_app_ispush) {
        this.emp_portal_app_ispush = emp_portal_app_ispush;
    }

    public void setQueryBook(Boolean queryBook) {
        isQueryBook = queryBook;
    }

    /**
     * Returns null until setQueryBook is called, so callers that unbox the value need it set
     * first.
     */
    public Boolean getQueryBook() {
        return isQueryBook;
    }

    public void setmCallBackImageSelectImp(CallBackImageSelectImp mCallBackImageSelectImp) {
        this.mCallBackImageSelectImp = mCallBackImageSelectImp;
    }

    public String getGroup_corp_id() {
        return group_corp_id;
    }

    public void setGroup_corp_id(String group_corp_id) {
        this.group_corp_id = group_corp_id;
    }

    public HashMap<String, ArrayList<SYS_User>> getTempPeopleAppInfo() {
        // Hands out the live map held by the singleton.
        return tempPeopleAppInfo;
    }

    public void setTempPeopleAppInfo(
            HashMap<String, ArrayList<SYS_User>> tempPeopleAppInfo) {
        this.tempPeopleAppInfo = tempPeopleAppInfo;
    }

    public String getCorp_id() {
        // A null or empty corp_id is reported as "", so callers never receive null here.
        return TextUtils.isEmpty(corp_id)?"":corp_id;
    }

    public void setCorp_id(String corp_id) {
        this.corp_id = corp_id;
    }

    public ISearchResult getmISearchResult() {
        // The default is created on first request and kept, so every later call returns that same
        // object until setmISearchResult replaces it.
        if (mISearchResult == null) {
            mISearchResult = new ISearchResult.DefaultSearchResult();
        }
        return mISearchResult;
    }

    public void setmISearchResult(ISearchResult mISearchResult) {
        this.mISearchResult = mISearchResult;
    }

    public int getIsWaterSecurity() {
        return isWaterSecurity;
    }

    public void setIsWaterSecurity(int isWaterSecurity) {
        this.isWaterSecurity = isWaterSecurity;
    }

    public void setCheckAllUser(ArrayList<SYS_User> checkAllUser) {
        this.checkAllUser = checkAllUser;
    }

    public ArrayList<SYS_User> getCheckAllUser() {
        // The lazily created empty list is kept, so items callers add to it persist in the
        // singleton.
        if (checkAllUser == null) {
            checkAllUser = new ArrayList<SYS_User>();
        }
        return checkAllUser;
    }

    public ApcUserdefinePortal getmApcUserdefinePortal() {
        // A blank portal object is created once and kept, so changes callers make to it stay
        // visible to later readers.
        if (mApcUserdefinePortal == null) {
            mApcUserdefinePortal = new ApcUserdefinePortal();
        }
        return mApcUserdefinePortal;
    }

    public boolean isCrowdOut() {
        return isCrowdOut;
    }

    public void setIsCrowdOut(boolean isCrowdOut) {
        this.isCrowdOut = isCrowdOut;
    }

    public void setmApcUserdefinePortal(ApcUserdefinePortal mApcUserdefinePortal) {
        this.mApcUserdefinePortal = mApcUserdefinePortal;
    }

    public String getPortalName() {
        return portalName;
    }

    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }

    public int getApc_style() {
        // A value of 0, including one passed to setApc_style(0), is rewritten to 3 and stored.
        // Other values, negatives included, pass through unchanged.
        if (apc_style == 0) {
            apc_style = 3;
        }
        return apc_style;
    }

    public void setApc_style(int apc_style) {
        this.apc_style = apc_style;
    }

    private String portalId = "";

    public String getPortalId() {
        return portalId;
    }

    public void setPortalId(String portalId) {
        this.portalId = portalId;
    }


    public Boolean getFlag() {
        // Returns null until setFlag is called.
        return flag;
    }

    public OrgUser getOrgUser() {
        // Returns null until setOrgUser is called.
        return orgUser;
    }

    public String getEmi_network_id() {
        return emi_network_id;
    }

    public void setEmi_network_id(String emi_network_id) {
        this.emi_network_id = emi_network_id;
    }

    public String getMx_appid() {
        // A null or empty id is replaced by "0" and stored, so only a later setter call can change
        // it.
        if (TextUtils.isEmpty(mx_appid)) {
            mx_appid = "0";
        }
        return mx_appid;
    }

    public void setMx_appid(String mx_appid) {
        this.mx_appid = mx_appid;
    }

    public String getNetwork_code() {
        return network_code;
    }

    public void setNetwork_code(String network_code) {
        this.network_code = network_code;
    }

    public String getNetwork_name() {
        return network_name;
    }

    public void setNetwork_name(String network_name) {
        this.network_name = network_name;
    }

    private OrgUser orgUser;
    public void setOrgUser(OrgUser orgUser) {
        this.orgUser = orgUser;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public CheckStatus getmCheckStatus() {
        return mCheckStatus;
    }

    public void setmCheckStatus(CheckStatus mCheckStatus) {
        this.mCheckStatus = mCheckStatus;
    }

    public BottomButtonSlyteEnum getmBottomButtonEnum() {
        return mBottomButtonEnum;
    }

    public void setmBottomButtonEnum(BottomButtonSlyteEnum mBottomButtonEnum) {
        this.mBottomButtonEnum = mBottomButtonEnum;
    }

    public void setCallBackRequestListener(CallBackRequestListener mClassBackRequestListener) {
        this.mClassBackRequestListener = mClassBackRequestListener;
    }

    public CallBackRequestListener getCallBackRequestListener() {
        return mClassBackRequestListener;
    }

    public String getTxlAppId() {
        return txlAppId;
    }

    public void setTxlAppId(String txlAppId) {
        this.txlAppId = txlAppId;
    }

    public Bitmap getBitmap() {
        // Only one avatar bitmap is cached, under the key "bitmap": setBitmap overwrites it and
        // bitmapClean removes it.
        return mBitmapCache.getBitmap("bitmap");
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmapCache.putBitmap("bitmap", bitmap);
    }

    public void bitmapClean() {
        mBitmapCache.clean("bitmap");
    }

    public int getIndexs() {
        return indexs;
    }

    public View getConvertViews() {
        return convertViews;
    }

    public View getLinearViews() {
        return linearViews;
    }

    public void setIndexs(int indexs) {
        this.indexs = indexs;
    }

    public void setLinearViews(View linearViews) {
        this.linearViews = linearViews;
    }

    public void setConvertViews(View convertViews) {
        this.convertViews = convertViews;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public Map<String, AddressFragment> getMyMap() {
        // Returns the live map, including the entry the constructor registered.
        return myMap;
    }

    //设置app消息推送请求地址
    public void setPhoneUrl(String phoneUrl) {
        this.phoneUrl = phoneUrl;
        // Also mirrored into Constant.PHONEURL, so code that reads the constant sees the same
        // address.
        Constant.PHONEURL = phoneUrl;
    }

    public UpdateUserDetailsMessageFragment getmUserDetailsMessageFragment() {
        return mUserDetailsMessageFragment;
    }

    public BookInit() {
        // The default fragment is registered under the initial bookType "tab" before any setter
        // can change bookType.
        myMap.put(bookType, mAddressFragment);
        mBitmapCache = new BitmapCache();
    }

    public String getSdCardPath() {
        return sdCardPath;
    }

    // 设置本地图片加载路径，目录不存在时创建
    public void setSdCardPath(String sdCardPath) {

        // Creates the directory and any missing parent directories when the path does not exist
        // yet.
        File file = new File(sdCardPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Both constants receive the path. getPhotoBitMap builds its avatar loader from
        // Constant.SDCARD_PATH, so this setter should run first.
        Constant.SDCARD_PATH = sdCardPath;
        ComponentConstant.SDCARD_PATH = sdCardPath;
        this.sdCardPath = sdCardPath;
    }

    public CallbackMX getmCallbackMX() {
        return mCallbackMX;
    }

    public void setCrrentUserId(String crrentUserId) {
        this.crrentUserId = crrentUserId;
    }

    public String getCrrentUserId() {
        return crrentUserId;
    }

    public void setmCallbackMX(CallbackMX mCallbackMX) {
        this.mCallbackMX = mCallbackMX;
    }

    public void setBoradCast(boolean isBoradCast) {
        this.isBoradCast = isBoradCast;
    }

    public boolean getIsBoradCast() {
        return isBoradCast;
    }

    public static BookInit getInstance() {
        // The instance is created on the first call. After clean(), the next call builds a fresh
        // one with every default restored, including a new fragment and an empty bitmap cache.
        if (mBookInit == null) {
            mBookInit = new BookInit();
        }
        return mBookInit;
    }

    public static void clean() {
        // Only the static reference is dropped; objects already holding the old instance keep
        // using it.
        mBookInit = null;
    }

    public AddressFragment getmAddressFragment() {
        return mAddressFragment;
    }

    public void setmAddressFragment(AddressFragment mAddressFragment) {
        this.mAddressFragment = mAddressFragment;
    }

    public String currentUserName;

    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    /**
     * @param mChooseTreeHierarchy     树形结构的单选和多选
     * @param mChooseWayEnum           人员选择还是组织结构选择
     * @param mChooseWay               人员或者组织的选择方式，是单选还是多选
     * @param mChooseSystemAddressBook 选择的地址本类型
     * @param title                    设置的树形结构的标题
     * @param userArrayList            回显的list集合
     * @param mCallCheckUserListener
     */
    public void setCallCheckUserListener(Context mContext, ChooseWayEnum mChooseWayEnum, ChooseWay mChooseWay, ChooseTreeHierarchy mChooseTreeHierarchy, ChooseSystemBook mChooseSystemAddressBook, String title, boolean isFreeSelectUser, ArrayList<SYS_User> userArrayList, CallCheckAllUserListener mCallCheckUserListener) {
        // The title, preselected users and free-selection flag reach ChooseGeneralActivity as a
        // map through ActivityUnit.switchTo. mContext must be an Activity, or the cast throws
        // ClassCastException.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", title);
        map.put("systemUser", userArrayList);
        map.put("isFreeSelectUser", isFreeSelectUser);
        ActivityUnit.switchTo((Activity) mContext, ChooseGeneralActivity.class, map);
        // The listener and the four selection modes are stored after the switch call, replacing
        // earlier values. getCallCheckAllUserListener and the mode getters then return them.
        this.mCallCheckUserListener = mCallCheckUserListener;
        this.mChooseWayEnum = mChooseWayEnum;
        this.mChooseWay = mChooseWay;
        this.mChooseTreeHierarchy = mChooseTreeHierarchy;
        this.mChooseSystemAddressBook = mChooseSystemAddressBook;
    }

    /**
     * 获取回调
     *
     * @return
     */
    public CallCheckAllUserListener getCallCheckAllUserListener() {
        return mCallCheckUserListener;
    }

    /**
     * 打开人员信息页面
     *
     * @param mContext
     */
    public void setPeopleMessageActivity(Context mContext) {
        // mContext must be an Activity for the cast to succeed, and no extras are passed.
        ActivityUnit.switchTo((Activity) mContext, PeopleMessageActivity.class, null);
    }

    /**
     * webview浏览访问网址
     *
     * @param url
     */
    public void activityWebView(Context mContext, String url) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // InitWebView receives the address under the key "url".
        map.put("url", url);
        ActivityUnit.switchTo((Activity) mContext, InitWebView.class, map);
    }

    //设置头像
    public void setPeopleHead(int value) {
        mPeopleHeadEnum = PeopleHeadEnum.getHead(value);
    }

    //设置头像
    public void setPeopleHead(PeopleHeadEnum mPeopleHeadEnum) {
        this.mPeopleHeadEnum = mPeopleHeadEnum;
    }

    //获取头像显示类型
    public PeopleHeadEnum getPeopleHeadEnum() {
        return mPeopleHeadEnum;
    }

    //设置人员选择样式
    public void setChooseWayEnum(ChooseWayEnum mChooseWayEnum) {
        this.mChooseWayEnum = mChooseWayEnum;
    }

    //获取人员选择样式
    public ChooseWayEnum getChooseWayEnum() {
        return mChooseWayEnum;
    }

    //设置人员选择控件的单选还是多选
    public void setmChooseWay(ChooseWay mChooseWay) {
        this.mChooseWay = mChooseWay;
    }

    //获取人员选择控件的单选还是多选
    public ChooseWay getmChooseWay() {
        return mChooseWay;
    }

    //设置树形结构的单选还是多选
    public void setmChooseTreeHierarchy(ChooseTreeHierarchy mChooseTreeHierarchy) {
        this.mChooseTreeHierarchy = mChooseTreeHierarchy;
    }

    //获取树形结构的单选还是多选
    public ChooseTreeHierarchy getmChooseTreeHierarchy() {
        return mChooseTreeHierarchy;
    }

    //设置地址本类型
    public void setmChooseSystemAddressBook(ChooseSystemBook mChooseSystemAddressBook) {
        this.mChooseSystemAddressBook = mChooseSystemAddressBook;
    }

    //获取地址本类型
    public ChooseSystemBook getmChooseSystemAddressBook() {
        return mChooseSystemAddressBook;
    }


    //获取当前用户的信息
    public SYS_User getCurrentUser() {
        // When no user was set, an empty SYS_User is created once and kept, so this getter never
        // returns null.
        if (currentUser == null) {
            currentUser = new SYS_User();
        }
        return currentUser;
    }

    //将当前用户的信息设置进来
    public void setCurrentUser(SYS_User currentUser) {
        this.currentUser = currentUser;
    }


    //获取当前用户的信息
    public SYS_User getIndexCurrentUser() {
        // Unlike getCurrentUser, this returns null until setIndexCurrentUser is called.
        return indexCurrentUser;
    }

    //将当前用户的信息设置进来
    public void setIndexCurrentUser(SYS_User indexCurrentUser) {
        this.indexCurrentUser = indexCurrentUser;
    }


    public void setCellPhoneLength(String[] cellPhoneLength) {
        this.cellPhoneLength = cellPhoneLength;
    }

    public String[] getCellPhoneLength() {
        return cellPhoneLength;
    }

    public void getPhotoBitMap(final Context context, final ImageView touxiang_image,
                               final TextView default_tv) throws ParseException {
        // The loader is built from Constant.SDCARD_PATH, as setSdCardPath leaves it, even when the
        // cached bitmap below makes it unnecessary.
        final LoadUserAvatar avatarLoader = new LoadUserAvatar(context, Constant.SDCARD_PATH);
        // A cached bitmap takes priority: it is shown at once, and no user lookup or label work
        // happens.
        if (getBitmap() != null) {
            touxiang_image.setVisibility(View.VISIBLE);
            touxiang_image.setImageBitmap(getBitmap());
        } else {
            touxiang_image.setVisibility(View.VISIBLE);
            // The user is looked up by crrentUserId. When none is found, nothing else changes and
            // the image view keeps whatever content it had.
            SYS_User mSYS_User = new SYS_UserDAO(context).findLoginNameSYS_User(crrentUserId);
            if (mSYS_User != null) {
                // The header type comes from Constant.ADDRESS_HEADER_TYPE. Short.parseShort throws
                // NumberFormatException when that string is not a number within short range.
                int headType = Short.parseShort(Constant.ADDRESS_HEADER_TYPE);
                String photosUrl = mSYS_User.getPhotosurl();
                // A null photo URL is treated as "", which selects the text-label branch.
                final String avatarUrl = photosUrl == null ? "" : photosUrl;
                if (avatarUrl.equals("")) {
                    String name = mSYS_User.getFullName();
                    // Header type 4 uses the nickname instead of the full name; the headType
                    // switch below then shows it whole.
                    if (headType == 4) {
                        name = mSYS_User.getUserNickname();
                    }
                    int color = mSYS_User.getColor();
                    // A color of 0 counts as unset. The second palette entry is used instead and
                    // written back onto the loaded user object.
                    if (color == 0) {
                        mSYS_User.setColor(Constant.colorList[1]);
                        color = Constant.colorList[1];
                    }
                    ((GradientDrawable) default_tv
                            .getBackground()).setColor(color);

                    //对截取字符串是否为英文字母字符串验证
                    // matches() tests the whole name against the single-letter pattern, so the
                    // upper-case branch below runs only for a one-letter name.
                    Matcher m = Pattern.compile("[a-zA-Z]").matcher(name);
                    int start = 0;
                    int end = 0;
                    // The head style picks the default slice: THENAME takes the last two
                    // characters, SURNAME the first one, and DEFAULT hides the label and leaves
                    // start and end at 0.
                    switch (mPeopleHeadEnum) {
                        case THENAME:
                            start = name.length() - 2;
                            end = name.length();
                            break;
                        case SURNAME:
                            start = 0;
                            end = 1;
                            break;
                        case DEFAULT:
                            default_tv.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    // The header type is applied second and wins. Types 0 and 1 only show or hide
                    // the label, keeping the slice chosen above; type 0 even re-shows a label that
                    // DEFAULT hid. Types 2, 3 and 4 replace the slice. Example: a five-character
                    // name with THENAME and type 3 ends with start 0 and end 1, so only the first
                    // character is shown.
                    switch (headType) {
                        case 0:
                            default_tv.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            default_tv.setVisibility(View.GONE);
                            break;

                        case 2:
                            start = name.length() - 2;
                            end = name.length();
                            break;

                        case 3:
                            start = 0;
                            end = 1;
                            break;
                        case 4:
                            start = 0;
                            end = name.length();
                            break;
                        default:
                            break;
                    }

                    //判断名字长度是否大于等于2
                    if (m.matches()) {
                        // For a one-letter name, THENAME gives start = -1, which Math.max clamps
                        // to 0. For example, "k" is shown as "K".
                        default_tv.setText("" + name.substring(Math.max(start, 0), end).toUpperCase());
                    } else {
                        // Names shorter than two characters are shown whole, which avoids the
                        // negative start THENAME would give. Longer names use the slice: a
                        // four-character name with THENAME shows substring(2, 4), its last two
                        // characters, while DEFAULT combined with type 0 or 1 gives start = end =
                        // 0 and so an empty label.
                        if (name.length() < 2) {
                            default_tv.setText(name);
                        } else {
                            default_tv.setText("" + name.substring(start, end));
                        }
                    }

                    // 保存头像显示的简称
                    mSYS_User.nameJan = default_tv.getText().toString();
                } else if (!avatarUrl.equals("")) {

                    // When a photo URL exists, the image view is shown and the text label is
                    // hidden.
                    touxiang_image.setVisibility(View.VISIBLE);

                    default_tv.setVisibility(View.GONE);


                    // Both results of loadImage are handled: a non-null return value is used at
                    // once, and the callback applies an image that arrives later.
                    Bitmap bitmap = avatarLoader.loadImage(touxiang_image, avatarUrl, new LoadUserAvatar.ImageDownloadedCallBack() {
                        @Override
                        public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
                            // The callback acts only when the view's tag is this same avatarUrl
                            // reference, compared with ==. It then shows an already cached bitmap
                            // in preference, but still overwrites the cache with the downloaded
                            // one.
                            if (imageView.getTag() == avatarUrl) {
                                if (BookInit.getInstance().getBitmap() != null) {
                                    imageView.setImageBitmap(BookInit.getInstance().getBitmap());
                                } else {
                                    imageView.setImageBitmap(bitmap);
                                }
                                BookInit.getInstance().setBitmap(bitmap);
                            }
                        }
                    });
                    if (bitmap != null) {
                        // An immediate result is displayed only when nothing is cached, and the
                        // cache is filled only when empty; the callback, by contrast, always
                        // overwrites it.
                        if (BookInit.getInstance().getBitmap() != null) {
                            touxiang_image.setImageBitmap(BookInit.getInstance().getBitmap());
                        } else {
                            touxiang_image.setImageBitmap(bitmap);
                            BookInit.getInstance().setBitmap(bitmap);
                        }
                    }
                }
            }
        }

    }
}
