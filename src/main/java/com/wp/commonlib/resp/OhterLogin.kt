/*
 * Carries three nullable login strings: ic_login_qq, ic_login_weixin and icon_login_weibo.
 */
package com.wp.commonlib.resp

data class OhterLogin(var ic_login_qq: String?, var ic_login_weixin: String?,
	var icon_login_weibo: String?)
