/*
 * Clicking any view that has this listener posts ChangeTabBean(1) on the default EventBus.
 */
package com.cydanix.app.ui.main.home

import android.view.View
import com.cydanix.app.ui.main.ChangeTabBean
import org.greenrobot.eventbus.EventBus

/**
 * 切换tab
 */
object ChangeTab1ClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(ChangeTabBean(1))
    }
}
