package com.almetix.iapprevision_iwebrevision;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The revision entities of the fields (by field name), and the zip packing of the SVG files.
 */
public class SVGController {

    private static final SVGController INSTANCE = new SVGController();
    private final Map<String, FieldSVGEntity> entities = new HashMap<>();

    public static SVGController getInstance() {
        return INSTANCE;
    }

    public synchronized FieldSVGEntity getFieldSVGEntity(String fieldName) {
        return entities.get(fieldName);
    }

    public synchronized void setFieldSVGEntity_map(String fieldName, FieldSVGEntity entity) {
        entities.put(fieldName, entity);
    }

    /** Writes the files (by their names, without folders) into a new zip; false when that fails. */
    public boolean zipFiles(String zipPath, ArrayList<File> files) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            byte[] buf = new byte[8192];
            for (File f : files) {
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The bytes of the zip file; empty when it cannot be read. */
    public byte[] zip2ByteArray(String zipPath) {
        try (InputStream in = new FileInputStream(zipPath); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
