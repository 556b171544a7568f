// Stands for the synthetic views that the Kotlin Android Extensions plugin generated for layout
// activity_advertisement on an Activity; no build here runs that plugin, so each view is found by id.
package kotlinx.android.synthetic.main.activity_advertisement

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.wp.commonlib.R

/**
 * Each read looks the view up again. The !! throws NullPointerException when the activity's
 * current layout lacks the id.
 */
val Activity.img: ImageView get() = findViewById<ImageView>(R.id.img)!!
val Activity.rlPb: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlPb)!!
val Activity.tvTime: TextView get() = findViewById<TextView>(R.id.tvTime)!!
