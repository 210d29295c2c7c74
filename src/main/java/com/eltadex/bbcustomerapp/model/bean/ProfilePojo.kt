package com.eltadex.bbcustomerapp.model.bean

import javax.inject.Inject

/**
 * Injected into SharedPrefMgr; no members are read yet.
 */
class ProfilePojo @Inject constructor()
