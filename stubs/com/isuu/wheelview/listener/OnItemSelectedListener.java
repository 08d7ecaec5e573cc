// Stand-in for the unpublished com.isuu wheel view library: told the index a wheel settles on.
package com.isuu.wheelview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
