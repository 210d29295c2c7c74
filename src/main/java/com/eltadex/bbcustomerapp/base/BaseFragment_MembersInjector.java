/*
 * Dagger members injector for BaseFragment's util field. The stored provider is asked for a Util
 * on each injectMembers call, and the static injectUtil assigns it directly, so it can also be
 * called with a Util from elsewhere.
 */
package com.eltadex.bbcustomerapp.base;

import com.eltadex.bbcustomerapp.util.Util;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
    private final Provider<Util> utilProvider;

    public BaseFragment_MembersInjector(Provider<Util> provider) {
        this.utilProvider = provider;
    }

    public static MembersInjector<BaseFragment> create(Provider<Util> provider) {
        return new BaseFragment_MembersInjector(provider);
    }

    @Override
    public void injectMembers(BaseFragment baseFragment) {
        injectUtil(baseFragment, this.utilProvider.get());
    }

    @InjectedFieldSignature("com.eltadex.bbcustomerapp.base.BaseFragment.util")
    public static void injectUtil(BaseFragment baseFragment, Util util) {
        baseFragment.util = util;
    }
}
