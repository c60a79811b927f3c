/*
 * Gson target for NetWork.requestGameTypeUrl: a list c of CBean entries, each carrying only a
 * name.
 */
package com.valvanex.ccwan.domain;

import java.util.List;

public class GameTypeResult {
    private List<CBean> c;

    public List<CBean> getC() {
        return c;
    }

    public static class CBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
