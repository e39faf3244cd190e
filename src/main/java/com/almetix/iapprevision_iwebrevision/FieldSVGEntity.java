package com.almetix.iapprevision_iwebrevision;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The SVG revisions of one form field: the areas the revisions written so far cover, so that a new
 * one goes below them.
 */
public class FieldSVGEntity {

    private final String fieldName;
    private final List<RectF> history = new ArrayList<>();

    public FieldSVGEntity(String fieldName) {
        this.fieldName = fieldName;
    }

    /** Records the area of the revision just built. */
    public void setCurrent_rectF(RectF rectF) {
        if (rectF != null) {
            history.add(new RectF(rectF));
        }
    }

    public List<RectF> getHistory() {
        return history;
    }
}
