// Stands in for XPopup's OnSelectListener: a chosen row's position and text.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
