/*
 * Shows a centered list of IdcResp entries inside a scrollable popup. It reports the tapped
 * entry's position and name to the listener, then closes. The inner adapter binds each row and
 * wires its click straight back to the outer dialog's listener and dismiss.
 */
package com.wp.commonlib.dialog

import android.content.Context

import androidx.core.content.ContextCompat

import com.flyco.roundview.RoundTextView
import com.pridavio.baserecyclerview.BaseAdapter
import com.pridavio.baserecyclerview.LMyRecyclerView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.wp.commonlib.CommonManager
import com.wp.commonlib.R
import com.wp.commonlib.databinding.ItemChooseCloud2Binding
import com.wp.commonlib.resp.IdcResp
import com.wp.commonlib.utils.FocusViewManager
import com.wp.commonlib.utils.ScreenUtil

class ChooseCloudDialog(context: Context, var list: List<IdcResp>, var listener: OnSelectListener) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_choose_cloud_2
    }

    override fun onCreate() {
        super.onCreate()
        val adapter = ChooseCloudAdapter()
        findViewById<LMyRecyclerView>(R.id.listCloud).adapter = adapter
        // The read-only list is cast to MutableList because the adapter's setter takes that type.
        adapter.setNewInstance(list as MutableList<IdcResp>)
        findViewById<RoundTextView>(R.id.tv_type).delegate.setBackgroundColor((ContextCompat.getColor(context, CommonManager.normalButtonColor)))

    }

    /**
     * Caps the popup at 80% of screen height. For example, 1920 px gives 1536 px, so long lists
     * scroll instead of growing past the screen.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtil.getScreenHeight(context) * 0.8f).toInt()
    }

    inner class ChooseCloudAdapter : BaseAdapter<IdcResp, ItemChooseCloud2Binding>(R.layout.item_choose_cloud2) {

        override fun convert(bind: ItemChooseCloud2Binding?, position: Int, item: IdcResp?) {
            bind?.llInfo?.let { FocusViewManager.setFocusWithRedBg(it) }
            bind?.llInfo?.let { it.delegate.setBackgroundColor(ContextCompat.getColor(context, CommonManager.normalButtonColor)) }
            bind?.imgIcon?.setImageUri(item?.idc_icon)
            bind?.tvInfo?.text = item?.idc_name
            // Only the first row asks for focus, so key-driven navigation starts at the top.
            if (position == 0) {
                bind?.tvInfo?.requestFocus()
            }
            // Only an explicit false disables a row. A null idc_status or a null item leaves it
            // enabled at full opacity.
            if (item?.idc_status == false) {
                bind?.tvInfo?.alpha = 0.5f
                bind?.tvInfo?.isEnabled = false
            } else {
                bind?.tvInfo?.alpha = 1f
                bind?.tvInfo?.isEnabled = true
            }
            // The listener runs before dismiss(), with the row position and idc_name, which may be
            // null.
            bind?.tvInfo?.setOnClickListener {
                listener.onSelect(position, item?.idc_name)
                dismiss()
            }
        }

    }
}
