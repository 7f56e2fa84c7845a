package com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.model;

import java.util.List;

/**
 * Where one title sits in the navigator's strip: its edges and the edges of its text.
 */
public class PositionData {
    public int left;
    public int right;
    public int contentLeft;
    public int contentRight;

    /**
     * A float keeps the half pixel, so 101..200 gives 150.5.
     */
    public float centerX() {
        return (left + right) / 2f;
    }

    // The title at index, or the nearest one when index is past either end.
    public static PositionData at(List<PositionData> list, int index) {
        // An empty list still throws, since the index becomes 0. Callers check isEmpty() first.
        return list.get(Math.max(0, Math.min(index, list.size() - 1)));
    }
}
