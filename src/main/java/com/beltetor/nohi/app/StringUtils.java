/*
 * Small stateless string helpers: an empty check, random strings over a fixed alphabet, splitting
 * HTML into text and <img> tag pieces, reading an img src attribute, and trimming trailing zeros
 * from decimal text. Only the overloads call each other.
 */
package com.beltetor.nohi.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    public static String getRandomString() {
        return getRandomString(20);
    }

    /**
     * Draws each character from the 15 symbols 0-9 and a-e using a new java.util.Random; a length
     * of 0 or less returns an empty string.
     */
    public static String getRandomString(int length) { //length表示生成字符串的长度
        String base = "0123456789abcde";
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        int range = base.length();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(range);
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public static List<String> cutStringByImgTag(String question) {
        List<String> textList = new ArrayList<>();
        String regEx_img = "<img.*?src=\\\"(.*?)\\\".*?>";
        Pattern p_image = Pattern.compile(regEx_img);
        Matcher m_image = p_image.matcher(question);

        int lastIndex = 0;
        // Example: a<img src="x">b yields "a", the whole tag, then "b"; src must be in double
        // quotes to match, and nothing is added for empty text between adjacent tags.
        while (m_image.find()) {
            if (m_image.start() > lastIndex) {
                String text = question.substring(lastIndex, m_image.start());
                textList.add(text);
            }
            String image = question.substring(m_image.start(), m_image.end());
            textList.add(image);
            lastIndex = m_image.end();
        }

        // Adds the text after the last tag; an empty input returns an empty list.
        if (lastIndex != question.length()) {
            String text = question.substring(lastIndex, question.length());
            textList.add(text);
        }
        return textList;
    }

    public static String getImgSrc(String str) {
        String patternStr = "<(img|IMG)(.*?)(/>|></img>|>)";
        String href = null;
        Matcher m_image = Pattern.compile(patternStr).matcher(str); // 全局查找图片
        if (m_image.find()) {
            // Loops over every tag and overwrites href, so the src of the last tag that has one is
            // returned, or null if none has.
            do {
                // 得到<img>中的属性
                String img = m_image.group(2);
                // 匹配<img>中的src数据
                Matcher m = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')").matcher(img);
                if (m.find()) {
                    href = m.group(3);
                }
            } while (m_image.find());
        }
        return href;
    }

    public static void printJson(String tagTxt, String sourceObject) {
    }

    public static String replaceZero(double s) {
        return replaceZero(Double.toString(s));
    }

    public static String replaceZero(String s) {
        // Only text with a dot after its first character is trimmed: "1.500" becomes "1.5", "3.0"
        // becomes "3." and then "3", while "100" has no dot and stays as it is.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
