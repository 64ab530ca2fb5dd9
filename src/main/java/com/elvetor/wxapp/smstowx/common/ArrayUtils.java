package com.elvetor.wxapp.smstowx.common;

public class ArrayUtils {

    private ArrayUtils() {
        throw new AssertionError();
    }

    /**
     * 判断数组是否为空
     *
     * @return 如果数组为{@code null}或者长度为{@code 0}则返回{@code true}，否则返回{@code false}。
     */
    public static <V> boolean isEmpty(V[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 获取数组中的下一个元素，如果到达数组尾部，则会返回第一个元素
     *
     * @param values 数组
     * @param value  元素值
     * @param loop   是否循环
     * @return 下一个元素，如果未找到，则返回null
     */
    public static <V> V getNext(V[] values, V value, boolean loop) {
        return getNext(values, value, null, loop);
    }

    /**
     * 获取数组中的下一个元素，如果到达数组尾部，则会返回第一个元素
     *
     * @param values       数组
     * @param value        元素值
     * @param defaultValue 找不到目标值时返回的默认值
     * @param loop         是否循环
     * @return 下一个元素，如果未找到，则返回默认值
     */
    public static <V> V getNext(V[] values, V value, V defaultValue, boolean loop) {
        if (isEmpty(values)) {
            return defaultValue;
        }
        int position = -1;
        for (int i = 0; i < values.length; i++) {
            if (ObjectUtils.isEquals(value, values[i])) {
                position = i;
                break;
            }
        }

        if (position == -1) {
            return defaultValue;
        }
        if (position == values.length - 1) {
            return loop ? values[0] : defaultValue;
        }
        return values[position + 1];
    }

    /**
     * 获取数组中的下一个元素，如果到达数组尾部，则会返回第一个元素
     *
     * @param values       数组
     * @param value        元素值
     * @param defaultValue 找不到目标值时返回的默认值
     * @param loop         是否循环
     * @return 下一个元素，如果未找到，则返回默认值
     */
    public static int getNext(int[] values, int value, int defaultValue, boolean loop) {
        if (values.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Integer[] valuesObject = ObjectUtils.transformIntArray(values);
        return getNext(valuesObject, value, defaultValue, loop);
    }

    /**
     * 获取数组中的下一个元素，如果到达数组尾部，则会返回第一个元素
     *
     * @param values       数组
     * @param value        元素值
     * @param defaultValue 找不到目标值时返回的默认值
     * @param loop         是否循环
     * @return 下一个元素，如果未找到，则返回默认值
     */
    public static long getNext(long[] values, long value, long defaultValue, boolean loop) {
        if (values.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Long[] valuesObject = ObjectUtils.transformLongArray(values);
        return getNext(valuesObject, value, defaultValue, loop);
    }

    /**
     * 获取数组中的上一个元素，如果到达数组起始位置，则会返回最后一个元素
     *
     * @param values 数组
     * @param value  元素值
     * @param loop   是否循环
     * @return 上一个元素，如果未找到，则返回null
     */
    public static <V> V getLast(V[] values, V value, boolean loop) {
        return getLast(values, value, null, loop);
    }

    /**
     * 获取数组中的上一个元素，如果到达数组起始位置，则会返回最后一个元素
     *
     * @param values       数组
     * @param value        元素值
     * @param defaultValue 找不到目标值时返回的默认值
     * @param loop         是否循环
     * @return 上一个元素，如果未找到，则返回默认值
     */
    public static <V> V getLast(V[] values, V value, V defaultValue, boolean loop) {
        if (isEmpty(values)) {
            return defaultValue;
        }
        int position = -1;
        for (int i = 0; i < values.length; i++) {
            if (ObjectUtils.isEquals(value, values[i])) {
                position = i;
                break;
            }
        }

        if (position == -1) {
            return defaultValue;
        }
        if (position == 0) {
            return loop ? values[values.length - 1] : defaultValue;
        }
        return values[position - 1];
    }

    /**
     * 获取数组中的上一个元素，如果到达数组起始位置，则会返回最后一个元素
     *
     * @param values       数组
     * @param value        元素值
     * @param defaultValue 找不到目标值时返回的默认值
     * @param loop         是否循环
     * @return 上一个元素，如果未找到，则返回默认值
     */
    public static int getLast(int[] values, int value, int defaultValue, boolean loop) {
        if (values.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Integer[] valuesObject = ObjectUtils.transformIntArray(values);
        return getLast(valuesObject, value, defaultValue, loop);
    }

    /**
     * 获取数组中的上一个元素，如果到达数组起始位置，则会返回最后一个元素
     *
     * @param values       数组
     * @param value        元素值
     * @param defaultValue 找不到目标值时返回的默认值
     * @param loop         是否循环
     * @return 上一个元素，如果未找到，则返回默认值
     */
    public static long getLast(long[] values, long value, long defaultValue, boolean loop) {
        if (values.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Long[] valuesObject = ObjectUtils.transformLongArray(values);
        return getLast(valuesObject, value, defaultValue, loop);
    }

}
