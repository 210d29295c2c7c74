package com.pelvinex.mvisa.controls.helper;

import com.pelvinex.mvisa.controls.logo.ILogoBarView;
import com.pelvinex.mvisa.controls.logo.LogoBarViewPresenter;

/**
 * This class is currently working as a dependency injector for providing handles of objects to the views
 *
 */
public class DependencyInjector {

    /**
     * A new presenter is built on every call; none are shared between views.
     */
    public static LogoBarViewPresenter getLogoBarViewPresenter(ILogoBarView logoBarView){
        return new LogoBarViewPresenter(logoBarView);
    }
}
