/*
 * Provides the AbstractFactory by calling StorageModule.provideFactory on each get().
 * DaggerAppComponent wraps this factory in DoubleCheck, so getFactory always returns one object.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.datasource.factory.AbstractFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideFactoryFactory implements Factory<AbstractFactory> {
  private final StorageModule module;

  public StorageModule_ProvideFactoryFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public AbstractFactory get() {
    return provideFactory(module);
  }

  public static StorageModule_ProvideFactoryFactory create(StorageModule module) {
    return new StorageModule_ProvideFactoryFactory(module);
  }

  /**
   * A null from the module throws NullPointerException with this message.
   */
  public static AbstractFactory provideFactory(StorageModule instance) {
    return Preconditions.checkNotNull(instance.provideFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
