package com.example.archivermodule.archiver;

/**
 * 压缩文件打开回调函数
 */

public interface IArchiverListener {

    /**
     * 异步打开开始回调
     */
    public void onStartArchiver();

    /**
     * 异步打开完成回调
     */
    public void onEndArchiver();

    /**
     * 异步打开进度回调
     *
     * @param position
     * @param max
     */
    public void onProgressArchiver( int position,  int max);

}
