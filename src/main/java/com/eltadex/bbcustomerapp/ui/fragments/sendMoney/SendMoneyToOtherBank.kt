/*
 * Shows a searchable list of beneficiary rows for sending money to another bank, plus a button
 * that opens the add-beneficiary screen for other banks. The companion's instance sets the rows
 * and the bank array before the fragment is shown. The adapter draws the current rows, and each
 * edit in the search field runs a Filter over the full row list. The Filter hands its matches to
 * updateAdapter, which puts a new adapter over them on the same RecyclerView.
 */
package com.eltadex.bbcustomerapp.ui.fragments.sendMoney

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Filter
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Bank
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import kotlinx.android.synthetic.main.fr_send_payment_to_other_bank.*
import java.util.Locale

class SendMoneyToOtherBank : BaseFragment() {
    /**
     * Read only by initAdapter to fill the first adapter; it stays empty unless instance set it.
     */
    private var list: List<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
    /**
     * Every filter pass scans this unchanged master list, so clearing the query brings back every
     * row.
     */
    var wholeList: List<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
    /**
     * Holds the last filter result and is written both while filtering and when results are
     * published.
     */
    var generalFilteredList: List<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
    /**
     * Must be built by initAdapter before use; updateAdapter replaces it on each filter result.
     */
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    var otherBankList: Array<Bank>? = null

    companion object {
        /**
         * All three lists start as the same list object until the first filter pass gives
         * generalFilteredList a new one.
         */
        fun instance(list: List<RecyclerViewBaseAdapter.AdapterDataType>, otherBankList: Array<Bank>?): SendMoneyToOtherBank {
            val fragment = SendMoneyToOtherBank()
            fragment.list = list
            fragment.wholeList = list
            fragment.generalFilteredList = list
            fragment.otherBankList = otherBankList
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_send_payment_to_other_bank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activateHideKeyboardUponTouchingScreen(view)
        setupComponents()
    }

    override fun initView() {
        dismissProgressDialog()
        initAdapter()
        searchTextWatcher()

    }

    override fun initListeners() {


        addBeneOtherBank.setOnClickListener({
            // Nothing happens on this tap unless otherBankList was given a non-null value through
            // instance.
            otherBankList?.let { HomeController.get().showAddBeneficiaryOtherBank("OTHER_BANK", it, false) }
        })
    }

    private fun initAdapter() {
        // Each row supplies its own view type, and getSpecificViewHolder turns that type into a
        // holder; context!! throws if the fragment is detached when a holder is created.
        adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {

            override fun getItemViewType(position: Int, list: List<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                return list[position].getItemViewType()
            }

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {

                return getSpecificViewHolder(context!!, parent, viewType)
            }
        })
        paymentToOtherBank_listRV.adapter = adapter
        paymentToOtherBank_listRV.layoutManager = LinearLayoutManager(context)
    }

    fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // An empty query skips matching, so deleting the last character shows wholeList
                // again.
                if (charSequence.toString().isEmpty()) {
                    generalFilteredList = wholeList
                } else {
                    val filteredList: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
                    for (`object` in wholeList) {
                        // Matching is a case-insensitive substring test on each row's toString,
                        // with both sides lowercased in the default locale; for example, the query
                        // "AL" keeps a row whose text contains "al".
                        if (`object`.toString().lowercase(Locale.getDefault()).contains(charSequence.toString().lowercase(Locale.getDefault()))) {
                            filteredList.add(`object`)
                        }
                    }
                    generalFilteredList = filteredList
                }

                // Android's Filter does this work off the main thread and passes results.values to
                // publishResults on the main thread.
                val results = FilterResults()
                results.values = generalFilteredList
                return results
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Both branches above fill values with generalFilteredList, so this cast reads
                // back the same list.
                generalFilteredList = filterResults.values as MutableList<RecyclerViewBaseAdapter.AdapterDataType>
                updateAdapter(generalFilteredList)
            }
        }
    }

    private fun searchTextWatcher() {
        val searchFilter = getFilter()
        getSearchableBeneficiaryETOther.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke runs the one shared Filter with the whole current text, so earlier
                // results never narrow later ones.
                searchFilter.filter(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        getSearchableBeneficiaryETOther.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action closes the keyboard and consumes the event; any other
                // action returns false so the normal handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    util.closeKeyboard(activity!!)
                    return true
                }
                return false
            }
        })
    }

    fun updateAdapter(filteredListParam: List<RecyclerViewBaseAdapter.AdapterDataType>) {
        // A fresh adapter with the same view-holder factory as initAdapter replaces the old one
        // instead of updating its data.
        adapter = RecyclerViewGeneralAdapter(filteredListParam, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {

            override fun getItemViewType(position: Int, filteredListParam: List<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                return filteredListParam[position].getItemViewType()
            }

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {

                return getSpecificViewHolder(context!!, parent, viewType)
            }
        })
        // The safe calls mean that a result arriving after the view is gone does not touch the
        // RecyclerView.
        paymentToOtherBank_listRV?.adapter = adapter
        paymentToOtherBank_listRV?.layoutManager = LinearLayoutManager(context)
    }
}
