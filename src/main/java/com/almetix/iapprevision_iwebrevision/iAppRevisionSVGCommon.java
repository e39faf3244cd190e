package com.almetix.iapprevision_iwebrevision;

/**
 * Shared settings of the SVG revision output.
 */
public class iAppRevisionSVGCommon {

    /** Where the stamp (name and date under the revision) stands. */
    public enum StampAlign {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }
}
