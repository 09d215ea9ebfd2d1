/*
 * Static text and display helpers: empty and length checks, an A–Z index letter for a name,
 * dp-to-pixel conversion and hex formatting of bytes.
 */
package com.quanetia.android.tool;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ZKTool {

    public static boolean checkStringNull(String str) {
        return str == null || str.length() == 0;
    }

    /** True when the input's length is within [min, max]. */
    public static boolean checkInputNumber(String str, int min, int max) {
        // Length counts UTF-16 chars, so a character outside the basic plane counts as two.
        return str != null && str.length() >= min && str.length() <= max;
    }

    /** Upper-case initial ("A".."Z") of the first character, via pinyin for Han; else "#". */
    public static String getPinYinFirstLetter(String str) {
        if (checkStringNull(str)) {
            return "#";
        }
        char c = str.charAt(0);
        char letter = c;
        // Anything above ASCII is looked up in pinyin. Characters with no pinyin keep their own
        // value and normally end as "#"; for example, 'é' upper-cases to 'É', which lies outside
        // A–Z.
        if (c > 0x7f) {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            try {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
                    // For a character with several readings, only the first is used.
                    letter = pinyin[0].charAt(0);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                return "#";
            }
        }
        letter = Character.toUpperCase(letter);
        return letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#";
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds positive results, so 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Hex dump of the bytes, e.g. "0A FF" with spaces or "0AFF" without. */
    public static String getHexString(byte[] data, boolean withSpace) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (withSpace && sb.length() > 0) {
                sb.append(' ');
            }
            // Masking with 0xff stops negative bytes from sign-extending, so -1 prints as "FF"; an
            // empty array gives "".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
