/*
 * Gson target for a paged game list, filled from JSON keys that match the field names; now_page
 * and total_page are ints, and lists holds the ListsBean rows that GameAdapter shows. Keys absent
 * from the answer leave 0 or null.
 */
package com.valvanex.ccwan.domain;

import java.util.List;

public class AllGameResult {
    private int now_page;
    private int total_page;
    private List<ListsBean> lists;

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String id;
        private String gamename;
        private String typeword;
        private String pic1;

        public String getId() {
            return id;
        }

        public String getGamename() {
            return gamename;
        }

        public String getTypeword() {
            return typeword;
        }

        public String getPic1() {
            return pic1;
        }
    }
}
