/*
 * Gives DaggerAppComponent a Factory for CacheNotificationModel backed by
 * StorageModule.provideCacheNotificationList. The class stores the module and nothing else, so
 * every get() returns whatever the module produces at that moment.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.CacheNotificationModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideCacheNotificationListFactory implements Factory<CacheNotificationModel> {
  private final StorageModule module;

  public StorageModule_ProvideCacheNotificationListFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public CacheNotificationModel get() {
    return provideCacheNotificationList(module);
  }

  public static StorageModule_ProvideCacheNotificationListFactory create(StorageModule module) {
    return new StorageModule_ProvideCacheNotificationListFactory(module);
  }

  /**
   * The module method must not return null; if it does, checkNotNull throws NullPointerException
   * with this message.
   */
  public static CacheNotificationModel provideCacheNotificationList(StorageModule instance) {
    return Preconditions.checkNotNull(instance.provideCacheNotificationList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
