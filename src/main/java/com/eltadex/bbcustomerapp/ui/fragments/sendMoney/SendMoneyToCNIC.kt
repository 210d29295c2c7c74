/*
 * Lists the CNIC beneficiaries handed over by SendMoneyHome in a RecyclerView and narrows them as
 * the user types in a search field. instance puts the same list into list, wholeList and
 * generalFilteredList, and initAdapter binds list. Each text change runs one lazily built Filter
 * against wholeList, and the published result is shown by updateAdapter, which installs a new
 * adapter. Matching is a case-insensitive substring test on each item's toString(). The add button
 * opens the add-beneficiary flow for type CNIC.
 */
package com.eltadex.bbcustomerapp.ui.fragments.sendMoney

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Filter
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import kotlinx.android.synthetic.main.fr_send_payment_to_cnic.*

class SendMoneyToCNIC : BaseFragment() {


    // Unfiltered source for every search; nothing here changes it after instance, so clearing the
    // search text brings back all entries.
    var wholeList: List<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
    // Latest filter result; written in performFiltering and again in publishResults.
    var generalFilteredList: List<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
    // Assigned first in initAdapter, then replaced on every published filter result.
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    private var list: List<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
    // Built on first use and reused; android.widget.Filter runs performFiltering on a worker
    // thread and publishResults on the UI thread.
    private val searchFilter: Filter by lazy { getFilter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fr_send_payment_to_cnic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        dismissProgressDialog()
        initAdapter()
        searchTextWatcher()
    }

    override fun initListeners() {
        // Goes through HomeController with type CNIC and false; SendMoneyHome passes true when it
        // builds an empty CNIC tab through AddBeneficiary.instance.
        addBeneCnic.setOnClickListener { HomeController.get().showAddBeneficiary("CNIC", false) }
    }

    private fun initAdapter() {

        // The initial adapter shows list, which instance set equal to wholeList; each row's
        // itemViewType picks the view holder through getSpecificViewHolder.
        adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                // context!! requires the fragment to be attached when rows are created.
                return getSpecificViewHolder(context!!, parent, viewType)
            }

            override fun getItemViewType(position: Int, list: List<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                return list[position].itemViewType
            }

        })

        paymentToCNIC_listRV.adapter = adapter
        paymentToCNIC_listRV.layoutManager = LinearLayoutManager(context)
    }

    fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                // Empty text returns wholeList itself, so deleting the query shows every entry
                // again.
                if (charSequence.toString().isEmpty()) {
                    generalFilteredList = wholeList
                } else {
                    val filteredList = ArrayList<RecyclerViewBaseAdapter.AdapterDataType>()
                    for (item in wholeList) {
                        // Example: the query "ali" matches an item whose toString() contains "Ali"
                        // or "ALI". The item's toString() therefore decides which fields can be
                        // searched.
                        if (item.toString().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredList.add(item)
                        }
                    }

                    generalFilteredList = filteredList
                }

                val filterResults = Filter.FilterResults()
                filterResults.values = generalFilteredList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
                // Runs on the UI thread, so the adapter swap in updateAdapter happens there.
                generalFilteredList = filterResults.values as MutableList<RecyclerViewBaseAdapter.AdapterDataType>
                updateAdapter(generalFilteredList)
            }
        }
    }

    private fun searchTextWatcher() {
        getSearchableBeneficiaryETCNIC.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // One shared Filter handles every keystroke, and each request filters the full list
                // with the current text.
                searchFilter.filter(s)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // hides the keyboard on the search action
        getSearchableBeneficiaryETCNIC.setOnEditorActionListener { textView, actionId, keyEvent ->
            var handled = false
            when (actionId) {

                EditorInfo.IME_ACTION_SEARCH -> {
                    // activity!! requires the fragment to be attached when the search key is
                    // pressed.
                    util.closeKeyboard(activity!!)
                    handled = true
                }
            }

            // true consumes the search action; for any other action, false lets the default
            // handling run.
            handled

        }
    }

    // Builds a fresh adapter and layout manager for each result instead of updating the existing
    // adapter's data.
    fun updateAdapter(filteredListParam: List<RecyclerViewBaseAdapter.AdapterDataType>) {
        adapter = RecyclerViewGeneralAdapter(filteredListParam, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                return getSpecificViewHolder(context!!, parent, viewType)
            }

            override fun getItemViewType(position: Int, filteredListParam: List<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                return filteredListParam[position].itemViewType
            }

        })
        // The ?. calls skip the update when the synthetic view lookup returns null, for example
        // after the view is gone.
        paymentToCNIC_listRV?.adapter = adapter
        paymentToCNIC_listRV?.layoutManager = LinearLayoutManager(context)
    }

    companion object {

        /**
         * Factory used by SendMoneyHome only for a non-empty CNIC bucket; all three list fields
         * start as the same list.
         */
        fun instance(list: List<RecyclerViewBaseAdapter.AdapterDataType>): SendMoneyToCNIC {
            val fragment = SendMoneyToCNIC()
            fragment.list = list
            fragment.wholeList = list
            fragment.generalFilteredList = list
            return fragment
        }
    }


}
