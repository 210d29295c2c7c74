/*
 * Supplies AppUpdateResponse by calling StorageModule.provideAppUpdateResponse on every get(). The
 * factory does no caching itself; the one-per-component object comes from the DoubleCheck wrapper
 * that DaggerAppComponent puts around it.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.AppUpdateResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideAppUpdateResponseFactory implements Factory<AppUpdateResponse> {
  private final StorageModule module;

  public StorageModule_ProvideAppUpdateResponseFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public AppUpdateResponse get() {
    return provideAppUpdateResponse(module);
  }

  public static StorageModule_ProvideAppUpdateResponseFactory create(StorageModule module) {
    return new StorageModule_ProvideAppUpdateResponseFactory(module);
  }

  /**
   * Throws NullPointerException with the given message if the module returns null.
   */
  public static AppUpdateResponse provideAppUpdateResponse(StorageModule instance) {
    return Preconditions.checkNotNull(instance.provideAppUpdateResponse(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
