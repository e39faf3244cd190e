/*
 * Gathers static file helpers for an Android app: zip extraction and creation, copying and
 * deleting files and directory trees, reading and writing text, human-readable size strings, and
 * MIME checks that map a type to a category, an icon path or a drawable resource.
 * deployWebAppPackage chains several of them. It unzips a package into a sandbox folder, wipes the
 * installed web directory, copies the extracted tree into a folder named by package id, then
 * removes the sandbox copy. The class keeps no mutable state. The only lock is the class monitor,
 * taken by the three-argument writeStringToFile. Several helpers print I/O errors instead of
 * throwing, while unzip, zipFolder, copyFile, copyDirectory and readFileToString pass failures on
 * to the caller.
 */
package com.welbefen.kit;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.welbefen.kit.exception.MXException;
import com.welbefen.kit.ui.appcenter.internal.AppcenterUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * Final and made only of static members, so every helper is called directly on the class.
 */
public final class MXFileUtils {

    /**
     * Charset name used by writeStringToFile when it re-decodes the content bytes.
     */
    public static final String ENCODING_UTF8 = "UTF-8";
    public final static String LINE_SEPARATOR = "\n";

    //把指定文件解压到指定目录
    public static void unzip(String zipFileString, String outPathString) throws MXException {

        // The output root is created first, with any missing parents; the mkdirs result is not
        // checked, so a failure surfaces later when an entry's FileOutputStream cannot be opened.
        File file = new File(outPathString);
        if (!file.isDirectory()) {
            file.mkdirs();
        }

        ZipInputStream inZip = null;
        FileOutputStream out = null;
        try {
            // Entries are read in order from one stream, and the single 1 KB buffer below is
            // reused for every entry.
            FileInputStream fileInputStream = new FileInputStream(zipFileString);
            inZip = new ZipInputStream(fileInputStream);
            ZipEntry zipEntry;
            String szName = "";
            byte[] buffer = new byte[1024];
            while ((zipEntry = inZip.getNextEntry()) != null) {

                Log.v("Decompress", "Unzipping " + zipEntry.getName());

                szName = zipEntry.getName();
                // Each entry name is validated before anything is written for it, so a rejected
                // entry stops extraction at that point.
                checkZipEntryPath(outPathString, szName);
                // Directory entries only create folders; file entries also create their parent
                // folders, because an archive may list a file without listing its directory first.
                if (zipEntry.isDirectory()) {
                    File folder = new File(outPathString, szName);
                    folder.mkdirs();
                } else {
                    File file1 = new File(outPathString, szName);

                    Log.d("Unzipping", file1.getParentFile().getPath());

                    String parentFileName = file1.getParentFile().getPath();

                    file1 = new File(parentFileName);
                    file1.mkdirs();

                    // Opens the same outPath/entry path that checkZipEntryPath accepted, replacing
                    // any existing file there.
                    out = new FileOutputStream(outPathString + File.separator + szName);

                    int len;
                    // ZipInputStream.read returns -1 at the end of the current entry, not the end
                    // of the archive, so this loop copies exactly one entry.
                    while (true) {
                        len = inZip.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        out.write(buffer, 0, len);

                    }
                    // Closing and nulling after each entry means the finally block only closes a
                    // stream left open by a failure.
                    out.close();
                    out = null;

                    inZip.closeEntry();
                }

            }
            inZip.close();

        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
            throw new MXException("Decompress file fail");
        } finally {
            close(out);
            close(inZip);
        }
    }

