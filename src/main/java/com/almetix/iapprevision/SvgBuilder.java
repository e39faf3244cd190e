package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Base64;

import com.almetix.kinggridsign.Point;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;

/**
 * Builds the parts of a revision SVG: the header (viewBox = the area), typed text lines, an
 * embedded PNG image, the handwritten strokes as paths, and the footer with the revision's
 * metadata (who, on which platform, the text, time, screen density).
 */
class SvgBuilder {

    StringBuilder buildHeader(RectF area) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append(String.format(Locale.US,
                "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"%.1f\" y=\"%.1f\" width=\"%.1f\" height=\"%.1f\" viewBox=\"%.1f %.1f %.1f %.1f\">\n",
                area.left, area.top, area.width(), area.height(), area.left, area.top, area.width(), area.height()));
        return sb;
    }

    /**
     * One text element per line, the lines stacked from (x, y). scaleX/scaleY other than 0 scale
     * the text group.
     */
    StringBuilder buildText(List<EditTextLineInfo> lines, float x, float y, int scaleX, int scaleY) {
        StringBuilder sb = new StringBuilder();
        boolean scaled = scaleX != 0 && scaleY != 0;
        if (scaled) {
            sb.append(String.format(Locale.US, "<g transform=\"scale(%d,%d)\">\n", scaleX, scaleY));
        }
        float top = y;
        for (EditTextLineInfo line : lines) {
            if (line == null) {
                continue;
            }
            sb.append(String.format(Locale.US, "<text x=\"%.1f\" y=\"%.1f\" font-size=\"%.1f\" fill=\"%s\">",
                    x, top + line.getBaseline(), line.getTextSize(), color(line.getColor())));
            sb.append(escape(line.getText())).append("</text>\n");
            top += line.getHeight();
        }
        if (scaled) {
            sb.append("</g>\n");
        }
        return sb;
    }

    /** The bitmap as an embedded PNG at (x, y); isStamp marks the stamp picture. */
    StringBuilder buildImage(Bitmap bitmap, float x, float y, boolean isStamp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        String data = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        return new StringBuilder(String.format(Locale.US,
                "<image id=\"%s\" x=\"%.1f\" y=\"%.1f\" width=\"%d\" height=\"%d\" xlink:href=\"data:image/png;base64,%s\"/>\n",
                isStamp ? "stamp" : "content", x, y, bitmap.getWidth(), bitmap.getHeight(), data));
    }

    /**
     * The strokes (a stroke ends at a point whose pen lifts) as paths, moved from the writing
     * area's origin to xy and scaled by scale.
     */
    StringBuilder buildSign(Point[] points, float[] xy, RectF writingRect, float scale) {
        StringBuilder sb = new StringBuilder();
        if (points == null) {
            return sb;
        }
        StringBuilder path = null;
        float width = 0;
        for (Point p : points) {
            float px = xy[0] + (p.x - writingRect.left) * scale;
            float py = xy[1] + (p.y - writingRect.top) * scale;
            if (path == null) {
                path = new StringBuilder(String.format(Locale.US, "M%.1f %.1f", px, py));
                width = p.width;
            } else {
                path.append(String.format(Locale.US, " L%.1f %.1f", px, py));
                width = Math.max(width, p.width);
            }
            if (p.penUp) {
                sb.append(strokePath(path, width * scale));
                path = null;
            }
        }
        if (path != null) {
            sb.append(strokePath(path, width * scale));
        }
        return sb;
    }

    private static String strokePath(StringBuilder d, float width) {
        return String.format(Locale.US,
                "<path d=\"%s\" fill=\"none\" stroke=\"#000000\" stroke-width=\"%.1f\" stroke-linecap=\"round\" stroke-linejoin=\"round\"/>\n",
                d, Math.max(width, 1f));
    }

    StringBuilder buildFooter(String userName, RectF area, String platform, String text, String kgTextUser, String kgTextTime, String density) {
        StringBuilder sb = new StringBuilder();
        sb.append("<metadata>");
        sb.append("<user>").append(escape(userName)).append("</user>");
        sb.append("<platform>").append(escape(platform)).append("</platform>");
        sb.append(String.format(Locale.US, "<area>%.1f,%.1f,%.1f,%.1f</area>", area.left, area.top, area.right, area.bottom));
        sb.append("<text>").append(escape(text)).append("</text>");
        sb.append("<textUser>").append(escape(kgTextUser)).append("</textUser>");
        sb.append("<time>").append(escape(kgTextTime)).append("</time>");
        sb.append("<density>").append(escape(density)).append("</density>");
        sb.append("</metadata>\n</svg>\n");
        return sb;
    }

    private static String color(int c) {
        return String.format("#%06X", c & 0xFFFFFF);
    }

    static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
