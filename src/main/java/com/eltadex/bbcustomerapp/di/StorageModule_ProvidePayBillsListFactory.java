/*
 * Supplies a PayBillsModel through StorageModule.providePayBillsList. create wraps a module, and
 * get() calls the module again on every request, keeping nothing.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.PayBillsModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for PayBillsModel, backed by StorageModule.providePayBillsList.
 */
public final class StorageModule_ProvidePayBillsListFactory implements Factory<PayBillsModel> {
  private final StorageModule module;

  public StorageModule_ProvidePayBillsListFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public PayBillsModel get() {
    return providePayBillsList(module);
  }

  public static StorageModule_ProvidePayBillsListFactory create(StorageModule module) {
    return new StorageModule_ProvidePayBillsListFactory(module);
  }

  public static PayBillsModel providePayBillsList(StorageModule instance) {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // caller.
    return Preconditions.checkNotNull(instance.providePayBillsList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
