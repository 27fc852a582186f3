/*
 * Mutable holder for one banner page, with two resource ids and two text lines filled through the
 * setters.
 */
package com.vr9.cv62.tvl.bean;

public class StandardBanner {

    /**
     * src and title hold resource ids; GeneralFragment sets both to mipmap drawables.
     */
    public int src;
    public int title;
    public String tv_1;
    public String tv_2;

    public int getSrc() {
        return src;
    }

    public int getTitle() {
        return title;
    }

    public String getTv_1() {
        return tv_1;
    }

    public String getTv_2() {
        return tv_2;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setTv_1(String tv_1) {
        this.tv_1 = tv_1;
    }

    public void setTv_2(String tv_2) {
        this.tv_2 = tv_2;
    }
}
