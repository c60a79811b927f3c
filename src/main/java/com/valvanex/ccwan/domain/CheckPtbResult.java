/*
 * Gson target for GetDataImpl.getptbGold: a single nested CBean whose money, gold and djq values
 * are read as strings, so callers must parse them before doing arithmetic.
 */
package com.valvanex.ccwan.domain;

public class CheckPtbResult {
    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {
        private String money;
        private String gold;
        private String djq;

        public String getMoney() {
            return money;
        }

        public String getGold() {
            return gold;
        }

        public String getDjq() {
            return djq;
        }
    }
}
