package com.almetix.iapprevision;

import android.graphics.Typeface;

/**
 * Font of typed revision text: family name (used in the SVG) and typeface (used on screen). The
 * no-argument font is the system sans-serif.
 */
public class iAppRevisionFont {

    private final String family;
    private final Typeface typeface;

    public iAppRevisionFont() {
        this("sans-serif", Typeface.SANS_SERIF);
    }

    public iAppRevisionFont(String family, Typeface typeface) {
        this.family = family;
        this.typeface = typeface;
    }

    public String getFamily() {
        return family;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
