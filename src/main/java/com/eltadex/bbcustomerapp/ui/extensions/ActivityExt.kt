/*
 * Extensions on AppCompatActivity that start activities, add or replace fragments through the
 * support fragment manager, pop its back stack and supply animation arrays. addFragment and
 * replaceFragment share one flow. A local FragmentManager extension first skips the call when the
 * top back stack entry name, or the last fragment the manager holds, has the new fragment's class
 * name. It then runs transact, which builds, configures and commits one transaction. The class
 * name serves as both the fragment tag and the back stack entry name, which is what lets the
 * duplicate check match.
 */
package com.eltadex.bbcustomerapp.ui.extensions

import android.content.Intent
import android.view.View
import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.util.SafeClickListener

/**
 * finish only schedules destruction, so startActivity still runs from this context after it.
 */
fun <T : AppCompatActivity?>
        AppCompatActivity.openActivity(isFinishCurrentActivity: Boolean, clazz: Class<T>) {
    if (isFinishCurrentActivity)
        finish()
    startActivity(Intent(this, clazz))
}


fun AppCompatActivity.replaceFragment(@IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean = false, @AnimRes customAnimation: Array<Int>? = null, allowMultipleInstances: Boolean = false) {
    // The local extension reads the manager's members directly while still using the outer
    // parameters.
    fun FragmentManager.replaceFragment() {
        // Skip when the same fragment class is already on top
        if (!allowMultipleInstances){
            // Example: a fragment added with addToBackStack true names its entry after its class,
            // so a second call for the same class finds that name on top and returns without a
            // transaction.
            if (backStackEntryCount > 0) {
                val fragmentTag =
                    getBackStackEntryAt(backStackEntryCount - 1).name
                if (fragmentTag?.equals(fragment::class.java.name)!!) {
                    return
                }
            }
            // Covers fragments added without a back stack entry by comparing against the last
            // fragment the manager holds.
            if (fragments.size > 0) {
                val currentFragmentTag = fragments[fragments.size - 1]::class.java.name
                if (currentFragmentTag == fragment::class.java.name) {
                    return
                }
            }
        }

        transact {
            // Two entries set only the enter and exit animations, and the four-entry form also
            // sets pop enter and pop exit, matching getInOutAnimation and getFadeInOutAnimation.
            if (customAnimation != null) {
                if (customAnimation.size == 2)
                    it.setCustomAnimations(customAnimation[0], customAnimation[1])
                else
                    it.setCustomAnimations(customAnimation[0], customAnimation[1], customAnimation[2], customAnimation[3])
            }
            it.replace(containerId, fragment, fragment::class.java.name).run {
                if (addToBackStack) this.addToBackStack(fragment::class.java.name)
            }
        }
    }

    supportFragmentManager.replaceFragment()
}

/**
 * Unlike replaceFragment, this adds on top of what the container already holds and puts the
 * transaction on the back stack by default.
 */
fun AppCompatActivity.addFragment(@IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean = true, @AnimRes customAnimation: Array<Int>? = null, allowMultipleInstances: Boolean = false) {
    fun FragmentManager.addFragment() {
        // Skip when the same fragment class is already on top
        if (!allowMultipleInstances){
            if (backStackEntryCount > 0) {
                val fragmentTag =
                    getBackStackEntryAt(backStackEntryCount - 1).name
                if (fragmentTag?.equals(fragment::class.java.name)!!) {
                    return
                }
            }
            if (fragments.size > 0) {
                val currentFragmentTag = fragments[fragments.size - 1]::class.java.name
                if (currentFragmentTag == fragment::class.java.name) {
                    return
                }
            }
        }


        transact {
            if (customAnimation != null) {
                if (customAnimation.size == 2)
                    it.setCustomAnimations(customAnimation[0], customAnimation[1])
                else
                    it.setCustomAnimations(customAnimation[0], customAnimation[1], customAnimation[2], customAnimation[3])
            }
            it.add(containerId, fragment, fragment::class.java.name).run {
                if (addToBackStack) this.addToBackStack(fragment::class.java.name)
            }
        }
    }

    supportFragmentManager.addFragment()
}

/**
 * Committing with state loss allowed applies a transaction made after the activity saved its state
 * instead of throwing, but that change may not survive recreation.
 */
private inline fun FragmentManager.transact(action: (FragmentTransaction) -> Unit) {
    val fragmentTransaction = beginTransaction()
    action(fragmentTransaction)
    fragmentTransaction.commitAllowingStateLoss()
}

fun AppCompatActivity.popStack() {
    // The check keeps the pop from running on a manager whose host is already gone.
    if (!supportFragmentManager.isDestroyed)
        supportFragmentManager.popBackStack()
}

fun AppCompatActivity.popAllStack() {

    if (!supportFragmentManager.isDestroyed)
        // A null name with the inclusive flag pops every entry on the back stack.
        supportFragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

/**
 * Clicks are routed through SafeClickListener, which decides when onSafeClick runs.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

fun AppCompatActivity.isStack(): Boolean = supportFragmentManager.backStackEntryCount > 0

/**
 * This array has two entries, so only enter and exit animations are set when it is passed to the
 * fragment helpers.
 */
@AnimRes
fun AppCompatActivity.getInAnimation(): Array<Int> =
    arrayOf(R.anim.in_from_right, R.anim.out_to_left)

@AnimRes
fun AppCompatActivity.getInOutAnimation(): Array<Int> =
    arrayOf(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)

@AnimRes
fun AppCompatActivity.getFadeInOutAnimation(): Array<Int> {
    return arrayOf(
        android.R.anim.fade_in,
        android.R.anim.fade_out,
        android.R.anim.fade_in,
        android.R.anim.fade_out
    )
}
