/*
 * Turns StorageModule.provideBeneficiariesList into a Factory. get() calls the module every time
 * and keeps nothing, and create is what DaggerAppComponent calls before wrapping the factory in
 * DoubleCheck.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BeneficiariesModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideBeneficiariesListFactory implements Factory<BeneficiariesModel> {
  private final StorageModule module;

  public StorageModule_ProvideBeneficiariesListFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public BeneficiariesModel get() {
    return provideBeneficiariesList(module);
  }

  public static StorageModule_ProvideBeneficiariesListFactory create(StorageModule module) {
    return new StorageModule_ProvideBeneficiariesListFactory(module);
  }

  /**
   * A null from the module ends here as NullPointerException and never reaches callers.
   */
  public static BeneficiariesModel provideBeneficiariesList(StorageModule instance) {
    return Preconditions.checkNotNull(instance.provideBeneficiariesList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
