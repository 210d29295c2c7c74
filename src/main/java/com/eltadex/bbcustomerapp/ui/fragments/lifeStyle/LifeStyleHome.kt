/*
 * Shows lifestyle categories as swipeable LifeStyleWidget pages, with a horizontal icon carousel
 * kept in step with them, once camera, audio and both location permissions are held.
 * callLifeStyleWithPermissions either asks for those permissions or gets the category list and
 * hands it to setAdapter. The list comes from the shared cache, or from a network call when the
 * cache is null or empty. Permission results go through onRequestPermissionsResult to
 * onPermissionsGranted, which stores the last known location in the session, or to
 * onPermissionsDenied, which offers a retry or leaves. setAdapter builds pages and carousel items
 * in one loop, so index i is the same category in both.
 */
package com.eltadex.bbcustomerapp.ui.fragments.lifeStyle

import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.location.LocationServices
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.AppClass.Companion.appComponent
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.LifeStyleList
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter
import com.eltadex.bbcustomerapp.ui.viewholders.ItemAdapter
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.HmsGmsUtil
import kotlinx.android.synthetic.main.fr_life_style_home.view.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the EasyPermissions callbacks, so permission outcomes land in onPermissionsGranted
 * and onPermissionsDenied.
 */
class LifeStyleHome : BaseFragment(), EasyPermissions.PermissionCallbacks {
    private var action: String? = null
    /**
     * Carousel entries, one per category and in page order; cleared and refilled by setAdapter.
     */
    private val possibleItems = ArrayList<Item>()
    var isItOnScreen: Boolean = false
    lateinit var adapterLifeStyleHome: FragmentPagerAdapter

    /**
     * Assigned only in onPermissionsGranted, before either location lookup starts;
     * getUserCurrentLocation writes through it, so it must be set first.
     */
    lateinit var sessionData: SessionData

