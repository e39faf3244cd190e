package com.lorravan.emportal.ui.document.data;

import java.io.Serializable;

/**
 * One entry of a document-library folder (fsdocnode/findList): a sub-folder (type 1) or a
 * document (type 2), plus the download state the list shows for a document.
 */
public class FsDocResultList implements Serializable {

    /** 1: folder, 2: document */
    public int type;
    public String id;
    /** folder name */
    public String name;
    /** folder icon address */
    public String picPath;
    /** document file name, with its extension */
    public String filename;
    public String extname;
    /** download address of the document file */
    public String filePath;
    public String updateBy;
    public String createTime;

    public boolean isCheck;
    public boolean isDownLoading;
    public boolean isDownLoadFinish;
    /** bytes of the file and bytes downloaded so far */
    public int total;
    public int current;
}
