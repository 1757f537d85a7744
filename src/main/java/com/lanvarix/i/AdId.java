/*
 * A plain mutable pair; AdManager loads with the id of lowest order.
 */
package com.lanvarix.i;

/**
 * One ad network unit id; order ranks the ids of an AdUnit (lowest first).
 */
public class AdId {

    public String id;
    public int order;

    public AdId(String id, int order) {
        this.id = id;
        this.order = order;
    }
}
