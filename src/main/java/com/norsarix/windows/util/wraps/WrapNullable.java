package com.norsarix.windows.util.wraps;

import androidx.annotation.Nullable;

/**
 * Wraps a value that may be null. Every null wrap is the same shared instance, so
 * newInstance(null) never allocates.
 */
public class WrapNullable<V> {
    private static final WrapNullable NULLABLE = new WrapNullable(null);

    /**
     *
     * @param value value
     * @param <V> value
     * @return WrapNullable
     */
    @SuppressWarnings("unchecked")
    public static <V> WrapNullable<V> newInstance(@Nullable V value) {
        // Reusing the raw shared instance works for any V because its value is null.
        return value == null ? NULLABLE : new WrapNullable<>(value);
    }

    private final V value;

    private WrapNullable(@Nullable V value) {
        this.value = value;
    }

    @Nullable
    public V getValue() {
        return value;
    }
}
