/*
 * Binds each section row: it shows the section's type as the title and gives its nested list a new
 * PersonChildAdapter filled with a copy of that section's entries.
 */
package com.wp.person

import com.pridavio.baserecyclerview.BaseAdapter
import com.wp.person.databinding.ItemPersonBinding

class PersonAdapter :
    BaseAdapter<Person, ItemPersonBinding>(R.layout.item_person) {
    override fun convert(binding: ItemPersonBinding, position: Int, item: Person) {
        binding.apply {
            tvType.text = item.type
            val personChildAdapter = PersonChildAdapter()
            listChild.adapter = personChildAdapter
            personChildAdapter.setNewInstance(item.personList?.toMutableList())
        }
    }
}
