/*
 * Collects the files to shred and hands them to ResultActivity. The add button opens the system
 * picker; onActivityResult gathers the returned URIs, and loadInputs fills the sorted list the
 * adapter shows and returns their total size for the summary text. The shred button makes
 * shredFiles rebuild mUserInputData with the success flag, the delete option and one entry per
 * file, and displayResultActivity sends that map as an intent extra. Picker errors and an empty
 * list also go to ResultActivity, as a failure map with a message.
 */
package com.gmail.ttea.studio.fsc;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShredMainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static Context context;
    /**
     * Rebuilt from scratch on each shred or error so entries from an earlier run never carry over.
     */
    public HashMap<String, String> mUserInputData;

    /**
     * Holds URI strings, not file names, sorted after each load.
     */
    public List<String> mInputFiles;   // ... Files to shred
    public RecyclerView rvInputs;
    public Button btnAddFiles, btnSelectFilesMoreInfo;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter mAdapter;
    public TextView tvInputFilesSize;
    public CheckBox cbDeleteShredded;
    public LinearLayout llProgressBarContainer;

    public Button btnShred;

    public InterstitialAd mInterstitialAd;
    public AdView mAdView;

    public static Context getContext()
    {
        return context;
    }

    /**
     * Replaces the whole list with the picked URIs, so a new pick discards the previous one rather
     * than adding to it. Returns the summed lengths in bytes, or 0 if any file fails, in which
     * case the list may hold only the files read before the failure.
     */
    private long loadInputs(ArrayList<Uri> filesUri)
    {
        long totalLength = 0;

        try
        {
            mInputFiles.clear();

            // Add and sort the inputs
            for (Uri fileUri : filesUri)
            {
                DocumentFile currFile = DocumentFile.fromSingleUri(this, fileUri);

                mInputFiles.add(fileUri.toString());
                totalLength += currFile.length();
            }

            // Sorts by full URI string, so the order follows the URI text rather than the file
            // name.
            Collections.sort(mInputFiles);

            mAdapter.notifyDataSetChanged();
        } catch (Exception ignored)
        {
            // Shows what the list holds now, as it was cleared and may be partly filled.
            mAdapter.notifyDataSetChanged();
            return 0;
        }

        return totalLength;
    }

    /**
     * Clears the map first: after a 3-file run left keys "0" to "2", a 2-file run would otherwise
     * still carry key "2" and shred a file the user no longer picked.
     */
    private void shredFiles()
    {
        // Initial Settings
        mUserInputData.clear();

        // Error checks
        if (mInputFiles.isEmpty())
        {
            mUserInputData.put(FscHelper.DATA_KEY_SUCCESS, String.valueOf(false));
            mUserInputData.put(FscHelper.DATA_KEY_RESULT_MSG, getString(R.string.err_msg_empty_input_files));
            displayResultActivity();
            return;
        }

        mUserInputData.put(FscHelper.DATA_KEY_SUCCESS, String.valueOf(true));
        // Stored as "true" or "false" and read back by ShredAsyncTask with Boolean.valueOf.
        mUserInputData.put(FscHelper.DATA_KEY_DELETE_SHREDDED, String.valueOf(cbDeleteShredded.isChecked()));

        // Add all files to HashMap
        for (int i = 0; i < mInputFiles.size(); i++)
        {
            // Each file gets its list index as key; ShredAsyncTask treats every key other than the
            // two flags as a URI to shred.
            mUserInputData.put(String.valueOf(i), mInputFiles.get(i));
        }

        displayResultActivity();
    }

    public void displayResultActivity()
    {
        // Used both for real runs and for error reports; the map's success flag tells
        // ResultActivity which one it is.
        Intent displayActivity = new Intent(this, ResultActivity.class);
        displayActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // HashMap is Serializable; ResultActivity reads it back with
        // getSerializableExtra(FscHelper.DATA_KEY).
        displayActivity.putExtra(FscHelper.DATA_KEY, mUserInputData);
        startActivity(displayActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request started from onClick is handled; other results are ignored.
        if (requestCode == FscHelper.REQUEST_CODE_OPEN_FILE_ALLOW_MULTIPLE)    // File picker request
        {
            if (resultCode == Activity.RESULT_OK)
            {
                try
                {
                    // Check if it's MultiSelect or Single Select
                    ArrayList<Uri> filesUri = new ArrayList<>();

                    // A null data intent throws here and is reported through the catch below.
                    ClipData clipData = data.getClipData();

                    // Multi-select pickers return URIs in ClipData; a single pick may arrive only
                    // through getData, which is the fallback.
                    if (clipData != null && clipData.getItemCount() > 0)
                    {
                        // Handling multiple files selected
                        for (int i = 0; i < clipData.getItemCount(); i++)
                        {
                            filesUri.add(clipData.getItemAt(i).getUri());
                        }
                    } else                                                                      // Handling single file selected
                    {
                        filesUri.add(data.getData());
                    }
                    // loadInputs catches its own exceptions and returns 0, so a failed load shows
                    // a size of 0 here rather than the error screen.
                    long fileSize = loadInputs(filesUri);

                    // Add total inputFiles' Volume to Views
                    String text = String.format(getString(R.string.tv_files_size), FscHelper.getReadableFileSize(fileSize), filesUri.size());
                    tvInputFilesSize.setText(text);
                } catch (Exception e)
                {
                    // Initial Settings
                    mUserInputData.clear();

                    // A failure while reading the picker result is shown on ResultActivity as the
                    // generic error.
                    mUserInputData.put(FscHelper.DATA_KEY_SUCCESS, String.valueOf(false));
                    mUserInputData.put(FscHelper.DATA_KEY_RESULT_MSG, getString(R.string.err_msg_generic));
                    displayResultActivity();
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // The shred and info buttons are matched through their views' ids and the add button
        // through its resource id; all three are plain id comparisons.
        if (id == btnShred.getId())
        {
            shredFiles();
        } else if (id == R.id.btn_add_files)
        {
            FscHelper.openFileExplorer(this, FscHelper.REQUEST_CODE_OPEN_FILE_ALLOW_MULTIPLE);
        } else if (id == btnSelectFilesMoreInfo.getId())
        {
            FscHelper.showHowToSelectFileDialog(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Created first so shredFiles and the error path always have a map to clear.
        mUserInputData = new HashMap<>();

        // setTheme has to run before setContentView inflates the layout for the theme to apply to
        // it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // Set before the list decoration below, which reads it through getContext().
        context = this;
        setContentView(R.layout.activity_main_shred);

        btnAddFiles = findViewById(R.id.btn_add_files);
        tvInputFilesSize = findViewById(R.id.tv_input_files_size);
        cbDeleteShredded = findViewById(R.id.cb_delete_shredded);

        btnSelectFilesMoreInfo = findViewById(R.id.btn_select_files_more_info);

        llProgressBarContainer = findViewById(R.id.ll_progress_bar_container);

        btnShred = findViewById(R.id.btn_shred);

        rvInputs = findViewById(R.id.rv_input_files_list);              // Initialize recyclerView
        layoutManager = new LinearLayoutManager(this);      // For listing items vertically
        rvInputs.setLayoutManager(layoutManager);

        mInputFiles = new ArrayList<>();
        // The adapter keeps this list instance, so loadInputs clears and refills it in place.
        mAdapter = new FileInputsAdapter(this, mInputFiles);
        rvInputs.setAdapter(mAdapter);
        rvInputs.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Set OnClickListeners
        btnAddFiles.setOnClickListener(this);
        btnShred.setOnClickListener(this);
        btnSelectFilesMoreInfo.setOnClickListener(this);

        // Add banner Ads
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adview_shred_banner);
        mAdView.loadAd(adRequest);

        // Add bottom navigation bar
        final BottomNavigationView navView = findViewById(R.id.bottomNavViewBar);
        Helper.setupBottomNavigationView(this, navView);
    }

    @Override
    public void onDestroy()
    {
        // Releases the static reference so that this screen can be collected once it is gone.
        if (context == this)
        {
            // Cleared only while it still points here, since a newer screen may already have
            // replaced it in its own onCreate.
            context = null;
        }
        super.onDestroy();
    }

}
