package com.eltadex.bbcustomerapp;

import androidx.databinding.BindingBuildInfo;

/**
 * Empty class whose {@link BindingBuildInfo} annotation triggers the Data
 * Binding annotation processor to generate classes such as BR.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