    /**
     * Page last chosen by tapping the carousel, starting at 0. For example, tapping item 3 while
     * this is 0 scrolls the carousel and pager to 3 and stores 3, and tapping 3 again does
     * nothing.
     */
    var itemAdapterCurrentItem = 0
    /**
     * Built on first use; the click callback receives the tapped position and moves both the
     * carousel and the pager to it.
     */
    private val itemAdapter: ItemAdapter by lazy {
        ItemAdapter { position, item ->
            if (itemAdapterCurrentItem != position) {
                requireView().item_list.smoothScrollToPosition(position)
                requireView().view_pager.currentItem = position
                itemAdapterCurrentItem = position
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The dialog is posted 500 ms later through a Handler on the calling thread's looper.
        Handler().postDelayed({
            Applog.toastDialog("Please give Location Access from the settings section on your phone to access Lifestyle",
                object : Callback<String> {
                    override fun invoke(p1: String) {
                        when (p1) {
                            "yes" -> {
                                // "Allow" asks again only when a rationale can be shown for all
                                // four permissions; otherwise it calls HomeController's
                                // appDetailsActivity and then leaves the screen.
                                if (checkIsitPermanantBlockPermission()) {
                                    callLifeStyleWithPermissions()
                                } else {
                                    HomeController.get().appDetailsActivity()
                                    HomeController.get().back()
                                }
                            }
                            "no" -> HomeController.get().back()
                        }
                    }
                }, "Allow", "Deny")
        }, 500)
    }

    /**
     * EasyPermissions can call this with only part of the requested set granted, so coarse
     * location is checked on its own before any location lookup.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        sessionData = appComponent.sessionData
        if (!EasyPermissions.hasPermissions(AppClass.ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION)) return

        // The Huawei client is used only when HMS is present and Google services are absent; in
        // every other case, including neither present, the Google fused client is used.
        if (HmsGmsUtil.isHmsAvailable(AppClass.ctx) && !HmsGmsUtil.isGmsAvailable(AppClass.ctx)) {
            getUserCurrentLocationForHuawei()
        } else {
            getUserCurrentLocation()
        }

    }

    private fun getUserCurrentLocation() {
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context!!)
        // Reads the last cached fix, not a fresh one; a null location leaves the stored latitude
        // and longitude unchanged.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                if (location != null) {
                    sessionData.lat = location.latitude.toString()
                    sessionData.lng = location.longitude.toString()
                }
            }
    }

    /**
     * Same as getUserCurrentLocation but for HMS; a null location, a failed task or an exception
     * thrown while building the client is only logged.
     */
    private fun getUserCurrentLocationForHuawei() {
        try {
            val fusedLocationProviderClient = com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(context!!)
            fusedLocationProviderClient.lastLocation
                .addOnSuccessListener { location ->
                    if (location == null) {
                        Applog.d("LocationLogin", "getLastLocation onSuccess location is null")
                        return@addOnSuccessListener
                    }
                    // Reads the session straight from appComponent rather than through the
                    // sessionData field.
                    val session = appComponent.sessionData
                    session.lat = (
                        location.latitude.toString()
                    )
                    session.lng = (
                        location.longitude.toString()
                    )
                }
                .addOnFailureListener { e ->
                    Applog.d("LocationLogin", "getLastLocation onFailure:" + e.message)
                }
        } catch (e: Exception) {
            Applog.d("LocationLogin", "getLastLocation exception:" + e.message)
        }
    }


    /**
     * A null or empty list shows a one-button dialog that goes back, and returns before any view
     * is touched.
     */
    fun setAdapter(lifeStyle: Array<LifeStyleList>?) {
        if (lifeStyle == null || lifeStyle.isEmpty()) {
            Applog.toastDialogWithOneOption("Life Style Item not available", object : Callback<String> {
                override fun invoke(p1: String) {
                    HomeController.get().back()
                }
            })
            return
        }

        val itemLayoutManager = LinearLayoutManager(AppClass.ctx, LinearLayoutManager.HORIZONTAL, false)
        val lm = itemLayoutManager

        // Uses a horizontal LinearLayoutManager; the scroll listener below reads visible positions
        // from that same manager.
        requireView().item_list.run {
            layoutManager = lm
            initialize(itemAdapter)
        }
        possibleItems?.clear()

        adapterLifeStyleHome = FragmentPagerAdapter(childFragmentManager).apply {
            if (lifeStyle.isNotEmpty()) {
                for (i in lifeStyle.indices) {
                    // Each category's display name is both the page title and the carousel title,
                    // and CATEGORY_DISPLAY_NAME and CATEGORY_ICON_URL must be non-null, since !!
                    // throws otherwise.
                    addFragment(
                        LifeStyleWidget.instance(
                            lifeStyle[i].CATEGORY_DISPLAY_NAME!!,
                            lifeStyle[i]
                        ), lifeStyle[i].CATEGORY_DISPLAY_NAME!!
                    )
                    val item: Item = Item(lifeStyle[i].CATEGORY_DISPLAY_NAME!!, lifeStyle[i].CATEGORY_ICON_URL!!)
                    possibleItems.add(item)
                }

            }
        }
        requireView().view_pager.adapter = adapterLifeStyleHome
        itemAdapter.setItems(possibleItems)
        requireView().lifeStyle_TabLayout.setupWithViewPager(requireView().view_pager)
        // Keep the carousel in step with the selected page
        requireView().view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                requireView().item_list.smoothScrollToPosition(position)
            }
        })

        // When the carousel settles, show the page of its first visible item, unless the current
        // page is still in view
        requireView().item_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    println("State ${newState}")
                    val current_position = itemLayoutManager.findFirstVisibleItemPosition()
                    println("POS ${current_position}")

