/*
 * Finds agents and ATMs around a point, shows them as markers on a Google map, and lets the user
 * filter them, inspect one and get directions to it. When the map is ready, location permission
 * and provider state decide the search point: the device's last fix, a confirmed map tap, an
 * autocomplete place or the fixed fallback. getAgents sends that point to the server through
 * HomeController or AuthController, depending on the host activity. handleResponse stores the
 * reply in agents, ApplyFilter narrows it into filteredAgents, and placeMarkers draws markers
 * tagged with agent IDs. Marker taps resolve those tags through findAgent and track the selection
 * in lastClicked, lastClickedtype and selectedAgent. Filter changes arrive as EventBus events
 * while the fragment is started.
 */
package com.eltadex.bbcustomerapp.ui.fragments.menu

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.FacebookSdk
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.textfield.TextInputEditText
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
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * The fragment is its own map-ready callback, marker-click listener and EasyPermissions callback,
 * so all map and permission events land in the methods below.
 */
class AgentLocator : BaseFragment(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Assigned only in onMapReady. Because it is lateinit, calling getAgents, mapClear,
     * placeMarkers or getCurrentLocationAgents before the map is ready throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMap: GoogleMap
    /**
     * Built in onCreate. Only its lastLocation task is used, in getCurrentLocationAgents.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Keeps the previous fix, so a later null answer from the provider can fall back to it.
     */
    private var lastLocation: Location? = null
    /**
     * Set only from a real device fix. While null, no own-location marker is drawn, the distance
     * row is hidden and directions open without a start point.
     */
    private var myLocation: LatLng? = null
    /**
     * Centre of the latest search. A device fix and a confirmed map tap change it, but an
     * autocomplete place does not, so permission and GPS fallbacks reuse the last value.
     */
    lateinit var currentLatLng: LatLng
    /**
     * Full list from the latest non-empty response. findAgent searches this list rather than
     * filteredAgents, so a tagged marker resolves under any filter.
     */
    private var agents: java.util.ArrayList<AgentLocatorModel>? = null
    lateinit var adapter: RecyclerViewGeneralAdapter<AdapterDataType>
    /**
     * TYPE of the last selected agent. It chooses between the plain agent icon and the ATM icon
     * when that marker is deselected.
     */
    private var lastClickedtype: String? = null
    /**
     * Copy of the active filter's currentFilterPosition. Values 3 and 4 switch agent markers to
     * the biometric and QR icon sets in placeMarkers, onMarkerClick and removeMarker.
     */
    private var selectedPosition = 0;

    /**
     * Backing list of filter chips, handed to the adapter by reference. It is changed in place and
     * then followed by notifyDataSetChanged.
     */
    private var list: MutableList<AdapterDataType> = mutableListOf()
    /**
     * Reused across calls and emptied at the start of each ApplyFilter, so it only ever holds the
     * result of the latest filter.
     */
    private var filteredAgents: java.util.ArrayList<AgentLocatorModel> = java.util.ArrayList()
    /**
     * handleResponse reapplies this model after every fetch, so a new search keeps the filter the
     * user picked.
     */
    private var selectedAgentLocatorFilterModel: AgentLocatorFilterModel =
        AgentLocatorFilterModel("ALL")

    companion object {
        // The @AfterPermissionGranted annotation on getCurrentLocationAgents is keyed by this same
        // value.
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1
        // Compared in onActivityResult. The location-settings screen is started with the literal 2
        // instead.
        private const val AUTOCOMPLETE_REQUEST_CODE = 1
    }

    /**
     * Play services are checked before the fused client is built. If the check fails it only
     * navigates back, and the rest of onCreate still runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkPlayServices()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context!!)
    }

    /**
     * getMapAsync reports back later through onMapReady, so mMap does not exist yet while the rest
     * of this method runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_agent_locator, container, false)
    }

    /**
     * initAdapter looks views up with requireView, so this must run only after the fragment's view
     * exists.
     */
    override fun initView() {
        // Default map position until the device location is known
        currentLatLng = LatLng(30.125328, 69.862092)
        initAdapter()
    }

    /**
     * Any result other than SUCCESS shows a message and pops this screen through the controller
     * that matches the host activity.
     */
    fun checkPlayServices() {
        val api = GoogleApiAvailability.getInstance()
        val code = api.isGooglePlayServicesAvailable(requireContext())
        if (code != ConnectionResult.SUCCESS) {
            Applog.toastDialog("Update your google play services for better experience.")
            if (activity is AuthenticationActivity) {
                AuthController.get().back()
            } else {
                HomeController.get().back()
            }
        }
    }

    /**
     * Each listener picks the controller from the host activity, the same way back navigation
     * works elsewhere in this class.
     */
    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backBtn)
            .setOnClickListener(View.OnClickListener {
                if (activity is AuthenticationActivity) {
                    AuthController.get().back()
                } else {
                    HomeController.get().back()
                }
            })

        // The search field acts as a button. A tap opens place autocomplete instead of accepting
        // typed text.
        requireView().findViewById<TextInputEditText?>(R.id.btnSearchPlace).setSafeOnClickListener {
            autoCompletePlaces()
        }
    }

    /**
     * Rebuilds the five filter chips. Only "ALL" gets position 1 and becomes
     * selectedAgentLocatorFilterModel, so it is the starting filter.
     */
    private fun initAdapter() {
        list.clear()
        val allModel = AgentLocatorFilterModel("ALL")
        allModel.position = 1
        selectedAgentLocatorFilterModel = allModel
        list.add(allModel)
        list.add(AgentLocatorFilterModel("AGENT"))
        list.add(AgentLocatorFilterModel("ATM"))
        list.add(AgentLocatorFilterModel("Biometric Enabled Agents"))
        list.add(AgentLocatorFilterModel("QR"))

        adapter = RecyclerViewGeneralAdapter(
            list,
            object : ViewHolderFactory<AdapterDataType> {
                // Each item reports its own view type, and getSpecificViewHolder turns that type
                // into the matching holder. context!! requires the fragment to be attached.
                override fun getItemViewType(position: Int, list: MutableList<AdapterDataType>): Int {
                    return list[position].getItemViewType()
                }

                override fun createViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): GeneralViewHolder<AdapterDataType> {
                    return getSpecificViewHolder(context!!, parent, viewType)
                }
            }
        )


        // The chips are laid out as one horizontal scrolling row.
        requireView().findViewById<RecyclerView>(R.id.filterTypes_rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.filterTypes_rv).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Refills the chip list from listArray. Items whose actionType equals selectedCategory get
     * position 1, and every other item is added as it is. Example: with selectedCategory "ATM",
     * only the ATM chip is changed.
     */
    fun updateAdapter(listArray: java.util.ArrayList<AgentLocatorFilterModel>, selectedCategory: String) {
        list.clear()
        for (item in listArray) {
            item.let {
                if (item.actionType == selectedCategory) {
                    item.position = 1
                }
                list.add(it)
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Both fine and coarse location are required. If both are held, the provider state decides
     * between reading the device location and prompting for GPS. Otherwise EasyPermissions asks
     * with the rationale string, and the answer comes back through onRequestPermissionsResult and
     * the EasyPermissions callbacks.
     */
    private fun checkPermission() {
        if (EasyPermissions.hasPermissions(
                AppClass.ctx,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            if (isLocationEnabled()) {
                getCurrentLocationAgents()
            } else {
                showLocationIsDisabledAlert()
            }
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.location_permission_required),
                LOCATION_PERMISSION_REQUEST_CODE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }
    }

    /**
     * Only grantResults[0] is examined, so the result of the second requested permission does not
     * affect the branch taken.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // When the first requested permission is not granted, or the request was interrupted,
        // agents are still loaded around currentLatLng, which holds the default point unless changed.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            getAgents(currentLatLng)
        } else {
            // A grant normally goes on to the location lookup. When
            // checkIsitPermanantBlockPermission reports true, the screen is left instead.
            if (!checkIsitPermanantBlockPermission()) {
                if (isLocationEnabled()) {
                    getCurrentLocationAgents()
                } else {
                    showLocationIsDisabledAlert()
                }
            } else {
                // Opens the app's details screen through the controller matching the host, then
                // pops this fragment. Hosts other than these two do nothing here.
                if (activity is HomeActivity) {
                    HomeController.get().appDetailsActivity()
                    HomeController.get().back()
                } else if (activity is AuthenticationActivity) {
                    AuthController.get().appDetailsActivity()
                    AuthController.get().back()
                }
            }
        }
    }

    /**
     * A denial still loads agents around currentLatLng, so the screen is never left empty just
     * because location was refused.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        getAgents(currentLatLng)
    }

    /**
     * True when either the GPS or the network provider is on. The cast needs the fragment
     * attached, because a null context cannot be cast to LocationManager.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager =
            context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    private fun showLocationIsDisabledAlert() {
        // Handler() binds to the calling thread's looper, and the dialog appears 500 ms later
        // instead of immediately.
        Handler().postDelayed(
            {
                Applog.toastDialog(getString(R.string.enable_gps), {
                    when (it) {
                        "yes" -> {
                            // Opens the system location settings with request code 2.
                            // onActivityResult retries the location lookup for that code whatever
                            // the result code is.
                            startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2)
                        }
                        "no" -> {
                            // Declining falls back to a search around currentLatLng.
                            getAgents(currentLatLng)
                        }
                    }
                }, "Yes", "No")
            },
            500
        )
    }

    /**
     * EasyPermissions can call this method again for request code 1 once all requested permissions
     * are granted, so it must stay argument-free.
     */
    @AfterPermissionGranted(value = LOCATION_PERMISSION_REQUEST_CODE)
    private fun getCurrentLocationAgents() {
        // The map's built-in location layer is turned off. A custom marker marks the user instead.
        mMap.isMyLocationEnabled = false
        // The listener is added only for success. A failed task produces no search and no marker.
        fusedLocationClient.lastLocation.addOnSuccessListener {
            if (it != null) {
                lastLocation = it
                currentLatLng = LatLng(it.latitude, it.longitude)
                myLocation = currentLatLng
            } else if (lastLocation != null) {
                lastLocation = lastLocation
                currentLatLng = LatLng(lastLocation!!.latitude, lastLocation!!.longitude)
                myLocation = currentLatLng
            } else currentLatLng = LatLng(30.125328, 69.862092)
            if (myLocation != null){
                mMap.addMarker(
                    MarkerOptions().position(LatLng(myLocation!!.latitude, myLocation!!.longitude))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location))
                )
                // The camera zooms to 15 here. The getAgents call that follows animates to zoom 10
                // around the same point.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 15f))
            }

            getAgents(currentLatLng)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Permission checking starts only here, because every later path draws on mMap.
        checkPermission()
        mMap.setOnMarkerClickListener(this)
        // Tapping empty map resets the panel to search mode and clears the current selection
        // before asking whether to search at the tapped point.
        mMap.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(lng: LatLng?) {
                requireView().findViewById<TextInputEditText?>(R.id.btnSearchPlace).setText("")
                requireView().findViewById<LinearLayout>(R.id.searchLocationLL).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.agentDetailsLL).visibility = View.GONE

                // Deselection needs both a marker and an agent. removeMarker nulls selectedAgent,
                // so a second tap skips this step.
                if (lastClicked != null && selectedAgent != null) {
                    removeMarker(lastClicked!!)
                }

                Applog.toastDialog(
                    "Do you want to search agent in this Location",
                    {
                        when (it) {
                            "yes" -> {
                                requireView().findViewById<TextInputEditText?>(R.id.btnSearchPlace)
                                    .setText("")
                                // Only a confirmed tap moves currentLatLng, so declining keeps the
                                // previous search centre for later fallbacks.
                                currentLatLng = lng!!
                                getAgents(currentLatLng)
                            }
                            "no" -> {

                            }
                        }
                    },
                    "Yes",
                    "No"
                )

            }
        })

    }

    /**
     * Switches the bottom panel to agent details, resolves the tapped marker to an agent through
     * its tag, and swaps the old and new marker icons.
     */
    override fun onMarkerClick(marker: Marker): Boolean {

        requireView().findViewById<LinearLayout>(R.id.searchLocationLL).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.agentDetailsLL).visibility = View.VISIBLE

        var id = ""

        // placeMarkers tags each agent marker with its ID. The own-location marker has no tag, so
        // it leaves id empty and agent null.
        if (marker.tag != null) {
            id = marker.tag.toString()
        }

        var agent: AgentLocatorModel? = null

        // Location.distanceBetween writes the distance in metres into index 0 of this array.
        var distanceArray = FloatArray(1)

        if (id.isNotEmpty()) {
            agent = findAgent(id)
        }
        if (agent != null) {
            selectedAgent = agent
            requireView().findViewById<TextView>(R.id.agentName).text = agent.businessName
            requireView().findViewById<TextView>(R.id.agentAddress).text = agent.address
            requireView().findViewById<TextView>(R.id.type).text = agent.TYPE
            if (myLocation != null) {
                Location.distanceBetween(
                    myLocation!!.latitude,
                    myLocation!!.longitude,
                    agent.lat!!.toDouble(),
                    agent.lng!!.toDouble(),
                    distanceArray
                )
                // Float division by 1000 gives kilometres, and Math.round rounds half up. For
                // example, 2499 m gives 2.499, which shows as 2 Km, and 2500 m gives 2.5, which
                // shows as 3 Km.
                val distance = Math.round(distanceArray[0] / 1000)
                requireView().findViewById<TextView>(R.id.distance).text = "$distance Km"

            } else {
                requireView().findViewById<TextView>(R.id.distance).visibility = View.GONE
            }
        }

        // The listener is replaced on every tap and captures that tap's agent. With no agent, the
        // button does nothing.
        requireView().findViewById<TextInputEditText>(R.id.btnDirection).setOnClickListener {
            agent?.let { getDirections(LatLng(it.lat!!.toDouble(), it.lng!!.toDouble())) }
        }

        if (agent != null) {
            if (agent!!.TYPE == "AGENT") {

                // Under filter 3, ApplyFilter keeps only agents whose IS_BIOMETRIC is exactly
                // "Yes", so the previous marker is also a biometric agent and gets the biometric
                // icon back.
                if (agent!!.IS_BIOMETRIC.equals("YES", true) && selectedPosition == 3) {
                    if (lastClicked != null) {
                        lastClicked!!.setIcon(
                            BitmapDescriptorFactory.fromResource(
                                R.drawable.icon_bvs_agent
                            )
                        )
                    }
                    marker.setIcon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.icon_selected_bvs
                        )
                    )

                } else if (agent!!.IS_QR.equals("YES", true) && selectedPosition == 4) {
                    // Under filter 4, only QR agents are on the map, so the previous marker
                    // returns to the QR icon.
                    if (lastClicked != null) {
                        lastClicked!!.setIcon(
                            BitmapDescriptorFactory.fromResource(
                                R.drawable.icon_qr_agent
                            )
                        )
                    }
                    marker.setIcon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.icon_selected_qr
                        )
                    )

                } else {
                    // Plain agent case. lastClickedtype picks the unselected icon for the previous
                    // marker, which may be an ATM under filters 0 and 1.
                    if (lastClicked != null) {
                        if (lastClickedtype == "AGENT") {
                            lastClicked!!.setIcon(
                                BitmapDescriptorFactory.fromResource(
                                    R.drawable.icon_agent
                                )
                            )
                        } else {
                            lastClicked!!.setIcon(
                                BitmapDescriptorFactory.fromResource(
                                    R.drawable.icon_atm
                                )
                            )
                        }
                    }
                    marker.setIcon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.icon_selected_agent
                        )
                    )
                }

            } else {
                // Any non-AGENT agent is highlighted with the selected ATM icon. The previous
                // marker is restored by its stored type.
                if (lastClicked != null) {
                    if (lastClickedtype == "AGENT") {
                        lastClicked!!.setIcon(
                            BitmapDescriptorFactory.fromResource(
                                R.drawable.icon_agent
                            )
                        )
                    } else {
                        lastClicked!!.setIcon(
                            BitmapDescriptorFactory.fromResource(
                                R.drawable.icon_atm
                            )
                        )
                    }
                }
                marker.setIcon(
                    BitmapDescriptorFactory.fromResource(
                        R.drawable.icon_selected_atm
                    )
                )
            }
            // Selection state changes only when an agent was found. Tapping the own-location
            // marker leaves the previous selection and its highlighted icon in place.
            selectedAgent = agent
            lastClickedtype = agent!!.TYPE
            lastClicked = marker
        }
        // Returning true consumes the tap, so the map skips its default camera move and info
        // window.
        return true
    }

    /**
     * Agent whose marker is currently highlighted. It is cleared by removeMarker.
     */
    var selectedAgent: AgentLocatorModel? = null
    /**
     * Marker whose icon must be restored on the next selection. placeMarkers nulls it because
     * mapClear removes that marker.
     */
    var lastClicked: Marker? = null

    /**
     * Gives the marker back its unselected icon, using the same type, flag and filter rules as
     * placeMarkers, then drops selectedAgent. lastClicked itself is left set.
     */
    fun removeMarker(lastClicked: Marker?) {

        if (selectedAgent != null) {
            if (selectedAgent!!.TYPE == "AGENT") {
                if (selectedAgent!!.IS_BIOMETRIC.equals("YES", true) && selectedPosition == 3) {
                    lastClicked?.setIcon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.icon_bvs_agent
                        )
                    )

                } else if (selectedAgent!!.IS_QR.equals("YES", true) && selectedPosition == 4) {
                    lastClicked?.setIcon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.icon_qr_agent
                        )
                    )
                } else {
                    lastClicked?.setIcon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.icon_agent
                        )
                    )
                }
            } else {
                lastClicked?.setIcon(
                    BitmapDescriptorFactory.fromResource(
                        R.drawable.icon_atm
                    )
                )
            }
        }
        selectedAgent = null
    }

    /**
     * Linear search by ID. agents is non-null whenever a tagged marker exists, because markers are
     * drawn only after ApplyFilter passes its null check. It can still return null after getAgents
     * has cleared the list.
     */
    private fun findAgent(s: String?): AgentLocatorModel? {
        for (agent in agents!!) {
            if (agent.ID == s) return agent
        }
        return null
    }

    /**
     * Clears the map first, so markers from the previous filter or search never pile up. Agents
     * with a TYPE other than AGENT or ATM get no marker.
     */
    private fun placeMarkers(agents: java.util.ArrayList<AgentLocatorModel>?) {
        mapClear()
        lastClicked = null
        if (agents != null) {
            if (agents.isNotEmpty()) {
                for (item in agents) {
                    if (item.TYPE == "AGENT") {
                        // The biometric check comes first. Under filter 3, an agent that is both
                        // biometric and QR therefore gets the biometric icon. Under filter 4, this
                        // branch is false and the QR check applies.
                        if (item.IS_BIOMETRIC.equals("Yes", true) && selectedPosition == 3) {
                            mMap.addMarker(
                                MarkerOptions().position(
                                    LatLng(item.lat!!.toDouble(), item.lng!!.toDouble())
                                ).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_bvs_agent))
                            ).tag = item.ID
                        } else if (item.IS_QR.equals("Yes", true) && selectedPosition == 4) {
                            mMap.addMarker(
                                MarkerOptions().position(
                                    LatLng(item.lat!!.toDouble(), item.lng!!.toDouble())
                                ).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_qr_agent))
                            ).tag = item.ID
                        } else {
                            mMap.addMarker(
                                MarkerOptions().position(
                                    LatLng(item.lat!!.toDouble(), item.lng!!.toDouble())
                                ).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_agent))
                            ).tag = item.ID
                        }
                    } else if (item.TYPE == "ATM") {
                        mMap.addMarker(
                            MarkerOptions().position(
                                LatLng(item.lat!!.toDouble(), item.lng!!.toDouble())
                            ).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_atm))
                        ).tag = item.ID
                    }
                }
            }
        }
    }

    /**
     * When Places is not initialized, this call only initializes it with the maps key and returns.
     * Calls after that build and open the full-screen autocomplete, limited to the given country
     * code and returning ID, name and coordinates.
     */
    private fun autoCompletePlaces() {
        if (!Places.isInitialized()) {
            Places.initialize(FacebookSdk.getApplicationContext(), getString(R.string.google_maps_key))
        } else {
            val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
            val intent =
                Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN,
                    fields
                ).setCountry("PK")
                    .build(context!!)
            startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
        }

    }

    /**
     * Holds the last place chosen in autocomplete.
     */
    lateinit var place: Place

    /**
     * A successful autocomplete result writes the place name into the search field and searches
     * around its coordinates. These are present because LAT_LNG was requested. Cancelled or failed
     * results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                place = Autocomplete.getPlaceFromIntent(data!!)
                val searchPlaceField = requireView().findViewById<EditText>(R.id.btnSearchPlace)
                searchPlaceField.setText(place.name)
                getAgents(place.latLng!!)
            }
        } else if (requestCode == 2) {
            // Returning from location settings retries the device location, which again falls back
            // if no fix is available.
            getCurrentLocationAgents()
        }
    }

    /**
     * Shows progress, centres the camera at zoom 10, and sends the point to the server through the
     * controller that matches the host activity. Each reply path dismisses the progress dialog.
     */
    internal fun getAgents(latLng: LatLng) {
        showProgressDialog()
        // The list is emptied in place, so marker taps made before the reply arrives find no
        // agent.
        if (agents != null) {
            if (agents!!.isNotEmpty()) {
                agents!!.clear()
            }
        }
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10F))
        val request =
            BodyParams.activityLocatorParam(
                "AGENT_LOCATOR",
                "DATA_REQUEST",
                latLng.latitude,
                latLng.longitude
            )

        if (activity is HomeActivity) {
            HomeController.get().homeNetworkCall(request, object : ServiceListner {
                // A failure shows the server message, leaves the screen and clears the map. obj
                // must be non-null here.
                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    Applog.toastDialog(obj!!.ResponseMessage)
                    if (activity is AuthenticationActivity) {
                        AuthController.get().back()
                    } else {
                        HomeController.get().back()
                    }
                    mapClear()
                }

                override fun success(obj: Response?) {
                    dismissProgressDialog()
                    handleResponse(obj)
                }
            })
        } else if (activity is AuthenticationActivity) {
            AuthController.get().callAccountCreate(request, object : ServiceListner {
                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    Applog.toastDialog(obj!!.ResponseMessage)
                    if (activity is AuthenticationActivity) {
                        AuthController.get().back()
                    } else {
                        HomeController.get().back()
                    }
                    mapClear()
                }

                override fun success(obj: Response?) {
                    dismissProgressDialog()
                    handleResponse(obj)
                }
            })
        }
    }

    /**
     * Switches back to search mode. A non-empty agentLocator replaces agents and is drawn under
     * the saved filter. A null or empty one shows "No Record Found" and clears the map. obj and
     * its body must be non-null.
     */
    fun handleResponse(obj: Response?) {
        requireView().findViewById<LinearLayout>(R.id.searchLocationLL).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.agentDetailsLL).visibility = View.GONE

        if (obj!!.body!!.agentLocator != null) {
            if (obj.body!!.agentLocator!!.size > 0) {
                agents = obj.body!!.agentLocator!!
                ApplyFilter(selectedAgentLocatorFilterModel)
            } else {
                Applog.toastDialog("No Record Found")
                mapClear()
            }
        } else {
            Applog.toastDialog("No Record Found")
            mapClear()
        }
    }

    /**
     * Registration lasts from onStart to onStop, so filter events posted while the fragment is
     * stopped are not delivered.
     */
    override fun onStart() {
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Receives filter events from the default bus. The map is redrawn with the new filter first,
     * then the model is saved for later searches and the chip list is refreshed to mark it.
     */
    @Subscribe
    fun getFilterPosition(agentLocatorFilterModel: AgentLocatorFilterModel) {
        requireView().findViewById<LinearLayout>(R.id.searchLocationLL).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.agentDetailsLL).visibility = View.GONE

        ApplyFilter(agentLocatorFilterModel)
        val agentLocatorFilterModels: java.util.ArrayList<AgentLocatorFilterModel> =
            java.util.ArrayList<AgentLocatorFilterModel>()

        list.forEach {
            val value = (it as AgentLocatorFilterModel)
            agentLocatorFilterModels.add(value)
        }

        selectedAgentLocatorFilterModel = agentLocatorFilterModel

        updateAdapter(agentLocatorFilterModels, agentLocatorFilterModel.actionType)
    }

    /**
     * Maps currentFilterPosition to a subset of agents: 0 keeps all, 1 keeps AGENT, 2 keeps ATM, 3
     * keeps AGENT with IS_BIOMETRIC "Yes", and 4 keeps AGENT with IS_QR "Yes". Any other value
     * leaves the result empty.
     */
    fun ApplyFilter(agentLocatorFilterModel: AgentLocatorFilterModel) {
        if (filteredAgents.isNotEmpty()) {
            filteredAgents.clear()
        }
        // selectedPosition is updated before the null check, so marker icon rules follow the new
        // filter even before any data arrives.
        selectedPosition = agentLocatorFilterModel.currentFilterPosition
        if (agents == null) return
        when (agentLocatorFilterModel.currentFilterPosition) {
            0 -> {
                filteredAgents.addAll(agents!!)
            }
            1 -> {
                for (agentLocatorModel in agents!!) {
                    if (agentLocatorModel.TYPE == "AGENT") {
                        filteredAgents.add(agentLocatorModel)
                    }
                }
            }
            2 -> {
                for (agentLocatorModel in agents!!) {
                    if (agentLocatorModel.TYPE == "ATM") {
                        filteredAgents.add(agentLocatorModel)
                    }
                }
            }
            3 -> {
                for (agentLocatorModel in agents!!) {
                    if (agentLocatorModel.TYPE == "AGENT") {
                        // This comparison is exact and case-sensitive, unlike the icon checks,
                        // which ignore case. It also requires IS_BIOMETRIC to be non-null.
                        if (agentLocatorModel.IS_BIOMETRIC!! == "Yes") {
                            filteredAgents.add(agentLocatorModel)
                        }
                    }
                }
            }
            4 -> {
                for (agentLocatorModel in agents!!) {
                    if (agentLocatorModel.TYPE == "AGENT") {
                        if (agentLocatorModel.IS_QR!! == "Yes") {
                            filteredAgents.add(agentLocatorModel)
                        }
                    }
                }
            }
        }

        // An empty result clears the map except for the own-location marker and reports "No Record
        // Found". This happens, for example, when filter 2 meets a list with no ATM entries.
        if (filteredAgents.isEmpty()) {
            mapClear()
            Applog.toastDialog("No Record Found")
        } else {
            placeMarkers(filteredAgents)
        }
    }

    /**
     * Builds a maps URL with saddr and daddr coordinates and opens it with ACTION_VIEW. Without
     * myLocation, saddr is left empty and only the destination is given.
     */
    private fun getDirections(agentLatLng: LatLng) {
        val uri: Uri
        val intent: Intent
        if (myLocation != null) {
            uri = Uri.parse(
                "http://maps.google.com/maps?saddr=" +
                        myLocation!!.latitude + "," + myLocation!!.longitude +
                        "&daddr=" + agentLatLng.latitude + "," + agentLatLng.longitude
            )
            intent = Intent(Intent.ACTION_VIEW, uri)
        } else {
            uri = Uri.parse(
                "http://maps.google.com/maps?saddr=" +
                        "&daddr=" + agentLatLng.latitude + "," + agentLatLng.longitude
            )
            intent = Intent(Intent.ACTION_VIEW, uri)
        }
        startActivity(intent)
    }

    /**
     * The map clear also removes the own-location marker, so it is redrawn whenever a device fix
     * exists.
     */
    private fun mapClear() {
        mMap.clear()
        if (myLocation != null) {
            mMap.addMarker(
                MarkerOptions().position(LatLng(myLocation!!.latitude, myLocation!!.longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location))
            )
        }
    }

    /**
     * Asks for the permission rationale state of coarse and then fine location against the host
     * activity. Any host other than AuthenticationActivity is cast to HomeActivity. The result is
     * stored under "DO_NOT_ASK_AGAIN" and returned: true only when both checks report true.
     */
    fun checkIsitPermanantBlockPermission(): Boolean {
        val showRequest1 =
            if (activity is AuthenticationActivity) ActivityCompat.shouldShowRequestPermissionRationale(
                activity as AuthenticationActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            else
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity as HomeActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
        val showRequest2 = if (activity is AuthenticationActivity) ActivityCompat.shouldShowRequestPermissionRationale(
            activity as AuthenticationActivity,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        else
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity as HomeActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        return if (showRequest1 && showRequest2) {
            AppClass.appComponent.sharePrefMgr.putBoolean("DO_NOT_ASK_AGAIN", true)
            true
        } else {
            AppClass.appComponent.sharePrefMgr.putBoolean("DO_NOT_ASK_AGAIN", false)

            false
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }
}
