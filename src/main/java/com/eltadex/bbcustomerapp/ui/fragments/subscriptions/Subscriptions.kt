/*
 * Fetches the subscription package groups from the server and lists them in a RecyclerView.
 * initView starts getSubscriptionPackages, which shows a progress dialog and sends a SUBSCRIPTION
 * / DATA_REQUEST request. On success it either reveals an empty-state label or passes the groups
 * and the transaction's attr1 value to initAdapter. initAdapter flattens each group into one row
 * per package, putting the group name and description on the first row and marking the last row as
 * the group's end. It then stores attr1 in the session data as adress and installs a new adapter
 * over the shared fragment-level list.
 */
package com.eltadex.bbcustomerapp.ui.fragments.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter.AdapterDataType
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.CustomSubscriptionModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.PackagesGroup
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog

class Subscriptions : BaseFragment() {
    /**
     * This is the list the adapter renders, and initAdapter clears and refills it on every build.
     */
    private var list: MutableList<AdapterDataType> = ArrayList()
    /**
     * It is assigned only in initAdapter, so reading it before a non-empty successful response
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: RecyclerViewGeneralAdapter<AdapterDataType>
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_konnect_subcriptions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }

    override fun initView() {
        getSubscriptionPackages()
    }

    override fun initListeners() {
        view?.findViewById<ImageView>(R.id.back)?.setOnClickListener {
            HomeController.get().back()
        }
        view?.findViewById<TextView>(R.id.viewDiscountBtn)?.setOnClickListener {
            HomeController.get().showDiscountAndVoucher()
        }
        view?.findViewById<ImageView>(R.id.moduleInfoSubscription)?.setOnClickListener {
            // The fully qualified name of this class serves as the identifier for the info page.
            HomeController.get().showModuleInfoPage(Subscriptions::class.java.name)
        }
    }

    private fun initAdapter(packagesGroupList: Array<PackagesGroup>?, adress: String?) {
        // Clearing the list first stops repeated calls from appending duplicate rows.
        list.clear()
        for (elementIndex in (packagesGroupList ?: emptyArray()).withIndex()) {
            val groupIndex = elementIndex.index

            // The value is reset to an empty string for each group. A package whose IMAGE_URL is
            // null therefore reuses the last non-null URL seen earlier in the same group. For
            // example, URLs a, null, b give rows with a, a, b.
            var imageUrl: String? = ""
            // The double-bang assertion throws if a group's SubscriptionPackages is null. A group
            // whose array is empty adds no rows.
            val subscriptionPackages = packagesGroupList?.get(groupIndex)?.SubscriptionPackages!!
            // The first package of a group carries the group header, the last one closes the group
            for (packageIndex in subscriptionPackages.withIndex())
                // In a group of three packages, the rows are (header, false), ("", false) and ("",
                // true). In a one-package group, index 0 is also the last index, but this branch
                // is checked first, so that row gets the header and an end flag of false.
                if (packageIndex.index == 0) {
                    if (packageIndex.value.IMAGE_URL != null)
                        imageUrl = packageIndex.value.IMAGE_URL
                    list.add(
                        CustomSubscriptionModel(
                            imageUrl,
                            packagesGroupList?.get(groupIndex)?.GROUP_NAME.toString(),
                            packagesGroupList?.get(groupIndex)?.GROUP_DESCRIPTION.toString(),
                            false,
                            packageIndex.value
                        )
                    )
                } else if (packageIndex.index == subscriptionPackages.size - 1) {
                    if (packageIndex.value.IMAGE_URL != null)
                        imageUrl = packageIndex.value.IMAGE_URL
                    list.add(
                        CustomSubscriptionModel(
                            imageUrl,
                            "",
                            "",
                            true,
                            packageIndex.value
                        )
                    )
                } else {
                    if (packageIndex.value.IMAGE_URL != null)
                        imageUrl = packageIndex.value.IMAGE_URL
                    list.add(
                        CustomSubscriptionModel(
                            imageUrl,
                            "",
                            "",
                            false,
                            packageIndex.value
                        )
                    )
                }
        }
        // This is written before the adapter is set up and may be null when the response has no
        // transaction.
        AppClass.appComponent.sessionData.adress=adress


        adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<AdapterDataType> {
            // Each item reports its own view type, and getSpecificViewHolder uses that type to
            // choose which holder to build.
            override fun getItemViewType(position: Int, list: List<AdapterDataType>) = list.get(position).getItemViewType()
            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<AdapterDataType> {
                // The double-bang assertion on context throws if a holder is created while the
                // fragment is detached.
                return getSpecificViewHolder(context!!, parent, viewType)
            }
        })

        // Each build replaces both the adapter and the layout manager on the same RecyclerView.
        view?.findViewById<RecyclerView>(R.id.subscription_listRV)?.adapter = adapter
        view?.findViewById<RecyclerView>(R.id.subscription_listRV)?.layoutManager =
            LinearLayoutManager(context)



    }

    private fun getSubscriptionPackages() {
        showProgressDialog()
        val requestParam =   BodyParams.DataRequestParam("SUBSCRIPTION", "DATA_REQUEST")
        HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // The header is asserted non-null, the same as in the feedback request.
                Applog.toastDialog(obj!!.ResponseMessage)
            }

            override fun success(obj: Response?) {
                dismissProgressDialog()
                // Both the response and its body are asserted non-null, so either being missing
                // throws.
                val packagesGroup = obj!!.body!!.packagesGroup
                // A null array and an empty array both take this branch. In that case initAdapter
                // is not called and the adapter stays unassigned.
                if (packagesGroup.isNullOrEmpty()) {
                    view?.findViewById<TextView>(R.id.no_packages_tv)?.visibility = View.VISIBLE
                } else
                    initAdapter(
                        packagesGroup,
                        obj.body!!.transaction?.attr1
                    )

            }
        })
    }
}
