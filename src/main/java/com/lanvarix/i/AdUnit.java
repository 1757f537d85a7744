/*
 * Keeps the list reference; a null or empty list means no loadable id.
 */
package com.lanvarix.i;

import java.util.List;

/**
 * The unit ids of one ad placement.
 */
public class AdUnit {

    public List<AdId> ids;

    public AdUnit(List<AdId> ids) {
        this.ids = ids;
    }
}
