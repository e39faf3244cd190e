/*
 * Holds the kit's global settings: server and push hosts, timeouts, display switches for contacts,
 * watermark and downloads, and a set of storage paths under external storage. Callers fill a
 * Builder with chained setters, then build() fills any path left null with a default derived from
 * the sd card folder, creates the image engine folder and copies the builder's settings into a new
 * instance. After construction only the server host, push host and ROM cache can change, through
 * switchHttpServerConfig, switchPushServerConfig and initAPPDataDir.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welbefen.kit.api.bean.MXLogBean;

import java.io.File;
import java.util.List;

/**
 * {@code MXKitConfiguration} contains options for configuring Welbefen Kit
 * globally. You can create MXKitConfiguration instance
 * using {@link MXKitConfiguration.Builder Builder}
 * <p>
 * 
 * @see MXKitConfiguration.Builder
 */
public class MXKitConfiguration {
    /**
     * Both timeouts default to 30 * 1000 = 30000 milliseconds; the Builder starts from these
     * values.
     */
    private static final int defaultConnTimeout = 30 * 1000;
    private static final int defaultSoTimeout = 30 * 1000;
    /**
     * supportRedirect, buffSize and mailAttServlet are class constants shared by every instance;
     * their getters return them as is and no builder setter changes them.
     */
    private static final boolean supportRedirect = true;
    private static final int buffSize = 8192;
    private static final String mailAttServlet = "/minyou/mails/attachments/";
    /**
     * Defaults that take effect live in Builder: the constructor assigns each of these fields from
     * it, replacing the initial values written here.
     */
    private String serverHost = null;
    private String pushHost = null;
    private String grantType = null;
    /**
     * No Builder setter fills appRomCache, so it arrives null and is set later by initAPPDataDir.
     */
    private String appRomCache = null;
    private String cacheRoot = null;
    private String imageEnginePath = null;
    private String downloadFileRoot = null;
    private String downloadApkRoot = null;
    private String mailDownloadRoot = null;
    private String crashLogRoot = null;
    private String appcenterRoot = null;
    private String sdCardFolder = null;
    private String appClientId = "2";
    private boolean contactOcu = true;
    private boolean contactCompany = true;
    private boolean contactMultiChat = true;
    private boolean contactVip = true;
    private boolean appForceRefresh = false;

    private String encryptCellphone = null;
    private boolean waterMarkEnable = true;
    private boolean fileDownloadForbidden = false;
    private boolean appCenterAddButton = false;
    // 是否在通讯录中展示所有存在于个人通讯录的人，默认为 false
    private boolean syncPersonalContactAll = false;
    // 是否在工作圈中展示全部粉丝
    private boolean circleShowAllLikePerson = false;
    // 是否在通讯录界面隐藏手机号为默认，false=显示；true=隐藏。默认false
    private boolean callShowDefalut = false;

    private boolean hiddenPhoneState = false;
    // 是否需要保存拍照的图片到相册，默认true
    private boolean saveCameraPictureEnable = true;
    // 聊天中，选择相册图片是否需要压缩，默认为0不压缩，0-1为需要选择的图片清晰度
    private float galleryImageCompress = 0f;
    /**
     * kit运行所使用到的网络链接设置信息
     */
    private int connTimeout;
    private int soTimeout;

    /**
     * Holds the caller's list reference itself, not a copy, so later changes to that list show
     * through getMXLogBean.
     */
    private List<MXLogBean> mxLogBeanList;

    private boolean bannerShow;
    // 通讯录中是否显示 OCU
    public boolean isContactOcu() {
        return contactOcu;
    }
    // 通讯录中是否显示其他企业中的好友
    public boolean isContactCompany() {
        return contactCompany;
    }
    // 通讯界面是否显示临时群组
    public boolean isContactMultiChat() {
        return contactMultiChat;
    }
    // 在好友列表显示
    public boolean isContactVip() {
        return contactVip;
    }

