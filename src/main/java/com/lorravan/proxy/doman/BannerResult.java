/*
 * Holds a banner layout result: two counts and a list of BannerItems, each with a background image
 * URL, text, text alignment and an AppDescObject. All fields are private behind getter and setter
 * pairs, and nothing here checks BannerCount against the list contents.
 */
package com.lorravan.proxy.doman;

import java.util.List;

public class BannerResult {

    /**
     * BannerCount : 0#BannerItems[0].AppDescObject的长度
     * AppColumnCount : 0#一行放几个app
     */

    private int BannerCount;
    private int AppColumnCount;
    private List<BannerItems> BannerItems;

    public void setBannerCount(int BannerCount) {
        this.BannerCount = BannerCount;
    }

    public int getBannerCount() {
        return BannerCount;
    }

    public void setAppColumnCount(int AppColumnCount) {
        this.AppColumnCount = AppColumnCount;
    }

    public int getAppColumnCount() {
        return AppColumnCount;
    }

    public void setBannerItems(List<BannerItems> BannerItems) {
        this.BannerItems = BannerItems;
    }

    /**
     * Returns the stored list as is, or null if setBannerItems was never called.
     */
    public List<BannerItems> getBannerItems() {
        return BannerItems;
    }

    /**
     * A non-static inner class, so creating one directly needs an enclosing BannerResult instance,
     * as in outer.new BannerItems().
     */
    public class BannerItems {

        private String BackGroundImageURL;
        private String Text;
        private String TextAlign;
        private AppDescObject AppDescObject;

        public void setBackGroundImageURL(String BackGroundImageURL) {
            this.BackGroundImageURL = BackGroundImageURL;
        }

        public String getBackGroundImageURL() {
            return BackGroundImageURL;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public String getText() {
            return Text;
        }

        public void setTextAlign(String TextAlign) {
            this.TextAlign = TextAlign;
        }

        public String getTextAlign() {
            return TextAlign;
        }

        public void setAppDescObject(AppDescObject AppDescObject) {
            this.AppDescObject = AppDescObject;
        }

        public AppDescObject getAppDescObject() {
            return AppDescObject;
        }

    }
}
