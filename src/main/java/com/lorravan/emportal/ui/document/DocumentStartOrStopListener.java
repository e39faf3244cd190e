/*
 * Callback pair that starts or stops a download for one document result item.
 */
package com.lorravan.emportal.ui.document;

import com.lorravan.emportal.ui.document.data.FsDocResultList;

public interface DocumentStartOrStopListener {
    public void startDownload(FsDocResultList item);
    public void stopDownload(FsDocResultList item);
}
