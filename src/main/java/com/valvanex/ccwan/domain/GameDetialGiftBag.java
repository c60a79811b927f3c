/*
 * Gson target for NetWork.requestGameGiftUrl. The JSON nests the gift list two levels down, so
 * callers reach it through getC().getLists(), and either step returns null when its key is
 * missing.
 */
package com.valvanex.ccwan.domain;

import java.util.List;

public class GameDetialGiftBag {
    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {
        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {
            private String id;
            private String name;
            private String excerpt;
            private String end_time;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getExcerpt() {
                return excerpt;
            }

            /**
             * end_time is kept as a plain string; this class does no date parsing.
             */
            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
