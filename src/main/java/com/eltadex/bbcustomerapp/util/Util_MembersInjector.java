/*
 * Dagger members injector for Util. injectMembers takes a SystemServices from the provider and
 * hands it to the static injectServices, which writes the instance's services field; create is the
 * factory.
 */
package com.eltadex.bbcustomerapp.util;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({"cast", "unchecked", "rawtypes"})
public final class Util_MembersInjector implements MembersInjector<Util> {
  private final Provider<SystemServices> servicesProvider;

  public Util_MembersInjector(Provider<SystemServices> servicesProvider) {
    this.servicesProvider = servicesProvider;
  }

  public static MembersInjector<Util> create(Provider<SystemServices> servicesProvider) {
    return new Util_MembersInjector(servicesProvider);
  }

  @Override
  public void injectMembers(Util instance) {
    // The provider is queried per call, so sharing of SystemServices follows the provider's scope.
    injectServices(instance, servicesProvider.get());
  }

  @InjectedFieldSignature("com.eltadex.bbcustomerapp.util.Util.services")
  public static void injectServices(Util instance, SystemServices services) {
    instance.services = services;
  }
}
