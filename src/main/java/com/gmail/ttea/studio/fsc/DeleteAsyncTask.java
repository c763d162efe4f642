/*
 * Deletes the DocumentFiles in a map on a background thread. The DeleteListener is told on the UI
 * thread before the work starts and again with the outcome. Only the first map passed to execute
 * is used.
 */
package com.gmail.ttea.studio.fsc;

import android.content.Context;
import android.os.AsyncTask;

import androidx.documentfile.provider.DocumentFile;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DeleteAsyncTask extends AsyncTask<HashMap<Integer, DocumentFile>, Void, String> {

    public final DeleteListener deleteListener;
    public WeakReference<Context> contextRef;

    public DeleteAsyncTask(DeleteListener deleteListener, Context context) {
        this.deleteListener = deleteListener;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public String doInBackground(HashMap<Integer, DocumentFile>... hashMaps) {
        HashMap<Integer, DocumentFile> mapSelectedFiles = hashMaps[0];
        String resultMsg = null;
        // One try wraps the whole loop, so the first exception stops it and later entries are left
        // in place. resultMsg stays null unless an exception was caught.
        try {
            for (Integer key : mapSelectedFiles.keySet()) {
                DocumentFile documentFile = mapSelectedFiles.get(key);
                documentFile.delete();
            }
        } catch(Exception exc){
            resultMsg = contextRef.get().getString(R.string.err_msg_generic);
        }
        return resultMsg;
    }

    @Override
    public void onPostExecute(String resultMsg) {
        deleteListener.onDeleteComplete(resultMsg);
    }

    @Override
    public void onPreExecute() {
        deleteListener.onDeleteStart();
    }
}
