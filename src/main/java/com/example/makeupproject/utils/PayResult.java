/*
 * Parses a payment result string of brace-wrapped key=value parts and keeps resultStatus and
 * result; other keys are skipped and missing ones stay null.
 */
package com.example.makeupproject.utils;

/**
 * 解析支付宝支付结果：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Example: resultStatus={9000};memo={};result={ok} splits into resultStatus={9000, memo={
        // and result={ok}; only the last part keeps its closing brace, which getValue strips.
        for (String part : rawResult.split("\\};")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = getValue(part, "resultStatus={");
            } else if (part.startsWith("result={")) {
                result = getValue(part, "result={");
            }
        }
    }

    private static String getValue(String part, String prefix) {
        String value = part.substring(prefix.length());
        return value.endsWith("}") ? value.substring(0, value.length() - 1) : value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
