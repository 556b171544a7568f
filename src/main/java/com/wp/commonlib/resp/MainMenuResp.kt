package com.wp.commonlib.resp

/**
 * An entry of the main menu.
 */
class MainMenuResp {
    /**
     * Either field is null when the server leaves it out.
     */
    var name: String? = null
    var url: String? = null
}
