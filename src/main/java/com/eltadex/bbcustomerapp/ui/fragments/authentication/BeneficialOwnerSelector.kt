/*
 * Fetches a list of options from a service and shows it as a searchable list, either
 * beneficial-owner choices or purpose-of-account choices depending on the isPurpose flag. initView
 * starts the request, and a successful response fills both list and wholeList and builds the first
 * adapter. Each keystroke in the search field runs the shared Filter over wholeList. Its matches
 * then replace the adapter through updateAdapter. So wholeList is the fixed source for searching,
 * while the adapter always shows the latest result.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter.AdapterDataType
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.custom.MaterialEditText
import com.eltadex.bbcustomerapp.databinding.FrBeneficialOwnerSelectorBinding
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.ListType
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog

class BeneficialOwnerSelector : BaseFragment() {

    /**
     * Assigned only in the success callback or in updateAdapter, so reading it before either has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: RecyclerViewGeneralAdapter<AdapterDataType>
    /**
     * Backs the first adapter built from the service response; it is not read by the filter.
     */
    val list: MutableList<AdapterDataType> = mutableListOf()
    /**
     * Unfiltered source that every search is matched against; filled in step with list.
     */
    var wholeList: MutableList<AdapterDataType> = mutableListOf()
    /**
     * Built on the first keystroke and then reused for every later query.
     */
    private val searchFilter: Filter by lazy { getFilter() }
    /**
     * Holds the most recent filter output, set in both performFiltering and publishResults.
     */
    var generalFilteredList: MutableList<AdapterDataType> = mutableListOf()
    var createAccountTransferObject = CreateAccountTransferObject()
    /**
     * "T" selects the purpose-of-account title and view type; any other value selects beneficial
     * owner. It is also sent to the service as attr1.
     */
    var isPurpose = "F"
    /**
     * Because the default equals RegistrationDetail's class name, initView sets the registration
     * background unless this is changed before the view is set up.
     */
    var action: String? = RegistrationDetail::class.java.name

    companion object {
        /**
         * Both values are written straight to fields, not to the arguments Bundle, so they live
         * only on this instance.
         */
        fun newInstance(isPurpose: String = "F", createAccountTransferObject: CreateAccountTransferObject): BeneficialOwnerSelector {
            val fragment = BeneficialOwnerSelector()
            fragment.isPurpose = isPurpose
            fragment.createAccountTransferObject = createAccountTransferObject
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dataBinding = FrBeneficialOwnerSelectorBinding.inflate(inflater, container, false)
        // Gives the layout's binding expressions access to this fragment's members.
        dataBinding.fragment = this
        return dataBinding.root
    }

    fun onCancelClick() {
        AuthController.get().back()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }

    override fun initView() {
        // The String? equals extension returns false when action is null, so a null action simply
        // keeps the layout's own background.
        if (action.equals(RegistrationDetail::class.java.name)) {
            requireView().findViewById<RelativeLayout>(R.id.mainLayoutRL).background = ResourcesCompat.getDrawable(resources, R.mipmap.registration_revamp_bg, null)
        }
        initAdapter()
        searchTextWatcher()
        if (isPurpose.equals("T"))
            requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.purpose_of_account_camel_case)
        else
            requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.beneficiary_owner_camel_case)
    }


    override fun initListeners() {

    }


    private fun initAdapter() {
        getBeneficialOwnerServiceCall()
    }


    fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                if (wholeList.size == 0) {
                }

                // An empty query, such as after clearing the field, shows every fetched item
                // again.
                if (charString.isEmpty()) {
                    generalFilteredList = wholeList
                } else {
                    val filteredList: MutableList<AdapterDataType> = ArrayList()

                    for (str in wholeList) {

                        // Matching is a case-insensitive prefix test on each item's toString. For
                        // example, "ab" matches "Abc" but not "Cab".
                        if (str.toString().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                            filteredList.add(str)
                        }
                    }
                    generalFilteredList = filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = generalFilteredList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // The unchecked cast holds because performFiltering always stores a MutableList of
                // AdapterDataType.
                generalFilteredList = filterResults.values as MutableList<AdapterDataType>
                updateAdapter(generalFilteredList)
            }
        }

    }

    fun searchTextWatcher() {
        requireView().findViewById<MaterialEditText>(R.id.getSearchableCitiesET).editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                // One shared Filter handles every keystroke. Filtering runs off the main thread and
                // publishResults comes back on it, in the order the queries were typed.
                searchFilter.filter(charSequence)
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    /**
     * Rebuilds the adapter from scratch on every publish. Unlike the first adapter, this one takes
     * each row's view type from the item's own itemViewType.
     */
    fun updateAdapter(filteredListParam: List<AdapterDataType>) {
        adapter = RecyclerViewGeneralAdapter(filteredListParam, object : ViewHolderFactory<AdapterDataType> {
            override fun getItemViewType(position: Int, filteredListParam: List<AdapterDataType>): Int {
                return filteredListParam[position].itemViewType
            }

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<AdapterDataType> {
                // context_2 must be non-null here, or the !! throws while rows are created.
                return getSpecificViewHolder(context_2!!, parent, viewType)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recylclerView).adapter = adapter
        // A new LinearLayoutManager is attached on every update, which resets the list's scroll
        // position.
        requireView().findViewById<RecyclerView>(R.id.recylclerView).layoutManager = LinearLayoutManager(context_2)
    }


    /**
     * The progress dialog shown here is dismissed in both fail and success, so each outcome closes
     * it exactly once.
     */
    private fun getBeneficialOwnerServiceCall() {
        showProgressDialog()
        val req = BodyParams.beneOwnerSelectorParam("ACCOUNT_BENEFICIARY_OWNER", "DATA_REQUEST")
        // The purpose flag tells the service which list to return
        req.body!!.transaction!!.attr1 = isPurpose
        AuthController.get().callAccountCreateTNC(req, object : ServiceListner {
            // obj is assumed non-null; a null header throws before any toast appears.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)
            }

            override fun success(obj: Response?) {
                dismissProgressDialog()
                // A missing data1 becomes an empty array, so the adapter is still built, just with
                // no rows.
                val dataSet = obj!!.body!!.data1 ?: arrayOf()
                // Items are appended, not replaced, so a second successful response adds its rows
                // after the first.
                for (t in dataSet) {
                    list.add(t)
                    wholeList.add(t)
                }
                adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<AdapterDataType> {
                    override fun getItemViewType(position: Int, list: List<AdapterDataType>): Int {
                        // Every row gets the same view type, chosen from isPurpose: "F" gives the
                        // beneficial-owner holder and anything else gives purpose of account.
                        return if (isPurpose.equals("F")) {
                            ListType.BENEFICIAL_OWNER.get()
                        } else {
                            ListType.PURPOSE_OF_ACCOUNT.get()
                        }
                    }

                    override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<AdapterDataType> {
                        return getSpecificViewHolder(context_2!!, parent, viewType)
                    }
                })
                // requireView throws if the fragment's view has been destroyed before the response
                // arrives.
                requireView().findViewById<RecyclerView>(R.id.recylclerView).adapter = adapter
                requireView().findViewById<RecyclerView>(R.id.recylclerView).layoutManager = LinearLayoutManager(context_2)

            }
        })
    }

}
