package com.pelmenix.translation.common.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

/**
 * Builds rectangle shapes in code in place of XML drawables.
 */
public class DrawableUtils {

    /**
     * 根据系统版本返回不同的GradientDrawable
     *
     * @param solidColor    内容颜色
     * @param strokeColor   边框颜色
     * @param strokeSize    边框大小
     * @param dashWidth     空白宽度(虚线才有效)
     * @param dashGap       间隔宽度(虚线才有效)
     * @param cornerRadiusSize 角半径
     * @return
     */
    public static Drawable getShapeDrawable(int solidColor, int strokeColor, int strokeSize, float dashWidth, float dashGap, float cornerRadiusSize) {
        // Wraps plain colors as single-state lists and uses the same code path.
        return getShapeDrawable(ColorStateList.valueOf(solidColor), ColorStateList.valueOf(strokeColor), strokeSize, dashWidth, dashGap, cornerRadiusSize);
    }

    /**
     * 根据系统版本返回不同的GradientDrawable
     *
     * @param solidColor    内容颜色
     * @param strokeColor   边框颜色
     * @param strokeSize    边框大小
     * @param dashWidth     虚线宽度
     * @param dashGap       间隔宽度
     * @param cornerRadiusSize 角半径
     * @return
     */
    public static Drawable getShapeDrawable(ColorStateList solidColor, ColorStateList strokeColor, int strokeSize, float dashWidth, float dashGap, float cornerRadiusSize) {

        GradientDrawable gradientDrawable = new GradientDrawable();

        // 设置General属性
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(cornerRadiusSize);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gradientDrawable.setColor(solidColor);
            gradientDrawable.setStroke(strokeSize, strokeColor, dashWidth, dashGap);
        } else {
            gradientDrawable.setColor(solidColor.getDefaultColor());
            gradientDrawable.setStroke(strokeSize, strokeColor.getDefaultColor(), dashWidth, dashGap);
        }

        return gradientDrawable;
    }


}
