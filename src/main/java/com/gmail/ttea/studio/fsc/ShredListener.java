/*
 * Receives a shred run's start, per-file progress text and final file list, null when nothing
 * succeeded.
 */
package com.gmail.ttea.studio.fsc;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;

public interface ShredListener
{
    public void onShredStart();

    public void onShredProgressUpdate(String msg);

    public void onShredComplete(ArrayList<DocumentFile> result);

}
