/*
 * Turns names into sortable pinyin keys. getPinyin spells each character out in lower-case pinyin
 * without tones. PingyinToHeaderWord then takes that result's first letter as the index heading,
 * so a name is passed through both in that order.
 */
package dcdb.taianzw.com.contacts.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，取拼音首字母
 */
public class PinYinUtils {

    /**
     * Each Chinese character becomes its pinyin; other characters stay, lower-cased.
     */
    public static String getPinyin(String str) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            String[] pinyins = null;
            try {
                // Returns null for characters that have no pinyin, such as Latin letters or
                // digits; these fall to the lower-case branch.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                // For a character with several readings, only the first is used.
                sb.append(pinyins[0]);
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * The upper-case first letter, or "#" when the pinyin does not start with a letter.
     */
    public static String PingyinToHeaderWord(String pinyin) {
        String word = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        // Digits and symbols give "#", e.g. "9abc" gives "#"; an empty string gives "#" too.
        return word.matches("[A-Z]") ? word : "#";
    }
}
