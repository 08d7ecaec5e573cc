// Stand-in for the unpublished com.isuu wheel view library: wheel items from a list.
package com.isuu.wheelview.adapter;

import java.util.List;

public class SimpleWheelAdapter<T> {
    private final List<T> items;

    public SimpleWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }
}
