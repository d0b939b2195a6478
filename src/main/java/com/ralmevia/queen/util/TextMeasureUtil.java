/*
 * Measures how many pixels wide a string would be at a given text size. It uses a fresh TextPaint
 * on which only the size is set, so the default typeface and paint settings apply and the width
 * can differ from a view that uses another font.
 */
package com.ralmevia.queen.util;

import android.text.TextPaint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 测量文字宽度
 */
public class TextMeasureUtil {
    public static ChangeQuickRedirect redirect;

    /**
     * 测量文字宽度
     */
    public static float measureTextWidth(String text, float textSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, textSize}, (Object) null, redirect, true, 1431, new Class[]{String.class, Float.class}, Float.class);
        if (result.isSupported) {
            return ((Number) result.result).floatValue();
        } else {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(textSize);
            return textPaint.measureText(text);
        }
    }
}
