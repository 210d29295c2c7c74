package com.eltadex.bbcustomerapp.mlKitTextRecognition

/**
 * Size of one camera preview frame as the camera delivers it, and the rotation in degrees (0, 90,
 * 180 or 270) that turns the frame upright.
 */
class FrameMetadata(val width: Int, val height: Int, val rotation: Int)