                    // Example: if items 2 to 4 are visible and the pager shows 3, nothing changes;
                    // if it shows 0, it jumps to 2. A first-visible value of -1 means no item is
                    // laid out, so it is ignored.
                    if (current_position != -1 && requireView().view_pager.currentItem !in current_position..itemLayoutManager.findLastVisibleItemPosition()) {
                        requireView().view_pager.setCurrentItem(current_position)
                    }
                }
            }
        })
    }


    /**
     * Plain accessors for the action string passed to instance.
     */
    fun getAction(): String? {
        return action
    }

    fun setAction(action: String?) {
        this.action = action
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied, and
        // reruns the @AfterPermissionGranted(101) method once all requested permissions are
        // granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_life_style_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * Overrides a BaseFragment hook; it only starts the permission check and loading path.
     */
    override fun initView() {
        callLifeStyleWithPermissions()
    }


    @AfterPermissionGranted(101)
    fun callLifeStyleWithPermissions() {
        // All four permissions must be held before any category data is loaded.
        val perms = arrayOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION)

        if (EasyPermissions.hasPermissions(activity as HomeActivity, *perms)) {
            // A cached non-empty list is shown directly, with no progress dialog or network call.
            if (appComponent.cacheLifeStyleModel.lifeStyleList == null || appComponent.cacheLifeStyleModel
                    .lifeStyleList!!.isEmpty()
            ) {
                getLifeStyleWidgets()
            } else {
                lifeStyleList = appComponent.cacheLifeStyleModel.lifeStyleList
                setAdapter(lifeStyleList)
            }
        } else {
            // Request code 101 matches the @AfterPermissionGranted value, so a full grant calls
            // this method again and loading continues.
            EasyPermissions.requestPermissions(this, getString(R.string.permission_splash), 101, *perms)
        }
    }


    override fun initListeners() {
        // Tapping the header text goes back; the info button opens the module info page, keyed by
        // this class's fully qualified name.
        requireView().headerTextLifeStyle.setOnClickListener {
            HomeController.get().back()
        }

        requireView().moduleInfoLifeStyle.setOnClickListener {
            HomeController.get().showModuleInfoPage(LifeStyleHome::class.java.name)
        }
    }


    /**
     * Repeats possibleItems once per page; with 3 categories the result has 9 items. It reads
     * adapterLifeStyleHome, so setAdapter must have built the pager first.
     */
    private fun getLargeListOfItems(): List<Item> {
        val items = mutableListOf<Item>()
        (1..adapterLifeStyleHome!!.getCount()).map {
            items.addAll(possibleItems)
        }
        return items
    }

    /**
     * One carousel entry, holding a category's display name and icon URL.
     */
    data class Item(val title: String, val icon: String)
    /**
     * The list last taken from the cache or the network response.
     */
    var lifeStyleList: Array<LifeStyleList>? = null

    companion object {
        /**
         * Creates the fragment with its action already stored.
         */
        fun instance(action: String): LifeStyleHome {
            val lifeStyleHome = LifeStyleHome()
            lifeStyleHome.setAction(action)
            return lifeStyleHome
        }
    }


    fun getLifeStyleWidgets() {
        // The progress dialog is dismissed in both the success and the fail callbacks.
        showProgressDialog()
        val request: Request = BodyParams.DataRequestParam(
            "LIFESTYLE",
            "DATA_REQUEST")

        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(response: Response?) {
                dismissProgressDialog()

                lifeStyleList = response?.body?.lifeStyleList
                // The adapter is set before caching. If the body is null, nothing is saved after
                // the empty-list dialog has been shown.
                setAdapter(lifeStyleList)

                // The cache is set after setAdapter, so a later callLifeStyleWithPermissions can
                // skip the network when this list is non-empty.
                appComponent.cacheLifeStyleModel.lifeStyleList = lifeStyleList
                response?.body?.let { appComponent.sharePrefMgr.saveData("LIFESTYLE", it) }
            }

            override fun fail(error: ResponseHeader?) {
                dismissProgressDialog()
                // On failure the server's message is shown in a one-button dialog, whose button
                // leaves the screen.
                Applog.toastDialogWithOneOption(error?.ResponseMessage!!, object : Callback<String> {
                    override fun invoke(p1: String) {
                        HomeController.get().back()
                    }
                })
            }
        })
    }

    // Stores and returns whether a rationale should be shown for every required permission
    fun checkIsitPermanantBlockPermission(): Boolean {
        var flag = false

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity as HomeActivity, android.Manifest.permission.CAMERA)
            && ActivityCompat.shouldShowRequestPermissionRationale(activity as HomeActivity, android.Manifest.permission.RECORD_AUDIO)
            && ActivityCompat.shouldShowRequestPermissionRationale(activity as HomeActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            && ActivityCompat.shouldShowRequestPermissionRationale(activity as HomeActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {

            // The stored DO_NOT_ASK_AGAIN flag always matches the returned value.
            appComponent.sharePrefMgr.putBoolean("DO_NOT_ASK_AGAIN", true)

            flag = true
        } else {
            appComponent.sharePrefMgr.putBoolean("DO_NOT_ASK_AGAIN", false)
        }

        return flag
    }
}