    /**
     * Both static paths are computed once, when the class is first initialised, from the device's
     * external storage; cameraRoot is the public DCIM directory with CAMERA appended, e.g.
     * <dcim>/CAMERA.
     */
    private static final String cameraRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath()
            + File.separator + "CAMERA";
    private static final String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Copies the settings one by one, so a Builder field reaches the instance only through an
     * assignment here; note that isPhoneHidden feeds hiddenPhoneState and saveCameraPicture feeds
     * saveCameraPictureEnable.
     */
    private MXKitConfiguration(Builder builder) {
        this.serverHost = builder.serverHost;
        this.pushHost = builder.pushHost;
        this.grantType = builder.grantType;
        this.appRomCache = builder.appRomCache;
        this.cacheRoot = builder.cacheRoot;
        this.imageEnginePath = builder.imageEnginePath;
        this.downloadFileRoot = builder.downloadFileRoot;
        this.downloadApkRoot = builder.downloadApkRoot;
        this.mailDownloadRoot = builder.mailDownloadRoot;
        this.crashLogRoot = builder.crashLogRoot;
        this.contactOcu = builder.contactOcu;
        this.contactCompany = builder.contactCompany;
        this.contactMultiChat = builder.contactMultiChat;
        this.contactVip = builder.contactVip;
        this.encryptCellphone = builder.encryptCellphone;
        this.appcenterRoot = builder.appcenterRoot;
        this.sdCardFolder = builder.sdCardFolder;
        this.appForceRefresh = builder.appForceRefresh;
        this.appClientId = builder.appClientId;
        this.waterMarkEnable = builder.waterMarkEnable;
        this.fileDownloadForbidden = builder.fileDownloadForbidden;
        this.callShowDefalut = builder.callShowDefalut;
        this.appCenterAddButton = builder.appCenterAddButton;
        this.syncPersonalContactAll = builder.syncPersonalContactAll;
        this.circleShowAllLikePerson = builder.circleShowAllLikePerson;
        this.mxLogBeanList = builder.mxLogBeanList;

        this.connTimeout = builder.connTimeout;
        this.soTimeout = builder.soTimeout;

        this.hiddenPhoneState = builder.isPhoneHidden;
        this.bannerShow = builder.bannerShow;
        this.galleryImageCompress = builder.galleryImageCompress;
        this.saveCameraPictureEnable = builder.saveCameraPicture;
    }

    public boolean isAppCenterAddButton() {
        return appCenterAddButton;
    }

    public boolean isShowAllSyncPersonalContact() {
        return syncPersonalContactAll;
    }

    public boolean isHiddenPhoneState() {
        return hiddenPhoneState;
    }

    public boolean isCircleShowAllLikePerson() {
        return circleShowAllLikePerson;
    }

    public String getEncryptCellphone() {
        return encryptCellphone;
    }

    public boolean isAppForceRefresh() {
        return appForceRefresh;
    }

    public String getCacheRoot() {
        return cacheRoot;
    }

    public String getImageEnginePath() {
        return imageEnginePath;
    }

    public String getAppRomCache() {
        return appRomCache;
    }

    public String getDownloadFileRoot() {
        return downloadFileRoot;
    }

    public String getDownloadApkRoot() {
        return downloadApkRoot;
    }

    public String getCrashLogRoot() {
        return crashLogRoot;
    }

    public String getMailDownloadRoot() {
        return mailDownloadRoot;
    }

    public String getServerHost() {
        return this.serverHost;
    }

    public String getPushHost() {
        return pushHost;
    }

    public String getGrantType() {
        return grantType;
    }

    public int getConntimeout() {
        return connTimeout;
    }

    public int getSotimeout() {
        return soTimeout;
    }

    public boolean isSupportredirect() {
        return supportRedirect;
    }

    public int getBuffsize() {
        return buffSize;
    }

    public String getCameraroot() {
        return cameraRoot;
    }

    public String getMailattservlet() {
        return mailAttServlet;
    }

    public String getAppClientId() {
        return appClientId;
    }

    public List<MXLogBean> getMXLogBean() {
        return mxLogBeanList;
    }

    public boolean isWaterMarkEnable() {
        return waterMarkEnable;
    }

    public boolean isFileDownloadForbidden() {
        return fileDownloadForbidden;
    }

    public boolean isCallShowDefalut() {
        return callShowDefalut;
    }

    /**
     * Returns appcenterRoot, which by default is the sd card folder plus a trailing slash, e.g.
     * <root>/welbefen/.
     */
    public String getAppStoreHome() {
        return appcenterRoot;
    }

    public boolean isBannerShow() {
        return bannerShow;
    }

    public float getGalleryImageCompress() {
        return galleryImageCompress;
    }

    public boolean isSaveCameraPictureEnable() {
        return saveCameraPictureEnable;
    }

    public String getSdCardFolder() {
        return sdCardFolder;
    }

    /**
     * Fills appRomCache from the application's data directory only while it is still null, so
     * repeat calls keep the first value; before any call getAppRomCache returns null.
     */
    public void initAPPDataDir(Context context) {
        if (null == appRomCache) {
            appRomCache = context.getApplicationInfo().dataDir;
        }
    }

    /**
     * Updates the host this instance reports at once, then hands it to PreferenceEngine for the
     * given context; since the field is set first, it changes even if the second step throws.
     */
    public void switchHttpServerConfig(Context context, String serverHost) {
        this.serverHost = serverHost;
        PreferenceEngine.getInstance(context).setHttpHostConfig(serverHost);
    }

