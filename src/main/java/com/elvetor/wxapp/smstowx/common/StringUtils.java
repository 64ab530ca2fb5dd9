package com.elvetor.wxapp.smstowx.common;

import java.util.List;

public class StringUtils {

    private StringUtils() {
        throw new AssertionError();
    }

    /**
     * True for null, empty, or only whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
