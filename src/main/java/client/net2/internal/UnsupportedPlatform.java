/*
 * Fallback Platform that Platform.findPlatform builds when reflective creation of the Android or
 * JVM platform throws. It keeps that exception and rethrows it as the cause from each of its three
 * dispatch methods.
 */
package client.net2.internal;

class UnsupportedPlatform extends Platform {
    private final Exception failure;

    public UnsupportedPlatform(Exception failure) {
        this.failure = failure;
    }

    @Override
    public void swingInvokeLater(Runnable runnable) {
        // With a null failure, the call falls through to the base class, which throws
        // UnsupportedOperationException.
        if (failure != null) {
            throw new RuntimeException("Platform creation error", failure);
        }

        super.swingInvokeLater(runnable);
    }

    @Override
    public void swingInvokeAndWait(Runnable runnable) {
        if (failure != null) {
            throw new RuntimeException("Platform creation error", failure);
        }

        super.swingInvokeAndWait(runnable);
    }

    @Override
    public void androidRunOnUiThread(Runnable runnable) {
        if (failure != null) {
            throw new RuntimeException("Platform creation error", failure);
        }

        super.androidRunOnUiThread(runnable);
    }
}
