/*
 * Compares values of a fixed set of built-in types in ascending or descending order and wraps that
 * comparison as a Comparator. getComparator captures a direction and passes each pair to compare,
 * which chooses the type from the first argument's runtime class.
 */
package com.norsarix.statics;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Comparator;
import java.util.Date;

public final class Sorting {

    public enum EDirection {
        SMALLEST_TO_LARGEST, LARGEST_TO_SMALLEST
    }

    public static <T> Comparator<T> getComparator(EDirection direction) {
        return (T paramFirst, T paramSecond) -> compare(direction, paramFirst, paramSecond);
    }

    @SuppressWarnings("unchecked")
    public static <T> int compare(EDirection direction, T paramFirst, T paramSecond) {
        Class<?> clazzParam = paramFirst.getClass();

        if (clazzParam == Byte.class) {
            // Descending order swaps the operands rather than negating the result, so
            // compare(LARGEST_TO_SMALLEST, 3, 5) returns 5.compareTo(3), which is positive and
            // places 5 first.
            if (direction == EDirection.SMALLEST_TO_LARGEST) {
                return ((Byte) paramFirst).compareTo((Byte) paramSecond);
            } else {
                return ((Byte) paramSecond).compareTo((Byte) paramFirst);
            }
        } else if (clazzParam == Integer.class) {
            if (direction == EDirection.SMALLEST_TO_LARGEST) {
                return ((Integer) paramFirst).compareTo((Integer) paramSecond);
            } else {
                return ((Integer) paramSecond).compareTo((Integer) paramFirst);
            }
        } else if (clazzParam == Long.class) {
            if (direction == EDirection.SMALLEST_TO_LARGEST) {
                return ((Long) paramFirst).compareTo((Long) paramSecond);
            } else {
                return ((Long) paramSecond).compareTo((Long) paramFirst);
            }
        } else if (clazzParam == Character.class) {
            if (direction == EDirection.SMALLEST_TO_LARGEST) {
                return ((Character) paramFirst).compareTo((Character) paramSecond);
            } else {
                return ((Character) paramSecond).compareTo((Character) paramFirst);
            }
        } else if (clazzParam == String.class) {
            // Strings compare by UTF-16 code units, so "Z" sorts before "a" in ascending order.
            if (direction == EDirection.SMALLEST_TO_LARGEST) {
                return ((String) paramFirst).compareTo((String) paramSecond);
            } else {
                return ((String) paramSecond).compareTo((String) paramFirst);
            }
        } else if (clazzParam == BigInteger.class) {
            if (direction == EDirection.SMALLEST_TO_LARGEST) {
                return ((BigInteger) paramFirst).compareTo((BigInteger) paramSecond);
            } else {
                return ((BigInteger) paramSecond).compareTo((BigInteger) paramFirst);
            }
        } else if (clazzParam == BigDecimal.class) {
            // BigDecimal compareTo ignores scale, so 2.0 and 2.00 compare as equal.
            if (direction == EDirection.SMALLEST_TO_LARGEST) {
                return ((BigDecimal) paramFirst).compareTo((BigDecimal) paramSecond);
            } else {
                return ((BigDecimal) paramSecond).compareTo((BigDecimal) paramFirst);
            }
        } else if (clazzParam == Date.class) {
            if (direction == EDirection.SMALLEST_TO_LARGEST) {
                return ((Date) paramFirst).compareTo((Date) paramSecond);
            } else {
                return ((Date) paramSecond).compareTo((Date) paramFirst);
            }
        }

        // Reached for any other type, e.g. Short, Double or Boolean.
        throw new IllegalArgumentException("Неизвестный класс: " + clazzParam);
    }

}
