/*
 * Defines the app-wide Dagger graph built from the context, storage and app modules. Its inject
 * methods fill the @Inject fields of the listed objects. Its properties hand out ready instances
 * to any code holding the component, as the repositories do with factory. Because the component
 * and its providers are @Singleton, each property and each injection site sees the same instance
 * for the life of one component, so the model beans act as shared in-memory state.
 */
package com.eltadex.bbcustomerapp.di

import android.content.res.Resources
import com.bumptech.glide.RequestManager
import com.eltadex.bbcustomerapp.base.BaseActivity
import com.eltadex.bbcustomerapp.base.BaseBottomSheet
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.datasource.factory.AbstractFactory
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.datasource.local.SharedPrefMgr
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.AppUpdateResponse
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BeneficiariesModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MakePaymentsModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileRechargesModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.PayBillsModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.PurposeOfTransaction
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.BundlesMobileRechargeModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.CacheBundlesModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.CacheLifeStyleModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.CacheNotificationModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.DefaultBundleMobileRechargeModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.TelcoOperatorsModel
import com.eltadex.bbcustomerapp.network.InternetConnection
import com.eltadex.bbcustomerapp.network.NetworkHandler
import com.eltadex.bbcustomerapp.network.RequestHandler
import com.eltadex.bbcustomerapp.util.SystemServices
import com.eltadex.bbcustomerapp.util.Util
import dagger.Component
import javax.inject.Singleton

/**
 * This scope must match the scope on the provider methods, because Dagger rejects a scoped binding
 * whose scope differs from its component's.
 */
@Singleton
@Component(modules = [ContextModule::class,StorageModule::class,AppModule::class] )
interface AppComponent {
    fun inject(sessionData: SessionData)
    fun inject(baseActivity: BaseActivity)
    fun inject(baseBottomSheet: BaseBottomSheet)
    fun inject(baseFragment: BaseFragment)

    fun inject(sharedPrefMgr: SharedPrefMgr)
    fun inject(internetConnection: InternetConnection)
    fun inject(systemServices: SystemServices)

    fun inject(util: Util)

    /**
     * These methods fill fields of the model bean instance passed in. The singleton of the same
     * type below is a separate object unless the caller got it from the component.
     */
    fun inject(appUpdateResponse:AppUpdateResponse)
    fun inject(beneficiariesModel: BeneficiariesModel)
    fun inject(makePaymentsModel: MakePaymentsModel)
    fun inject(mobileRechargesModel: MobileRechargesModel)
    fun inject(payBillsModel: PayBillsModel)
    fun inject(purposeOfTransaction: PurposeOfTransaction)
    fun inject(bundlesMobileRechargeModel: BundlesMobileRechargeModel)
    fun inject(cacheBundlesModel: CacheBundlesModel)
    fun inject(cacheLifeStyleModel: CacheLifeStyleModel)
    fun inject(cacheNotificationModel: CacheNotificationModel)
    fun inject(defaultBundleMobileRechargeModel: DefaultBundleMobileRechargeModel)
    fun inject(telcoOperatorsModel: TelcoOperatorsModel)

    val appResources : Resources
    val sessionData : SessionData
    val internetConnection : InternetConnection
    val sharePrefMgr : SharedPrefMgr
    val requestHandler : RequestHandler
    val glide : RequestManager
    val networkHandler : NetworkHandler
    /**
     * The factory the repositories call to look up data sources by class name.
     */
    val factory : AbstractFactory
    val util : Util

    /**
     * Each model property returns one shared instance, so data one screen stores on it is visible
     * to every other reader until the component is rebuilt or the process ends.
     */
    val payBillsModel : PayBillsModel
    val makePaymentsModel : MakePaymentsModel
    val mobileRechargesModel : MobileRechargesModel
    val beneficiariesModel : BeneficiariesModel
    val purposeOfTransaction : PurposeOfTransaction
    val cacheLifeStyleModel : CacheLifeStyleModel
    val telcoOperatorModel: TelcoOperatorsModel
    val cacheNotificationModel: CacheNotificationModel
    val cacheBundlesModel: CacheBundlesModel
    val bundlesMobileRechargeModel:BundlesMobileRechargeModel
    val defaultBundleMobileRechargeModel:DefaultBundleMobileRechargeModel
    val appUpdateResponse:AppUpdateResponse
}
