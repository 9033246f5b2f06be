/*
 * Turns a text into lowercase pinyin without tone marks, one character at a time. Characters that
 * have readings take the first one; all others are copied as they are. For example, "A1" stays
 * "A1".
 */
package zalvevia.foxbigdata.com.jerryapplication.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 整个名字转拼音：汉字取第一个读音，其他字符原样保留
 */
public enum PinyinParser {
    /**
     * The single enum constant serves as the one shared instance.
     */
    INSTANCE;

    public String toPinyin(String text) {
        // The format is built on every call, so concurrent callers share no mutable state here.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // Gives null for a character with no pinyin, such as a Latin letter or a digit.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // not a combination this format can give: the character stays as it is
            }
            // A character with several readings always takes the first, so the result is not
            // chosen by context.
            pinyin.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
        }
        return pinyin.toString();
    }
}
