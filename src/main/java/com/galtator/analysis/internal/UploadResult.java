/*
 * Immutable upload outcome code; callers use 1 for success and 2 for failure.
 */
package com.galtator.analysis.internal;

public final class UploadResult {
    public final int code;

    public UploadResult(int code) {
        this.code = code;
    }
}
