/*
 * Supplies an item count, each item's text by index, and a maximum length.
 */
package com.zalvavex.scooter.adapter;

public interface WheelAdapter {

    int getItemsCount();
    String getItem(int i);
    
    int getMaximumLength();
}
