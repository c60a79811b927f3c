/*
 * Gson target for GetDataImpl.getCheckIsVip: a string a beside CBean c, whose supermemberlevel is
 * read as a string.
 */
package com.valvanex.ccwan.domain;

public class VIPResult {
    private String a;
    private CBean c;

    public String getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {
        private String supermemberlevel;

        public String getSupermemberlevel() {
            return supermemberlevel;
        }
    }
}
