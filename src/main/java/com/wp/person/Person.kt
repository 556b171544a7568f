package com.wp.person

/** A section of the personal information list: a type and the uses counted under it. */
class Person {
    /**
     * Both fields start null, so readers must allow a section with no type or no uses.
     */
    var type: String? = null
    var personList: List<PersonChild>? = null
}
