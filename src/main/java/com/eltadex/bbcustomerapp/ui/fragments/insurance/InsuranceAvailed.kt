/*
 * Fetches the user's purchased insurances and shows them in a list, or shows an empty-state text
 * when none come back. getAvailedInsurance sends an INSURANCE_AVAIL data request through
 * HomeController and handles the reply in a ServiceListner callback. Both callback paths first
 * hide the progress bar, then success hands the array to initAdapter while failure shows the
 * response message. The list field backs the adapter and is refilled on each successful load.
 */
package com.eltadex.bbcustomerapp.ui.fragments.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.PurchasedInsurance
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.extensions.gone
import com.eltadex.bbcustomerapp.ui.extensions.visible
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog
import java.util.ArrayList

class InsuranceAvailed : BaseFragment() {

    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * Backing data for the adapter; initAdapter clears it before adding, so repeated loads replace
     * the entries rather than append to them.
     */
    private val list: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fr_insurance_availed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }


    /**
     * Loading starts here rather than in onViewCreated, and no click or input listeners are
     * registered.
     */
    override fun initView() {
        getAvailedInsurance()
    }

    override fun initListeners() {

    }

    fun getAvailedInsurance() {
        val request = BodyParams.DataRequestParam("INSURANCE_AVAIL", "DATA_REQUEST")
        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                val insuranceAvail_circular_progress_bar = R.id.insuranceAvail_circular_progress_bar
                // The reply can arrive after the fragment's view is gone, so view is null-checked
                // first; returning early keeps the requireView calls below from throwing on a
                // detached fragment.
                if (view?.findViewById<ProgressBar>(insuranceAvail_circular_progress_bar) != null) {
                    val bar = requireView().findViewById<ProgressBar>(insuranceAvail_circular_progress_bar)
                    bar.gone()
                } else return
                // A null body, null details, null array and an empty array all take the else
                // branch, so each of them shows the empty-state text instead of the list.
                if (obj?.body?.insuranceDetails?.ArrayOfPurchasedInsurance != null && obj.body?.insuranceDetails?.ArrayOfPurchasedInsurance!!.isNotEmpty()) {
                    val view = requireView().findViewById<TextView>(R.id.insuranceAvail_emptyArrayText)
                    view.gone()
                    initAdapter(obj.body?.insuranceDetails?.ArrayOfPurchasedInsurance!!)
                } else {
                    val view = requireView().findViewById<TextView>(R.id.insuranceAvail_emptyArrayText)
                    view.visible()
                }
            }

            override fun fail(obj: ResponseHeader?) {
                val insuranceAvail_circular_progress_bar = R.id.insuranceAvail_circular_progress_bar
                if (view?.findViewById<ProgressBar>(insuranceAvail_circular_progress_bar) != null) {
                    val bar = requireView().findViewById<ProgressBar>(insuranceAvail_circular_progress_bar)
                    bar.gone()
                } else return
                // The message is read with !!, so a failure callback with a null header or a null
                // message throws here instead of showing a toast.
                Applog.toastDialog(obj?.ResponseMessage!!)
            }
        })
    }


    /**
     * Each call builds a new adapter over the shared list, so the RecyclerView always shows the
     * latest successful response.
     */
    private fun initAdapter(insurances: Array<PurchasedInsurance>?) {
        list.clear()
        list.addAll(insurances!!.toList())
        adapter = RecyclerViewGeneralAdapter(
                list,
                object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
                    override fun getItemViewType(
                            position: Int,
                            list: List<RecyclerViewBaseAdapter.AdapterDataType>
                    ): Int {
                        // Each item reports its own view type, so PurchasedInsurance entries
                        // choose their row layout themselves instead of the fragment choosing it
                        // by position.
                        return list[position].getItemViewType()
                    }

                    override fun createViewHolder(
                            parent: ViewGroup?,
                            viewType: Int
                    ): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                        // getSpecificViewHolder maps the item's view type to a concrete holder and
                        // needs the host activity for inflation.
                        return getSpecificViewHolder(fragmentActivity!!, parent, viewType)

                    }
                }
        )
        val insuranceAvailedList = R.id.insuranceAvailedList
        // The adapter and LinearLayoutManager are set together, which gives a vertical
        // single-column list, since that is the manager's default orientation.
        requireView().findViewById<RecyclerView>(insuranceAvailedList).adapter = adapter
        requireView().findViewById<RecyclerView>(insuranceAvailedList).layoutManager = LinearLayoutManager(fragmentActivity)
    }

    }
