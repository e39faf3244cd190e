package com.almetix.iapprevision;

import android.graphics.RectF;

import java.io.File;

/**
 * Results of a CreateSVGTask: the SVG text and the saved file (background thread), then the zip as
 * Base64 with the area the revision was placed in (main thread).
 */
interface SvgCallback {
    void onSvgContent(String svg);

    void onSvgFileSaved(File file);

    void onZipContent(String zipBase64, RectF insertRectF);
}
