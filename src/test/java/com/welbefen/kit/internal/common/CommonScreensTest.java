package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.ImageUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The kit's shared screens, opened the way MXInternalService, the composers and the pickers open
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    @Before
    public void setUp() {
        KitFixture.signIn();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_name)).getText().toString();
    }

    @Test
    public void imageViewerCountsFromTheChosenPicture() {
        ArrayList<ImageUrl> urls = new ArrayList<ImageUrl>();
        for (int i = 0; i < 3; i++) {
            ImageUrl url = new ImageUrl();
            url.setNormalUrl("file:///sdcard/p" + i + ".jpg");
            url.setThumbnailUrl("file:///sdcard/p" + i + ".jpg");
            urls.add(url);
        }
        Intent intent = intent(ImageDetailsActivity.class);
        intent.putExtra(ImageDetailsActivity.IMAGE_POSITION, 1);
        intent.putExtra(ImageDetailsActivity.IMAGE_URLS, urls);
        ImageDetailsActivity activity = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        assertEquals("2/3", title(activity));
        assertEquals("保存", ((TextView) activity.findViewById(R.id.title_right_button)).getText().toString());
    }

    @Test
    public void favouritesOpen() {
        MXCollectionActivity activity = Robolectric.buildActivity(MXCollectionActivity.class, intent(MXCollectionActivity.class)).setup().get();
        assertEquals("我的收藏", title(activity));
    }

    @Test
    public void favouriteSearchOpens() {
        MXCollectionSearchActivity activity = Robolectric.buildActivity(MXCollectionSearchActivity.class, intent(MXCollectionSearchActivity.class)).setup().get();
        assertEquals("搜索", title(activity));
    }

    @Test
    public void downloadedFilesListTheLocalFilesOrTheUploadedOnes() {
        DownloadedFileActivity local = Robolectric.buildActivity(DownloadedFileActivity.class, intent(DownloadedFileActivity.class)).setup().get();
        assertEquals("已下载的文件", title(local));
        Intent uploaded = intent(DownloadedFileActivity.class);
        uploaded.putExtra(DownloadedFileActivity.EXTRA_REQUEST_TYPE, 1);
        DownloadedFileActivity mine = Robolectric.buildActivity(DownloadedFileActivity.class, uploaded).setup().get();
        assertEquals("我的文件", title(mine));
    }

    @Test
    public void netFilePickerOpensOnTheFilesIFollowAndItsTitleOffersTheOtherListsAndMyGroups() {
        NetFileActivity activity = Robolectric.buildActivity(NetFileActivity.class, intent(NetFileActivity.class)).setup().get();
        assertEquals("我关注的文件", title(activity));

        activity.findViewById(R.id.title_name).performClick();
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu instanceof com.welbefen.kit.GroupListPopup && menu.isShowing());
        android.view.ViewGroup fixed = (android.view.ViewGroup) menu.getContentView().findViewById(R.id.fix_layout);
        android.view.ViewGroup groups = (android.view.ViewGroup) menu.getContentView().findViewById(R.id.groups_layout);
        assertEquals("我上传的文件", ((TextView) fixed.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals(1, groups.getChildCount());
        TextView group = (TextView) groups.getChildAt(0).findViewById(R.id.name);
        assertEquals(KitFixture.GROUP_NAME, group.getText().toString());
        // choosing the group closes the menu and asks for the group's files
        group.performClick();
        assertFalse(menu.isShowing());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.firstloading).getVisibility());
    }

    @Test
    public void onlineFilesOffersUpload() {
        OnlineFileActivity activity = Robolectric.buildActivity(OnlineFileActivity.class, intent(OnlineFileActivity.class)).setup().get();
        assertEquals("上传", ((TextView) activity.findViewById(R.id.title_right_button)).getText().toString());
    }

    @Test
    public void networkListHasATabPerList() {
        NetListActivity activity = Robolectric.buildActivity(NetListActivity.class, intent(NetListActivity.class)).setup().get();
        assertEquals("外部网络", title(activity));
        android.view.ViewGroup switcher = (android.view.ViewGroup) activity.findViewById(R.id.net_list_switcher);
        assertEquals(3, ((android.view.ViewGroup) switcher.getChildAt(0)).getChildCount());
    }

    @Test
    public void callBackScreenShowsWhoIsCalledAndLeavesWithoutANumber() {
        Intent intent = intent(WaitForCallActivity.class);
        intent.putExtra(WaitForCallActivity.CALL_NAME_EXTRA, "李四");
        intent.putExtra(WaitForCallActivity.CALL_NUMBER_EXTRA, "13800000000");
        WaitForCallActivity activity = Robolectric.buildActivity(WaitForCallActivity.class, intent).setup().get();
        assertEquals("李四", ((TextView) activity.findViewById(R.id.tv_wating_for_call)).getText().toString());
        WaitForCallActivity noNumber = Robolectric.buildActivity(WaitForCallActivity.class, intent(WaitForCallActivity.class)).create().get();
        assertTrue(noNumber.isFinishing());
    }

    @Test
    public void profileFieldEditorShowsTheField() {
        Intent intent = intent(EditAccountChangeItemActivity.class);
        intent.putExtra("edit_item", "signature");
        intent.putExtra("item_name", "签名");
        intent.putExtra("item_value", "认真工作");
        EditAccountChangeItemActivity activity = Robolectric.buildActivity(EditAccountChangeItemActivity.class, intent).setup().get();
        assertEquals("签名", title(activity));
        assertEquals("认真工作", ((EditText) activity.findViewById(R.id.item)).getText().toString());
    }

    @Test
    public void groupPickerOffersPostableGroupsAndReturnsTheChosenOne() {
        GroupPO limited = new GroupPO();
        limited.setId(12);
        limited.setName("只读群");
        limited.setLimit_post(true);
        limited.setCan_post_user_ids(new ArrayList<String>());
        AppDataCache.getInstance().saveGroup(limited);
        AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getJoined_groups().add("12");

        Intent intent = intent(GroupSelectActivity.class);
        intent.putExtra(GroupSelectActivity.EXTRA_GROUP_ID, KitFixture.GROUP_ID);
        GroupSelectActivity activity = Robolectric.buildActivity(GroupSelectActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        Shadows.shadowOf(list).performItemClick(0);
        GroupPO chosen = (GroupPO) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra(GroupSelectActivity.RESULT_GROUP);
        assertEquals(KitFixture.GROUP_ID, chosen.getId());
    }

    @Test
    public void groupListShowsTheJoinedGroupsOnItsSecondTab() {
        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class, intent(GroupActivity.class)).setup().get();
        android.view.ViewGroup switcher = (android.view.ViewGroup) activity.findViewById(R.id.group_list_switcher);
        ((android.view.ViewGroup) switcher.getChildAt(0)).getChildAt(1).performClick();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(KitFixture.GROUP_NAME, ((GroupPO) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void groupMembersShowTheGroupAndEndLoadingWhenTheServerFails() {
        Intent intent = intent(GroupMembersActivity.class);
        intent.putExtra(GroupMembersActivity.EXTRA_GROUP_ID, KitFixture.GROUP_ID);
        intent.putExtra(GroupMembersActivity.EXTRA_GROUP_NAME, KitFixture.GROUP_NAME);
        final GroupMembersActivity activity = Robolectric.buildActivity(GroupMembersActivity.class, intent).setup().get();
        assertEquals(KitFixture.GROUP_NAME, title(activity));
        assertTrue(KitFixture.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.firstloading).getVisibility() == View.GONE;
            }
        }, 10000));
        // not known to be the admin: no delete
        assertEquals(View.GONE, activity.findViewById(R.id.group_delete).getVisibility());
    }

    @Test
    public void galleryWithoutPicturesSaysSo() {
        Intent intent = intent(GalleryGroupActivity.class);
        intent.putExtra(GalleryGroupActivity.EXTRA_MULTI_SELECT, false);
        GalleryGroupActivity activity = Robolectric.buildActivity(GalleryGroupActivity.class, intent).setup().get();
        assertEquals("相册", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
    }

    /**
     * A picture the grid showed while scrolling through a folder is let go once its cell shows
     * another one and the image loader's cache has dropped it.
     */
    @Test
    public void galleryLetsGoOfAPictureScrolledPast() throws Exception {
        GalleryGroupActivity activity = galleryOfDevicePictures();
        Shadows.shadowOf((ListView) activity.findViewById(R.id.gallery_group_list)).performItemClick(0); // 相机
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.gallery_picture_grid);
        assertLetsGoOfThePictureScrolledPast(grid.getAdapter(), grid, R.id.media_thumb);
    }

    /** So is a folder's picture in the gallery's list of folders. */
    @Test
    public void galleryFoldersLetGoOfAPictureScrolledPast() throws Exception {
        ListView folders = (ListView) galleryOfDevicePictures().findViewById(R.id.gallery_group_list);
        assertLetsGoOfThePictureScrolledPast(folders.getAdapter(), folders, R.id.folder_thumb);
    }

    /** The device's pictures as MediaStore lists them: p0.png and p1.png in 相机, p2.png in 截图 (files of 16 x 16 in the cache folder). */
    public static class DevicePictures extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(projection);
            if (android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                for (int i = 0; i < 3; i++) {
                    rows.addRow(new Object[] {100 + i, new java.io.File(getContext().getCacheDir(), "p" + i + ".png").getPath(), i < 2 ? "相机" : "截图", 100});
                }
            }
            return rows;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static GalleryGroupActivity galleryOfDevicePictures() throws Exception {
        for (int i = 0; i < 3; i++) {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".png"))) {
                android.graphics.Bitmap.createBitmap(new int[16 * 16], 16, 16, android.graphics.Bitmap.Config.RGB_565).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Robolectric.setupContentProvider(DevicePictures.class, android.provider.MediaStore.AUTHORITY);
        return Robolectric.buildActivity(GalleryGroupActivity.class, intent(GalleryGroupActivity.class)).setup().get();
    }

    /**
     * The list's second cell, once it shows its picture, is given the first item, as scrolling
     * does; the second picture must be let go once the image loader's cache has dropped it.
     */
    private static void assertLetsGoOfThePictureScrolledPast(android.widget.Adapter pictures, android.view.ViewGroup list, int thumbnailId) throws Exception {
        assertTrue(KitFixture.idleUntil(() -> list.getChildCount() == 2 && shownPicture((android.widget.ImageView) list.getChildAt(1).findViewById(thumbnailId)) != null, 10000));
        View cell = list.getChildAt(1);
        final android.widget.ImageView thumbnail = (android.widget.ImageView) cell.findViewById(thumbnailId);
        java.lang.ref.WeakReference<android.graphics.Bitmap> scrolledPast = new java.lang.ref.WeakReference<android.graphics.Bitmap>(shownPicture(thumbnail));
        pictures.getView(0, cell, list);
        assertTrue(KitFixture.idleUntil(() -> shownPicture(thumbnail) != null && shownPicture(thumbnail) != scrolledPast.get(), 10000));
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        for (int i = 0; i < 20 && scrolledPast.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertTrue(scrolledPast.get() == null);
    }

    /** The 16 x 16 picture a gallery cell shows, null while it shows the placeholder. */
    private static android.graphics.Bitmap shownPicture(android.widget.ImageView thumbnail) {
        android.graphics.drawable.Drawable shown = thumbnail.getDrawable();
        android.graphics.Bitmap bitmap = shown instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) shown).getBitmap() : null;
        return bitmap != null && bitmap.getWidth() == 16 ? bitmap : null;
    }

    @Test
    public void contactsDataShowsTheLocalVersion() {
        com.welbefen.kit.PreferenceEngine.getInstance(RuntimeEnvironment.getApplication()).setContactsDataVersion("3", KitFixture.IDENTITY_ID);
        ContactsConfigActivity activity = Robolectric.buildActivity(ContactsConfigActivity.class, intent(ContactsConfigActivity.class)).setup().get();
        assertEquals("数据版本：3", ((TextView) activity.findViewById(R.id.contacts_data_version)).getText().toString());
    }

    @Test
    public void passwordChangeNeedsTheSameNewPasswordTwice() {
        SystemChangePasswordActivity activity = Robolectric.buildActivity(SystemChangePasswordActivity.class, intent(SystemChangePasswordActivity.class)).setup().get();
        activity.findViewById(R.id.title_right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请填写全部密码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.old_password)).setText("a1");
        ((EditText) activity.findViewById(R.id.new_password)).setText("b2");
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("b3");
        activity.findViewById(R.id.title_right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
