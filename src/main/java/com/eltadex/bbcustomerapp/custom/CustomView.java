/*
 * Plain holder pairing a view with a mandatory flag, false by default, and an initially empty
 * checkbox list.
 */
package com.eltadex.bbcustomerapp.custom;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class CustomView {
    public boolean isMandatory = false;
    public View view;
    public List<CheckBox> listCheck=new ArrayList<>();
}