    /**
     * Same two steps as switchHttpServerConfig, applied to the push host.
     */
    public void switchPushServerConfig(Context context, String pushServerHost) {
        this.pushHost = pushServerHost;
        PreferenceEngine.getInstance(context).setPushHostConfig(pushServerHost);
    }

    /**
     * Collects settings through chained setters that each return this; build() fills defaults and
     * creates the configuration. Filling defaults writes into the builder's own fields, so reusing
     * it after build() keeps the derived paths from the first call even if sdCardCacheFolder is
     * changed later.
     */
    public static class Builder {
        private Context context;
        private String serverHost = null;
        private String pushHost = null;
        private String grantType = null;
        /**
         * Each timeout starts at 30000 ms and stays there unless a setter changes it.
         */
        private int connTimeout = defaultConnTimeout;
        private int soTimeout = defaultSoTimeout;

        private String appRomCache = null;
        private String sdCardFolder = null;
        private String cacheRoot = null;
        private String imageEnginePath = null;
        private String downloadFileRoot = null;
        private String downloadApkRoot = null;
        private String mailDownloadRoot = null;
        private String crashLogRoot = null;
        private String appcenterRoot = null;

        private String encryptCellphone = null;

        private boolean contactOcu = true;
        private boolean contactCompany = true;
        private boolean contactMultiChat = true;
        private boolean contactVip = true;

        private boolean appForceRefresh = false;

        private String appClientId = "2";
        private boolean waterMarkEnable = true;
        private boolean fileDownloadForbidden = false;
        private boolean appCenterAddButton = false;
        private boolean syncPersonalContactAll = false;
        private boolean isPhoneHidden = false;
        // 是否在工作圈中展示全部粉丝
        private boolean circleShowAllLikePerson = false;
        private boolean safeKeyboardEnabled = false;
        // 是否在标题下方显示一个广告条
        private boolean bannerShow = false;

        private List<MXLogBean> mxLogBeanList;

        private float galleryImageCompress = 0f;
        private boolean saveCameraPicture = true;

        private boolean callShowDefalut = false;

        /**
         * Creates builder for creating {@link MXKitConfiguration} instances
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder hiddenPhoneNumber(boolean isHidden) {
            this.isPhoneHidden = isHidden;
            return this;
        }

        public Builder appClientId(String appClientId) {
            this.appClientId = appClientId;
            return this;
        }

        public Builder appForceRefresh(boolean forceRefresh) {
            this.appForceRefresh = forceRefresh;
            return this;
        }

        public Builder encryptCellphone(String encryptCellphone) {
            this.encryptCellphone = encryptCellphone;
            return this;
        }

        public Builder contactOcu(boolean isShow) {
            this.contactOcu = isShow;
            return this;
        }

        public Builder contactCompany(boolean isShow) {
            this.contactCompany = isShow;
            return this;
        }

        public Builder contactMultiChat(boolean isShow) {
            this.contactMultiChat = isShow;
            return this;
        }

        public Builder contactVip(boolean isShow) {
            this.contactVip = isShow;
            return this;
        }

        /**
         * addServerOptions specify Welbefen server host and push host
         * 
         * @param serverHost
         * @param pushHost
         * @return this Builder for chain calls
         */
        public Builder hostOptions(String serverHost, String pushHost) {
            // Neither host gets a default in build(), so both stay null unless set here or
            // switched on the instance later.
            this.serverHost = serverHost;
            this.pushHost = pushHost;
            return this;
        }

        public Builder setLogConfig(List<MXLogBean> logData) {
            this.mxLogBeanList = logData;
            return this;
        }

        public Builder grantType(String type) {
            this.grantType = type;
            return this;
        }

        /**
         * Sets connection timeout for every URL connection
         * <p>
         * Default value - {@value MXKitConfiguration#defaultConnTimeout}
         * milliseconds
         * </p>
         */
        public Builder configConnTimeout(int conntimeout) {
            // configConnTimeout and setConnTimeout write the same field, so whichever is called
            // last wins.
            this.connTimeout = conntimeout;
            return this;
        }

        /**
         * Sets connection timeout for every URL connection
         * <p>
         * Default value - {@value MXKitConfiguration#defaultConnTimeout}
         * milliseconds
         * </p>
         */
        public Builder setConnTimeout(int connTimeout) {
            this.connTimeout = connTimeout;
            return this;
        }

        /**
         * Doing connection or read operation, sets socket timeout for every URL
         * connection
         * <p>
         * Default value - {@value MXKitConfiguration#defaultSoTimeout}
         * milliseconds
         * </p>
         */
        public Builder setSoTimeout(int soTimeout) {
            // Values are stored as given with no range check, so zero or negative values pass
            // straight through to getSotimeout.
            this.soTimeout = soTimeout;
            return this;
        }

