/*
 * Shows the outcome of a shred run and lets the user select, share or delete the resulting files.
 * onCreate reads the input map from the launching intent, or builds a failure map, wires the
 * views, and then calls displayViews. displayViews either shows the stored message or starts
 * ShredAsyncTask, whose callbacks first show progress and then fill mSearchResultDocumentFiles.
 * That map is the same instance the adapter reads, so each change to it is followed by
 * notifyDataSetChanged. Row checkboxes and the select/clear label update mRvSelectedDocumentFiles,
 * which sharing and DeleteAsyncTask consume; onDeleteComplete removes the deleted rows and
 * renumbers the rest.
 */
package com.gmail.ttea.studio.fsc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ResultActivity extends AppCompatActivity implements ShredListener, DeleteListener, OnRecyclerViewItemClickListener, View.OnClickListener
{
    /**
     * Set to the current instance in onCreate and passed to the shred task through getContext().
     * Cleared in onDestroy.
     */
    public static Context context;

    /**
     * Keys are the FscHelper DATA_KEY_* flags plus, for a real run, entries "0", "1", ... holding
     * file URI strings as built by ShredMainActivity.shredFiles; every value is a string, booleans
     * included.
     */
    public HashMap<String, String> mUserInputData;
    /**
     * Result rows keyed by list position 0..n-1; this is the map the adapter displays, and the
     * select-all loop in onClick relies on the keys being contiguous from 0.
     */
    public HashMap<Integer, DocumentFile> mSearchResultDocumentFiles;
    /**
     * Checked rows, keyed by the same positions as mSearchResultDocumentFiles so a key here names
     * the matching row there.
     */
    public HashMap<Integer, DocumentFile> mRvSelectedDocumentFiles;

    public DocumentFileAdapter mDocFileAdapter;

    public TextView tvResultMessage, tvSelectClear, tvSelectedCount;
    public LinearLayout llSelShareDelContainer;
    public ImageView ivShare, ivDelete;

    public AdView mAdView;

    public RecyclerView rvDocFiles;
    public RecyclerView.LayoutManager layoutManager;

    /**
     * Switches to message-only mode by hiding the list and the select/share/delete bar before
     * showing the text; used where nothing is left to act on.
     */
    private void displayResultMessage(String message)
    {
        rvDocFiles.setVisibility(View.GONE);
        tvResultMessage.setVisibility(View.VISIBLE);
        llSelShareDelContainer.setVisibility(View.GONE);
        tvResultMessage.setText(message);
    }

    /**
     * The shred task receives this screen twice, as listener and as activity, plus the static
     * context, which onCreate has already set to this same instance.
     */
    private void displayViews()
    {
        // DATA_KEY_SUCCESS must be present, set either by the launching screen or by the
        // fallback in onCreate. Only the string "true", in any case, starts shredding.
        if (mUserInputData.get(FscHelper.DATA_KEY_SUCCESS).equalsIgnoreCase(String.valueOf(true)))
        {
            // Send data to be shredded
            new ShredAsyncTask(this, getContext(), this).execute(mUserInputData);
        } else
        {
            // Display error message
            displayResultMessage(mUserInputData.get(FscHelper.DATA_KEY_RESULT_MSG));
        }
    }

    public static Context getContext()
    {
        return context;
    }

    /**
     * Label and tag move together: tag true with the Select text means the next press checks every
     * row, tag false with the Clear text means it unchecks them all; onClick reads the tag, not
     * the text.
     */
    private void refreshSelectClearView(boolean isSelect)
    {
        if (isSelect)
        {
            tvSelectClear.setTag(true);
            tvSelectClear.setText(getString(R.string.tv_select));
        } else
        {
            tvSelectClear.setTag(false);
            tvSelectClear.setText(getString(R.string.tv_clear));
        }
    }

    private void refreshSelectedCountMessage()
    {
        int selected = mRvSelectedDocumentFiles.size();
        int total = mSearchResultDocumentFiles.size();

        // The format gets the selected count first and the total second, e.g. 2 checked out of 5
        // rows fills in 2 and then 5.
        String msg = String.format(getString(R.string.selected_count), selected, total);
        tvSelectedCount.setText(msg);
    }

    /**
     * Share is offered only for exactly one selected file, since shareDocumentFile sends a single
     * stream; delete is offered for one or more. INVISIBLE rather than GONE keeps both icons'
     * space in the bar.
     */
    private void refreshShareAndDeleteViews()
    {
        if (mRvSelectedDocumentFiles.size() == 1)
        {
            ivShare.setVisibility(View.VISIBLE);
        } else
        {
            ivShare.setVisibility(View.INVISIBLE);
        }

        if (mRvSelectedDocumentFiles.size() > 0)
        {
            ivDelete.setVisibility(View.VISIBLE);
        } else
        {
            ivDelete.setVisibility(View.INVISIBLE);
        }
    }

    private void shareDocumentFile()
    {
        try
        {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

            // The selection holds exactly one entry here, because onClick calls this only when its
            // size is 1; that entry's key is the row position.
            int position = (int) mRvSelectedDocumentFiles.keySet().toArray()[0];
            sharingIntent.putExtra(Intent.EXTRA_STREAM, mRvSelectedDocumentFiles.get(position).getUri());
            // The wildcard MIME type avoids resolving the file's real type before sending.
            sharingIntent.setType("*/*");
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
        } catch (Exception e)
        {
            // Any failure here replaces the list with the generic error message.
            displayResultMessage(getString(R.string.err_msg_generic));
        }
    }

    /**
     * Looks the row up by position in mSearchResultDocumentFiles, so the position must be a
     * current key.
     */
    private void showDocumentFileProperties(int position)
    {
        //Set message body, title and button listener

        DocumentFile df = mSearchResultDocumentFiles.get(position);
        String name = "Name: " + df.getName() + "\n\n";
        String path = "Path: " + df.getUri().getPath() + "\n\n";
        // Size appears twice, readable via FscHelper and as an exact byte count grouped the US
        // way, e.g. 1234567 shows as "1,234,567 bytes".
        String size = "Size: " + FscHelper.getReadableFileSize(df.length())
                + " (" + NumberFormat.getNumberInstance(Locale.US).format(df.length()) + " bytes)\n\n";
        // Without an explicit locale, SimpleDateFormat uses the device's default locale for the
        // month name; lastModified gives milliseconds since the epoch, as Date expects.
        String date = "Modified: " + new SimpleDateFormat("MMM d, yyyy").format(new Date(df.lastModified())) + "\n\n";

        new AlertDialog.Builder(this)
                .setTitle("Properties")
                .setMessage(name + path + size + date)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.tv_select_clear)
        {
            // If select selected : Select all checkboxes of RecyclerView and copy the file information
            // If clear selected : Clear all selected information
            if ((boolean) tvSelectClear.getTag())
            {
                // Checks every box in the adapter, then rebuilds the selection from keys 0 to
                // size-1, which only finds every row because result keys are kept contiguous from
                // 0.
                mDocFileAdapter.selectAllCheckBoxes(true);
                mRvSelectedDocumentFiles.clear();
                for (int i = 0; i < mSearchResultDocumentFiles.size(); i++)
                {
                    mRvSelectedDocumentFiles.put(i, mSearchResultDocumentFiles.get(i));
                }
                refreshSelectClearView(false);
            } else
            {
                mDocFileAdapter.selectAllCheckBoxes(false);mRvSelectedDocumentFiles.clear();
                refreshSelectClearView(true);
            }
            // The adapter shares the result map, so it must redraw after the checkbox state
            // changes.
            mDocFileAdapter.notifyDataSetChanged();
            refreshShareAndDeleteViews();
            refreshSelectedCountMessage();
        } else if (id == R.id.iv_share)
        {
            // Checked again so shareDocumentFile, which reads only the first key, is reached with
            // exactly one entry.
            if (mRvSelectedDocumentFiles.size() == 1)
            {
                shareDocumentFile();
            }
        } else if (id == R.id.iv_delete)
        {
            // Hands over the live selection map; onDeleteComplete reads it to remove rows and then
            // clears it. The task's context is this screen, which it also holds as its listener,
            // so the context stays alive while the task runs.
            new DeleteAsyncTask(this, this).execute(mRvSelectedDocumentFiles);   // Deletes selected files
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be set before displayViews hands getContext() to the shred task; otherwise the task
        // would get null or a reference left by another screen.
        context = this;
        setContentView(R.layout.activity_result);

        // Get user input
        if (getIntent().getExtras() != null)
        {
            // Unchecked cast; the launching screen puts a HashMap<String, String> under
            // DATA_KEY. Without extras, a failed-result map is built instead so displayViews
            // shows the no-results message.
            mUserInputData = (HashMap<String, String>) getIntent().getSerializableExtra(FscHelper.DATA_KEY);
        } else
        {
            mUserInputData = new HashMap<>();
            mUserInputData.put(FscHelper.DATA_KEY_SUCCESS, String.valueOf(false));
            mUserInputData.put(FscHelper.DATA_KEY_RESULT_MSG, getString(R.string.err_msg_no_results));
        }
        // Setup Views
        tvResultMessage = findViewById(R.id.tv_result_message);
        llSelShareDelContainer = findViewById(R.id.ll_select_share_del_container);
        tvSelectClear = findViewById(R.id.tv_select_clear);
        // onClick unboxes this tag into a boolean, so it has to be set before the first tap; true
        // starts the label in the Select state.
        tvSelectClear.setTag(true);
        tvSelectedCount = findViewById(R.id.tv_selected_count);
        ivShare = findViewById(R.id.iv_share);
        ivDelete = findViewById(R.id.iv_delete);

        rvDocFiles = findViewById(R.id.rv_files);
        layoutManager = new LinearLayoutManager(this);
        rvDocFiles.setLayoutManager(layoutManager);

        // Display the result files
        mSearchResultDocumentFiles = new HashMap<>();
        // The adapter keeps this map instance, so later updates clear and refill it in place
        // rather than replacing it.
        mDocFileAdapter = new DocumentFileAdapter(this, mSearchResultDocumentFiles);
        mDocFileAdapter.setOnRecyclerViewItemClickListener(this);
        rvDocFiles.setAdapter(mDocFileAdapter);
        rvDocFiles.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Selected rows of the RecyclerView
        mRvSelectedDocumentFiles = new HashMap<>();


        tvSelectClear.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        // Add Ads
        mAdView = findViewById(R.id.adview_result_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Add bottom navigation bar
        final BottomNavigationView navView = findViewById(R.id.bottomNavViewBar);
        Helper.setupBottomNavigationView(this, navView);

        // Must stay last: execute runs onPreExecute, and therefore onShredStart, at once on this
        // thread, and that callback uses the views set up above.
        displayViews();
    }

    ///////////////////////////////////////////////////////////////////////////
    //  SHRED METHODS                                                        //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onShredStart()
    {
        rvDocFiles.setVisibility(View.GONE);
        tvResultMessage.setVisibility(View.VISIBLE);
        // The message view then carries progress, which onShredProgressUpdate rewrites per file.
        tvResultMessage.setText(getString(R.string.tv_shred_in_progress));
    }

    @Override
    public void onShredProgressUpdate(String message)
    {
        // Each message is the in-progress text plus the current file name, as published by
        // ShredAsyncTask.
        tvResultMessage.setText(message);
    }

    @Override
    public void onShredComplete(ArrayList<DocumentFile> docFiles)
    {
        // ShredAsyncTask returns null both on failure and when no file was kept, which includes
        // every run with deletion on, since deleted files are never added; each of these cases
        // shows the no-results message.
        if (docFiles == null || docFiles.isEmpty()) // It's possible for no results found
        {
            displayResultMessage(getString(R.string.err_msg_no_results));
        } else
        {
            // Display the shredded files
            rvDocFiles.setVisibility(View.VISIBLE);
            tvResultMessage.setVisibility(View.GONE);
            llSelShareDelContainer.setVisibility(View.VISIBLE);
            // Both maps are emptied before refilling so rows and selections from an earlier result
            // cannot remain.
            mRvSelectedDocumentFiles.clear();
            mSearchResultDocumentFiles.clear();

            for (int i = 0; i < docFiles.size(); i++)
            {
                // Rows are numbered 0..n-1 in the order the task returned them.
                mSearchResultDocumentFiles.put(i, docFiles.get(i));
            }
            mDocFileAdapter.notifyDataSetChanged();
            refreshSelectedCountMessage();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  DELETE METHODS                                                       //
    ///////////////////////////////////////////////////////////////////////////
    public void onDeleteStart()
    {
        // Hiding the list and the bar removes the checkboxes and the delete icon while files are
        // being removed.
        rvDocFiles.setVisibility(View.GONE);
        tvResultMessage.setVisibility(View.VISIBLE);
        tvResultMessage.setText(getString(R.string.tv_delete_in_progress));
        llSelShareDelContainer.setVisibility(View.GONE);
    }

    public void onDeleteComplete(String errMsg)
    {
        if (errMsg == null) // Success
        {
            // Remove files from the list
            for (Integer key : mRvSelectedDocumentFiles.keySet())
            {
                // Selection keys are row positions, so they remove exactly the deleted rows from
                // the result map.
                mSearchResultDocumentFiles.remove(key);
            }

            // Update the keys so it can indicate # of selected documents
            HashMap<Integer, DocumentFile> tempHashMap = new HashMap<>();

            // Renumbers the survivors to 0..n-1, e.g. rows {0,1,2,3} with 1 deleted leave keys
            // {0,2,3}, which become {0,1,2}; select-all and position lookups need contiguous keys.
            int currentlyAt = 0;
            for (Map.Entry<Integer, DocumentFile> entry : mSearchResultDocumentFiles.entrySet())
            {
                tempHashMap.put(currentlyAt, entry.getValue());
                currentlyAt++;
            }
            // Copied back into the same map object because the adapter holds a reference to it.
            mSearchResultDocumentFiles.clear();
            mSearchResultDocumentFiles.putAll(tempHashMap);
            tempHashMap.clear();

            // Refresh RecyclerView
            mDocFileAdapter.selectAllCheckBoxes(false);
            // The old selection keys follow the numbering from before renumbering, so the
            // selection is discarded.
            mRvSelectedDocumentFiles.clear();
            mDocFileAdapter.notifyDataSetChanged();


            // Refresh RecyclerView information
            if (mSearchResultDocumentFiles.isEmpty())
            {
                // Only the text changes here; the list and bar are not made visible again.
                tvResultMessage.setText(getString(R.string.err_msg_no_results));
            } else
            {
                rvDocFiles.setVisibility(View.VISIBLE);
                tvResultMessage.setVisibility(View.GONE);
                llSelShareDelContainer.setVisibility(View.VISIBLE);
                refreshSelectedCountMessage();
                refreshShareAndDeleteViews();
                // Nothing is selected after deletion, so the label returns to Select.
                refreshSelectClearView(true);
            }
        } else
        {
            displayResultMessage(errMsg);
        }
    }

    @Override
    public void onItemClick(int position, View view)
    {
        // position is the adapter row index, which matches the map keys.
        if (view.getId() == R.id.cb_rv_row_select)
        {
            // Update the selected checkbox records
            // Key = position of RecyclerView & Value = the file
            if (mRvSelectedDocumentFiles.get(position) != null)     // Uncheck
            {
                mRvSelectedDocumentFiles.remove(position);
            } else                                                              // Check
            {
                mRvSelectedDocumentFiles.put(position, mSearchResultDocumentFiles.get(position));
            }

            refreshSelectedCountMessage();
            refreshShareAndDeleteViews();

            // With a single row, checking it makes the sizes equal and shows Clear; unchecking it
            // empties the selection and the next check restores Select.
            if (mRvSelectedDocumentFiles.size() == mSearchResultDocumentFiles.size()) // If all files are selected, then set it to "Clear"
            {
                refreshSelectClearView(false);
            }

            // If uncheck and no more search row is selected... set it to "Select"
            if (mRvSelectedDocumentFiles.isEmpty())
            {
                refreshSelectClearView(true);
            }
        } else if (view.getId() == R.id.tv_rv_row_name || view.getId() == R.id.tv_rv_row_path
                || view.getId() == R.id.tv_rv_row_date || view.getId() == R.id.tv_rv_row_size)
        {
            // Tapping any of the four text fields of a row opens that row's properties dialog.
            showDocumentFileProperties(position);
        }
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
