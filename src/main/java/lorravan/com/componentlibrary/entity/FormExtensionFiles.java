package lorravan.com.componentlibrary.entity;

import java.io.Serializable;

/**
 * A file (picture, audio, video) attached to a form field on the device, as kept in the table
 * form_extension_files until it is uploaded (status_flag 1 = uploaded, fileId = the server's id).
 */
public class FormExtensionFiles implements Serializable {

    public int ID;
    public String dataId;
    public String formId;
    public String fieldId;
    public String fileId;
    public String file_path;
    public int status_flag;

    public int getID() {
        return ID;
    }

    public String getFileId() {
        return fileId;
    }
}
