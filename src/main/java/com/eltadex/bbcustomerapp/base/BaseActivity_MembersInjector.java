/*
 * Dagger members injector that fills the util field of an already built BaseActivity. The
 * constructor or create keeps the Util provider; each injectMembers call asks it for a Util and
 * hands that to the static injectUtil, which assigns the field directly, so the field must be
 * visible from this package.
 */
package com.eltadex.bbcustomerapp.base;

import com.eltadex.bbcustomerapp.util.Util;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<Util> utilProvider;

    public BaseActivity_MembersInjector(Provider<Util> provider) {
        this.utilProvider = provider;
    }

    public static MembersInjector<BaseActivity> create(Provider<Util> provider) {
        return new BaseActivity_MembersInjector(provider);
    }

    @Override
    public void injectMembers(BaseActivity baseActivity) {
        injectUtil(baseActivity, this.utilProvider.get());
    }

    @InjectedFieldSignature("com.eltadex.bbcustomerapp.base.BaseActivity.util")
    public static void injectUtil(BaseActivity baseActivity, Util util) {
        baseActivity.util = util;
    }
}
