/*
 * Maps a name to its uppercase index letter for grouping. If the first character is a letter, it
 * is returned in uppercase. If it is a CJK ideograph in U+4E00–U+9FA5, the result is the first
 * letter of its first pinyin4j reading, in uppercase and without tone. Anything else, including
 * null or blank input, gives '#'.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.callpeople;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
    public static char getFirstLetter(String character) {
        // The blank check trims, but the character below is taken from the untrimmed string, so a
        // name such as " Al" yields ' ' and ends as '#'.
        if(character == null || character.trim().length() == 0)
            return '#';
        char c = character.toCharArray()[0];

        if(Character.isUpperCase(c)){
            return c;
        }
        if (Character.isLowerCase(c)) {
            return Character.toUpperCase(c);
        }

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        // Only characters in this ideograph range are sent to pinyin4j; digits, symbols and other
        // scripts fall through to '#'.
        if (String.valueOf(c).matches("[\\u4E00-\\u9FA5]+")) {
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                // Characters with several readings use the first reading returned; a null result
                // leads to '#'.
                if (readings != null && readings[0] != null) {
                    return readings[0].charAt(0); // 取首拼音的首字母
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                return '#';
            }
        }
        return '#';
    }
}
