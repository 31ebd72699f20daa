package com.chy.srlibrary.interfaceutil;

import com.chy.srlibrary.SwipeMenu;

/**
 * Stand-in for the unserved swipe-menu list library (com.chy.srlibrary): fills the menu of each
 * row SMRListView creates.
 */
public interface SwipeMenuCreatorInterfaceUtil {
    void create(SwipeMenu menu);
}
