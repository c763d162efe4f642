/*
 * Overwrites each chosen file in place with random bytes on a background thread and reports back
 * through a ShredListener. doInBackground treats every map entry except the two flag keys as a
 * file URI and writes random data over the file in chunks of at most
 * FscHelper.BUFFER_SIZE_IN_BYTES_FAST bytes. It then either deletes the file or, if every write
 * succeeded, keeps it in the result list. Start, per-file progress and the final list, or null,
 * reach the listener through AsyncTask's UI-thread callbacks.
 */
package com.gmail.ttea.studio.fsc;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ShredAsyncTask extends AsyncTask<HashMap<String, String>, String, ArrayList<DocumentFile>>
{
    public final ShredListener shredListener;
    /**
     * The context builds DocumentFiles and reads strings, while the activity supplies the content
     * resolver; ResultActivity passes itself for both.
     */
    public Context mContext;
    public Activity mActivity;

    public ShredAsyncTask(ShredListener shredListener, Context ctx, Activity currActivity)
    {
        this.shredListener = shredListener;
        this.mContext = ctx;
        this.mActivity = currActivity;
    }

    /**
     * Allocates a buffer of exactly fileSize bytes, fills it from java.util.Random and writes it
     * in one call; callers pass at most the buffer size, keeping the int cast and the allocation
     * bounded. A size of 0 writes nothing and returns true, and any exception returns false.
     */
    private boolean overwriteDocFile(FileOutputStream fos, long fileSize)
    {
        try
        {
            byte[] temp = new byte[(int) fileSize];
            new Random().nextBytes(temp);
            fos.write(temp);
        } catch (Exception e)
        {
            return false;
        }

        return true;
    }

    @Override
    public ArrayList<DocumentFile> doInBackground(HashMap<String, String>... hashMaps)
    {
        HashMap<String, String> userInputData = hashMaps[0];
        // Boolean.valueOf gives true only for "true" in any case; a missing key gives false.
        boolean toDeleteFiles = Boolean.valueOf(userInputData.get(FscHelper.DATA_KEY_DELETE_SHREDDED));

        // Retrieve files from the provided path
        ArrayList<Uri> inputFilesUri = new ArrayList<>();
        ArrayList<DocumentFile> successDocumentFiles = new ArrayList<>();

        try
        {
            // Get file URIs from user input
            for (Map.Entry<String, String> entry : userInputData.entrySet())
            {
                // Make sure not to capture other input information
                if (entry.getKey().equalsIgnoreCase(FscHelper.DATA_KEY_SUCCESS) ||
                        entry.getKey().equalsIgnoreCase(FscHelper.DATA_KEY_DELETE_SHREDDED))
                {
                    continue;
                }

                // Every other value is parsed as a URI; the result message key is only written
                // when success is false, and then this task is not started.
                inputFilesUri.add(Uri.parse(entry.getValue()));
            }

            // Shred all files
            for (Uri fileUri : inputFilesUri)
            {
                DocumentFile currFile = DocumentFile.fromSingleUri(mContext, fileUri);
                publishProgress(mContext.getString(R.string.tv_shred_in_progress) + "\n" + currFile.getName());

                // Volatile Memory limit may get exceeded... so make sure not to get heap overflow
                boolean success = true;
                // Splits the length into whole buffers and a remainder, e.g. a length of 2.5
                // buffers gives two full writes and one half-buffer write, so no single allocation
                // exceeds one buffer.
                long numOf4KBatches = currFile.length() / FscHelper.BUFFER_SIZE_IN_BYTES_FAST;
                long numOfBytesRemaining = currFile.length() % FscHelper.BUFFER_SIZE_IN_BYTES_FAST;

                // "rw" never truncates, so the random bytes overwrite the file's own contents;
                // "w" may truncate first, depending on the provider.
                ParcelFileDescriptor pfd = mActivity.getContentResolver().openFileDescriptor(fileUri, "rw");
                FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());

                // Strictly greater, so a file exactly one buffer long takes the single-write
                // branch.
                if (currFile.length() > FscHelper.BUFFER_SIZE_IN_BYTES_FAST) // If large file, shred it separately
                {
                    for (int i = 0; i < numOf4KBatches; i++)    // for each 4KB batch
                    {
                        // A failed chunk marks the file as failed, and the loop carries on with
                        // the remaining chunks.
                        if (!overwriteDocFile(fos, FscHelper.BUFFER_SIZE_IN_BYTES_FAST))
                        {
                            success = false;
                        }
                    }

                    if (numOfBytesRemaining > 0)    // Remaining bytes
                    {
                        if (!overwriteDocFile(fos, numOfBytesRemaining))
                        {
                            success = false;
                        }
                    }
                } else
                {
                    success = overwriteDocFile(fos, currFile.length());
                }

                fos.close();
                pfd.close();

                // Deleted files are never added to the result, so with deletion on the list ends
                // empty and becomes null.
                if (toDeleteFiles)
                {
                    currFile.delete();
                } else
                {
                    if (success)
                    {
                        successDocumentFiles.add(currFile);
                    }
                }
            }

            if (successDocumentFiles.isEmpty())
            {
                // Null means nothing to show; ResultActivity treats null and empty alike.
                successDocumentFiles = null;
            }
        } catch (Exception e)
        {
            // Any exception abandons the remaining files and discards the list, while files
            // already handled stay overwritten or deleted.
            successDocumentFiles = null;
        }

        return successDocumentFiles;
    }

    @Override
    public void onPreExecute()
    {
        // These three callbacks run on the UI thread, so the listener can update views directly.
        shredListener.onShredStart();
    }

    @Override
    public void onProgressUpdate(String... msg)
    {
        shredListener.onShredProgressUpdate(msg[0]);
    }

    @Override
    public void onPostExecute(ArrayList<DocumentFile> result)
    {
        shredListener.onShredComplete(result);
    }

}