        /**
         * setSdCardCacheFolder specify sdcard cache folder
         * 
         * @param folderName
         *            specify Welbefen kit sdcard file cache folder, appended directly to the sdcard root;
         *            For example specify folderName as /welbefen，corresponding folder is sdcard/welbefen；
         *            
         * @return this Builder for chain calls
         */
        public Builder sdCardCacheFolder(String folderName) {
            // folderName is appended with no separator. "/welbefen" gives <root>/welbefen, while
            // "welbefen" gives <root>welbefen. A null argument gives <root>null, and the default is
            // then skipped because sdCardFolder is no longer null.
            sdCardFolder = sdCardRoot + folderName;
            return this;
        }

        public Builder saveCameraPictureEnable(boolean isEnable) {
            this.saveCameraPicture = isEnable;
            return this;
        }

        /**
         * The int overload widens to float, so 1 becomes 1.0f; within the 0 to 1 range described
         * on the field, only 0 and 1 can be reached through it.
         */
        public Builder setGalleryImageCompress(int imageValue) {
            this.galleryImageCompress = imageValue;
            return this;
        }

        public Builder setGalleryImageCompress(float imageValue) {
            this.galleryImageCompress = imageValue;
            return this;
        }

        public Builder fileDownloadForbidden(boolean isForbidden) {
            this.fileDownloadForbidden = isForbidden;
            return this;
        }

        public Builder appCenterAddButton(boolean appCenterAddButton) {
            this.appCenterAddButton = appCenterAddButton;
            return this;
        }

        /**
         * Whether to load the personal mail contacts have been synchronized to
         * the corporate email book
         * 
         * @param syncPersonalContactAll
         * @return
         */
        public Builder syncPersonalContactAll(boolean syncPersonalContactAll) {
            this.syncPersonalContactAll = syncPersonalContactAll;
            return this;
        }

        public Builder waterMarkEnable(boolean waterMarkEnable) {
            this.waterMarkEnable = waterMarkEnable;
            return this;
        }

        /**
         * 将我关注的人全部拉过来
         * 
         * @param circleShowAllLikePerson
         * @return
         */
        public Builder circleShowAllLikePerson(boolean circleShowAllLikePerson) {
            this.circleShowAllLikePerson = circleShowAllLikePerson;
            return this;
        }

        public Builder callShowDefalut(boolean callShowDefalut) {
            this.callShowDefalut = callShowDefalut;
            return this;
        }

        public Builder setBannerShow(boolean show) {
            this.bannerShow = show;
            return this;
        }

        /**
         * Defaults are filled before the constructor copies the fields, so the instance gets a
         * non-null grant type and non-null storage paths, appRomCache excepted.
         */
        public MXKitConfiguration build() {
            initEmptyFieldsWithDefaultValues();
            return new MXKitConfiguration(this);
        }

        private void initEmptyFieldsWithDefaultValues() {
            // A grant type left unset becomes the literal password.
            if (null == this.grantType) {
                grantType = "password";
            }

            if (null == sdCardFolder) {
                // Default folder: <root>/welbefen.
                sdCardFolder = sdCardRoot + "/welbefen";
            }

            // Order matters: sdCardFolder must be resolved before the paths built from it, and
            // cacheRoot before imageEnginePath. With sdCardCacheFolder("/app"), cacheRoot becomes
            // <root>/app/cache and the image engine path becomes <root>/app/cache/image_engine.
            if (null == cacheRoot) {
                cacheRoot = sdCardFolder + "/cache";
            }

            if (null == imageEnginePath) {
                imageEnginePath = cacheRoot + "/image_engine";
            }

            // The download, install, mail and crash paths end with a slash while cacheRoot and
            // imageEnginePath do not, so code appending file names must follow each path's form.
            if (null == downloadFileRoot) {
                downloadFileRoot = sdCardFolder + "/download/";
            }

            if (null == downloadApkRoot) {
                downloadApkRoot = sdCardFolder + "/install/";
            }

            if (null == mailDownloadRoot) {
                mailDownloadRoot = sdCardFolder + "/mail_download/";
            }

            if (null == crashLogRoot) {
                crashLogRoot = sdCardFolder + "/crash_log/";
            }

            if (null == appcenterRoot) {
                appcenterRoot = sdCardFolder + "/";
            }

            // Only the image engine folder is created at build time; the other paths stay plain
            // strings. mkdirs also creates any missing parents; an exception is logged and build()
            // still returns a configuration.
            try {
                File imageEngineFolder = new File(imageEnginePath);
                // Also reaches mkdirs when a plain file sits at the path, in which case no
                // directory is created and the file stays.
                if (!imageEngineFolder.exists() || !imageEngineFolder.isDirectory()) {
                    imageEngineFolder.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("MXKit", e.getMessage());
            }
        }
    }
}
