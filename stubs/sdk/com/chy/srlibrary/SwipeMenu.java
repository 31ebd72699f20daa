package com.chy.srlibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unserved swipe-menu list library (com.chy.srlibrary): the items of one row's
 * swipe menu, in the order added; that order is the index given to the item click listener.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return items.get(index);
    }
}