    /**
     * Resolves both the output root and the entry to canonical paths, which removes '..' segments
     * and follows symbolic links, and rejects the entry unless its path lies under the root.
     */
    private static void checkZipEntryPath(String outPathString, String entryName) throws IOException {
        String basePath = new File(outPathString + File.separator).getCanonicalPath();
        // The trailing separator stops a sibling with a shared prefix from passing: for root
        // /data/out the base becomes /data/out/, so an entry resolving to /data/outside/a fails
        // the check.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        String entryPath = new File(outPathString + File.separator + entryName).getCanonicalPath();
        // Example: entry ../x.txt under /data/out resolves to /data/x.txt, which does not start
        // with /data/out/, so this throws and unzip turns it into MXException.
        if (!entryPath.startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
    }

    /**
     * 拷贝到zip文件
     *
     * @param inputPath
     * @param zipPath
     * @throws IOException
     */
    public static void zipFolder(String inputPath, String zipPath) throws IOException {

        ZipOutputStream out = null;
        try {
            // A single file becomes one top-level entry. For a directory, each child is added with
            // an empty prefix, so the directory's own name never appears in entry paths.
            File outFile = new File(zipPath);
            File sourceFile = new File(inputPath);
            out = new ZipOutputStream(new FileOutputStream(outFile));

            if (sourceFile.isFile()) {
                addFileToZip(out, sourceFile, "");
            } else {
                File[] files = sourceFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    addFileToZip(out, files[i], "");
                }
            }
            // Closing writes the zip's central directory; nulling the reference leaves the finally
            // block to close the stream only after a failure.
            out.close();
            out = null;

        } catch (IOException e) {
            throw e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * 读取文件名（根据绝对路径获取文件名，包含扩展名）
     *
     * @param filePath
     * @return
     */
    public static String getLastPathSegment(String filePath) {
        String fileName = null;
        // Only '/' counts as a separator. A path without one gives null; otherwise the text after
        // the last slash is returned, so a/b.txt gives b.txt and dir/ gives an empty string.
        if (filePath.contains("/")) {
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        }
        return fileName;
    }

    /**
     * Closes quietly: a null argument is ignored and an IOException from close is swallowed, so
     * finally blocks can call it without a nested try.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 复制文件
     *
     * @param source
     * @param target
     * @throws IOException
     */
    public static void copyFile(File source, File target) throws IOException {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            // The target is truncated if it exists and created if absent, provided its parent
            // directory exists.
            inBuff = new BufferedInputStream(new FileInputStream(source));
            outBuff = new BufferedOutputStream(new FileOutputStream(target));
            byte[] b = new byte[1024 * 5];
            int len;
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            // Pushes any bytes still held in the 5 KB output buffer before the streams are closed.
            outBuff.flush();
        } finally {

            if (inBuff != null) {
                inBuff.close();
            }
            if (outBuff != null) {
                outBuff.close();
            }
        }
    }

    public static void deleteRecursively(File file) {
        // Children are removed before their directory because File.delete only removes empty
        // directories; delete results are ignored, so an undeletable file is skipped silently.
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        }
    }

    /**
     * 删除目录下的所有文件；目录为空时删除该目录
     *
     * @param directory
     */
    public static void deleteDirectoryContents(String directory) throws IOException {
        // An empty directory is deleted itself. A non-empty one keeps its own entry and loses only
        // its contents, with each subdirectory emptied recursively and then deleted. A missing
        // path or a plain file is left untouched.
        File file = new File(directory);
        if (file.exists() && file.isDirectory()) {
            if (file.listFiles().length == 0) {
                file.delete();
            } else {
                File[] files = file.listFiles();
                int len = file.listFiles().length;
                for (int i = 0; i < len; i++) {
                    if (files[i].isDirectory()) {
                        deleteDirectoryContents(files[i].getAbsolutePath());
                    }
                    files[i].delete();
                }
            }
        }
    }

