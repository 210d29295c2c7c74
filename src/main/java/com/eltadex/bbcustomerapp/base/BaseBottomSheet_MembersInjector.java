/*
 * Dagger members injector that sets the util field of a BaseBottomSheet. create or the constructor
 * stores the provider; injectMembers pulls one Util from it per call and passes it to the static
 * injectUtil, which writes the field directly.
 */
package com.eltadex.bbcustomerapp.base;

import com.eltadex.bbcustomerapp.util.Util;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BaseBottomSheet_MembersInjector implements MembersInjector<BaseBottomSheet> {
    private final Provider<Util> utilProvider;

    public BaseBottomSheet_MembersInjector(Provider<Util> provider) {
        this.utilProvider = provider;
    }

    public static MembersInjector<BaseBottomSheet> create(Provider<Util> provider) {
        return new BaseBottomSheet_MembersInjector(provider);
    }

    @Override
    public void injectMembers(BaseBottomSheet baseBottomSheet) {
        // get() runs on every injection, so whether sheets share one Util depends on the
        // provider's binding scope.
        injectUtil(baseBottomSheet, this.utilProvider.get());
    }

    @InjectedFieldSignature("com.eltadex.bbcustomerapp.base.BaseBottomSheet.util")
    public static void injectUtil(BaseBottomSheet baseBottomSheet, Util util) {
        baseBottomSheet.util = util;
    }
}
