/*
 * Wraps StorageModule.provideCacheBundlesList as a Factory for CacheBundlesModel. Each get()
 * delegates to the static method, which calls the module anew, so a single instance per component
 * exists only because DaggerAppComponent wraps this factory in DoubleCheck.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.CacheBundlesModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideCacheBundlesListFactory implements Factory<CacheBundlesModel> {
  private final StorageModule module;

  public StorageModule_ProvideCacheBundlesListFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public CacheBundlesModel get() {
    return provideCacheBundlesList(module);
  }

  public static StorageModule_ProvideCacheBundlesListFactory create(StorageModule module) {
    return new StorageModule_ProvideCacheBundlesListFactory(module);
  }

  /**
   * Rejects a null module result with NullPointerException.
   */
  public static CacheBundlesModel provideCacheBundlesList(StorageModule instance) {
    return Preconditions.checkNotNull(instance.provideCacheBundlesList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