    /**
     * 获得sdcard目录
     *
     * @return
     */
    public static File getExternalStorageDir() {
        // Returns the platform's primary shared storage root; whether that storage is mounted is
        // not checked here.
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Removes every child tree and then the directory itself, so nothing remains at the path. A
     * plain file is simply deleted, and a missing path just makes delete return false.
     */
    public static void clearDirectory(File directory) {
        if (directory.isDirectory()) {
            for (File child : directory.listFiles()) {
                deleteRecursively(child);
            }
        }
        directory.delete();
    }

    public static String formatFileSize(long byteLength) {
        // Units step by powers of 1024 up to 1024^6, which still fits in a long. Each branch
        // divides as a double and formats to at most two decimals. Example: 1536 gives 1536/1024 =
        // 1.5, so "1.5 Kb"; 1048576 gives "1 Mb"; 500 gives "500 byte".
        long k = 1024;
        long m = k * 1024;
        long g = m * 1024;
        long t = g * 1024;
        long p = t * 1024;
        long e = p * 1024;

        // Negative lengths also take this branch, producing text such as "-5 byte".
        if (byteLength < k) {
            return formatDecimal((double) byteLength) + " byte";
        } else if (byteLength >= k && byteLength < m) {
            return formatDecimal((double) byteLength / k) + " Kb";
        } else if (byteLength >= m && byteLength < g) {
            return formatDecimal((double) byteLength / m) + " Mb";
        } else if (byteLength >= g && byteLength < t) {
            return formatDecimal((double) byteLength / g) + " Gb";
        } else if (byteLength >= t && byteLength < p) {
            return formatDecimal((double) byteLength / t) + " Tb";
        } else if (byteLength >= p && byteLength < e) {
            return formatDecimal((double) byteLength / p) + " Pb";
        } else if (byteLength >= e) {
            return formatDecimal((double) byteLength / e) + " Eb";
        }
        return "???";
    }

    public static boolean isTextFile(String fileName, String mimeType) {
        // && binds tighter than ||, so this is true when the name ends with .txt, or when the type
        // is text/plain whatever the name. A null mimeType just makes that part false, since
        // equals is called on the literal. Extension matching is case-sensitive, so a.TXT does not
        // match.
        return !TextUtils.isEmpty(fileName) && fileName.endsWith(".txt") || "text/plain".equals(mimeType);
    }

    public static boolean isWordDocument(String fileName, String mimeType) {
        // Same precedence: the extensions .doc, .docx or .txt, or either of the two Word MIME
        // types, are each enough on their own.
        return !TextUtils.isEmpty(fileName) && (fileName.endsWith(".doc") || fileName.endsWith(".docx") || fileName.endsWith(".txt")) || "application/msword".equals(mimeType)
                || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(mimeType);
    }

    public static boolean isExcelDocument(String fileName, String mimeType) {
        // Matches .xls or .xlsx by name, or the legacy or OpenXML spreadsheet type, all
        // case-sensitively.
        return !TextUtils.isEmpty(fileName) && (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) || "application/vnd.ms-excel".equals(mimeType)
                || "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(mimeType);
    }

    public static boolean isPowerPointDocument(String fileName, String mimeType) {
        return !TextUtils.isEmpty(fileName) && (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) || "application/vnd.ms-powerpoint".equals(mimeType)
                || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimeType);
    }

    public static boolean isVideoMimeType(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && ("video/quicktime".equals(mimeType) || "application/vnd.rn-realmedia".equals(mimeType) || "video/x-msvideo".equals(mimeType) || "video/x-dv".equals(mimeType)
                || "application/x-dvi".equals(mimeType) ||
                "video/mp4".equals(mimeType) || "video/mpeg".equals(mimeType) || "application/mp4".equals(mimeType) || "video/vnd.objectvideo".equals(mimeType) || "video/*".equals(mimeType));
    }

    public static boolean isAudioMimeType(String mimeType) {
        // Any audio/ subtype counts, for example audio/mpeg; matching is case-sensitive, so
        // AUDIO/MPEG does not.
        return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("audio/");
    }

    public static boolean isPdfDocument(String fileName, String mimeType) {
        return !TextUtils.isEmpty(fileName) && fileName.endsWith(".pdf") || "application/pdf".equals(mimeType);
    }

    public static boolean isImageMimeType(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/");
    }

