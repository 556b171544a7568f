/*
 * Gives the inherited personal-info screen one PersonEnum.App entry, labelled in Chinese, as its
 * whole app list.
 */
package com.cydanix.app

import com.wp.commonlib.enums.PersonEnum
import com.wp.person.PersonChild
import com.wp.person.PersonalInfoActivity

class CnPersonInfoActivity : PersonalInfoActivity() {
    override fun getAppList(): List<PersonChild> {
        return arrayListOf(
            PersonChild(PersonEnum.App, "分应用解锁", "手机应用列表", "用户自定义需要解锁的应用"),
        )
    }
}
