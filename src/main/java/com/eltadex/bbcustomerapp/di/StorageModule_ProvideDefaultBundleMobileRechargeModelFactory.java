/*
 * Supplies DefaultBundleMobileRechargeModel from
 * StorageModule.provideDefaultBundleMobileRechargeModel. The factory holds the module passed to
 * create and calls it on each get(). Keeping a single instance is left to the DoubleCheck provider
 * that DaggerAppComponent builds around it.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.DefaultBundleMobileRechargeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideDefaultBundleMobileRechargeModelFactory implements Factory<DefaultBundleMobileRechargeModel> {
  private final StorageModule module;

  public StorageModule_ProvideDefaultBundleMobileRechargeModelFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public DefaultBundleMobileRechargeModel get() {
    return provideDefaultBundleMobileRechargeModel(module);
  }

  public static StorageModule_ProvideDefaultBundleMobileRechargeModelFactory create(
      StorageModule module) {
    return new StorageModule_ProvideDefaultBundleMobileRechargeModelFactory(module);
  }

  /**
   * Shared path for get(): a null from the module becomes a NullPointerException, so a null is
   * never handed out.
   */
  public static DefaultBundleMobileRechargeModel provideDefaultBundleMobileRechargeModel(
      StorageModule instance) {
    return Preconditions.checkNotNull(instance.provideDefaultBundleMobileRechargeModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
