/*
 * Holds an event type plus three free-form string attributes, each defaulting to empty.
 */
package com.eltadex.bbcustomerapp.model.eventbus

class AccountStatementFilterEventBus {
    var eventType: String = ""
    var attr1: String = ""
    var attr2: String = ""
    var attr3: String = ""
}
