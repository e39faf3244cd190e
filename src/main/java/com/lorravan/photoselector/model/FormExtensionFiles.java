package com.lorravan.photoselector.model;

import java.io.Serializable;

/**
 * A picture, recording or video attached to a form field (a row of form_extension_files).
 */
public class FormExtensionFiles implements Serializable {

    public int ID;
    public String data_id;
    public String form_id;
    public String user_id;
    public String app_id;
    public String subsystemid;
    public String other_id;
    public String field_id;
    /** image, audio or video */
    public String ext_field_type;
    public String file_id;
    public String file_path;
    public int status_flag;

    public int getID() {
        return ID;
    }

    public String getFile_id() {
        return file_id;
    }

    /** same as getFile_id */
    public String getFileId() {
        return file_id;
    }
}
