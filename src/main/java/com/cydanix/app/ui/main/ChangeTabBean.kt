package com.cydanix.app.ui.main

/**
 * Asks MainActivity to show the tab at index (0 home, 1 line, 2 buy, 3 my).
 */
class ChangeTabBean(val index: Int)
