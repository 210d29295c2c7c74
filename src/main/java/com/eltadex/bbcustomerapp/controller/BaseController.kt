/*
 * Holds a FragmentManager given through init so that open subclasses can pop its back stack and
 * pick animation resource arrays for fragment transitions. init must run before any stack method,
 * because the manager field starts unset.
 */
package com.eltadex.bbcustomerapp.controller

import androidx.annotation.AnimRes
import androidx.fragment.app.FragmentManager

import com.eltadex.bbcustomerapp.R

open class BaseController {

    /**
     * Unset until init is called; popStack, popAllStack and isStack throw
     * UninitializedPropertyAccessException if used before that.
     */
    lateinit var manager: FragmentManager

    fun init(manager: FragmentManager) {
        this.manager = manager
    }

    fun popStack() {
        manager.popBackStack()
    }

    fun popAllStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the stack empty.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun isStack(): Boolean {
        return manager.backStackEntryCount > 0
    }

    @AnimRes
    fun getInAnimation(): Array<Int> {
        return arrayOf(
            R.anim.in_from_right,
            R.anim.out_to_left
        )
    }

    @AnimRes
    fun getFadeInAnimation(): Array<Int> {
        return arrayOf(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

    /**
     * Four entries in the order enter, exit, pop enter, pop exit match
     * FragmentTransaction.setCustomAnimations, so going back slides in from the left; the
     * two-entry getters cover only enter and exit.
     */
    @AnimRes
    fun getInOutAnimation(): Array<Int> {
        return arrayOf(
            R.anim.in_from_right,
            R.anim.out_to_left,
            R.anim.in_from_left,
            R.anim.out_to_right
        )
    }

    @AnimRes
    fun getFadeInOutAnimation(): Array<Int> {
        return arrayOf(
            android.R.anim.fade_in,
            android.R.anim.fade_out,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

    @AnimRes
    fun getUpDownAnimation(): Array<Int> {
        return arrayOf(
            R.anim.bottom_slide_to_top,
            R.anim.top_slide_to_bottom,
            R.anim.bottom_slide_to_top,
            R.anim.top_slide_to_bottom
        )
    }

    @AnimRes
    fun getBottomSheetAnimation(): Array<Int> {
        return arrayOf(
            R.anim.bottom_slide_to_top,
            R.anim.top_slide_to_bottom
        )
    }
}
