/*
 * Gson target for NetWork.getexchangeGameUrl; its list c holds CBean entries, each with an id and
 * a game name as strings.
 */
package com.valvanex.ccwan.domain;

import java.util.List;

public class ExchangeGameResult {
    private List<CBean> c;

    public List<CBean> getC() {
        return c;
    }

    public static class CBean {
        private String id;
        private String gamename;

        public String getId() {
            return id;
        }

        public String getGamename() {
            return gamename;
        }
    }
}
