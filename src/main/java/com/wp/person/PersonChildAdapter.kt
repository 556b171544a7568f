/*
 * Binds one entry row, hiding the receive line when receive is null and showing a count that
 * UserManager looks up by the entry's id.
 */
package com.wp.person

import android.view.View
import com.pridavio.baserecyclerview.BaseAdapter
import com.wp.commonlib.utils.UserManager
import com.wp.person.databinding.ItemPersonChildBinding

class PersonChildAdapter :
    BaseAdapter<PersonChild, ItemPersonChildBinding>(R.layout.item_person_child) {
    override fun convert(binding: ItemPersonChildBinding, position: Int, item: PersonChild) {
        binding.apply {
            tvName.text = item.name
            tvPoint.text = "目的：${item.point}"
            if(item.receive == null)
                tvReceive.visibility = View.GONE
            else
                tvReceive.visibility = View.VISIBLE
            tvReceive.text = "收集：${item.receive}"
            // A null id throws here, so every entry shown must carry an id.
            tvCount.text = UserManager.getPersonCount(item.id!!).toString() +"次"
        }
    }
}
