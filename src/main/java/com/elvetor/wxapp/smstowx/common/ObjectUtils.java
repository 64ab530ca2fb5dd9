package com.elvetor.wxapp.smstowx.common;

/**
 * <p>
 * 对象处理工具类
 * </p>
 */
public class ObjectUtils {

    /**
     * 防止外界实体化
     */
    private ObjectUtils() {
        throw new AssertionError();
    }

    /**
     * 两个对象比较大小
     * 两个对象比较，如果o1 > o2 返回  1
     * 如果  o1 = o2 返回  0
     * 如果  o1 < o2 返回 -1
     *
     * @param obj1 操作对象
     * @param obj2 被操作对象
     * @return 比较结果
     */
    public static <V> int compare(V obj1, V obj2) {
        if (obj1 == null) {
            return obj2 == null ? 0 : -1;
        } else {
            if (obj2 == null) {
                return 1;
            } else {
                return ((Comparable)obj1).compareTo(obj2);
            }
        }
    }

    /**
     * 比较两个对象是否相等。<br>
     * 相同的条件有两个，a == b 或者 a.equals(b)
     *
     * @param actual   比较对象
     * @param expected 被比较对象
     * @return <ul>
     *         <li>true: a == b 或者 a.equals(b)</li>
     *         <li>false: a != b</li>
     *         </ul>
     */
    public static boolean isEquals(final Object actual, final Object expected) {
        // The == check first also covers both arguments being null.
        return actual == expected || (actual == null ? expected == null : actual.equals(expected));
    }

    /**
     * 转换为字符串，null 转换为空字符串
     */
    public static String nullStrToEmpty(Object obj) {
        if (obj == null) return "";
        else if (obj instanceof String) return (String)obj;
        return obj.toString();
    }

    /**
     * Unboxing throws NullPointerException on a null array or on any null element.
     */
    public static int[] transformIntArray(Integer[] arrayObj) {
        int[] results = new int[arrayObj.length];

        for (int i = 0; i < arrayObj.length; i++) {
            results[i] = arrayObj[i];
        }
        return results;
    }

    /**
     * Every element is boxed, so a null array throws NullPointerException.
     */
    public static Integer[] transformIntArray(int[] arrayObj) {
        Integer[] results = new Integer[arrayObj.length];

        for (int i = 0; i < arrayObj.length; i++) {
            results[i] = arrayObj[i];
        }
        return results;
    }

    public static long[] transformLongArray(Long[] arrayObj) {
        long[] results = new long[arrayObj.length];

        for (int i = 0; i < arrayObj.length; i++) {
            results[i] = arrayObj[i];
        }
        return results;
    }

    public static Long[] transformLongArray(long[] arrayObj) {
        Long[] results = new Long[arrayObj.length];

        for (int i = 0; i < arrayObj.length; i++) {
            results[i] = arrayObj[i];
        }
        return results;
    }
}
