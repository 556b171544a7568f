package com.wp.person

import com.wp.commonlib.enums.PersonEnum

/** One use of personal data: its title, the data it collects and the purpose. */
data class PersonChild(val id: PersonEnum?, val name: String?, val receive: String?, val point: String?)
