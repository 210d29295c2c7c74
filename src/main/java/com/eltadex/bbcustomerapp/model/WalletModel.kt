/*
 * Tags a wallet row with its action type string and reports the wallet view type to the shared
 * adapter.
 */
package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class WalletModel(var actionType: String) : RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int = ListType.WALLET.get()
}
