/*
 * Gson target for NetWork.requestRebateRecord: a string a plus a list c of CBean rows. Each row
 * carries a game's gid, name and image together with time, uptime, addition, money, ext_pt and
 * state. Every value is read as a string, so any numeric or time value has to be parsed by the
 * code that uses it.
 */
package com.valvanex.ccwan.domain;

import java.util.List;

public class RebateRecord {
    private String a;
    private List<CBean> c;

    public String getA() {
        return a;
    }

    public List<CBean> getC() {
        return c;
    }

    public static class CBean {
        private String gid;
        private String gamename;
        private String image;
        private String time;
        private String uptime;
        private String addition;
        private String money;
        private String ext_pt;
        private String state;

        public String getGid() {
            return gid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getImage() {
            return image;
        }

        public String getTime() {
            return time;
        }

        public String getUptime() {
            return uptime;
        }

        public String getAddition() {
            return addition;
        }

        public String getMoney() {
            return money;
        }

        public String getExt_pt() {
            return ext_pt;
        }

        public String getState() {
            return state;
        }
    }
}
