package com.calridor.futbolMLS;

// Callback that receives an update tag
public interface UpdateListener {
    /**
     * The tag identifies which update finished. TransfersActivity reacts only to 9.
     */
    void onDataUpdated(int tag);
}
