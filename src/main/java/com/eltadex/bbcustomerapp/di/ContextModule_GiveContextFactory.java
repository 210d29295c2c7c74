/*
 * Supplies the AppClass that ContextModule's giveContext returns; get forwards to the static
 * giveContext, which throws with the shown message if the module returns null.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.AppClass;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_GiveContextFactory implements Factory<AppClass> {
    private final ContextModule module;

    public ContextModule_GiveContextFactory(ContextModule module) {
        this.module = module;
    }

    @Override
    public AppClass get() {
        return giveContext(module);
    }

    public static ContextModule_GiveContextFactory create(ContextModule module) {
        return new ContextModule_GiveContextFactory(module);
    }

    /**
     * Nothing is cached here, so each call asks the module for the AppClass again.
     */
    public static AppClass giveContext(ContextModule module) {
        return Preconditions.checkNotNull(
                module.giveContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
