/*
 * Shows one operator's mobile bundles in a vertical list, with a horizontal row of filters above
 * it. instance() stores the company and title. initView builds an "ALL" filter plus one filter per
 * company filter, copies the title into every bundle and binds both lists. While the fragment is
 * started, it listens on the default EventBus for filter models. A model whose operator matches
 * this company changes the selected filter and rebuilds the bundle list from the same shared
 * lists.
 */
package com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter.AdapterDataType
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BundleCompany
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileRechargeFilterModel
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MobileRechargeBundleCard : BaseFragment() {

    companion object {
        /**
         * Sets the fields directly on the new fragment; title is later written into each bundle
         * before it is shown.
         */
        fun instance(bundleCompany: BundleCompany, title: String): MobileRechargeBundleCard {
            return MobileRechargeBundleCard().apply {
                this.bundleCompany = bundleCompany
                this.title = title
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_mobile_recharge_bundle_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        this.activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // Nothing is bound and no event is logged when mobileBundles is null or empty.
        if (!this.bundleCompany.mobileBundles.isNullOrEmpty()) {
            handleResponseOfBundleCard(bundleCompany)
            /**Log Event**/
            try {
                // Any exception from building or sending the log event is caught and printed, so
                // it cannot interrupt showing the bundles.
                val firebaseEventModel = FirebaseEventModel()
                firebaseEventModel.action_name = "Mobile_Bundles_view"
                firebaseEventModel.success = "True"
                calFirebaseService(firebaseEventModel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initListeners() {

    }

    private fun handleResponseOfBundleCard(bundleCompany: BundleCompany) {
        // Clearing all three lists first keeps a repeated call from duplicating filters or
        // bundles.
        filterList.clear()
        list.clear()
        filterListWithAll.clear()

        val mobileRechargeFilterModelAll = MobileRechargeFilterModel()
        mobileRechargeFilterModelAll.filterText = "ALL"
        mobileRechargeFilterModelAll.networkOperator = bundleCompany.networkOperator
        // "ALL" is always first and starts selected, so filters ["Data","Voice"] give [ALL
        // (selected), Data, Voice].
        mobileRechargeFilterModelAll.isSelected = 1
        filterListWithAll.add(mobileRechargeFilterModelAll)

        bundleCompany.filters?.forEach { filterValue ->
            val mobileRechargeFilterModel = MobileRechargeFilterModel()
            mobileRechargeFilterModel.filterText = filterValue
            mobileRechargeFilterModel.networkOperator = bundleCompany.networkOperator
            filterListWithAll.add(mobileRechargeFilterModel)
        }

        // filterList holds the same model objects as filterListWithAll, so selection flags set
        // later are seen through both.
        filterList.addAll(filterListWithAll)
        // Reversed live view, so later changes to filterList show in the filter adapter
        initFilterAdapter(filterList.asReversed())

        // The non-null assertion relies on the emptiness check in initView.
        bundleCompany.mobileBundles!!.forEach {
            it.billCompany_SUB_CATEGORY_NAME = title
            list.add(it)
        }
        initAdapter(list)
    }


    lateinit var adapter: RecyclerViewGeneralAdapter<AdapterDataType>
    lateinit var filterAdapter: RecyclerViewGeneralAdapter<AdapterDataType>

    /**
     * Backing store for the filter adapter, which reads it only through a reversed view.
     */
    private var filterList = mutableListOf<AdapterDataType>()
    private var filterListWithAll = arrayListOf<MobileRechargeFilterModel>()
    /**
     * Backing store for the bundle adapter, refilled on every filter change.
     */
    private var list = mutableListOf<AdapterDataType>()
    var bundleCompany = BundleCompany()
    var title = ""

    private fun initFilterAdapter(list: MutableList<AdapterDataType>) {
        filterAdapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<AdapterDataType> {
            override fun getItemViewType(position: Int, list: MutableList<AdapterDataType>): Int {
                return list[position].itemViewType
            }

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<AdapterDataType> {
                // Requires the fragment to be attached, because context is asserted non-null.
                return getSpecificViewHolder(context!!, parent, viewType)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.filterRV).adapter = filterAdapter
        // The reversed list combined with a reverse layout puts position 0 at the end, so [Voice,
        // Data, ALL] appears on screen as ALL, Data, Voice.
        requireView().findViewById<RecyclerView>(R.id.filterRV).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        if (filterList.size > 0) {
            // The last adapter position holds "ALL", so this scrolls the row to show it.
            requireView().findViewById<RecyclerView>(R.id.filterRV).scrollToPosition(filterList.size - 1)
            filterAdapter.notifyDataSetChanged()
        }
    }

    private fun initAdapter(list: MutableList<AdapterDataType>) {
        adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<AdapterDataType> {
            override fun getItemViewType(position: Int, list: MutableList<AdapterDataType>): Int {
                return list[position].itemViewType
            }

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<AdapterDataType> {
                return getSpecificViewHolder(context!!, parent, viewType)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.mr_bundle_RV).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.mr_bundle_RV).layoutManager = LinearLayoutManager(context)
    }

    override fun onStart() {
        // Registering in onStart and unregistering in onStop means filter events are handled only
        // while the fragment is started.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onGetFilter(mobileRechargeFilterModel: MobileRechargeFilterModel) {
        // The operator comparison ignores case, so only the fragment for the selected operator
        // reacts and the others ignore the event.
        if (bundleCompany.networkOperator.equals(mobileRechargeFilterModel.networkOperator, true)) {
            updateAdapter(mobileRechargeFilterModel.filterText)
        }
    }

    private fun updateAdapter(filterType: String) {
        filterListWithAll.forEach {
            // Only filters whose text equals filterType exactly are marked; an unknown filterType
            // leaves none selected.
            it.isSelected = if (filterType == it.filterText) 1 else 0
        }

        filterList.clear()
        // The same list object is refilled so the reversed view inside filterAdapter shows the new
        // flags.
        filterList.addAll(filterListWithAll)
        filterAdapter.notifyDataSetChanged()

        list.clear()
        bundleCompany.mobileBundles?.forEach {
            // "ALL" is matched case-sensitively, but bundleType is compared ignoring case, so
            // filter "data" keeps a bundle of type "DATA".
            if (filterType == "ALL") {
                list.add(it)
            } else if (it.bundleType.equals(filterType, true)) {
                list.add(it)
            }
        }
        // A new adapter is built and attached each time instead of notifying the old one.
        initAdapter(list)
    }
}
