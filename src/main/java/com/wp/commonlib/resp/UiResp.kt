/*
 * Groups four nullable sections: ButtonUi, MainUi, NativePay and OhterLogin.
 */
package com.wp.commonlib.resp

data class UiResp(var button_ui: ButtonUi?, var main_ui: MainUi?,
				  var native_pay: NativePay?, var ohter_login: OhterLogin?)
