/*
 * Supplies storage-related objects: the app's private preferences file, the preferences manager,
 * the data source factory, and the response and cache model beans. Every provider is @Singleton,
 * so the component keeps one of each and gives the same object to every caller. Apart from the
 * preferences, each is created with a no-argument constructor, so whatever it holds is set on it
 * after creation. The model beans therefore serve as shared in-memory holders for the response and
 * cache types listed.
 */
package com.eltadex.bbcustomerapp.di

import android.content.Context
import android.content.SharedPreferences
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.datasource.factory.AbstractFactory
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
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class StorageModule {
    @Provides
    @Singleton
    fun provideSharedPreferences(): SharedPreferences = AppClass.ctx
        .getSharedPreferences("Fi", Context.MODE_PRIVATE)

    @Provides
    @Singleton
    @Synchronized
    fun provideSharedPrefMgr(): SharedPrefMgr {
        return SharedPrefMgr()
    }

    @Provides
    @Singleton
    @Synchronized
    fun provideFactory(): AbstractFactory {
        // This single factory instance is the one every repository calls provideDataSource on.
        return AbstractFactory()
    }
    @Provides
    @Singleton
    @Synchronized
    fun providePurposeOfTransaction(): PurposeOfTransaction {
        return PurposeOfTransaction()
    }

    /**
     * After Dagger's first call, every later request returns the cached instance instead of
     * running this body again, even though the method names say List and the types are model
     * objects.
     */
    @Provides
    @Singleton
    @Synchronized
    fun providePayBillsList(): PayBillsModel {
        return PayBillsModel()
    }

    @Provides
    @Singleton
    @Synchronized
    fun provideMobileRechargeList(): MobileRechargesModel {
        return MobileRechargesModel()
    }

    @Provides
    @Singleton
    @Synchronized
    fun provideMakePaymentList(): MakePaymentsModel {
        return MakePaymentsModel()
    }

    @Provides
    @Singleton
    @Synchronized
    fun provideBeneficiariesList(): BeneficiariesModel {
        return BeneficiariesModel()
    }

    @Provides
    @Singleton
    @Synchronized
    fun provideLifeStyleList(): CacheLifeStyleModel {
        return CacheLifeStyleModel()
    }
    @Provides
    @Singleton
    @Synchronized
    fun provideCacheBundlesList(): CacheBundlesModel {
        return CacheBundlesModel()
    }
    @Provides
    @Singleton
    @Synchronized
    fun provideCacheNotificationList(): CacheNotificationModel {
        return CacheNotificationModel()
    }
    @Provides
    @Singleton
    @Synchronized
    fun provideTelcoOperatorList(): TelcoOperatorsModel {
        return TelcoOperatorsModel()
    }
    @Provides
    @Singleton
    @Synchronized
    fun provideDefaultBundleMobileRechargeModel(): DefaultBundleMobileRechargeModel {
        return DefaultBundleMobileRechargeModel()
    }
    @Provides
    @Singleton
    @Synchronized
    fun provideBundlesMobileRechargeModel(): BundlesMobileRechargeModel {
        return BundlesMobileRechargeModel()
    }

    /**
     * AppUpdateResponse is provided as a singleton like the caches, so any value placed on it
     * stays visible app-wide for the component's life.
     */
    @Provides
    @Singleton
    @Synchronized
    fun provideAppUpdateResponse(): AppUpdateResponse {
        return AppUpdateResponse()
    }





}
