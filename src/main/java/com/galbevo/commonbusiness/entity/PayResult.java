/*
 * Copies three values out of a result map. A null map leaves all three fields null, and a missing
 * key gives null for that field alone.
 */
package com.galbevo.commonbusiness.entity;

import java.util.Map;

/** The map a payV2 call returns, read into its three keys. */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
