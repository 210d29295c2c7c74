/*
 * Supplies a MobileRechargesModel by calling StorageModule.provideMobileRechargeList. Both get()
 * and the static method lead to the module, and each call asks the module again, with no value
 * kept here.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileRechargesModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for MobileRechargesModel, backed by StorageModule.provideMobileRechargeList.
 */
public final class StorageModule_ProvideMobileRechargeListFactory implements Factory<MobileRechargesModel> {
  private final StorageModule module;

  public StorageModule_ProvideMobileRechargeListFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public MobileRechargesModel get() {
    return provideMobileRechargeList(module);
  }

  public static StorageModule_ProvideMobileRechargeListFactory create(StorageModule module) {
    return new StorageModule_ProvideMobileRechargeListFactory(module);
  }

  public static MobileRechargesModel provideMobileRechargeList(StorageModule instance) {
    // A null from the module throws NullPointerException with this message instead of handing null
    // on.
    return Preconditions.checkNotNull(instance.provideMobileRechargeList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
