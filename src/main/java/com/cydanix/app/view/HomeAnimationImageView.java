/*
 * Image view that starts the anim_circle animation as soon as it is built from XML.
 */
package com.cydanix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.cydanix.app.R;

public class HomeAnimationImageView extends AppCompatImageView {

    public HomeAnimationImageView(Context context) {
        super(context);
    }

    public HomeAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The animation starts here, in the XML constructor only; views made with the one-argument
        // constructor do not animate.
        this.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_circle));
    }

    @Override
    public void setVisibility(int visibility) {
        // Only calls the parent, so visibility changes behave as normal.
        super.setVisibility(visibility);
    }
}
