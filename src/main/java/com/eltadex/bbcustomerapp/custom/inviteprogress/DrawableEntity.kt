package com.eltadex.bbcustomerapp.custom.inviteprogress

import android.graphics.PointF
import android.graphics.drawable.Drawable

// A drawable drawn around a centre point of the view it belongs to.
abstract class DrawableEntity(protected val centerPosition: PointF) : Drawable()
