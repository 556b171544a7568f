/*
 * Shows a list of VpnResp lines with each line's name and measured delay, pinging every entry when
 * a new list is set and refreshing rows one by one as results arrive. A tap is routed by status:
 * "deny" or "invalid" opens login, "expires" posts a RechargeEvent, and a failed ping is ignored.
 * Otherwise the row becomes selected, and ChangeTabBean(0) and then the chosen item are posted on
 * EventBus. selectIndex is the shared selection state that selectData reads.
 */
package com.cydanix.app.ui.main.line

import android.annotation.SuppressLint
import android.view.View

import androidx.core.content.ContextCompat

import com.pridavio.baserecyclerview.BaseAdapter
import com.pridavio.unblocklibs.event.RechargeEvent
import com.cydanix.app.R
import com.cydanix.app.databinding.ItemLineBinding
import com.cydanix.app.ui.login.LoginActivity
import com.cydanix.app.ui.main.ChangeTabBean
import com.wp.commonlib.resp.PingEntity
import com.wp.commonlib.utils.NetUtils

import org.greenrobot.eventbus.EventBus

class LineAdapter : BaseAdapter<VpnResp, ItemLineBinding>(R.layout.item_line) {

    @SuppressLint("NotifyDataSetChanged")
    override fun setNewInstance(list: MutableList<VpnResp>?) {
        //开始ping
        NetUtils.ping(
            list?.map {
                PingEntity(it.ip, it.port)
            },
            object : NetUtils.OnPingListener {
                override fun fail(position: Int, e: Throwable) {
                    // A delay of -1 marks a failed ping: convert shows it as a red timeout label,
                    // and a click on it is ignored.
                    getItem(position).delay = -1
                    notifyItemChanged(position)
                }

                override fun success(position: Int, ms: Long) {
                    getItem(position).delay = ms.toInt()
                    notifyItemChanged(position)
                }
            },
            false
        )
        super.setNewInstance(list)
    }

    /**
     * -1 means nothing is selected, and selectData cannot be read then. Every assignment redraws
     * all rows.
     */
    var selectIndex = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    val selectData: VpnResp
        get() {
            return data[selectIndex]
        }

    override fun convert(binding: ItemLineBinding, position: Int, item: VpnResp) = with(binding) {
        tvLine.text = item.name
        // Both checks must pass to show a delay. For example, delay 42 with status "ok" shows
        // "42ms" in black, while delay -1 shows the red timeout text. With any other status the
        // label is hidden below.
        if (item.delay != -1 && ("ok" == item.status)) {
            tvDelay.setTextColor(ContextCompat.getColor(context, R.color.font_black))
            tvDelay.text = item.delay.toString() + "ms"
        } else {
            tvDelay.setTextColor(ContextCompat.getColor(context, R.color.red))
            tvDelay.text = "超时"
        }
        if ("ok" == item.status) {
            tvDelay.visibility = View.VISIBLE
        } else {
            tvDelay.visibility = View.GONE
        }

        rlRoot.setOnClickListener {
            if ("deny" == item.status || "invalid" == item.status) {
                LoginActivity.commonToLogin(context)
                return@setOnClickListener
            }
            if ("expires" == item.status) {
                EventBus.getDefault()
                    .post(RechargeEvent())
                return@setOnClickListener
            }
            // A line whose ping failed cannot be chosen.
            if (item.delay == -1) {
                return@setOnClickListener
            }
            selectIndex = position
            notifyDataSetChanged()
            // The tab switch is posted before the selected item.
            EventBus.getDefault().post(ChangeTabBean(0))
            EventBus.getDefault().post(selectData)
        }
    }
}
