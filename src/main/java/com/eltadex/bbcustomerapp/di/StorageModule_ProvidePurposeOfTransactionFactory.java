/*
 * Supplies a PurposeOfTransaction by calling StorageModule.providePurposeOfTransaction. Both get()
 * and the static method lead to the module, and each call asks the module again, with no value
 * kept here.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.PurposeOfTransaction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for PurposeOfTransaction, backed by StorageModule.providePurposeOfTransaction.
 */
public final class StorageModule_ProvidePurposeOfTransactionFactory implements Factory<PurposeOfTransaction> {
  private final StorageModule module;

  public StorageModule_ProvidePurposeOfTransactionFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public PurposeOfTransaction get() {
    return providePurposeOfTransaction(module);
  }

  public static StorageModule_ProvidePurposeOfTransactionFactory create(StorageModule module) {
    return new StorageModule_ProvidePurposeOfTransactionFactory(module);
  }

  public static PurposeOfTransaction providePurposeOfTransaction(StorageModule instance) {
    // A null from the module throws NullPointerException with this message instead of handing null
    // on.
    return Preconditions.checkNotNull(instance.providePurposeOfTransaction(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
