/*
 * Maps each job constant to a fixed integer identifier.
 */
package com.briveno.enums;

public enum EJobId {
    REFRESH_TOKEN_JOB(0);

    private final int jobId;

    EJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getJobId() {
        return jobId;
    }
}
