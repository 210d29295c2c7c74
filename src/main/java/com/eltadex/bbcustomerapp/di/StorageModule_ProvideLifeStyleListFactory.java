/*
 * Exposes StorageModule.provideLifeStyleList as a Factory for CacheLifeStyleModel. get() calls the
 * module again every time; the one-per-component object comes from the DoubleCheck wrapper in
 * DaggerAppComponent.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.CacheLifeStyleModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideLifeStyleListFactory implements Factory<CacheLifeStyleModel> {
  private final StorageModule module;

  public StorageModule_ProvideLifeStyleListFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public CacheLifeStyleModel get() {
    return provideLifeStyleList(module);
  }

  public static StorageModule_ProvideLifeStyleListFactory create(StorageModule module) {
    return new StorageModule_ProvideLifeStyleListFactory(module);
  }

  /**
   * Throws NullPointerException with this message if the module returns null.
   */
  public static CacheLifeStyleModel provideLifeStyleList(StorageModule instance) {
    return Preconditions.checkNotNull(instance.provideLifeStyleList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
