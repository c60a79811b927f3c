/*
 * Gson target for NetWork.getRebateData. List c holds the CBean rows that RebateApplyAdapter shows
 * through gamename, date and user_amount; gid and addition are not read by that adapter.
 */
package com.valvanex.ccwan.domain;

import java.util.List;

public class RebateBean {
    private List<CBean> c;

    public List<CBean> getC() {
        return c;
    }

    public static class CBean {
        private String gid;
        private String gamename;
        private String date;
        private String addition;
        private String user_amount;

        public String getGid() {
            return gid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getDate() {
            return date;
        }

        public String getAddition() {
            return addition;
        }

        /**
         * Because user_amount is a String, the adapter's setText shows it as text rather than
         * treating it as a resource id.
         */
        public String getUser_amount() {
            return user_amount;
        }
    }
}
