/*
 * Shows a searchable list of rows passed in through instance, and opens the add-beneficiary flow
 * for RAAST. instance seeds all three list fields with the same list, and initAdapter first binds
 * the RecyclerView to that list. Each keystroke in the search field runs the lazily built Filter,
 * which matches rows from wholeList off the main thread and then swaps in a fresh adapter through
 * updateAdapter. generalFilteredList keeps the latest filter result. This class never reassigns
 * wholeList after instance, so clearing the query brings back every row.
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter.AdapterDataType
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder

import java.util.Locale

class SendMoneyToRaastAlias: BaseFragment() {

    private var list: List<AdapterDataType> = ArrayList()
    /**
     * Built on the first keystroke and reused afterwards, which gives the single shared Filter
     * that onTextChanged relies on.
     */
    private val searchFilter: Filter by lazy { getFilter() }
    lateinit var adapter: RecyclerViewGeneralAdapter<AdapterDataType>
    /**
     * Result of the most recent filter pass, replaced on both the worker and main threads during
     * filtering.
     */
    var generalFilteredList: List<AdapterDataType> = ArrayList()
    /**
     * The unfiltered source that every query is matched against, so narrowing and then widening a
     * query never loses rows.
     */
    var wholeList: List<AdapterDataType> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_send_payment_to_raast_alias, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * The adapter is created before the text watcher is added, so the RecyclerView already shows
     * the full list when the first filter result arrives.
     */
    override fun initView() {
        dismissProgressDialog()
        initAdapter()
        searchTextWatcher()
    }

    override fun initListeners() {
        requireView().findViewById<RelativeLayout>(R.id.addBeneRaast).setOnClickListener {
            // Passes the fixed type string "RAAST" and false to the home controller, which opens
            // the add-beneficiary screen.
            HomeController.get().showAddBeneficiary("RAAST",false)
        }

    }


    private fun initAdapter() {
        adapter = RecyclerViewGeneralAdapter(
            list,
            object : ViewHolderFactory<AdapterDataType> {
                override fun getItemViewType(position: Int, list: List<AdapterDataType>): Int {
                    // Each row carries its own view type, so one list can mix row layouts;
                    // getSpecificViewHolder turns that type into a holder.
                    return list[position].itemViewType
                }

                override fun createViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): GeneralViewHolder<AdapterDataType> {
                    return getSpecificViewHolder(
                        context!!,
                        parent,
                        viewType
                    )
                }
            })
        requireView().findViewById<RecyclerView>(R.id.paymentToRaast_listRV).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.paymentToRaast_listRV).layoutManager =
            LinearLayoutManager(context)
    }

    fun getFilter(): Filter {
            return object : Filter() {
                public override fun performFiltering(charSequence: CharSequence): FilterResults {
                    // An empty query skips matching and hands back wholeList itself.
                    generalFilteredList = if (charSequence.toString().isEmpty()) {
                        wholeList
                    } else {
                        val filteredList: MutableList<AdapterDataType> =
                            ArrayList()
                        for (row in wholeList) {
                            // Matches on each row's toString with both sides lowercased in the
                            // default locale. For example, the query "Kh" becomes "kh" and matches
                            // a row whose text contains "KHAN", because that text lowercases to
                            // "khan".
                            if (row.toString().lowercase(Locale.getDefault())
                                    .contains(charSequence.toString().lowercase(Locale.getDefault()))) {
                                filteredList.add(row)
                            }
                        }
                        filteredList
                    }
                    val filterResults = FilterResults()
                    filterResults.values = generalFilteredList
                    return filterResults
                }

                public override fun publishResults(
                    charSequence: CharSequence,
                    filterResults: FilterResults
                ) {
                    // values is the list that performFiltering just built, or wholeList for an
                    // empty query.
                    generalFilteredList = filterResults.values as MutableList<AdapterDataType>
                    updateAdapter(generalFilteredList)
                }
            }
        }

        private fun searchTextWatcher() {
            requireView().findViewById<KonnectEditTextView>(R.id.getSearchableBeneficiaryETRaast)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun onTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int,
                    ) {
                        // One shared Filter handles every keystroke, so a newer query replaces a
                        // pending one. Android runs performFiltering on a worker thread and
                        // publishResults on the main thread, so only publishResults touches the
                        // RecyclerView.
                        searchFilter.filter(charSequence)
                    }

                    override fun afterTextChanged(editable: Editable) {}
                })

            requireView().findViewById<KonnectEditTextView>(R.id.getSearchableBeneficiaryETRaast)
                .setOnEditorActionListener(TextView.OnEditorActionListener { view, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        util.closeKeyboard(requireActivity());
                        return@OnEditorActionListener true
                    }
                    // Returning false for other actions leaves them to the field's default
                    // handling.
                    false
                })
        }

        fun updateAdapter(filteredListParam: List<AdapterDataType>) {
            // A new adapter is built for every result instead of changing the data in the existing
            // one. This replaces the adapter field that initAdapter set.
            adapter = RecyclerViewGeneralAdapter(filteredListParam,
                object : ViewHolderFactory<AdapterDataType> {
                    override fun getItemViewType(
                        position: Int,
                        filteredListParam: List<AdapterDataType>
                    ): Int {
                        return filteredListParam[position].itemViewType
                    }

                    override fun createViewHolder(
                        parent: ViewGroup?,
                        viewType: Int
                    ): GeneralViewHolder<AdapterDataType> {
                        return getSpecificViewHolder(
                            context!!,
                            parent,
                            viewType
                        )
                    }
                })
            // Results can arrive after the view is destroyed. In that case the new adapter is kept
            // in the field but is not bound to anything.
            if (view == null) return
            if (requireView().findViewById<RecyclerView?>(R.id.paymentToRaast_listRV) != null) {
                requireView().findViewById<RecyclerView>(R.id.paymentToRaast_listRV).adapter =
                    adapter
            }
            if (requireView().findViewById<RecyclerView?>(R.id.paymentToRaast_listRV) != null) {
                // A new LinearLayoutManager is attached each time, next to the swapped adapter.
                requireView().findViewById<RecyclerView>(R.id.paymentToRaast_listRV).layoutManager =
                    LinearLayoutManager(context)
            }
        }

    companion object {

        /**
         * Use this instead of the constructor. A bare instance starts with empty lists, so it
         * would show nothing and filter nothing.
         */
        fun instance(list: List<AdapterDataType>) :SendMoneyToRaastAlias{
            val fragment = SendMoneyToRaastAlias()
            fragment.list = list
            fragment.wholeList = list
            fragment.generalFilteredList = list
            return fragment
        }
    }
}
