/*
 * Describes where an entry is shown: a flag for the app center, which starts true, and two
 * optional IMPosition groups whose three flags each start false.
 */
package com.welbefen.kit.internal.common.bean.appstore;

public class DisplayLocation {

    /**
     * Both positions are null until set, so readers must null-check them before asking for their
     * flags.
     */
    private IMPosition imFooter;
    private IMPosition imMore;
    private boolean appCenter = true;

    public IMPosition getImFooter() {
        return imFooter;
    }

    public IMPosition getImMore() {
        return imMore;
    }

    public boolean isAppCenter() {
        return appCenter;
    }

    public void setAppCenter(boolean appCenter) {
        this.appCenter = appCenter;
    }

    public void setImFooter(IMPosition imFooter) {
        this.imFooter = imFooter;
    }

    public void setImMore(IMPosition imMore) {
        this.imMore = imMore;
    }

    /**
     * This is an inner, non-static class, so each instance needs an enclosing DisplayLocation to
     * be created.
     */
    public class IMPosition {
        private boolean imMuti = false;
        private boolean imSingle = false;
        private boolean ocu = false;

        public boolean isImMuti() {
            return imMuti;
        }

        public boolean isImSingle() {
            return imSingle;
        }

        public boolean isOcu() {
            return ocu;
        }

        public void setImMuti(boolean imMuti) {
            this.imMuti = imMuti;
        }

        public void setImSingle(boolean imSingle) {
            this.imSingle = imSingle;
        }

        public void setOcu(boolean ocu) {
            this.ocu = ocu;
        }
    }
}