    public static String getFileTypeCategory(String mimeType) {
        // Branches are tried in order and the first match wins; null, empty or unlisted types stay
        // "unknown". Example: application/zip reaches its branch only after failing the image,
        // document, video and audio tests.
        String fileTypeCategory = "unknown";
        if (mimeType != null && !"".equals(mimeType)) {
            if (mimeType.startsWith("image/")) {
                fileTypeCategory = "image";
            } else if ("application/msword".equals(mimeType) ||
                    "application/vnd.ms-excel".equals(mimeType) ||
                    "application/vnd.ms-powerpoint".equals(mimeType) ||
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimeType) ||
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(mimeType) ||
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(mimeType) ||
                    "application/pdf".equals(mimeType)) {
                fileTypeCategory = "doc";
            } else if ("video/quicktime".equals(mimeType) || "application/vnd.rn-realmedia".equals(mimeType) || "video/x-msvideo".equals(mimeType) || "video/x-dv".equals(mimeType)
                    || "application/x-dvi".equals(mimeType) ||
                    "video/mp4".equals(mimeType) || "video/mpeg".equals(mimeType) || "application/mp4".equals(mimeType) || "video/vnd.objectvideo".equals(mimeType)) {
                fileTypeCategory = "video";
            } else if (mimeType.startsWith("audio/")) {
                fileTypeCategory = "audio";
            } else if ("application/zip".equals(mimeType)) {
                fileTypeCategory = "zip";
            } else if ("text/plain".equals(mimeType)) {
                fileTypeCategory = "txt";
            }
        }
        return fileTypeCategory;
    }

    /**
     * 根据MIME类型获取文件图标的路径
     *
     * @param mimeType
     * @return
     */
    public static String getFileIconUrl(String mimeType) {
        // Every path carries MXKit's app version name as a vc query value, so the URL changes when
        // the version name changes. The generic file icon is the fallback for null, empty or
        // unlisted types.
        String iconUrl = "/images/files/file_90x90.png?vc=" + MXKit.getInstance().getAppVersionName();
        if (mimeType != null && !"".equals(mimeType)) {
            if (mimeType.startsWith("image/")) {
                iconUrl = "/images/files/image_90x90.png?vc=" + MXKit.getInstance().getAppVersionName();
            } else if ("application/msword".equals(mimeType)
                    || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(mimeType)) {
                iconUrl = "/images/files/word_90x90.png?vc=" + MXKit.getInstance().getAppVersionName();
            } else if ("application/vnd.ms-excel".equals(mimeType)
                    || "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(mimeType)) {
                iconUrl = "/images/files/excel_90x90.png?vc=" + MXKit.getInstance().getAppVersionName();
            } else if ("application/vnd.ms-powerpoint".equals(mimeType)
                    || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimeType)) {
                iconUrl = "/images/files/ppt_90x90.png?vc=" + MXKit.getInstance().getAppVersionName();
            } else if ("application/pdf".equals(mimeType)) {
                iconUrl = "/images/files/pdf_90x90.png?vc=" + MXKit.getInstance().getAppVersionName();
            } else if ("video/quicktime".equals(mimeType) || "application/vnd.rn-realmedia".equals(mimeType) || "video/x-msvideo".equals(mimeType) || "video/x-dv".equals(mimeType)
                    || "application/x-dvi".equals(mimeType) ||
                    "video/mp4".equals(mimeType) || "video/mpeg".equals(mimeType) || "application/mp4".equals(mimeType) || "video/vnd.objectvideo".equals(mimeType)) {
                iconUrl = "/images/files/video_90x90.png?vc=" + MXKit.getInstance().getAppVersionName();
            } else if (mimeType.startsWith("audio/")) {
                iconUrl = "/images/files/video_90x90.png?vc=" + MXKit.getInstance().getAppVersionName();
            } else if ("application/zip".equals(mimeType)) {
                iconUrl = "/images/files/zip_90x90.png?vc=" + MXKit.getInstance().getAppVersionName();
            } else if ("text/plain".equals(mimeType)) {
                iconUrl = "/images/files/txt_90x90.png?vc=" + MXKit.getInstance().getAppVersionName();
            }
        }
        return iconUrl;
    }

    /**
     * 根据MIME类型获取文件图标的资源ID
     *
     * @param mimeType
     * @return
     */
    public static int getFileIconResId(String mimeType) {
        int iconResId = R.drawable.mx_file_file_90x90;
        if (mimeType != null && !"".equals(mimeType)) {
            if (mimeType.startsWith("image/")) {
                iconResId = R.drawable.mx_file_image_90x90;
            } else if ("application/msword".equals(mimeType)
                    || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(mimeType)) {
                iconResId = R.drawable.mx_file_word_90x90;
            } else if ("application/vnd.ms-excel".equals(mimeType)
                    || "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(mimeType)) {
                iconResId = R.drawable.mx_file_excel_90x90;
            } else if ("application/vnd.ms-powerpoint".equals(mimeType)
                    || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimeType)) {
                iconResId = R.drawable.mx_file_ppt_90x90;
            } else if ("application/pdf".equals(mimeType)) {
                iconResId = R.drawable.mx_file_pdf_90x90;
            } else if ("video/quicktime".equals(mimeType) || "application/vnd.rn-realmedia".equals(mimeType) || "video/x-msvideo".equals(mimeType) || "video/x-dv".equals(mimeType)
                    || "application/x-dvi".equals(mimeType) ||
                    "video/mp4".equals(mimeType) || "video/mpeg".equals(mimeType) || "application/mp4".equals(mimeType) || "video/vnd.objectvideo".equals(mimeType)
                    || "video/*".equals(mimeType)) {
                iconResId = R.drawable.mx_file_video_90x90;
            } else if (mimeType.startsWith("audio/")) {
                iconResId = R.drawable.mx_file_audio_90x90;
            } else if ("application/zip".equals(mimeType)) {
                iconResId = R.drawable.mx_file_zip_90x90;
            } else if ("text/plain".equals(mimeType)) {
                iconResId = R.drawable.mx_file_text_90x90;
            }
        }
        return iconResId;
    }

    /**
     * Tries the JDK's extension table first and falls back to HtmlFormatter only when that gives
     * null or empty. Exceptions from either lookup are printed and swallowed, so the result can
     * still be null.
     */
    public static String guessContentTypeFromName(String fileName) {
        String mimeType = null;
        try {
            mimeType = URLConnection.guessContentTypeFromName(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(mimeType)) {
            try {
                mimeType = HtmlFormatter.getMimeTypeFromName(fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mimeType;
    }

    /**
     * Recurses through directories, extending the prefix with each directory name plus '/', and
     * writes one entry per regular file. Example: zipping folder site that holds css/a.css gives
     * prefix "css/" and entry "css/a.css". Empty directories produce no entry, since only files
     * call putNextEntry.
     */
    private static void addFileToZip(ZipOutputStream out, File sourceFile, String prefix) throws IOException {
        FileInputStream inputStream = null;
        try {

            if (sourceFile.isDirectory()) {
                File[] files = sourceFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    addFileToZip(out, files[i], prefix + sourceFile.getName() + "/");
                }
            } else {
                byte[] b = new byte[4096];
                int readLen;
                inputStream = new FileInputStream(sourceFile);
                // Each file is streamed into its own entry in 4 KB chunks, and the entry is closed
                // before returning, so the stream is ready for the next sibling.
                out.putNextEntry(new ZipEntry(prefix + sourceFile.getName()));
                while ((readLen = inputStream.read(b)) != -1) {
                    out.write(b, 0, readLen);
                }
                out.closeEntry();
            }

        } catch (IOException e) {
            throw e;
        } finally {
            // Only the input file is closed here; the shared ZipOutputStream stays open and is
            // closed by zipFolder.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static String formatDecimal(double byteLength) {
        // "#.##" keeps at most two fraction digits and drops trailing zeros, so 1.5 prints as 1.5
        // and 2.0 as 2. DecimalFormat rounds half-even by default, and the decimal separator
        // follows the default locale.
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(byteLength);
    }

    public static void writeStreamToFile(File targetFile, InputStream inputStream) {

        // The file is created up front only when absent. If that fails, the error is printed and
        // the FileOutputStream below tries to create it again.
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream outputStream = null;
        try {
            // Overwrites the target. The caller's stream is closed here.
            outputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until the caller's stream reports end of data, so the input is
            // consumed completely.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Repeated here so that a failure partway through still releases both streams; after a
            // normal run they were already closed above.
            close(inputStream);
            close(outputStream);
        }
    }

    public static void writeStringToFile(File targetFile, String content) {
        // Truncates the file instead of appending.
        writeStringToFile(targetFile, content, false);
    }

    /**
     * Synchronized on the class, so calls through either overload write one at a time within this
     * process. append chooses between extending and truncating the file.
     */
    public synchronized static void writeStringToFile(File targetFile, String content, boolean append) {
        OutputStreamWriter writer = null;
        FileOutputStream fileOutputStream = null;

        // The content is encoded with the platform default charset and decoded as UTF-8. The
        // writer below also uses the default charset, which on Android is UTF-8.
        String str = EncodingUtils.getString(content.getBytes(),
                ENCODING_UTF8);

        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(targetFile, append);
            writer = new OutputStreamWriter(fileOutputStream);
            writer.append(str);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The writer was flushed above, so closing the underlying stream before the writer
            // loses no buffered text.
            MXFileUtils.close(fileOutputStream);
            MXFileUtils.close(writer);
        }
    }

    /**
     * Sizes the buffer from available(), issues a single read, then decodes with the given
     * encoding. Any failure, such as a missing file, is rethrown unchecked as a RuntimeException
     * wrapping the cause.
     */
    public static String readFileToString(String fileName, String encoding) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fileName);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            return EncodingUtils.getString(buffer, encoding);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            MXFileUtils.close(inputStream);
        }

    }

    /**
     * 拷贝指定文件或目录，将指定文件或目录拷贝到targetDirFile目录下
     *
     * @param sourceFile
     * @param targetDirFile
     */
    public static void copyFileOrDirectory(File sourceFile, File targetDirFile) {
        // An existing directory target receives the source's children, not the source folder
        // itself. Any other target is treated as the destination file path and overwritten.
        // Failures are printed and swallowed, so callers cannot tell whether the copy happened.
        if (targetDirFile.exists() && targetDirFile.isDirectory()) {
            try {
                copyDirectory(sourceFile.getPath(), targetDirFile.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                copyFile(sourceFile, targetDirFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 复制目录
     *
     * @param srcFileName
     * @param descFileName
     */
    public static void copyDirectory(String srcFileName, String descFileName) throws IOException {
        // Files go directly under descFileName with the same names, and subdirectories recurse
        // with '/'-joined paths, so the tree shape is kept. Existing target files are overwritten
        // and extra ones are left in place.
        new File(descFileName).mkdirs(); // 如果文件夹不存在 则建立新文件夹
        File file = new File(srcFileName);
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                copyFile(files[i], new File(new File(descFileName).getAbsolutePath() + File.separator + files[i].getName()));
            }
            // A child that is neither a file nor a directory, as isFile and isDirectory see it, is
            // skipped.
            if (files[i].isDirectory()) {
                copyDirectory(srcFileName + "/" + files[i].getName(),
                        descFileName + "/" + files[i].getName());
            }
        }
    }

    /**
     * 部署webapp压缩包
     *
     * @param zipPath   zip包路径
     * @param sandbox   解压
     * @param unitName
     * @param packageId
     * @throws MXException
     */
    public static void deployWebAppPackage(String zipPath, String sandbox, String unitName, int packageId) throws MXException {
        // webRootDir and unitName are joined without a separator, so the install root is expected
        // to end with one. Example: unitName mail with packageId 42 extracts to sandbox/mail and
        // installs to the root's mail/42 folder.
        String webRootDir = AppcenterUtils.getWebAppInstallRoot();
        String extractTargetWebDir = sandbox + File.separator + unitName;
        String packageName = packageId + ".zip";
        String originWebDir = webRootDir + unitName;

        //解压缩到沙盒下的文件夹中
        unzip(zipPath, extractTargetWebDir);

        // Order matters: unzip throws MXException before anything is removed, so the old install
        // directory is wiped only after extraction succeeded.
        File zipFile = new File(zipPath);

        //删除已存在的web目录
        clearDirectory(new File(originWebDir));

        //把压缩包拷回web目录下
        File nativeOut = new File(extractTargetWebDir + File.separator + packageName);

        // nativeOut does not exist yet, so copyFileOrDirectory takes its file branch and writes
        // the archive as sandbox/mail/42.zip, placing it inside the tree installed below. The
        // original zip is deleted right after, even if this copy failed silently.
        copyFileOrDirectory(zipFile, nativeOut);

        //删除zip包
        deleteRecursively(zipFile);

        //把沙盒下解压缩的web部件拷贝到web目录下
        File webPathFile = new File(extractTargetWebDir);
        String newCopyWebDir = webRootDir + unitName + File.separator + packageId;
        // Recreates the versioned folder and its parents, including the unitName folder that
        // clearDirectory just removed.
        ensureDirectory(newCopyWebDir);
        File internalOut = new File(newCopyWebDir);

        try {
            // A failure here becomes MXException. By then the old install and the original zip are
            // already gone, and the sandbox copy remains because the deletion below is skipped.
            copyDirectory(webPathFile.getPath(), internalOut.getPath());
        } catch (IOException e) {
            Log.e("Deploy", "deployWebAppPackage", e);
            throw new MXException("Deploy web app fail");
        }

        // The extracted tree is removed only after the copy succeeded.
        deleteRecursively(webPathFile);

        // If the sandbox's parent directory has no entries left, it is removed; otherwise only the
        // sandbox directory itself is deleted.
        File sandboxDirectory = new File(sandbox).getParentFile();
        if (sandboxDirectory.isDirectory()) {

            File[] files = sandboxDirectory.listFiles();
            if (files != null && files.length == 0) {
                deleteRecursively(sandboxDirectory);
            } else {
                deleteRecursively(new File(sandbox));
            }

        }

    }

    /**
     * Creates the directory and any missing parents. An existing path, even a plain file, is left
     * as it is, and the mkdirs result is ignored.
     */
    public static void ensureDirectory(String dirPath) {
        File f = new File(dirPath);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    // 空实现
    public static void noOp(String zipPath, String sandbox) {
    }
}
