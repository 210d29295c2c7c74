/*
 * Shows a list of insurance plans taken from a response that was fetched earlier, and forwards the
 * plan the user picks. The factory stores the response, subcategory title and data holders on the
 * new fragment. When the view is built, the plan array is copied into the adapter list, and each
 * row's view holder is chosen from that item's own view type. While the fragment is started it is
 * registered on the default EventBus, so an InsurancePlan event posted in that window reaches
 * getInsurancePlan, which looks the plan up by its position in the same array.
 */
package com.eltadex.bbcustomerapp.ui.fragments.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.InsurancePlan
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseBody
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InsuranceInquiry : BaseFragment() {

    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    var subCategory: String? = null
    var parsingString: Array<String>? = null
    var Body: ResponseBody? = null
    internal var genericDataHolders = ArrayList<GenericDataHolder>()
    companion object {
        fun instance(
            subCategory: String,
            parsingString: Array<String>,
            Body: ResponseBody?,
            genericDataHolders: ArrayList<GenericDataHolder>
        ): InsuranceInquiry {
            val f = InsuranceInquiry()
            f.Body=Body
            f.parsingString=parsingString
            f.subCategory = subCategory
            f.genericDataHolders=genericDataHolders
            return f
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_insurance_inquiry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupComponents()

        activateHideKeyboardUponTouchingScreen(view)

    }

    override fun initView() {

        var arrayOfInsurancePlan =  Body?.message?.ArrayOfInsurancePlan

        // Body and its message plan array must already be set by the time the view is set up,
        // because the !! throws on null.
        initAdapter(arrayOfInsurancePlan!!)

        requireView().findViewById<TextView>(R.id.insuranceInquiryTitle).text=subCategory
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backInsuranceInquiry)
            .setOnClickListener { HomeController.get().back() }
    }

    /**
     * The backing list is kept as a field so the adapter holds this same instance; initAdapter
     * clears it first, so a second call replaces the rows instead of appending to them.
     */
    private val list = mutableListOf<RecyclerViewBaseAdapter.AdapterDataType>()

    private fun initAdapter( arrayOfInsurancePlan: Array<InsurancePlan>?) {

        list.clear()
        list.addAll(arrayOfInsurancePlan!!.toList())
        adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
            override fun getItemViewType(position: Int, list: MutableList<out RecyclerViewBaseAdapter.AdapterDataType>): Int {
                // Each item reports its own view type, and getSpecificViewHolder turns that type
                // into a holder.
                return list[position].getItemViewType()
            }
            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                return getSpecificViewHolder(context!!, parent, viewType)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.insurancePlanRecyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.insurancePlanRecyclerView).layoutManager = LinearLayoutManager(context)

    }

    override fun onStart() {
        // Registration lasts only from onStart to onStop, so plan events posted while the fragment
        // is stopped are not delivered here.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
    /**
     * The event's position indexes the same ArrayOfInsurancePlan shown in the list; for example,
     * position 2 selects the third plan. The position and subCategory must both be non-null.
     */
    @Subscribe
    fun getInsurancePlan(insurancePlan: InsurancePlan) {
        InsuranceData(
            Body,
            insurancePlan.position!!,
            genericDataHolders,
            Body?.message?.ArrayOfInsurancePlan!![insurancePlan.position!!],
            subCategory!!
        )
    }


    }
