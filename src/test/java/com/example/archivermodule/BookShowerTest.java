package com.example.archivermodule;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookShowerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Started by class name with the signed PDF's file URI, as the document tabs do. */
    @Test
    public void aMissingFileSaysSo() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(folder.getRoot(), "none.pdf")));
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.example.archivermodule.BookShower");
        BookShower shower = Robolectric.buildActivity(BookShower.class, intent).setup().get();
        assertEquals("文件不存在", ((TextView) shower.pages.getChildAt(0)).getText().toString());
    }
}
