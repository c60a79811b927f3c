/*
 * Gson target for NetWork.login: a top-level int a and string b beside CBean c, which holds the
 * id, username, role and headimgurl strings. When the JSON has no c, getC() returns null.
 */
package com.valvanex.ccwan.domain;

public class LoginResult {
    private int a;
    private String b;
    private CBean c;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {
        private String id;
        private String username;
        private String role;
        private String headimgurl;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getRole() {
            return role;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }
    }
}
