package com.wp.commonlib.enums

/** The kinds of personal data use that are counted (UserManager.addPersonCount). */
enum class PersonEnum {
    /**
     * Reordering entries changes their ordinals.
     */
    Login, QQLogin, WXLogin, WbLogin, ImeiLogin, AndroidIdLogin, PicLogin, QQCheckLogin, Location, App
}
