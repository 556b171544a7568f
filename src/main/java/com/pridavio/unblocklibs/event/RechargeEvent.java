package com.pridavio.unblocklibs.event;

/**
 * Posted on EventBus to ask for the recharge (buy) page.
 */
public class RechargeEvent {
}
