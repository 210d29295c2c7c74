/*
 * Dagger members injector for SystemServices. injectMembers gets an AppClass from the provider and
 * passes it to the static injectApp, which assigns the instance's app field; create builds the
 * injector.
 */
package com.eltadex.bbcustomerapp.util;

import com.eltadex.bbcustomerapp.AppClass;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({"cast", "unchecked", "rawtypes"})
public final class SystemServices_MembersInjector implements MembersInjector<SystemServices> {
  private final Provider<AppClass> appProvider;

  public SystemServices_MembersInjector(Provider<AppClass> appProvider) {
    this.appProvider = appProvider;
  }

  public static MembersInjector<SystemServices> create(Provider<AppClass> appProvider) {
    return new SystemServices_MembersInjector(appProvider);
  }

  @Override
  public void injectMembers(SystemServices instance) {
    // The provider is called on each injection; its scope decides whether the same AppClass is
    // reused.
    injectApp(instance, appProvider.get());
  }

  @InjectedFieldSignature("com.eltadex.bbcustomerapp.util.SystemServices.app")
  public static void injectApp(SystemServices instance, AppClass app) {
    instance.app = app;
  }
}
