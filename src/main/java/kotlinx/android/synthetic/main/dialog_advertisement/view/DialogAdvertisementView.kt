// Stands for the synthetic views that the Kotlin Android Extensions plugin generated for layout
// dialog_advertisement on a View; no build here runs that plugin, so each view is found by id.
package kotlinx.android.synthetic.main.dialog_advertisement.view

import android.view.View
import android.widget.ImageView
import com.dranetor.fifa.advertisement.CircleCrossButton
import com.wp.commonlib.R

/**
 * Each read searches the receiver and its descendants. A view outside that subtree throws at the
 * !!.
 */
val View.img: ImageView get() = findViewById<ImageView>(R.id.img)!!
val View.imgClose: CircleCrossButton get() = findViewById<CircleCrossButton>(R.id.imgClose)!!
