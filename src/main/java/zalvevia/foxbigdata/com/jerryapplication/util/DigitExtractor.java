/*
 * Pulls digits out of text, including Chinese numeral characters, and checks phone numbers and
 * emoji-range characters with regular expressions. extractDigits tests each character against a
 * series of per-digit patterns through findFirstMatch. containsEmoji and removeEmoji share the
 * same pattern: one detects it and the other strips it.
 */
package zalvevia.foxbigdata.com.jerryapplication.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提取字符串里的数字
 */
public class DigitExtractor {

    /**
     * Returns the first match of regex in text, or "" when there is none; the pattern is compiled
     * again on every call.
     */
    public static String findFirstMatch(String text, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        StringBuffer stringBuffer = new StringBuffer();
        if (matcher.find()) {
            String oneMatch = matcher.group();
            stringBuffer.append(oneMatch);
        }
        return stringBuffer.toString();

    }

    public static String extractDigits(String s) {
        // s must not be null, because toCharArray would throw.
        char chars[] = s.toCharArray();
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < chars.length; i++) {
            // ASCII and other Unicode digits are kept as they are; otherwise the first numeral
            // pattern that matches sets the digit, and characters that match none are dropped.
            if (Character.isDigit(chars[i])) {
                result.add(chars[i] + "");
            } else if (!TextUtils.isEmpty(findFirstMatch(chars[i] + "", "零"))) {
                // For example, "一三五" becomes "135", and "三a2" becomes "32".
                result.add("0");
            } else if (!TextUtils.isEmpty(findFirstMatch(chars[i] + "", "一|壹|妖|腰|遥|幺"))) {
                result.add("1");
            } else if (!TextUtils.isEmpty(findFirstMatch(chars[i] + "", "二|两|貳|贰"))) {
                result.add("2");
            } else if (!TextUtils.isEmpty(findFirstMatch(chars[i] + "", "叁|參|三"))) {
                result.add("3");
            } else if (!TextUtils.isEmpty(findFirstMatch(chars[i] + "", "肆|四"))) {
                result.add("4");
            } else if (!TextUtils.isEmpty(findFirstMatch(chars[i] + "", "五|伍"))) {
                result.add("5");
            } else if (!TextUtils.isEmpty(findFirstMatch(chars[i] + "", "陸|陆|六"))) {
                result.add("6");
            } else if (!TextUtils.isEmpty(findFirstMatch(chars[i] + "", "柒|七"))) {
                result.add("7");
            } else if (!TextUtils.isEmpty(findFirstMatch(chars[i] + "", "捌|八"))) {
                result.add("8");
            } else if (!TextUtils.isEmpty(findFirstMatch(chars[i] + "", "九|玖"))) {
                result.add("9");
            }
        }

        // No digit found gives "", not null.
        if (result.size() == 0)
            return "";

        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < result.size(); j++) {
            stringBuilder.append(result.get(j));
        }
        return stringBuilder.toString();

    }


    public static boolean isValidPhone(String phone) {
        // The number must be exactly 11 digits, start with 1, and have 3, 5, 7 or 8 second:
        // "13812345678" passes and "12812345678" fails.
        String regex = "^[1][3578][0-9]{9}$";
        return Pattern.matches(regex, phone);
    }


    /**
     * 判断输入或粘贴内容是否有表情,过滤表情字符等
     */
    public static boolean containsEmoji(String source) {
        // Any single character in the listed ranges makes the whole input count as containing
        // emoji.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[;]|[；]]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);//支持大小写和unicode字符
        Matcher emojiMatcher = emoji.matcher(source);
        if (emojiMatcher.find()) {
            return true;
        }
        return false;
    }

public static String removeEmoji(String source){
    // The same pattern as containsEmoji, so anything that method flags is what this removes.
    Pattern emoji = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[;]|[；]]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);//支持大小写和unicode字符
    Matcher matcherEmoji = emoji.matcher(source);
    source = matcherEmoji.replaceAll("");
    return source;
}



}
