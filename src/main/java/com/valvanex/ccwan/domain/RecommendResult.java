/*
 * Gson target for each element of the array that NetWork.requestRecommendUrl parses;
 * ShouYeRecommendAdapter reads pic1 and gamename.
 */
package com.valvanex.ccwan.domain;

public class RecommendResult {
    private String id;
    private String pic1;
    private String gamename;

    public String getId() {
        return id;
    }

    public String getPic1() {
        return pic1;
    }

    public String getGamename() {
        return gamename;
    }
}
