/*
 * Carries only an event type string, which stays empty unless set.
 */
package com.eltadex.bbcustomerapp.model.eventbus

class AccountStatementSubscriptionEventBus {
  var eventType: String = ""
}
