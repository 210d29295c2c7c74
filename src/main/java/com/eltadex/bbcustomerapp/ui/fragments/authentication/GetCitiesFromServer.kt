/*
 * Fetches a list of entries from the server, shows it in a RecyclerView and narrows it as the user
 * types in a search field. The request goes through AuthController.callAccountCreateTNC; on
 * success each data1 item is added both to list, which backs the first adapter, and to wholeList,
 * the unfiltered source for searching. Each text change runs a Filter that keeps items whose
 * lowercased toString starts with the lowercased query, then rebuilds the adapter over the result.
 * The search listener is attached right after the request is sent, but the list stays empty until
 * the response arrives, so typing before then shows nothing.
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

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.custom.MaterialEditText
import com.eltadex.bbcustomerapp.databinding.FrSearchCitiesFromServerBinding
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog

import java.util.Locale

class GetCitiesFromServer : BaseFragment() {

    /**
     * Replaced with a new adapter on each load and each filter pass rather than updated in place.
     */
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * Unfiltered copy of the fetched items that every search scans; it is never trimmed.
     */
    var wholeList: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
    /**
     * Holds the latest filter result; for an empty query it is the same list object as wholeList,
     * not a copy.
     */
    var generalFilteredList: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
    /**
     * Defaults to RegistrationDetail's name, so the registration background is applied unless a
     * caller changes this before the view is built.
     */
    var action: String? = RegistrationDetail::class.java.name
    val list: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val parentBinding = FrSearchCitiesFromServerBinding.inflate(inflater, container, false).apply {
            // Hands this fragment to the layout's binding variable so layout expressions can call
            // its public methods, such as onCancelClicked.
            this.citiesFromServerFragment = this@GetCitiesFromServer

        }
        return parentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        if (action == RegistrationDetail::class.java.name) {
            requireView().findViewById<RelativeLayout>(R.id.searchCitiesFromSearchRL).setBackground(ResourcesCompat.getDrawable(resources, R.mipmap.registration_revamp_bg, null))
        }
        initAdapter()
        searchTextWatcher()
    }

    override fun initListeners() {


    }

    fun onCancelClicked() {
        AuthController.get().back()
    }

    private fun initAdapter() {
        getCitiesServiceCall()
    }

    private fun getCitiesServiceCall() {
        showProgressDialog()

        // Asks for registration data using the same endpoint as terms acceptance; the two strings
        // select the request type.
        val tncRegistrationParam = BodyParams.TNCRegistrationParam("REGISTRATION", "DATA_REQUEST")
        AuthController.get().callAccountCreateTNC(tncRegistrationParam, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                val responseBody = obj!!.body!!
                // A missing data1 is treated as an empty array, so the list simply stays empty.
                var data1 = responseBody.data1 ?: arrayOf()
                for (data in data1) {
                    list.add(data)
                    wholeList.add(data)

                }

                adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
                    override fun getItemViewType(position: Int, list: List<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                        return list[position].getItemViewType()
                    }

                    override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                        // The view holder type comes from each item's own getItemViewType, so
                        // mixed item kinds in one list are allowed.
                        return getSpecificViewHolder(getContext()!!, parent, viewType)
                    }
                })

                // If the fragment's view is gone when the response arrives, the adapter is built
                // but never attached.
                val root = this@GetCitiesFromServer.view ?: return
                root.findViewById<RecyclerView>(R.id.recylclerView).adapter = adapter
                root.findViewById<RecyclerView>(R.id.recylclerView).layoutManager = LinearLayoutManager(getContext())
            }
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // Shows the server's response message in a toast-style dialog.
                Applog.toastDialog(obj?.ResponseMessage!!)
            }
        })
    }

    /**
     * The getter builds a new Filter object on every read, so each keystroke gets its own
     * instance; it holds no state apart from the fragment fields.
     */
    val filter: Filter
        get() = object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString().lowercase(Locale.getDefault())
                // An empty query restores the whole list, for example after the user clears the
                // field.
                if (charString.isEmpty()) {
                    generalFilteredList = wholeList
                } else {
                    val filteredList: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
                    for (audiolistModel in wholeList) {
                        // Prefix match, case-insensitive in the default locale: query "La" becomes
                        // "la", so an item whose toString is "Lahore" is kept but "Islamabad" is
                        // dropped, even though it contains "la".
                        if (audiolistModel.toString().lowercase(Locale.getDefault()).startsWith(charSequence.toString().lowercase(Locale.getDefault()))) {
                            filteredList.add(audiolistModel)
                        }
                    }
                    generalFilteredList = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = generalFilteredList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Android runs performFiltering off the main thread and publishResults on it, so
                // the view update happens here.
                generalFilteredList = filterResults.values as MutableList<RecyclerViewBaseAdapter.AdapterDataType>
                updateAdapter(generalFilteredList)
            }
        }


    private fun searchTextWatcher() {
        requireView().findViewById<MaterialEditText>(R.id.getSearchableCitiesET).editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Filters on every change, including deletions, always against the full wholeList
                // rather than the previous result.
                filter.filter(charSequence)
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
    }

    /**
     * Attaches a fresh adapter and layout manager over the given list, so the scroll position
     * resets on each keystroke.
     */
    fun updateAdapter(filteredListParam: MutableList<RecyclerViewBaseAdapter.AdapterDataType>) {

        adapter = RecyclerViewGeneralAdapter(filteredListParam, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
            override fun getItemViewType(position: Int, filteredListParam: List<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                return filteredListParam[position].getItemViewType()
            }

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                return getSpecificViewHolder(getContext()!!, parent, viewType)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recylclerView).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.recylclerView).layoutManager = LinearLayoutManager(getContext())
    }
}
