/*
 * Supplies the line-selection dialog with its fixed list of API hosts, each paired with a Chinese
 * region label, plus the entry treated as the starting choice. The list holds 39 entries: the
 * default host, six general-region hosts, twenty-eight regional hosts mostly in same-label pairs,
 * and four backup hosts in two pairs. The base dialog and its OnChooseNetListener decide how
 * entries are shown and what happens on selection.
 */
package com.cydanix.app.dialog

import android.content.Context
import com.wp.commonlib.dialog.BaseChooseApiDialog
import com.wp.commonlib.dialog.LineCheckNetworkDialog
import com.wp.commonlib.resp.ChooseApiEntity

/**
 * The listener is passed straight to BaseChooseApiDialog, and this class adds no handling of its
 * own.
 */
class ChooseApiDialog(context: Context, listener: LineCheckNetworkDialog.OnChooseNetListener) :
    BaseChooseApiDialog(context, listener) {
    /**
     * A new list is built on every call, so callers can change the returned MutableList without
     * touching later results. Labels repeat across entries, so a label alone does not identify a
     * host; only the host string is distinct.
     */
    override fun getApiList(): MutableList<ChooseApiEntity> {
        // Hosts are bare names with no scheme or path. The first entry uses the same label and
        // host as getFirstEntity, and most regions list two hosts under one identical label.
        return arrayListOf(
            ChooseApiEntity(
                "默认区域", "main.service.example"
            ),
            ChooseApiEntity(
                "通用区域", "node-01.service.example"
            ),

            ChooseApiEntity(
                "通用区域", "node-02.service.example"
            ),

            ChooseApiEntity(
                "通用区域(亚马逊云)", "node-03.service.example"
            ),

            ChooseApiEntity(
                "通用区域(腾讯云)", "node-04.service.example"
            ),

            ChooseApiEntity(
                "通用区域(阿里云)", "node-05.service.example"
            ),

            ChooseApiEntity(
                "通用区域(百度云)", "node-06.service.example"
            ),

            ChooseApiEntity(
                "中国大陆", "node-07.service.example"
            ),

            ChooseApiEntity(
                "中国大陆", "node-08.service.example"
            ),

            ChooseApiEntity(
                "港澳台(中国·香港)", "node-09.service.example"
            ),

            ChooseApiEntity(
                "港澳台(中国·香港)", "node-10.service.example"
            ),

            ChooseApiEntity(
                "亚太东南(新加坡·新加坡)", "node-11.service.example"
            ),

            ChooseApiEntity(
                "亚太东南(新加坡·新加坡)", "node-12.service.example"
            ),

            ChooseApiEntity(
                "亚太东南(泰国·曼谷)", "node-13.service.example"
            ),

            ChooseApiEntity(
                "亚太东南(泰国·曼谷)", "node-14.service.example"
            ),

            ChooseApiEntity(
                "亚太东南(印尼·雅加达)", "node-15.service.example"
            ),

            ChooseApiEntity(
                "亚太东南(印尼·雅加达)", "node-16.service.example"
            ),

            ChooseApiEntity(
                "亚太南部(印度·孟买)", "node-17.service.example"
            ),

            ChooseApiEntity(
                "亚太南部(印度·孟买)", "node-18.service.example"
            ),

            ChooseApiEntity(
                "亚太东北(韩国·首尔)", "node-19.service.example"
            ),

            ChooseApiEntity(
                "亚太东北(韩国·首尔)", "node-20.service.example"
            ),

            ChooseApiEntity(
                "亚太东北(日本·东京)", "node-21.service.example"
            ),

            ChooseApiEntity(
                "亚太东北(日本·东京)", "node-22.service.example"
            ),

            ChooseApiEntity(
                "美国东部(美国·弗吉尼亚)", "node-23.service.example"
            ),

            ChooseApiEntity(
                "美国东部(美国·弗吉尼亚)", "node-24.service.example"
            ),

            ChooseApiEntity(
                "美国西部(美国·硅谷)", "node-25.service.example"
            ),

            ChooseApiEntity(
                "美国西部(美国·硅谷)", "node-26.service.example"
            ),

            ChooseApiEntity(
                "南美地区(巴西·圣保罗)", "node-27.service.example"
            ),

            ChooseApiEntity(
                "南美地区(巴西·圣保罗)", "node-28.service.example"
            ),

            ChooseApiEntity(
                "北美地区(加拿大·多伦多)", "node-29.service.example"
            ),

            ChooseApiEntity(
                "北美地区(加拿大·多伦多)", "node-30.service.example"
            ),

            ChooseApiEntity(
                "欧洲地区(德国·法兰克福)", "node-31.service.example"
            ),

            ChooseApiEntity(
                "欧洲地区(德国·法兰克福)", "node-32.service.example"
            ),

            ChooseApiEntity(
                "欧洲地区(俄罗斯·莫斯科)", "node-33.service.example"
            ),

            ChooseApiEntity(
                "欧洲地区(俄罗斯·莫斯科)", "node-34.service.example"
            ),


            ChooseApiEntity(
                "备用区域(中国·香港)", "backup-a.example"
            ),

            ChooseApiEntity(
                "备用区域(中国·香港)", "backup-b.example"
            ),

            ChooseApiEntity(
                "备用区域(美国·硅谷)", "backup-c.example"
            ),

            ChooseApiEntity(
                "备用区域(美国·硅谷)", "backup-d.example"
            ),


            )
    }

    /**
     * Returns a fresh entity with the same label and host as the list's first entry instead of
     * reading the list. Changing the default host means editing both places.
     */
    override fun getFirstEntity(): ChooseApiEntity = ChooseApiEntity(
        "默认区域",
        "main.service.example"
    )
}
