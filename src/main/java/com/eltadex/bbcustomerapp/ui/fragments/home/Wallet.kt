/*
 * A wallet screen that shows six fixed wallet actions as a three-column grid in the fr_wallet
 * layout. After the view is created, setupComponents runs and the keyboard is set to hide when the
 * screen is touched. initView builds the grid: it fills the shared list with WalletModel items and
 * attaches a RecyclerViewGeneralAdapter. A factory in that adapter maps each item's view type to a
 * view holder.
 */
package com.eltadex.bbcustomerapp.ui.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.model.WalletModel
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import kotlinx.android.synthetic.main.fr_wallet.*

class Wallet : BaseFragment() {
    // Accessing this before initAdapter runs throws UninitializedPropertyAccessException.
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    // The adapter receives this same list instance, and initAdapter only appends to it.
    private val list =
        mutableListOf<RecyclerViewBaseAdapter.AdapterDataType>()


    override fun initListeners() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fr_wallet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {

        initAdapter()
    }

    private fun initAdapter() {
        list.add(WalletModel("SendMoney"))
        list.add(WalletModel("MobileRecharge"))
        list.add(WalletModel("MakePayments"))
        list.add(WalletModel("PayBills"))
        list.add(WalletModel("GetInsurance"))
        list.add(WalletModel("InviteAndEarn"))

        // The anonymous factory tells the adapter which view type each row has and how to build a
        // holder for it.
        adapter =
            RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
                override fun getItemViewType(
                    position: Int,
                    list: MutableList<RecyclerViewBaseAdapter.AdapterDataType>
                ): Int {
                    // Each item supplies its own view type.
                    return list[position].getItemViewType()
                }

                override fun createViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {

                    // context!! throws if the fragment is not attached when a holder is created.
                    return getSpecificViewHolder(context!!,
                        parent,
                        viewType
                    )


                }
            })

        wallet_ListRV.adapter = adapter
        // With three columns, the six items fill two rows.
        wallet_ListRV.layoutManager = GridLayoutManager(context, 3)
    }

}
