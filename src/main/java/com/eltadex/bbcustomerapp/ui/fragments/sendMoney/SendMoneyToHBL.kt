/*
 * Shows a searchable list of beneficiaries in a RecyclerView and offers a button to add a new one.
 * The instance factory stores one caller-supplied list object in list, wholeList and
 * generalFilteredList. initView builds the adapter over that list and wires up the search box.
 * Each text change runs a Filter that matches items of wholeList by case-insensitive substring of
 * their toString. Its publishResults then swaps in a new adapter over the matched items.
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
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import kotlinx.android.synthetic.main.fr_send_payment_to_hbl_account.*

class SendMoneyToHBL : BaseFragment() {

    // Initial backing list for the adapter, set only through instance.
    private var list: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = mutableListOf()
    // Source for every filter pass. After instance it is the same object as list, so a change to
    // one shows in the other.
    var wholeList: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = mutableListOf()
    // Latest filter result. For an empty query it is wholeList itself, not a copy.
    var generalFilteredList: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = mutableListOf()
    // Set first by initAdapter and then replaced by a new adapter on each published filter result.
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_send_payment_to_hbl_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        dismissProgressDialog()
        initAdapter()
        // Runs after initAdapter, so the unfiltered list is on screen before any query arrives.
        searchTextWatcher()
    }

    override fun initListeners() {
        addBeneHBL.setOnClickListener {
            // Passes the fixed key "KONNECT_HBL" and false unchanged to the controller.
            HomeController.get().showAddBeneficiary("KONNECT_HBL", false)
        }
    }

    private fun initAdapter() {
        adapter = RecyclerViewGeneralAdapter(
                list,
                object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
                    override fun getItemViewType(position: Int, list: MutableList<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                        // Each item supplies its own view type, which getSpecificViewHolder uses
                        // to pick the holder.
                        return list[position].itemViewType
                    }

                    override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                        // context!! throws if a holder is created while the fragment is detached.
                        return getSpecificViewHolder(context!!, parent, viewType)
                    }
                }
        )
        paymentToHBL_listRV.adapter = adapter
        paymentToHBL_listRV.layoutManager = LinearLayoutManager(context)
    }

    fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // Example: the query "ALI" is lowercased to "ali" and keeps every item whose
                // lowercased toString contains "ali". An empty query returns wholeList untouched.
                generalFilteredList = if (charSequence.toString().isEmpty()) {
                    wholeList
                } else {
                    val filteredList: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = mutableListOf()
                    for (type in wholeList) {
                        // Matching depends entirely on each item's toString, and toLowerCase uses
                        // the default locale.
                        if (type.toString().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredList.add(type)
                        }
                    }
                    filteredList
                }
                // Android runs performFiltering on a worker thread and publishResults on the UI
                // thread.
                val filterResults = FilterResults()
                filterResults.values = generalFilteredList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // The cast holds because performFiltering always stores a MutableList in values.
                generalFilteredList = filterResults.values as MutableList<RecyclerViewBaseAdapter.AdapterDataType>
                updateAdapter(generalFilteredList)
            }
        }
    }

    private fun searchTextWatcher() {
        val searchFilter = getFilter()
        getSearchableBeneficiaryETHBL.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // One Filter is shared by every keystroke, and each one filters against the full
                // wholeList, not the previous result.
                searchFilter.filter(s)
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        getSearchableBeneficiaryETHBL.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                // Only the search action closes the keyboard and consumes the event. Any other
                // action returns false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    util.closeKeyboard(activity!!)
                    handled = true
                }
                return handled
            }

        })
    }

    // Rebuilds the adapter and layout manager instead of notifying the existing adapter. The safe
    // calls skip the update if the view is already gone when results arrive.
    fun updateAdapter(filteredListParam: MutableList<RecyclerViewBaseAdapter.AdapterDataType>) {
        adapter = RecyclerViewGeneralAdapter(
                filteredListParam,
                object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
                    // The parameter shadows filteredListParam, so it reads the list the adapter
                    // passes in.
                    override fun getItemViewType(position: Int, filteredListParam: MutableList<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                        return filteredListParam[position].itemViewType
                    }

                    override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                        return getSpecificViewHolder(context!!, parent, viewType)
                    }
                }
        )
        paymentToHBL_listRV?.adapter = adapter
        paymentToHBL_listRV?.layoutManager = LinearLayoutManager(context)
    }

    companion object {
        fun instance(list: MutableList<RecyclerViewBaseAdapter.AdapterDataType>): SendMoneyToHBL {
            val f = SendMoneyToHBL()
            // No copy is made: all three fields refer to the caller's list.
            f.list = list
            f.wholeList = list
            f.generalFilteredList = list
            return f
        }
    }
}
