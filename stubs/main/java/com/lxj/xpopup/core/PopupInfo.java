// Stands in for XPopup's PopupInfo: the options an XPopup.Builder hands to its popups.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public int offsetY;
    public int popupWidth;
    public XPopupCallback xPopupCallback;
}
