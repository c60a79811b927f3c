/*
 * Gson target for NetWork.requestDealsellGameUrl: one list of ListsBean entries, each holding only
 * a pic string and a game name.
 */
package com.valvanex.ccwan.domain;

import java.util.List;

public class DealsellGame {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String pic;
        private String gamename;

        public String getPic() {
            return pic;
        }

        public String getGamename() {
            return gamename;
        }
    }
}
