/*
 * Declares an empty marker class with no fields or methods; instances carry no data.
 */
package com.cydanix.app.event

class ChooseLineAfterLoginEvent
