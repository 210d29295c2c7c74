/*
 * Hands MakePaymentsModel to the component through StorageModule.provideMakePaymentList. Only the
 * module is stored and each get() calls it again, while the DoubleCheck wrapper in
 * DaggerAppComponent keeps the first result.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MakePaymentsModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideMakePaymentListFactory implements Factory<MakePaymentsModel> {
  private final StorageModule module;

  public StorageModule_ProvideMakePaymentListFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public MakePaymentsModel get() {
    return provideMakePaymentList(module);
  }

  public static StorageModule_ProvideMakePaymentListFactory create(StorageModule module) {
    return new StorageModule_ProvideMakePaymentListFactory(module);
  }

  /**
   * A null return from the module is turned into NullPointerException here.
   */
  public static MakePaymentsModel provideMakePaymentList(StorageModule instance) {
    return Preconditions.checkNotNull(instance.provideMakePaymentList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
