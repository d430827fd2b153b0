/*
 * Walks the text by code point: each Han character becomes its own part, transliterated by ICU
 * Han-Latin then Latin-ASCII, and each maximal run of other characters stays one part. Parts are
 * joined with the separator and the whole result is cased with the root locale.
 */
package com.hy.multiapp.master.common.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 汉字转拼音（不带声调）：每个汉字一段拼音，其余连续的字符为一段，各段之间用 separator 连接
 */
public class StringConverter {

    public enum CaseMode {
        UPPERCASE, LOWERCASE
    }

    /**
     * Created on the first call and reused; the synchronized method guards both its creation and
     * its use.
     */
    private static Transliterator hanToLatin;

    public static synchronized String convert(String text, String separator, CaseMode caseMode) {
        if (hanToLatin == null) {
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        List<String> parts = new ArrayList<>();
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Advances one or two chars so a supplementary character is never split into surrogate
            // halves.
            i += Character.charCount(cp);
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                // Flushing the pending run first keeps parts in their original order: "ab中c" with
                // "-" gives ab-zhong-c.
                if (other.length() > 0) {
                    parts.add(other.toString());
                    other.setLength(0);
                }
                parts.add(hanToLatin.transliterate(new String(Character.toChars(cp))));
            } else {
                other.appendCodePoint(cp);
            }
        }
        if (other.length() > 0) {
            parts.add(other.toString());
        }
        String result = String.join(separator, parts);
        // Any caseMode other than UPPERCASE, null included, produces lower case.
        return caseMode == CaseMode.UPPERCASE ? result.toUpperCase(Locale.ROOT) : result.toLowerCase(Locale.ROOT);
    }
}
