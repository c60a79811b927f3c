/*
 * Gson target for NetWork.requestNewsUrl: one list of rows, each holding an id, pic1, title,
 * keywords, date and an openurl, all read as strings.
 */
package com.valvanex.ccwan.domain;

import java.util.List;

public class MessageNewsResult {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String id;
        private String pic1;
        private String post_title;
        private String post_keywords;
        private String post_date;
        private String openurl;

        public String getId() {
            return id;
        }

        public String getPic1() {
            return pic1;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getPost_keywords() {
            return post_keywords;
        }

        /**
         * post_date is read as a plain string; this class does no date parsing.
         */
        public String getPost_date() {
            return post_date;
        }

        public String getOpenurl() {
            return openurl;
        }
    }
}
