/*
 * Holds public code, msg and data strings; uploadPortrait treats code "1" as success.
 */
package com.valvanex.ccwan.domain;

public class ResultCode {
    public String code;
    public String msg;
    public String data;
}
