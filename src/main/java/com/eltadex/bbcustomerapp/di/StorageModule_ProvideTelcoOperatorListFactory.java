/*
 * Supplies a TelcoOperatorsModel by calling StorageModule.provideTelcoOperatorList. Both get() and
 * the static method lead to the module, and each call asks the module again, with no value kept
 * here.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.TelcoOperatorsModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for TelcoOperatorsModel, backed by StorageModule.provideTelcoOperatorList.
 */
public final class StorageModule_ProvideTelcoOperatorListFactory implements Factory<TelcoOperatorsModel> {
  private final StorageModule module;

  public StorageModule_ProvideTelcoOperatorListFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public TelcoOperatorsModel get() {
    return provideTelcoOperatorList(module);
  }

  public static StorageModule_ProvideTelcoOperatorListFactory create(StorageModule module) {
    return new StorageModule_ProvideTelcoOperatorListFactory(module);
  }

  public static TelcoOperatorsModel provideTelcoOperatorList(StorageModule instance) {
    // A null from the module throws NullPointerException with this message instead of handing null
    // on.
    return Preconditions.checkNotNull(instance.provideTelcoOperatorList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
