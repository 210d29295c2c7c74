/*
 * Lists agents and ATMs near the device, for a user who has Huawei location services.
 * onViewCreated checks the location permissions. If they are held, getCurrentLocationAgents runs;
 * if they are denied, the search uses the default point. getAgents sends the request through the
 * host activity's controller and stores the reply in agents. applyFilter then copies the matching
 * entries into filteredAgents, which AgentsAdapter reads directly. The filter chips post their
 * model on EventBus, and getFilterPosition changes selectedPosition and filters again without a
 * new request.
 */
package com.eltadex.bbcustomerapp.ui.fragments.menu

import android.Manifest
import android.content.Intent
import android.location.Location
import android.net.Uri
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
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.AgentLocatorFilterModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.AgentLocatorModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * The agent locator for devices with Huawei services instead of Google's: the same search as
 * AgentLocator (agents and ATMs around the device's last location, or the default point without
 * it; the same filters) shown as a list instead of a map. Tapping an agent opens directions.
 */
class AgentLocatorHuawei : BaseFragment(), EasyPermissions.PermissionCallbacks {

    companion object {
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1
        // The default search point, as in AgentLocator.
        private const val DEFAULT_LAT = 30.125328
        /**
         * The default point is used when permission is denied, when no last location exists, and
         * when the location lookup fails.
         */
        private const val DEFAULT_LNG = 69.862092
    }

