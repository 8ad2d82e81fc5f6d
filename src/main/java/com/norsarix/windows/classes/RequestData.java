/*
 * Holds fixed settings for one request plus a read-once cursor over its arguments, and is created
 * only through the nested Builder. When no error message id is set, the builder falls back to a
 * process-wide default. equals and hashCode depend on the request id alone.
 */
package com.norsarix.windows.classes;

import java.util.Arrays;

public final class RequestData {

    /**
     * Uses id 0, the same id IRequests reports for a missing request.
     */
    public static Builder builder() {
        return builder(0);
    }

    public static Builder builder(int requestId) {
        return new Builder(requestId);
    }

    public static final class Builder {
        /**
         * Static, so one default serves every builder; it stays 0 until it is set.
         */
        private static int defaultMessageRequestErrorId;

        public static void setDefaultMessageRequestErrorId(int newId) {
            defaultMessageRequestErrorId = newId;
        }

        private final int requestId;
        private boolean isEnabledProgressManager;
        private boolean isEnabledShowError;
        /**
         * Boxed so that null means no id was set, which makes create() use the default.
         */
        private Integer errorId;
        private Object[] objects;

        private Builder(int requestId) {
            this.requestId = requestId;
        }

        public Builder setEnabledProgressManager(boolean isEnabledProgressManager) {
            this.isEnabledProgressManager = isEnabledProgressManager;
            return this;
        }

        public Builder setEnabledShowError(boolean isEnabledShowError) {
            this.isEnabledShowError = isEnabledShowError;
            return this;
        }

        public Builder setErrorId(int errorId) {
            this.errorId = errorId;
            return this;
        }

        /**
         * The array is stored as passed, so later changes to it show through next().
         */
        public Builder setObjects(Object... objects) {
            this.objects = objects;
            return this;
        }

        /**
         * Package-private, so only this package turns a builder into RequestData; each call yields
         * a new object with its own cursor at 0.
         */
        RequestData create() {
            return new RequestData(requestId, isEnabledProgressManager, isEnabledShowError, errorId == null ? defaultMessageRequestErrorId : errorId, objects);
        }
    }

    private RequestData(int requestId, boolean isEnabledProgressManager, boolean isEnabledShowError, int errorId, Object[] objects) {
        this.requestId = requestId;
        this.isEnabledProgressManager = isEnabledProgressManager;
        this.isEnabledShowError = isEnabledShowError;
        this.errorId = errorId;
        this.objects = objects;
    }

    private final int requestId;

    public int getRequestId() {
        return requestId;
    }

    private final boolean isEnabledProgressManager;

    boolean isEnabledProgressManager() {
        return isEnabledProgressManager;
    }

    private final boolean isEnabledShowError;

    boolean isEnabledShowError() {
        return isEnabledShowError;
    }

    private final int errorId;

    int getErrorId() {
        return errorId;
    }

    private final Object[] objects;

    /**
     * Cursor for next(); it is never reset, so each argument can be read only once.
     */
    private int index;

    /**
     * Example: with objects "a" and 2, calls return "a", then 2, then null. The cast is unchecked,
     * so a wrong target type fails with ClassCastException where the result is assigned.
     */
    public <O> O next() {
        if (objects == null) return null;
        if (index >= objects.length) return null;
        return (O) objects[index++];
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        // Two requests with the same id are equal even when their flags and arguments differ.
        return requestId == ((RequestData) object).requestId;
    }

    @Override
    public int hashCode() {
        return requestId;
    }

    @Override
    public String toString() {
        return "RequestData{" + "requestId=" + requestId + ", isEnabledProgressManager=" + isEnabledProgressManager + ", isEnabledShowError=" + isEnabledShowError + ", errorId=" + errorId + ", objects=" + Arrays.toString(objects) + ", i=" + index + '}';
    }
}
