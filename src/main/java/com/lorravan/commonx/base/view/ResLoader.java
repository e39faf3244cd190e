/*
 * Loads an Android resource by id and returns it as a plain Object, picking the Resources or
 * AnimationUtils call that matches the given ResType constant. Callers must cast the result to the
 * type that belongs to the constant they passed.
 */
package com.lorravan.commonx.base.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * 使用ResType枚举类型加载资源文件
 */
public class ResLoader {
    /**
     * Returns null when context is null, when resId is 0 or less, or when resType matches none of
     * the cases. Otherwise primitives come back boxed, e.g. Integer yields a java.lang.Integer
     * from getInteger. A null resType throws NullPointerException at the switch, but only once the
     * context and id checks pass.
     */
    public static Object loadRes(ResType resType, Context context, int resId) {
        Object result = null;
        // Ids of 0 or less never reach Resources. A positive id that does not exist still reaches
        // it, and the call throws Resources.NotFoundException.
        if(context != null && resId >= 1) {
            switch (resType) {
                // Animations go through AnimationUtils, which takes the Context itself rather than
                // only its Resources.
                case Animation:
                    result = AnimationUtils.loadAnimation(context, resId);
                    break;
                case Boolean:
                    result = context.getResources().getBoolean(resId);
                    break;
                case Color:
                    result = context.getResources().getColor(resId);
                    break;
                case ColorStateList:
                    result = context.getResources().getColorStateList(resId);
                    break;
                // Dimension yields a Float. DimensionPixelOffset truncates to an int, and
                // DimensionPixelSize rounds, giving at least one pixel for a non-zero size.
                case Dimension:
                    result = context.getResources().getDimension(resId);
                    break;
                case DimensionPixelOffset:
                    result = context.getResources().getDimensionPixelOffset(resId);
                    break;
                case DimensionPixelSize:
                    result = context.getResources().getDimensionPixelSize(resId);
                    break;
                case Drawable:
                    result = context.getResources().getDrawable(resId);
                    break;
                case Integer:
                    result = context.getResources().getInteger(resId);
                    break;
                case IntArray:
                    result = context.getResources().getIntArray(resId);
                    break;
                case Movie:
                    result = context.getResources().getMovie(resId);
                    break;
                case String:
                    result = context.getResources().getString(resId);
                    break;
                case StringArray:
                    result = context.getResources().getStringArray(resId);
                    break;
                case Text:
                    result = context.getResources().getText(resId);
                    break;
                case TextArray:
                    result = context.getResources().getTextArray(resId);
                    break;
                case Xml:
                    result = context.getResources().getXml(resId);
                    break;
            }
        }

        return result;
    }
}
