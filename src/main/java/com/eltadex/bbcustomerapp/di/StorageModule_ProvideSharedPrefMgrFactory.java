/*
 * Supplies a SharedPrefMgr through StorageModule.provideSharedPrefMgr. create wraps a module, and
 * get() calls the module again on every request, keeping nothing.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.datasource.local.SharedPrefMgr;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for SharedPrefMgr, backed by StorageModule.provideSharedPrefMgr.
 */
public final class StorageModule_ProvideSharedPrefMgrFactory implements Factory<SharedPrefMgr> {
  private final StorageModule module;

  public StorageModule_ProvideSharedPrefMgrFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public SharedPrefMgr get() {
    return provideSharedPrefMgr(module);
  }

  public static StorageModule_ProvideSharedPrefMgrFactory create(StorageModule module) {
    return new StorageModule_ProvideSharedPrefMgrFactory(module);
  }

  public static SharedPrefMgr provideSharedPrefMgr(StorageModule instance) {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // caller.
    return Preconditions.checkNotNull(instance.provideSharedPrefMgr(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
