/*
 * Serializable page number and page size for a paged list request.
 */
package com.lorravan.video.bean;

import java.io.Serializable;

public class VideoClassifiListRequestBean implements Serializable {
	
    public int pageNum;//请求页码
    public int pageSize;

}
