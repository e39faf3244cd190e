package com.lorravan.proxy.pop;

/**
 * Body posted to getPicture and handed again to the token helper; it carries only the picture id.
 */
class PicRequestBean {
    public String pictureId;
}
