/*
 * Gson target for NetWork.requestSyHotGameUrl: a page of rows, with now_page and total_page as int
 * counters. Both kinds of row share the single ListsBean type, so Gson leaves null every field
 * that a given row's JSON does not carry. For example, a row sent with only gid and slide_pic has
 * a null gamename, pic1 and fuli.
 */
package com.valvanex.ccwan.domain;

import java.util.List;

public class SyGameResult {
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

    /**
     * A banner row when slide_pic is set, a game row otherwise.
     */
    public static class ListsBean {
        private String id;
        private String gid;
        private String slide_pic;
        private String excerpt;
        private String gamename;
        private String typeword;
        private String pic1;
        private String box_discount;
        /**
         * When a row has no fuli key, fuli is null rather than an empty list.
         */
        private List<String> fuli;

        public String getId() {
            return id;
        }

        public String getGid() {
            return gid;
        }

        public String getSlide_pic() {
            return slide_pic;
        }

        public String getExcerpt() {
            return excerpt;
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

        public String getBox_discount() {
            return box_discount;
        }

        public List<String> getFuli() {
            return fuli;
        }
    }
}
