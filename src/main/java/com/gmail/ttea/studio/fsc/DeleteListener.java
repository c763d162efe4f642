package com.gmail.ttea.studio.fsc;

public interface DeleteListener {
    /**
     * Callback to handle the result of delete.
     */
    void onDeleteComplete(String resultMsg);

    /**
     * Runs on the UI thread before any file is deleted.
     */
    void onDeleteStart();
}
