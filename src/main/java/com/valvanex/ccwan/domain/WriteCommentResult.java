/*
 * Gson target for GetDataImpl.sendCommentUrl, holding an int a and a string b.
 */
package com.valvanex.ccwan.domain;

public class WriteCommentResult {
    private int a;
    private String b;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
