/*
 * Supplies SharedPreferences through StorageModule.provideSharedPreferences. create wraps a
 * module, and get() asks the module anew on every call, with nothing kept here.
 */
package com.eltadex.bbcustomerapp.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for SharedPreferences, backed by StorageModule.provideSharedPreferences.
 */
public final class StorageModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final StorageModule module;

  public StorageModule_ProvideSharedPreferencesFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  public static StorageModule_ProvideSharedPreferencesFactory create(StorageModule module) {
    return new StorageModule_ProvideSharedPreferencesFactory(module);
  }

  public static SharedPreferences provideSharedPreferences(StorageModule instance) {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // caller.
    return Preconditions.checkNotNull(instance.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
