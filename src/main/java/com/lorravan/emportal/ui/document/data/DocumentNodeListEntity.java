package com.lorravan.emportal.ui.document.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the top folders of the document library (fsdocnode/getDocumentNodeTopLevel) and of
 * the folder search.
 */
public class DocumentNodeListEntity implements Serializable {

    private int code;
    private String message;
    private ArrayList<DocumentNodeEntity> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<DocumentNodeEntity> getResult() {
        return result;
    }

    public void setResult(ArrayList<DocumentNodeEntity> result) {
        this.result = result;
    }
}
