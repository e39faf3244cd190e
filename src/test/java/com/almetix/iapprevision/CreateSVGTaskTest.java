package com.almetix.iapprevision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.RectF;
import android.os.Looper;
import android.util.Base64;

import com.almetix.kinggridsign.Point;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreateSVGTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> results = new ArrayList<>();

    private CreateSVGTask signTask(String field, String name) {
        Context context = RuntimeEnvironment.getApplication();
        Point[] points = {new Point(10, 10, 3, false), new Point(60, 40, 4, true), new Point(20, 50, 2, true)};
        KgNoteEntity note = new KgNoteEntity("张三", "android", 2f, "张三", "2024-01-01 10:00");
        return new CreateSVGTask(points, context, field, new File(folder.getRoot(), name).getPath(),
                new RectF(0, 0, 100, 60), false, null, null, false, null, true, note)
                .setCallback(new SvgCallback() {
                    @Override
                    public void onSvgContent(String svg) {
                        results.add(svg);
                    }

                    @Override
                    public void onSvgFileSaved(File file) {
                        results.add(file);
                    }

                    @Override
                    public void onZipContent(String zipBase64, RectF insertRectF) {
                        results.add(zipBase64);
                        results.add(insertRectF);
                    }
                });
    }

    @Test
    public void aSignatureBecomesAnSvgZippedAsBase64AndTheNextGoesBelowIt() throws Exception {
        CreateSVGTask first = signTask("opinion1", "first");
        first.packageSvgAsZip(first.buildSvgFile());
        String svg = (String) results.get(0);
        assertTrue(svg, svg.contains("<path d=\"M10.0 10.0 L60.0 40.0\""));
        assertTrue(svg, svg.contains("<user>张三</user>"));
        assertTrue(((File) results.get(1)).getName().endsWith("first.svg"));
        assertNull(results.get(3));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.decode((String) results.get(2), 0)));
        ZipEntry entry = zip.getNextEntry();
        assertEquals("first.svg", entry.getName());

        results.clear();
        CreateSVGTask second = signTask("opinion1", "second");
        second.packageSvgAsZip(second.buildSvgFile());
        // the second revision of the field starts under the first one's area (0,0)-(100,60)
        assertEquals(new RectF(0, 0, 100, 60), results.get(3));
        assertTrue((String) results.get(0), ((String) results.get(0)).contains("M10.0 70.0"));
    }

    @Test
    public void theTaskRunsInTheBackgroundAndHandsOnTheZip() throws Exception {
        signTask("opinion2", "run").execute();
        for (int i = 0; i < 250 && results.size() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, results.size());
    }
}
