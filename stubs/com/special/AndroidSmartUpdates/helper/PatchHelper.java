// Stands in for AndroidSmartUpdates' com.special.AndroidSmartUpdates.helper.PatchHelper (not served
// by any registry; the library applied bsdiff patches in native code): f() rebuilds the new file
// from the old one and a bsdiff 4 patch ("BSDIFF40", bzip2 blocks read with the served
// commons-compress) and returns the new file's path.
package com.special.AndroidSmartUpdates.helper;

import android.content.Context;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class PatchHelper {

    private static final byte[] MAGIC = "BSDIFF40".getBytes();
    private static final int HEADER_SIZE = 32;

    /** The native library needed the context to load; patching in Java needs nothing of it. */
    public PatchHelper(Context context) {
    }

    /**
     * Applies the patch at patchPath to the file at oldPath and writes the result to newPath.
     * Returns newPath; a missing or corrupt file throws UncheckedIOException.
     */
    public String f(String patchPath, String newPath, String oldPath) {
        try {
            byte[] oldData = Files.readAllBytes(new File(oldPath).toPath());
            byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
            byte[] newData = apply(oldData, patch);
            try (OutputStream out = new FileOutputStream(newPath)) {
                out.write(newData);
            }
            return newPath;
        } catch (IOException e) {
            throw new UncheckedIOException("patch " + patchPath + " cannot be applied to " + oldPath, e);
        }
    }

    static byte[] apply(byte[] oldData, byte[] patch) throws IOException {
        if (patch.length < HEADER_SIZE) {
            throw new IOException("Corrupt patch: too short");
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (patch[i] != MAGIC[i]) {
                throw new IOException("Corrupt patch: not a BSDIFF40 file");
            }
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || newSize > Integer.MAX_VALUE
                || HEADER_SIZE + ctrlLen + diffLen > patch.length) {
            throw new IOException("Corrupt patch: bad header");
        }
        int diffStart = (int) (HEADER_SIZE + ctrlLen);
        int extraStart = (int) (diffStart + diffLen);
        byte[] newData = new byte[(int) newSize];
        try (DataInputStream ctrl = new DataInputStream(block(patch, HEADER_SIZE, (int) ctrlLen));
             DataInputStream diff = new DataInputStream(block(patch, diffStart, (int) diffLen));
             DataInputStream extra = new DataInputStream(block(patch, extraStart, patch.length - extraStart))) {
            byte[] buf = new byte[8];
            long oldPos = 0;
            int newPos = 0;
            while (newPos < newSize) {
                long[] c = new long[3];
                for (int i = 0; i < 3; i++) {
                    ctrl.readFully(buf);
                    c[i] = offtin(buf, 0);
                }
                if (c[0] < 0 || c[1] < 0 || newPos + c[0] > newSize) {
                    throw new IOException("Corrupt patch: bad control block");
                }
                // copy the diff bytes and add the old file's bytes at the same place
                diff.readFully(newData, newPos, (int) c[0]);
                for (int i = 0; i < c[0]; i++) {
                    long o = oldPos + i;
                    if (o >= 0 && o < oldData.length) {
                        newData[newPos + i] += oldData[(int) o];
                    }
                }
                newPos += c[0];
                oldPos += c[0];
                if (newPos + c[1] > newSize) {
                    throw new IOException("Corrupt patch: bad control block");
                }
                // the extra bytes are new data of their own
                extra.readFully(newData, newPos, (int) c[1]);
                newPos += c[1];
                oldPos += c[2];
            }
        }
        return newData;
    }

    private static InputStream block(byte[] patch, int start, int length) throws IOException {
        return new BZip2CompressorInputStream(new ByteArrayInputStream(patch, start, length));
    }

    /** bsdiff's 8-byte sign-and-magnitude little-endian number. */
    private static long offtin(byte[] buf, int offset) {
        long y = buf[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = y * 256 + (buf[offset + i] & 0xFF);
        }
        return (buf[offset + 7] & 0x80) != 0 ? -y : y;
    }
}
