/*
 * Turns a view click into a call on one shared Listener, tagged with an integer source id fixed at
 * construction.
 */
package com.eltadex.bbcustomerapp.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener mListener;
    public final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The source id, not the view, lets one listener tell many click sources apart; a null
        // listener throws a NullPointerException here.
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
