/*
 * Turns text into toneless pinyin one code point at a time through a single shared ICU
 * transliterator that is built on first use. It then joins the syllables with a separator and
 * applies one of three letter cases. Below Android 10 the input comes back as it is, so callers
 * must accept Chinese text in return.
 */
package com.app.sportydy.custom.view.citypicker.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Chinese text to pinyin (without tones), through the platform's ICU Han-Latin transliteration
 * (Android 10+); older platforms get the text back unchanged.
 */
public final class PinyinUtil {
    public enum Type { UPPERCASE, LOWERCASE, FIRSTUPPER }

    private static Transliterator transliterator;

    private PinyinUtil() {
    }

    /**
     * The pinyin of each character, joined by separator, e.g. toPinYin("深圳", "", LOWERCASE) = "shenzhen".
     */
    public static String toPinYin(String text, String separator, Type type) {
        if (text == null || text.isEmpty()) return "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return text;
        // "Latin-ASCII" after Han-Latin removes the tone marks from the Latin output.
        if (transliterator == null) transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String part = transliterator.transliterate(new String(Character.toChars(cp))).trim();
            // The separator goes only before a Han character that isn't first, so "深圳A" with "-"
            // lowercased gives "shen-zhena".
            if (out.length() > 0 && Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) out.append(separator);
            switch (type) {
                case UPPERCASE:
                    part = part.toUpperCase(Locale.ROOT);
                    break;
                case LOWERCASE:
                    part = part.toLowerCase(Locale.ROOT);
                    break;
                default:
                    // FIRSTUPPER capitalizes each syllable on its own, giving "ShenZhen"; an empty
                    // part is left empty.
                    part = part.isEmpty() ? part : part.substring(0, 1).toUpperCase(Locale.ROOT) + part.substring(1).toLowerCase(Locale.ROOT);
            }
            out.append(part);
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
