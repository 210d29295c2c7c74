package com.eltadex.bbcustomerapp.ui.screenconstants

/**
 * Screen ids for auth navigation; each value must stay unique.
 */
object AuthScreenConst {
    /** Splash Screen */
    const val SHOW_SPLASH = 1

    /**Login Screen*/
    const val SHOW_LOGIN = 2

    /**Forgot Password Screen*/
    const val SHOW_FORGOT = 3

    /**Home Screen*/
    const val SHOW_HOME = 4
    /** Login Screen pop from forgot password */
    const val SHOW_LOGIN_FROM_FORGOT = 5

}
