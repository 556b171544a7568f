// Stands for the synthetic views that the Kotlin Android Extensions plugin generated for layout
// dialog_choose_api on a View; no build here runs that plugin, so each view is found by id.
package kotlinx.android.synthetic.main.dialog_choose_api.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pridavio.baserecyclerview.LMyRecyclerView
import com.wp.commonlib.R

/**
 * There is no caching: every read walks the tree again, and the !! throws when the id is missing
 * under the receiver.
 */
val View.listAPis: LMyRecyclerView get() = findViewById<LMyRecyclerView>(R.id.listAPis)!!
val View.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
val View.tvHint: TextView get() = findViewById<TextView>(R.id.tvHint)!!
val View.tvHint2: TextView get() = findViewById<TextView>(R.id.tvHint2)!!
/**
 * The receiver is searched as well as its children, so calling this on the llRoot view itself also
 * finds it.
 */
val View.llRoot: LinearLayout get() = findViewById<LinearLayout>(R.id.llRoot)!!
