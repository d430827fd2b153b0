/*
 * Formats floats with US symbols and half-up rounding, so the decimal point is a dot whatever the
 * device locale.
 */
package com.hy.multiapp.master.common.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 价格显示：总价最多两位小数（去掉末尾的 0），单价固定两位小数
 */
public class PriceFormatter {

    public static String formatPrice(float price) {
        // For example 12.50f gives 12.5 and 30f gives 30, while formatUnitPrice(30f) gives 30.00.
        return format("0.##", price);
    }

    public static String formatUnitPrice(float price) {
        return format("0.00", price);
    }

    private static String format(String pattern, float value) {
        // A new DecimalFormat per call avoids sharing a non-thread-safe formatter.
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }
}
