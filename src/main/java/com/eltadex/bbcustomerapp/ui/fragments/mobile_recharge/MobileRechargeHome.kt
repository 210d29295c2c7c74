/*
 * Shows a mobile top-up screen with a two-column grid of recharge companies and a horizontally
 * paged carousel of featured bundles with dot indicators. initView loads each of the two data sets
 * on its own: it uses the in-memory model on AppClass.appComponent when that is non-empty, and
 * otherwise fetches it through HomeController.homeNetworkCall, then caches it in the model and in
 * shared preferences before rendering. The grid keeps one company per SUB_CATEGORY_NAME. When a
 * BillComp is posted on EventBus, the fragment gathers every company sharing that sub-category and
 * opens the all-company screen with them. The EventBus subscription only exists between onStart
 * and onStop.
 */
package com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter.AdapterDataType
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BundleCompany
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileBundles
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.extensions.gone
import com.eltadex.bbcustomerapp.ui.extensions.popStack
import com.eltadex.bbcustomerapp.ui.extensions.visible
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MobileRechargeHome : BaseFragment() {
    /**
     * Reassigned with a new adapter each time handleResponseOfMobileTopUpCompanies runs.
     */
    lateinit var adapterCompanies: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * Backing list handed to the companies adapter; it is cleared and refilled in place, never
     * replaced.
     */
    private var listCompanies: MutableList<AdapterDataType> = arrayListOf()
    /**
     * Backing list of the carousel; the scroll listener also iterates it to know how many
     * indicator dots to reset.
     */
    private var featureBundleList: MutableList<AdapterDataType> = arrayListOf()
    lateinit var featureBundleAdapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * Full, unfiltered company list, kept so onGetDataFromSelectCompany can find all members of a
     * sub-category even though the grid shows only one per sub-category.
     */
    private var billCompanies: Array<BillComp>? = null
    /**
     * Assigned only on the cached-model path of initView; the network path renders straight from
     * the response.
     */
    private var defaultBundleCompany: Array<BundleCompany>? = null

    /**
     * Delivered by EventBus only while the fragment is started. Example: with A and B under
     * sub-category "X" and C under "Y", an event whose SUB_CATEGORY_NAME is "X" opens the screen
     * with [A, B]. Nothing happens if billCompanies is null or nothing matches.
     */
    @Subscribe
    fun onGetDataFromSelectCompany(billCompany: BillComp) {
        val subCategoryArray = ArrayList<BillComp>()
        billCompanies?.forEach {
            // Companies with a null or empty sub-category are never collected, even when the
            // event's own name is empty.
            if (!it.SUB_CATEGORY_NAME.isNullOrEmpty())
                if (it.SUB_CATEGORY_NAME == billCompany.SUB_CATEGORY_NAME)
                    subCategoryArray.add(it)
        }
        if (subCategoryArray.isNotEmpty())
            HomeController.get().showMobileRechargeAllCompanyHome(subCategoryArray.toTypedArray())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fr_mobile_recharge_home_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * The companies and featured bundles are resolved independently, so one can come from cache
     * while the other is fetched.
     */
    override fun initView() {
        val mobileRechargeArray = AppClass.appComponent.mobileRechargesModel.billCompanies2
        if (mobileRechargeArray.isNullOrEmpty()) {
            getMobileTopUpCompanies()
        } else {
            // billCompanies must be filled before rendering so later EventBus selections can be
            // matched against the full list.
            billCompanies = AppClass.appComponent.mobileRechargesModel.billCompanies2
            handleResponseOfMobileTopUpCompanies(AppClass.appComponent.mobileRechargesModel.billCompanies2)
        }
        val defaultBundleArray = AppClass.appComponent.defaultBundleMobileRechargeModel.bundleCompany
        if (defaultBundleArray.isNullOrEmpty()) {
            getMobileTopUpData()
        } else {
            defaultBundleCompany =
                AppClass.appComponent.defaultBundleMobileRechargeModel.bundleCompany
            handleDefaultBundleResponse(defaultBundleCompany)
        }
    }

    override fun initListeners() {
        // The back arrow pops this fragment off the stack.
        requireView().findViewById<ImageView>(R.id.mr_home_back)
            .setOnClickListener { popStack(this) }
    }

    /**
     * Builds a fresh adapter over the given list, choosing each row's view type from the item's
     * itemViewType and its holder via getSpecificViewHolder. A horizontal LinearLayoutManager plus
     * PagerSnapHelper makes each swipe settle on exactly one bundle.
     */
    private fun initFeatureBundleAdapter(list: List<AdapterDataType>) {
        featureBundleAdapter = RecyclerViewGeneralAdapter(
            list,
            object : ViewHolderFactory<AdapterDataType> {
                override fun getItemViewType(
                    position: Int,
                    list: List<AdapterDataType>
                ): Int {
                    return list[position].itemViewType
                }

                override fun createViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): GeneralViewHolder<AdapterDataType> {
                    return getSpecificViewHolder(context_!!, parent, viewType)
                }
            })
        requireView().findViewById<RecyclerView>(R.id.featurePackageListRV)
            .adapter = featureBundleAdapter
        requireView().findViewById<RecyclerView>(R.id.featurePackageListRV).layoutManager =
            LinearLayoutManager(context_, LinearLayoutManager.HORIZONTAL, false)
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.featurePackageListRV))
        // The dot-updating listener is only added for more than one bundle, matching
        // handleResponceOfFeatureBundle, which only builds the dot row in that case.
        if (featureBundleList.size > 1) {
            requireView().findViewById<RecyclerView>(R.id.featurePackageListRV)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        // Once scrolling settles, every dot tagged "image0" through "image(N-1)"
                        // is reset to unselected, then the dot for the first visible position is
                        // marked selected. Example: after snapping to the third bundle,
                        // findFirstVisibleItemPosition returns 2, so "image2" is highlighted.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            var i = 0
                            featureBundleList.forEach { item ->
                                (requireView().findViewById<LinearLayout>(R.id.LLDynamic).findViewWithTag<View>(
                                    "image$i"
                                ) as ImageView).setImageResource(
                                    R.drawable.indicator_unselected
                                )
                                i++
                            }
                            (requireView().findViewById<LinearLayout>(R.id.LLDynamic).findViewWithTag<View>(
                                "image" + (requireView().findViewById<RecyclerView>(
                                    R.id.featurePackageListRV
                                ).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            ) as ImageView)
                                ?.setImageResource(R.drawable.indicator_selected)
                        }
                        super.onScrollStateChanged(recyclerView, newState)
                    }
                })
        }
    }

    /**
     * Shows the bundle spinner, which is hidden later by handleDefaultBundleResponse or by fail.
     * The success path stores the bundles in the model even when null. It persists the whole body
     * under "DEFAULT_BUNDLE" only when bundles exist, and sets or clears the telco operator list
     * from data1.
     */
    private fun getMobileTopUpData() {
        visible(requireView().findViewById<ProgressBar>(R.id.mr_featureBundlePB))
        val mobileTopUpNetworkParams =
            BodyParams.DataRequestMobileRecharge(
                "FEATURED_BUNDLES",
                "DATA_REQUEST",
                AppClass.appComponent.sessionData.LOGIN_ID
            )
        HomeController.get().homeNetworkCall(mobileTopUpNetworkParams, object : ServiceListner {
            override fun success(obj: com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response?) {
                val bundleCompany = obj?.body?.bundleCompany
                AppClass.appComponent.defaultBundleMobileRechargeModel.bundleCompany = bundleCompany

                if (!bundleCompany.isNullOrEmpty()) {
                    AppClass.appComponent.sharePrefMgr.saveData("DEFAULT_BUNDLE", obj?.body!!)
                }
                // The response can arrive after the view is destroyed; handleDefaultBundleResponse
                // calls requireView, so rendering is skipped without a view.
                if (view != null) handleDefaultBundleResponse(bundleCompany)
                if (!obj?.body?.data1.isNullOrEmpty()) {
                    AppClass.appComponent.telcoOperatorModel.telcoOperators = obj?.body?.data1
                } else
                    AppClass.appComponent.telcoOperatorModel.telcoOperators = null
                Applog.d("${AppClass.appComponent.telcoOperatorModel.telcoOperators}")

            }

            override fun fail(obj: ResponseHeader?) {
                // Uses the nullable view so a late failure does not throw.
                view?.findViewById<ProgressBar>(R.id.mr_featureBundlePB)?.let { gone(it) }
            }
        })
    }

    /**
     * Expects a non-null array. It copies the bundles into featureBundleList, rebuilds the
     * carousel, then for more than one bundle appends one dot per bundle to LLDynamic, tagged
     * "image<i>" to match the scroll listener's lookup.
     */
    fun handleResponceOfFeatureBundle(bundless: Array<MobileBundles>?) {
        featureBundleList.clear()
        featureBundleList.addAll(bundless!!.toList())
        initFeatureBundleAdapter(featureBundleList)
        val scale = requireContext().resources.displayMetrics.density
        if (bundless.size > 1) {
            var i = 0
            bundless.forEach { item ->
                val `val` = ImageView(context_)
                `val`.tag = "image$i"
                `val`.setImageResource(R.drawable.indicator_unselected)
                val allValue = 18
                val allValueDy = 6
                // Dot size is given in dp and converted with the screen density: at density 2.0,
                // 18x6 becomes 36x12 pixels. The margins below are raw pixels.
                val width = (allValue * scale).toInt()
                val height = (allValueDy * scale).toInt()
                val layoutParams = LinearLayout.LayoutParams(width, height)
                layoutParams.setMargins(8, 0, 8, 0)
                `val`.layoutParams = layoutParams
                requireView().findViewById<LinearLayout>(R.id.LLDynamic).addView(`val`)
                (requireView().findViewById<LinearLayout>(R.id.LLDynamic).findViewWithTag<View>("image0") as ImageView).setImageResource(
                    R.drawable.indicator_selected
                )
                i++
            }
        }
    }

    /**
     * Fetches the company list behind a blocking progress dialog. An empty or missing list shows
     * "Mobile Recharge not available" and navigates back once the user acknowledges. Otherwise the
     * list is kept in billCompanies and in the model, persisted under "MOBILE_RECHARGE", and
     * rendered.
     */
    private fun getMobileTopUpCompanies() {
        val mobileRechargeNetworkParams =
            BodyParams.mobileRechargeGettingComapniesHomeParams(
                "MOBILE_RECHARGE",
                "DATA_REQUEST",
                "MOBILE_RECHARGE",
                AppClass.appComponent.sessionData.LOGIN_ID
            )
        showProgressDialog()
        HomeController.get().homeNetworkCall(mobileRechargeNetworkParams, object : ServiceListner {
            override fun success(obj: com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response?) {
                dismissProgressDialog()
                if (obj?.body?.billCompanies2.isNullOrEmpty())
                    Applog.toastDialogWithOneOption("Mobile Recharge not available",
                        object : Callback<String> {
                            override fun invoke(obj: String) {
                                HomeController.get().back()
                            }

                        })
                else {
                    Applog.d("MobileRechargeResponse", obj!!.body?.billCompanies2!!.toString())
                    billCompanies = obj.body!!.billCompanies2
                    AppClass.appComponent.mobileRechargesModel.billCompanies2 =
                        obj.body!!.billCompanies2
                    if (!billCompanies.isNullOrEmpty()) {
                        AppClass.appComponent.sharePrefMgr.saveData(
                            "MOBILE_RECHARGE",
                            obj.body!!
                        )
                    }
                    handleResponseOfMobileTopUpCompanies(obj.body?.billCompanies2!!)
                }
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // Expects a header carrying a message; the dialog shows the server's text and
                // leaves the screen when dismissed.
                Applog.toastDialogWithOneOption(obj!!.ResponseMessage!!, object : Callback<String> {
                    override fun invoke(obj: String) {
                        HomeController.get().back()
                    }

                })
            }
        })
    }

    /**
     * Lays the companies out in a two-column grid using the same view-type dispatch as the
     * carousel.
     */
    private fun initComapniesAdapter(list: List<AdapterDataType>) {

        adapterCompanies = RecyclerViewGeneralAdapter(
            list,
            object : ViewHolderFactory<AdapterDataType> {
                override fun getItemViewType(
                    position: Int,
                    list: List<AdapterDataType>
                ): Int {
                    return list[position].itemViewType
                }

                override fun createViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): GeneralViewHolder<AdapterDataType> {
                    return getSpecificViewHolder(context_!!, parent, viewType)
                }
            })
        requireView().findViewById<RecyclerView>(R.id.companiesListRV).adapter = adapterCompanies
        requireView().findViewById<RecyclerView>(R.id.companiesListRV).layoutManager =
            GridLayoutManager(context_, 2)
    }

    /**
     * distinctBy keeps the first company of each SUB_CATEGORY_NAME in original order. Example:
     * [A(X), B(X), C(Y)] becomes [A, C]. Companies with a null sub-category share one slot. A null
     * array throws at the non-null assertion below.
     */
    fun handleResponseOfMobileTopUpCompanies(billCompaniesFromResponce: Array<BillComp>?) {
        listCompanies.clear()
        // one company per sub-category
        val allFunTions: List<BillComp>?
        allFunTions = billCompaniesFromResponce?.distinctBy { it.SUB_CATEGORY_NAME }
        listCompanies.addAll(allFunTions!!.toList())
        initComapniesAdapter(listCompanies)
    }

    override fun onStart() {
        // Registering here and unregistering in onStop limits selection events to the time the
        // fragment is visible.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Always hides the bundle spinner first. An empty result hides the whole featured section and
     * logs "Mobile_Recharge_view" with a blank Default_Bundle_Name. Otherwise only the first
     * company's bundles are shown, and the first bundle's title is logged. If that company has no
     * bundles, the section stays visible but empty and no event is sent.
     */
    fun handleDefaultBundleResponse(bundleCompany: Array<BundleCompany>?) {
        gone(requireView().findViewById<ProgressBar>(R.id.mr_featureBundlePB))
        if (bundleCompany.isNullOrEmpty()) {
            gone(requireView().findViewById<RelativeLayout>(R.id.featureBundleRL))
            // Errors while building or sending the analytics event are caught and printed so they
            // cannot break the screen.
            try {
                val firebaseEventModel =
                    FirebaseEventModel().apply {
                        action_name = "Mobile_Recharge_view"
                        genericDataHolder = ArrayList<GenericDataHolder>().apply {
                            add(
                                GenericDataHolder(
                                    "Default_Bundle_Name", " "
                                )
                            )
                        }
                    }
                calFirebaseService(firebaseEventModel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            if (!bundleCompany[0].mobileBundles.isNullOrEmpty()) {
                handleResponceOfFeatureBundle(bundleCompany[0].mobileBundles)
                // Same analytics guard as the empty case, here reporting the first bundle's title,
                // which may be null.
                try {
                    val firebaseEventModel =
                        FirebaseEventModel().apply {
                            action_name = "Mobile_Recharge_view"
                            genericDataHolder = ArrayList<GenericDataHolder>().apply {
                                add(
                                    GenericDataHolder(
                                        "Default_Bundle_Name",
                                        bundleCompany[0].mobileBundles?.get(0)?.title
                                    )
                                )
                            }
                        }
                    calFirebaseService(firebaseEventModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
