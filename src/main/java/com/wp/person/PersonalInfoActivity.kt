/*
 * Abstract screen that shows a back button and a list of titled sections built in onCreate. It
 * creates four sections, three with fixed entries and one whose entries come from the subclass
 * through getAppList. It then hands them all to the shared adapter in one call. Subclasses only
 * have to supply getAppList.
 */
package com.wp.person

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.pridavio.baserecyclerview.LRecyclerView
import com.wp.commonlib.enums.PersonEnum

abstract class PersonalInfoActivity : AppCompatActivity() {
    /**
     * Created with the activity, so it already exists when onCreate attaches it to the list.
     */
    var adapter = PersonAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal)
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }

        val listPerson = findViewById<LRecyclerView>(R.id.listPerson)
        // The adapter is attached while still empty; rows appear only once setNewInstance runs at
        // the end.
        listPerson.adapter = adapter
        // Sections appear in the order they are added.
        val sections = ArrayList<Person>()

        sections.add(
            Person().apply {
                type = "登录"
                // Each entry pairs a PersonEnum value with three display strings; adding one here
                // adds a row under this section's title.
                personList = arrayListOf(
                    PersonChild(
                        PersonEnum.Login,
                        "账号登录",
                        "手机号码或者邮箱账号",
                        "创建账号和登录"
                    ),
                    PersonChild(
                        PersonEnum.QQLogin,
                        "QQ登录",
                        "QQ OPENID",
                        "快速创建账号和登录"
                    ),
                    PersonChild(
                        PersonEnum.WXLogin,
                        "微信登录",
                        "微信 UNIONID",
                        "快速创建账号和登录"
                    ),
                    PersonChild(
                        PersonEnum.WbLogin,
                        "微博登录",
                        "微博 UID",
                        "快速创建账号和登录"
                    ),
                    PersonChild(
                        PersonEnum.ImeiLogin,
                        "一键登录_登录方式一",
                        "手机 IMEI",
                        "快速创建账号和登录"
                    ),
                    PersonChild(
                        PersonEnum.AndroidIdLogin,
                        "一键登录_登录方式二",
                        "手机 ANDROIDID",
                        "快速创建账号和登录"
                    ),
                    PersonChild(
                        PersonEnum.PicLogin,
                        "一键登录_登录方式三",
                        "图片MD5值",
                        "快速创建账号和登录"
                    ),
                )
            }
        )
        sections.add(
            Person().apply {
                type = "获取应用包名"
                personList = arrayListOf(
                    PersonChild(
                        PersonEnum.QQCheckLogin,
                        "QQ登录",
                        "手机应用列表",
                        "判断用户是否使用QQ"
                    )
                )
            }
        )
        sections.add(Person().apply {
            type = "获取应用列表"
            // Runs on the thread that calls onCreate, and nothing is handed to the adapter until
            // it returns.
            personList = getAppList()
        })
        sections.add(
            Person().apply {
                type = "定位"
                personList = arrayListOf(
                    PersonChild(
                        PersonEnum.Location,
                        "查看线路",
                        "手机经纬度",
                        "根据用户所在区域优化网络"
                    )
                )
            }
        )

        // All four sections go to the adapter at once, in the order added: login, package check,
        // app list, location.
        adapter.setNewInstance(sections)
    }

    /**
     * Supplies the entries of the app list section; it is read once per onCreate, so a recreated
     * activity asks again.
     */
    abstract fun getAppList(): List<PersonChild>
}
