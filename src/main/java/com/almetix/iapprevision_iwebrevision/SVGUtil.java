package com.almetix.iapprevision_iwebrevision;

import android.graphics.RectF;

/**
 * Placement of a new revision in a field: under everything written there so far.
 */
public class SVGUtil {

    private static final SVGUtil INSTANCE = new SVGUtil();

    public static SVGUtil getInstance() {
        return INSTANCE;
    }

    /** The area all earlier revisions of the field cover together, or null when there is none. */
    public RectF getInsertRectF(FieldSVGEntity entity) {
        RectF union = null;
        for (RectF r : entity.getHistory()) {
            if (union == null) {
                union = new RectF(r);
            } else {
                union.union(r);
            }
        }
        return union;
    }

    /** Where the new revision starts: {left, bottom} of the covered area, or {0, 0}. */
    public float[] getInsertXY(RectF covered) {
        if (covered == null) {
            return new float[]{0, 0};
        }
        return new float[]{covered.left, covered.bottom};
    }
}
