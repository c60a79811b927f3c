/*
 * Gson target for NetWork.requestFanli's rebate/marquee answer: an int a plus a list c of CBean
 * rows, each pairing a username and a game name with a money string.
 */
package com.valvanex.ccwan.domain;

import java.util.List;

public class MarqueeResult {
    private int a;
    private List<CBean> c;

    public int getA() {
        return a;
    }

    public List<CBean> getC() {
        return c;
    }

    public static class CBean {
        private String username;
        private String gamename;
        private String money;

        public String getUsername() {
            return username;
        }

        public String getGamename() {
            return gamename;
        }

        public String getMoney() {
            return money;
        }
    }
}
