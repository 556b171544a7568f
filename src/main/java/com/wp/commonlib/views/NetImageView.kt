package com.wp.commonlib.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** An image view that loads its picture from a URL. */
class NetImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * Glide ties the load to this view's lifecycle, and a later call cancels any earlier request
     * still pending for this view.
     */
    fun setImageUri(uri: String?) {
        Glide.with(this).load(uri).into(this)
    }
}
