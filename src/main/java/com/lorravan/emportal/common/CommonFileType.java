package com.lorravan.emportal.common;

import com.lorravan.emportal.R;

import java.util.HashMap;
import java.util.Map;

/**
 * File types of documents and attachments: the MIME type and the list icon of each extension.
 */
public class CommonFileType {

    /** extension -> MIME type */
    public static final String[][] MIME_MapTable = {
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"pdf", "application/pdf"},
            {"txt", "text/plain"},
            {"htm", "text/html"},
            {"html", "text/html"},
            {"xml", "text/xml"},
            {"zip", "application/zip"},
            {"rar", "application/x-rar-compressed"},
            {"7z", "application/x-7z-compressed"},
            {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"},
            {"png", "image/png"},
            {"gif", "image/gif"},
            {"bmp", "image/bmp"},
            {"mp3", "audio/x-mpeg"},
            {"wav", "audio/x-wav"},
            {"amr", "audio/amr"},
            {"mp4", "video/mp4"},
            {"3gp", "video/3gpp"},
            {"avi", "video/x-msvideo"},
            {"apk", "application/vnd.android.package-archive"},
            {"", "*/*"}
    };

    private static Map<String, Integer> sIconMap;

    /**
     * @return extension -> drawable of its list icon
     */
    public static synchronized Map<String, Integer> MIME_icon_MapTable_Instance() {
        if (sIconMap == null) {
            Map<String, Integer> map = new HashMap<String, Integer>();
            map.put("doc", R.drawable.mx_file_word_90x90);
            map.put("docx", R.drawable.mx_file_word_90x90);
            map.put("wps", R.drawable.mx_file_word_90x90);
            map.put("xls", R.drawable.mx_file_excel_90x90);
            map.put("xlsx", R.drawable.mx_file_excel_90x90);
            map.put("ppt", R.drawable.mx_file_ppt_90x90);
            map.put("pptx", R.drawable.mx_file_ppt_90x90);
            map.put("pdf", R.drawable.mx_file_pdf_90x90);
            map.put("txt", R.drawable.mx_file_text_90x90);
            map.put("zip", R.drawable.mx_file_zip_90x90);
            map.put("rar", R.drawable.mx_file_zip_90x90);
            map.put("7z", R.drawable.mx_file_zip_90x90);
            map.put("jpg", R.drawable.mx_file_image_90x90);
            map.put("jpeg", R.drawable.mx_file_image_90x90);
            map.put("png", R.drawable.mx_file_image_90x90);
            map.put("gif", R.drawable.mx_file_image_90x90);
            map.put("bmp", R.drawable.mx_file_image_90x90);
            map.put("mp3", R.drawable.mx_file_audio_90x90);
            map.put("wav", R.drawable.mx_file_audio_90x90);
            map.put("amr", R.drawable.mx_file_audio_90x90);
            map.put("mp4", R.drawable.mx_file_video_90x90);
            map.put("3gp", R.drawable.mx_file_video_90x90);
            map.put("avi", R.drawable.mx_file_video_90x90);
            sIconMap = map;
        }
        return sIconMap;
    }
}