    /**
     * This stays null unless the location service returned a location, and while it is null the
     * rows hide their distance and directions start from nothing.
     */
    private var myLocation: Location? = null
    /**
     * Each server reply replaces this list, while filteredAgents is a single list object that is
     * cleared and refilled, so the adapter always reads the current one.
     */
    private var agents: ArrayList<AgentLocatorModel> = ArrayList()
    private val filteredAgents: ArrayList<AgentLocatorModel> = ArrayList()
    /**
     * 0 matches no case in applyFilter, so every agent is kept, which is the ALL chip.
     */
    private var selectedPosition = 0
    private val filterList: MutableList<AdapterDataType> = mutableListOf()
    lateinit var filterAdapter: RecyclerViewGeneralAdapter<AdapterDataType>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_agent_locator_huawei, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        checkPermission()
    }

    override fun initView() {
        // The filters, in AgentLocator's order: 0 ALL, 1 AGENT, 2 ATM, 3 biometric agents, 4 QR
        // agents. ALL starts selected.
        filterList.clear()
        val allModel = AgentLocatorFilterModel("ALL")
        allModel.position = 1
        filterList.add(allModel)
        filterList.add(AgentLocatorFilterModel("AGENT"))
        filterList.add(AgentLocatorFilterModel("ATM"))
        filterList.add(AgentLocatorFilterModel("Biometric Enabled Agents"))
        filterList.add(AgentLocatorFilterModel("QR"))
        // Each item supplies its own view type, and getSpecificViewHolder builds the holder for
        // that type.
        filterAdapter = RecyclerViewGeneralAdapter(filterList, object : ViewHolderFactory<AdapterDataType> {
            override fun getItemViewType(position: Int, list: MutableList<AdapterDataType>): Int =
                list[position].getItemViewType()

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<AdapterDataType> =
                getSpecificViewHolder(context!!, parent, viewType)
        })
        val filterTypesRV = requireView().findViewById<RecyclerView>(R.id.filterTypes_rv)
        filterTypesRV.adapter = filterAdapter
        filterTypesRV.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val agentsRV = requireView().findViewById<RecyclerView>(R.id.agents_rv)
        // AgentsAdapter is an inner class, so it reads filteredAgents from this fragment and needs
        // only a notify to refresh.
        agentsRV.adapter = AgentsAdapter()
        agentsRV.layoutManager = LinearLayoutManager(context)
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            if (activity is AuthenticationActivity) {
                AuthController.get().back()
            } else {
                HomeController.get().back()
            }
        }
    }

    private fun checkPermission() {
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Fine and coarse location must both be held; otherwise both are requested.
        if (EasyPermissions.hasPermissions(AppClass.ctx, *perms)) {
            getCurrentLocationAgents()
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.location_permission_required),
                LOCATION_PERMISSION_REQUEST_CODE, *perms)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and run the @AfterPermissionGranted method once every requested
        // permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The search after a grant is run by getCurrentLocationAgents through its annotation, so none
     * is started here.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    // Without the location permission agents are searched around the default point.
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // This also runs when only some of the permissions are refused, because those arrive here
        // as denied.
        getAgents(DEFAULT_LAT, DEFAULT_LNG)
    }

    /**
     * Searches around the device's last location from the Huawei location service; without one,
     * around the default point.
     */
    @AfterPermissionGranted(LOCATION_PERMISSION_REQUEST_CODE)
    private fun getCurrentLocationAgents() {
        // lastLocation returns a cached fix without asking for a new one, and it can succeed with
        // null.
        com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(requireContext()).lastLocation
            .addOnSuccessListener { location ->
                myLocation = location
                if (location != null) getAgents(location.latitude, location.longitude)
                else getAgents(DEFAULT_LAT, DEFAULT_LNG)
            }
            .addOnFailureListener {
                getAgents(DEFAULT_LAT, DEFAULT_LNG)
            }
    }

    private fun getAgents(lat: Double, lng: Double) {
        showProgressDialog()
        val request = BodyParams.activityLocatorParam("AGENT_LOCATOR", "DATA_REQUEST", lat, lng)
        val listener = object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // A missing body gives an empty list, and applyFilter still runs so that rows from
                // an earlier search are cleared.
                agents = obj?.body?.agentLocator ?: ArrayList()
                if (agents.isEmpty()) {
                    Applog.toastDialog("No Record Found")
                }
                applyFilter()
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // A failed search shows the server's message and leaves the screen through the
                // host's controller.
                Applog.toastDialog(obj!!.ResponseMessage)
                if (activity is AuthenticationActivity) {
                    AuthController.get().back()
                } else {
                    HomeController.get().back()
                }
            }
        }
        // The request goes through the controller of the host activity, as in AgentLocator.
        if (activity is HomeActivity) {
            // Under HomeActivity the call goes through HomeController, and under any other host it
            // goes through AuthController.
            HomeController.get().homeNetworkCall(request, listener)
        } else {
            AuthController.get().callAccountCreate(request, listener)
        }
    }

    override fun onStart() {
        // Chip events reach getFilterPosition only between onStart and onStop.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Filter chips post their model on EventBus; the chosen chip is drawn selected.
     */
    @Subscribe
    fun getFilterPosition(agentLocatorFilterModel: AgentLocatorFilterModel) {
        // This index picks the case in applyFilter's when, in the chip order set up by initView.
        selectedPosition = agentLocatorFilterModel.currentFilterPosition
        applyFilter()
        // An empty reply already showed "No Record Found" in success, so here the message appears
        // only when agents exist but none match the filter.
        if (filteredAgents.isEmpty() && agents.isNotEmpty()) {
            Applog.toastDialog("No Record Found")
        }
        filterList.forEach {
            // The chip whose actionType equals the posted one gets position 1, the value initView
            // uses for the selected chip.
            if ((it as AgentLocatorFilterModel).actionType == agentLocatorFilterModel.actionType) it.position = 1
        }
        filterAdapter.notifyDataSetChanged()
    }

    private fun applyFilter() {
        filteredAgents.clear()
        agents.forEach {
            // The string tests are exact and case-sensitive. For example, with selectedPosition 3
            // an entry with TYPE "AGENT" and IS_BIOMETRIC "Yes" is kept, while an "ATM" entry or a
            // "yes" value is dropped.
            val keep = when (selectedPosition) {
                1 -> it.TYPE == "AGENT"
                2 -> it.TYPE == "ATM"
                3 -> it.TYPE == "AGENT" && it.IS_BIOMETRIC == "Yes"
                4 -> it.TYPE == "AGENT" && it.IS_QR == "Yes"
                else -> true
            }
            if (keep) filteredAgents.add(it)
        }
        // The adapter is looked up from the list view and refreshed in full, because the whole
        // list may have changed.
        requireView().findViewById<RecyclerView>(R.id.agents_rv).adapter?.notifyDataSetChanged()
    }

    /**
     * Opens the maps app with directions from the device's location (when known) to the agent.
     */
    private fun getDirections(agent: AgentLocatorModel) {
        // Without a known location saddr is left empty, so the maps app chooses the starting
        // point.
        val from = if (myLocation != null) "${myLocation!!.latitude},${myLocation!!.longitude}" else ""
        val uri = Uri.parse("http://maps.google.com/maps?saddr=$from&daddr=${agent.lat},${agent.lng}")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private inner class AgentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.li_agent, parent, false)) {}

        override fun getItemCount(): Int = filteredAgents.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val agent = filteredAgents[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.agentName).text = agent.businessName
            view.findViewById<TextView>(R.id.agentAddress).text = agent.address
            view.findViewById<TextView>(R.id.type).text = agent.TYPE
            // The distance in whole kilometres, shown only when the device's location is known.
            val distanceTV = view.findViewById<TextView>(R.id.distance)
            // The coordinates arrive as strings. A null or unparseable value gives null, and the
            // distance is then hidden.
            val lat = agent.lat?.toDoubleOrNull()
            val lng = agent.lng?.toDoubleOrNull()
            if (myLocation != null && lat != null && lng != null) {
                val distance = FloatArray(1)
                Location.distanceBetween(myLocation!!.latitude, myLocation!!.longitude, lat, lng, distance)
                // distanceBetween gives metres. For example, 2600 m becomes 2.6, which Math.round
                // makes 3, so "3 Km" is shown, and 400 m shows "0 Km".
                distanceTV.text = "${Math.round(distance[0] / 1000)} Km"
                distanceTV.visibility = View.VISIBLE
            } else {
                distanceTV.visibility = View.GONE
            }
            // The listener is set again on every bind, so a reused row opens directions to the
            // agent it now shows.
            view.setOnClickListener { getDirections(agent) }
        }
    }
}
