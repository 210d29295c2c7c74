/*
 * Back stack helpers that act on the fragment's fragmentManager, and the pop helpers do nothing
 * when that manager is null.
 */
package com.eltadex.bbcustomerapp.ui.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun Fragment.popStack() = fragmentManager?.popBackStack()


fun Fragment.popAllStack() = fragmentManager?.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE)


fun Fragment.isStack(): Boolean = fragmentManager?.backStackEntryCount!! > 0
