package com.cydanix.app.wxapi

import com.wp.commonlib.third.BaseWXEntryActivity

/** WeChat looks for this class by the package name; the work is done in BaseWXEntryActivity. */
class WXEntryActivity : BaseWXEntryActivity()
