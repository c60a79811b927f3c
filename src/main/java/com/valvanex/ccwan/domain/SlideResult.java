/*
 * One element of the array parsed by NetWork.requestSlideUrl, holding gid and slide_pic strings.
 */
package com.valvanex.ccwan.domain;

public class SlideResult {
    private String gid;
    private String slide_pic;

    public String getGid() {
        return gid;
    }

    public String getSlide_pic() {
        return slide_pic;
    }
}
