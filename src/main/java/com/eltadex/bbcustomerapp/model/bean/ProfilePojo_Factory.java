/*
 * Supplies ProfilePojo objects through Dagger's Factory interface: create hands back one shared
 * factory, and every get call builds a new object.
 */
package com.eltadex.bbcustomerapp.model.bean;

import dagger.internal.Factory;

public final class ProfilePojo_Factory implements Factory<ProfilePojo> {
  @Override
  public ProfilePojo get() {
    return newInstance();
  }

  public static ProfilePojo_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProfilePojo newInstance() {
    return new ProfilePojo();
  }

  public static final class InstanceHolder {
    /**
     * Built when the holder class is first used, so create returns the same instance each time.
     */
    private static final ProfilePojo_Factory INSTANCE = new ProfilePojo_Factory();

    private InstanceHolder() {}
  }
}
