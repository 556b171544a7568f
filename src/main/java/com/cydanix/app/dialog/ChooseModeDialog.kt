/*
 * Shows a centered popup that lists three fixed mode labels, reports the tapped row's position and
 * label to the listener passed in, and then closes. onCreate attaches the inner adapter to the
 * list and loads the labels. The adapter binds each row, gives focus to the first row and wires
 * its click. Popup height is capped at 80% of the screen height.
 */
package com.cydanix.app.dialog

import android.content.Context
import com.pridavio.baserecyclerview.BaseAdapter
import com.pridavio.baserecyclerview.LMyRecyclerView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.cydanix.app.R
import com.wp.commonlib.databinding.ItemChooseCloudBinding
import com.wp.commonlib.utils.FocusViewManager
import com.wp.commonlib.utils.ScreenUtil

class ChooseModeDialog(context: Context,var listener:OnSelectListener) : CenterPopupView(context) {


    override fun onCreate() {
        super.onCreate()

        val adapter=ChooseCloudAdapter()
        val recyclerView =findViewById<LMyRecyclerView>(R.id.listCloud)
        recyclerView.adapter = adapter
        // The list order fixes the positions reported to the listener: the first label is 0, the
        // second 1, the third 2.
        adapter.setNewInstance(arrayListOf("智能", "直连", "中转"))
    }

    override fun getMaxHeight(): Int {
        return (ScreenUtil.getScreenHeight(context) * .8f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_choose_mode
    }

    inner class ChooseCloudAdapter : BaseAdapter<String, ItemChooseCloudBinding>(R.layout.item_choose_cloud) {
        override fun convert(binding: ItemChooseCloudBinding?, position: Int, item: String?) {
            binding?.tvInfo?.let {
                it.text=item
            }

            binding?.tvInfo?.let {
                FocusViewManager.setFocusWithRedBg(it)
            }

            // Only the row at position 0 asks for focus, so focus starts on the first entry.
            if (position==0){
                binding?.tvInfo?.requestFocus()
            }

            // Each click handler captures the position and item of its own bind call.
            binding?.tvInfo?.setOnClickListener {
                listener.onSelect(position,item)
                dismiss()
            }
        }
    }
}
