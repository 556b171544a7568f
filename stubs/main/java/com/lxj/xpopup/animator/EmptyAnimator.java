// Stands in for XPopup's EmptyAnimator: popups here always appear and vanish without animation.
package com.lxj.xpopup.animator;

import android.view.View;

public class EmptyAnimator {
    public EmptyAnimator(View target, int animationDuration) {
    }
}
