/*
 * Adapts StorageModule.provideBundlesMobileRechargeModel to the Factory interface. The instance
 * keeps only the module, so each get() calls the module method again; any reuse of the result
 * comes from the DoubleCheck provider in DaggerAppComponent.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.BundlesMobileRechargeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideBundlesMobileRechargeModelFactory implements Factory<BundlesMobileRechargeModel> {
  private final StorageModule module;

  public StorageModule_ProvideBundlesMobileRechargeModelFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public BundlesMobileRechargeModel get() {
    return provideBundlesMobileRechargeModel(module);
  }

  public static StorageModule_ProvideBundlesMobileRechargeModelFactory create(StorageModule module) {
    return new StorageModule_ProvideBundlesMobileRechargeModelFactory(module);
  }

  /**
   * Callable without a factory instance; a null result is rejected with NullPointerException
   * carrying the message shown.
   */
  public static BundlesMobileRechargeModel provideBundlesMobileRechargeModel(StorageModule instance) {
    return Preconditions.checkNotNull(instance.provideBundlesMobileRechargeModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
