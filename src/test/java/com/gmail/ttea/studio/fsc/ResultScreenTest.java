/*
 * Exercises the Result screen reached by shredding files in the temporary folder: selecting rows
 * one by one or all at once, sharing one file, deleting selected files, the properties dialog
 * opened from a row's name, and the screen opened with no extras. Most tests start from
 * shred(false, ...) in FscTestBase, so the listed files are shredded files still on disk. Taps are
 * followed by idle() so that updates posted to the main looper appear before the checks.
 */
package com.gmail.ttea.studio.fsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResultScreenTest extends FscTestBase {

    /**
     * Taps a view inside the row at that position; the row must be laid out, because row() takes
     * it from the layout manager.
     */
    private static void tapRow(ResultActivity result, int position, int id) {
        row(result, R.id.rv_files, position).findViewById(id).performClick();
        idle();
    }

    private static int visibility(ResultActivity result, int id) {
        return result.findViewById(id).getVisibility();
    }

    @Test
    public void rowsAreSelectedOneByOneOrAllAtOnce() throws Exception {
        ResultActivity result = shred(false, file("a.bin", 10), file("b.bin", 20));
        // With nothing selected, the toggle offers Select and both actions are hidden.
        assertEquals("Select", text(result, R.id.tv_select_clear));
        assertEquals(View.INVISIBLE, visibility(result, R.id.iv_share));
        assertEquals(View.INVISIBLE, visibility(result, R.id.iv_delete));

        tapRow(result, 0, R.id.cb_rv_row_select);
        assertEquals("1 of 2 selected", text(result, R.id.tv_selected_count));
        // Share shows only while exactly one row is selected; delete shows whenever one or more
        // rows are selected.
        assertEquals(View.VISIBLE, visibility(result, R.id.iv_share));
        assertEquals(View.VISIBLE, visibility(result, R.id.iv_delete));

        tapRow(result, 1, R.id.cb_rv_row_select);
        assertEquals("2 of 2 selected", text(result, R.id.tv_selected_count));
        // Once every row is selected the toggle reads Clear, and share hides again because two
        // rows are selected.
        assertEquals("Clear", text(result, R.id.tv_select_clear));
        assertEquals(View.INVISIBLE, visibility(result, R.id.iv_share));
        assertEquals(View.VISIBLE, visibility(result, R.id.iv_delete));

        tapRow(result, 0, R.id.cb_rv_row_select);
        tapRow(result, 1, R.id.cb_rv_row_select);
        // Unticking both rows returns the count to zero and the toggle to Select.
        assertEquals("0 of 2 selected", text(result, R.id.tv_selected_count));
        assertEquals("Select", text(result, R.id.tv_select_clear));
        assertEquals(View.INVISIBLE, visibility(result, R.id.iv_delete));

        // When not all rows are selected, the toggle selects every row, and each row's checkbox
        // follows.
        result.findViewById(R.id.tv_select_clear).performClick();
        idle();
        assertEquals("2 of 2 selected", text(result, R.id.tv_selected_count));
        assertEquals("Clear", text(result, R.id.tv_select_clear));
        assertTrue(((CheckBox) row(result, R.id.rv_files, 1).findViewById(R.id.cb_rv_row_select)).isChecked());

        // Tapped again while all rows are selected, the toggle clears every row and delete hides.
        result.findViewById(R.id.tv_select_clear).performClick();
        idle();
        assertEquals("0 of 2 selected", text(result, R.id.tv_selected_count));
        assertEquals("Select", text(result, R.id.tv_select_clear));
        assertFalse(((CheckBox) row(result, R.id.rv_files, 1).findViewById(R.id.cb_rv_row_select)).isChecked());
        assertEquals(View.INVISIBLE, visibility(result, R.id.iv_delete));
    }

    @Test
    public void shareSendsTheOneSelectedFile() throws Exception {
        ResultActivity result = shred(false, file("a.bin", 10), file("b.bin", 20));
        tapRow(result, 1, R.id.cb_rv_row_select);
        // The name is read from the row rather than assumed, and the shared stream must be that
        // file's document URI.
        String name = text(row(result, R.id.rv_files, 1), R.id.tv_rv_row_name);

        result.findViewById(R.id.iv_share).performClick();

        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri(new File(folder.getRoot(), name)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheSelectedFilesAndListsTheRest() throws Exception {
        ResultActivity result = shred(false, file("a.bin", 10), file("b.bin", 20));
        // Both files are found by the names their rows show before anything is deleted.
        File deleted = new File(folder.getRoot(), text(row(result, R.id.rv_files, 0), R.id.tv_rv_row_name));
        File kept = new File(folder.getRoot(), text(row(result, R.id.rv_files, 1), R.id.tv_rv_row_name));
        tapRow(result, 0, R.id.cb_rv_row_select);

        result.findViewById(R.id.iv_delete).performClick();
        // idle() lets the delete task's result reach the screen before the list is checked.
        idle();

        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        // The deleted row leaves the list, and the remaining row moves to position 0 with nothing
        // selected.
        assertEquals("0 of 1 selected", text(result, R.id.tv_selected_count));
        assertEquals(View.VISIBLE, visibility(result, R.id.rv_files));
        assertEquals(kept.getName(), text(row(result, R.id.rv_files, 0), R.id.tv_rv_row_name));

        tapRow(result, 0, R.id.cb_rv_row_select);
        result.findViewById(R.id.iv_delete).performClick();
        idle();

        assertFalse(kept.exists());
        // Deleting the last file leaves nothing to list, so the no-results message shows.
        assertEquals(app.getString(R.string.err_msg_no_results), text(result, R.id.tv_result_message));
    }

    @Test
    public void tappingANameShowsTheFileProperties() throws Exception {
        File file = file("report.txt", 1234567);
        ResultActivity result = shred(false, file);

        tapRow(result, 0, R.id.tv_rv_row_name);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Properties", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("Name: report.txt\n"));
        // The path shown is the document URI's path, not the file's path on disk.
        assertTrue(message, message.contains("Path: " + uri(file).getPath() + "\n"));
        // 1234567 / 1048576 = 1.177..., shown as 1.18 MB, with the exact byte count grouped by
        // thousands.
        assertTrue(message, message.contains("Size: 1.18 MB (1,234,567 bytes)\n"));
        // The expected date is built with the same pattern from the file's last-modified time.
        assertTrue(message, message.contains(
                "Modified: " + new SimpleDateFormat("MMM d, yyyy").format(new Date(file.lastModified()))));
    }

    @Test
    public void openedWithoutExtrasShowsNoResults() {
        // Built without an intent's extras, the screen has no results to list, so the list is
        // gone.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();

        assertEquals(app.getString(R.string.err_msg_no_results), text(result, R.id.tv_result_message));
        assertEquals(View.GONE, visibility(result, R.id.rv_files));
    }
}
