package com.lorravan.photoselector.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.widget.GridView;

import com.lorravan.api.BookInit;
import com.lorravan.emportal.R;
import com.lorravan.photoselector.myinterface.CallBackImageSelectImp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.Fielditems;
import lorravan.com.componentlibrary.entity.PhotoModel;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {

    /** The phone's picture album. */
    public static class Album extends ContentProvider {
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor album = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                album.addRow(new Object[]{path});
            }
            return album;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void thePickedPicturesGoBackToTheFormField() throws Exception {
        File first = folder.newFile("a.jpg");
        File second = folder.newFile("b.jpg");
        Album.paths = new String[]{first.getPath(), second.getPath()};
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
        final ArrayList<PhotoModel> got = new ArrayList<PhotoModel>();
        final Fielditems[] field = new Fielditems[1];
        BookInit.getInstance().setmCallBackImageSelectImp(new CallBackImageSelectImp() {
            @Override
            public void checkImageSelect(ArrayList<PhotoModel> model, Fielditems baseBean, FieldItem fieldItem) {
                got.addAll(model);
                field[0] = baseBean;
            }
        });

        // as the common form's picture field opens it: its field and the pictures it has
        Fielditems item = new Fielditems();
        ArrayList<PhotoModel> chosen = new ArrayList<PhotoModel>();
        chosen.add(new PhotoModel(second.getPath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class)
                .putExtra("common_item", item).putExtra("album_select", chosen);
        PhotoSelectorActivity screen = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gv_photo_selector);
        grid.performItemClick(null, 0, 0);
        screen.findViewById(R.id.tv_photo_selector_done).performClick();

        assertEquals(2, got.size());
        assertEquals(first.getPath(), got.get(0).getOriginalPath());
        assertEquals(second.getPath(), got.get(1).getOriginalPath());
        assertTrue(field[0] != null);
        assertTrue(screen.isFinishing());
    }
}
