/*
 * Keeps one shared holder for three optional callbacks: graph clicks, scan results and link
 * clicks. Callers register a listener through a setter, and other code fetches it through the
 * matching getter to invoke it; each getter returns null until its setter runs.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.common.bean.im.ConversationGraph;

public class MXDataPlugin {

    /**
     * Created lazily by getInstance and kept in a static field, so registered listeners last as
     * long as the class stays loaded.
     */
    private static MXDataPlugin instance;

    /**
     * 外部指定点击回调
     */
    private MXShareLinkListener linkListener;

    /**
     * 外部指定扫码回调
     */
    private MXScanListener scanListener;

    private MXGraphClickListener graphListener;

    private MXDataPlugin() {

    }

    /**
     * The first call creates the holder and later calls return the same object, which is why a
     * listener set by one caller is seen by all others.
     */
    public static MXDataPlugin getInstance() {
        if (instance == null) {
            instance = new MXDataPlugin();
        }

        return instance;
    }

    public MXGraphClickListener getGraphListener() {
        return graphListener;
    }

    /**
     * 获取扫码监听
     *
     * @return
     */
    public MXScanListener getMXScanListener() {
        return scanListener;
    }

    /**
     * 获取回调监听
     *
     * @return
     */
    public MXShareLinkListener getMXShareLinkListener() {
        return linkListener;
    }

    /**
     * 后台点击回调
     *
     * @param listener
     */
    public void setGraphListener(MXGraphClickListener listener) {
        graphListener = listener;
    }

    /**
     * 设置扫码监听
     *
     * @param listener
     */
    public void setMXScanListener(MXScanListener listener) {
        scanListener = listener;
    }

    /**
     * 设置链接跳转监听
     *
     * @param listener
     */
    public void setMXShareLinkListener(MXShareLinkListener listener) {
        linkListener = listener;
    }

    public interface MXGraphClickListener {
        public boolean onGraphClicked(Context context, ConversationGraph graph);
    }

    /**
     * 扫码监听
     */
    public interface MXScanListener {
        public boolean onScanSuccessed(Context context, String url);
    }

    /**
     * 链接跳转监听
     */
    public interface MXShareLinkListener {
        public boolean onLinkClicked(Context context, ShareLink ocLink);
    }
}
