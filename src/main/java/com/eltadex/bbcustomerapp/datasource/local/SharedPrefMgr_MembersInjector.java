/*
 * Fills the preferences and profilePojo fields of a SharedPrefMgr from two providers.
 * injectMembers asks each provider for a value, preferences first, and passes it to the matching
 * static setter, which assigns the field directly. Either static setter can also be called on its
 * own to set one field.
 */
package com.eltadex.bbcustomerapp.datasource.local;

import android.content.SharedPreferences;

import com.eltadex.bbcustomerapp.model.bean.ProfilePojo;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SharedPrefMgr_MembersInjector implements MembersInjector<SharedPrefMgr> {
    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<ProfilePojo> profilePojoProvider;

    public SharedPrefMgr_MembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<ProfilePojo> profilePojoProvider) {
        this.preferencesProvider = preferencesProvider;
        this.profilePojoProvider = profilePojoProvider;
    }

    public static MembersInjector<SharedPrefMgr> create(Provider<SharedPreferences> preferencesProvider, Provider<ProfilePojo> profilePojoProvider) {

        return new SharedPrefMgr_MembersInjector(preferencesProvider, profilePojoProvider);
    }

    @Override
    public void injectMembers(SharedPrefMgr instance) {
        // A value is requested from each provider on every injection, so whether instances share
        // one SharedPreferences or ProfilePojo depends on the providers passed to create.
        injectPreferences(instance, preferencesProvider.get());
        injectProfilePojo(instance, profilePojoProvider.get());
    }

    @InjectedFieldSignature("com.eltadex.bbcustomerapp.datasource.local.SharedPrefMgr.preferences")
    public static void injectPreferences(SharedPrefMgr instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

    @InjectedFieldSignature("com.eltadex.bbcustomerapp.datasource.local.SharedPrefMgr.profilePojo")
    public static void injectProfilePojo(SharedPrefMgr instance, ProfilePojo profilePojo) {
        instance.profilePojo = profilePojo;
    }
}
