package com.lorravan.emportal.ui.document;

import static org.junit.Assert.assertFalse;

import com.lorravan.emportal.common.CommonSettings;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** 资料库 (portal part) against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class DocumentServerTest {

    @Before
    public void signIn() throws Exception {
        AppTests.signIn();
    }

    /** The top folders the user may see (not another user's internal folder). */
    @Test
    public void topFolders() throws Exception {
        DocumentMainActivity activity = AppTests.open(DocumentMainActivity.class, "app_id", "7");
        AppTests.awaitText(activity, "政策文件");
        AppTests.awaitText(activity, "工作制度");
        assertFalse(AppTests.texts(activity).contains("内部资料"));
    }

    /** A folder's sub-folders and documents; a document is downloaded from the server. */
    @Test
    public void folderAndDownload() throws Exception {
        DocumentAndNodeListActivity activity = AppTests.open(DocumentAndNodeListActivity.class, "app_id", "7",
                "ParentDocNodeID", "N1", "ParentDocNodeName", "政策文件");
        AppTests.awaitText(activity, "2024年");
        AppTests.awaitText(activity, "yiwujiaoyufa.txt");
        AppTests.clickText(activity, "yiwujiaoyufa.txt");
        final File file = new File(CommonSettings.DEFAULT_DOCUMENT_CACHE_FOLDER + File.separator + "7" + File.separator + "yiwujiaoyufa.txt");
        AppTests.await("the document file", () -> file.exists() && file.length() > 0);
    }

    /** The library plug-in limited to its configured folders. */
    @Test
    public void configuredFolders() throws Exception {
        DocumentSerchMainActivity activity = AppTests.open(DocumentSerchMainActivity.class, "app_id", "7",
                "com_filescenter_plugin_selector_directories", "N1,N2", "appShortName", "资料库");
        AppTests.awaitText(activity, "工作制度");
        AppTests.awaitText(activity, "政策文件");
        assertFalse(AppTests.texts(activity).contains("内部资料"));
    }
}
