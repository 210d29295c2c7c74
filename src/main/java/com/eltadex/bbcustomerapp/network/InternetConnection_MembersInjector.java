/*
 * Dagger members injector that fills an InternetConnection's services field. injectMembers takes a
 * SystemServices from the provider given at construction and passes it to the static
 * injectServices, which does the assignment; create is a static factory for the same injector.
 */
package com.eltadex.bbcustomerapp.network;

import com.eltadex.bbcustomerapp.util.SystemServices;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({"cast", "unchecked", "rawtypes"})
public final class InternetConnection_MembersInjector
    implements MembersInjector<InternetConnection> {
  private final Provider<SystemServices> servicesProvider;

  public InternetConnection_MembersInjector(Provider<SystemServices> servicesProvider) {
    this.servicesProvider = servicesProvider;
  }

  public static MembersInjector<InternetConnection> create(
      Provider<SystemServices> servicesProvider) {
    return new InternetConnection_MembersInjector(servicesProvider);
  }

  @Override
  public void injectMembers(InternetConnection instance) {
    // The provider is asked again on every call, so whether instances share one SystemServices
    // depends on how that provider is scoped.
    injectServices(instance, servicesProvider.get());
  }

  @InjectedFieldSignature("com.eltadex.bbcustomerapp.network.InternetConnection.services")
  public static void injectServices(InternetConnection instance, SystemServices services) {
    instance.services = services;
  }
}
