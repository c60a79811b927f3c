package com.valvanex.ccwan.domain;

import java.util.Map;

/**
 * The result map of an Alipay payment.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
