package lorravan.com.componentlibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.lorravan.htcommonformplugin.dao.FormExtensionFilesDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import lorravan.com.componentlibrary.entity.FormExtensionFiles;
import lorravan.dao.FormExtensionDao;

@RunWith(RobolectricTestRunner.class)
public class LorravanDatabaseHelperTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // the manager is a process-wide singleton: each test opens the database of its own app
        Field instance = DBCipherManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
    }

    private static FormExtensionFiles file(String fieldId, String fileId, String path) {
        FormExtensionFiles f = new FormExtensionFiles();
        f.fieldId = fieldId;
        f.fileId = fileId;
        f.file_path = path;
        return f;
    }

    @Test
    public void formExtensionFilesAreKeptOncePerFileUntilUploaded() {
        FormExtensionFilesDao dao = new FormExtensionFilesDao(context);
        int first = dao.saveExtensionFilesJava(file("f1", "local-1", "/sdcard/a.jpg"));
        assertTrue(first > 0);
        assertEquals(-1, dao.saveExtensionFilesJava(file("f1", "local-1", "/sdcard/a.jpg")));
        dao.saveExtensionFilesJava(file("f2", "local-2", "/sdcard/b.amr"));

        List<FormExtensionFiles> f1 = dao.getExtensionFilesJava("f1");
        assertEquals(1, f1.size());
        assertEquals("/sdcard/a.jpg", f1.get(0).file_path);
        assertFalse(dao.isAllFilesUpFinished());

        for (String field : new String[]{"f1", "f2"}) {
            FormExtensionFiles uploaded = dao.getExtensionFilesJava(field).get(0);
            uploaded.fileId = "server-" + field;
            dao.updateExtensionFilesJava(uploaded);
        }
        assertTrue(dao.isAllFilesUpFinished());
        assertEquals("server-f1", dao.getExtensionFilesJava("f1").get(0).fileId);

        dao.deleteExtensionFiles();
        assertTrue(dao.getExtensionFilesJava("f2").isEmpty());
    }

    @Test
    public void formExtensionFilesSavedAsAListStayReadable() {
        com.lorravan.photoselector.model.FormExtensionFiles picture = new com.lorravan.photoselector.model.FormExtensionFiles();
        picture.field_id = "f3";
        picture.file_id = "local-3";
        FormExtensionFilesDao dao = new FormExtensionFilesDao(context);
        dao.saveExtensionFiles(new java.util.ArrayList<>(java.util.Collections.singletonList(picture)));
        assertEquals("local-3", dao.getExtensionFiles("f3").get(0).file_id);
    }

    @Test
    public void tabDefinitionIsTheNewestOfTheFlow() {
        DBCipherManager manager = DBCipherManager.getInstance(context);
        String[][] rows = {{"flow-1", "{\"v\":1}", "2023-01-01 10:00"}, {"flow-1", "{\"v\":2}", "2024-05-01 09:00"},
                {"flow-2", "{\"v\":3}", "2025-01-01 00:00"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("flow_id", row[0]);
            values.put("tab_define_json", row[1]);
            values.put("update_time", row[2]);
            manager.db.insert("vd_tab_define", null, values);
        }
        FormExtensionDao dao = new FormExtensionDao(context);
        assertEquals("{\"v\":2}", dao.getTabInfo("flow-1"));
        assertEquals("", dao.getTabInfo("flow-9"));
    }
}
