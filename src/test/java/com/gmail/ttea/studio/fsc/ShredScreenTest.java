/*
 * Exercises the Shred screen: its empty start, the files it lists from a picker result, the picker
 * and help dialog buttons, and shredding with and without deleting. It also covers the error cases
 * that end on the Result screen. The files are real files in the temporary folder, reached through
 * document URIs, so the checks read sizes and bytes on disk after the shred task. FscTestBase's
 * setup runs that task inline, and idle() then delivers its result.
 */
package com.gmail.ttea.studio.fsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class ShredScreenTest extends FscTestBase {

    @Test
    public void startsWithAnEmptyListAndShredChecked() {
        ShredMainActivity activity = shredScreen();

        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_input_files_list)).getAdapter().getItemCount());
        // With no files, the total line is empty rather than a zero total.
        assertEquals("", text(activity, R.id.tv_input_files_size));
        BottomNavigationView navView = activity.findViewById(R.id.bottomNavViewBar);
        assertTrue(navView.getMenu().findItem(R.id.mi_shred).isChecked());
    }

    @Test
    public void pickedFilesAreListedSortedWithTheirTotal() throws Exception {
        File b = file("b.bin", 2048);
        File a = file("a.bin", 100);
        // The files are passed as b then a, but the list shows a first, so it is sorted by name.
        ShredMainActivity activity = shredScreen(b, a);

        // 2048 + 100 = 2148 bytes, and 2148 / 1024 = 2.097..., shown with one decimal as 2.1 KB.
        assertEquals("Total: 2.1 KB in 2 files", text(activity, R.id.tv_input_files_size));
        assertEquals("a.bin", text(row(activity, R.id.rv_input_files_list, 0), R.id.tv_input_file_name));
        assertEquals("100 bytes", text(row(activity, R.id.rv_input_files_list, 0), R.id.tv_input_file_length));
        assertEquals("b.bin", text(row(activity, R.id.rv_input_files_list, 1), R.id.tv_input_file_name));
        // 2048 bytes is exactly 2 KB, so no fraction shows.
        assertEquals("2 KB", text(row(activity, R.id.rv_input_files_list, 1), R.id.tv_input_file_length));

        // A single pick comes in getData() and replaces the list.
        shadowOf(activity).callOnActivityResult(FscHelper.REQUEST_CODE_OPEN_FILE_ALLOW_MULTIPLE, Activity.RESULT_OK, new Intent().setData(uri(b)));
        idle();
        // The count keeps the plural word for a single file, giving 1 files.
        assertEquals("Total: 2 KB in 1 files", text(activity, R.id.tv_input_files_size));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_input_files_list)).getAdapter().getItemCount());

        // A cancelled pick changes nothing.
        shadowOf(activity).callOnActivityResult(FscHelper.REQUEST_CODE_OPEN_FILE_ALLOW_MULTIPLE, Activity.RESULT_CANCELED, null);
        assertEquals("Total: 2 KB in 1 files", text(activity, R.id.tv_input_files_size));
        // No activity is started for a cancelled pick, so the screen stays as it was.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPickWithoutDataShowsTheGenericError() {
        ShredMainActivity activity = shredScreen();
        // An OK result with no intent at all is not ignored: it opens the Result screen with the
        // generic error.
        shadowOf(activity).callOnActivityResult(FscHelper.REQUEST_CODE_OPEN_FILE_ALLOW_MULTIPLE, Activity.RESULT_OK, null);

        ResultActivity result = next(ResultActivity.class);
        assertEquals(app.getString(R.string.err_msg_generic), text(result, R.id.tv_result_message));
    }

    @Test
    public void addFilesOpensThePickerAndHowToShowsTheDialog() {
        ShredMainActivity activity = shredScreen();
        activity.findViewById(R.id.btn_add_files).performClick();
        // The picker is started for a result, so it is read from the activity's started-for-result
        // record.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        activity.findViewById(R.id.btn_select_files_more_info).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Adding files", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The positive button closes the dialog once idle() runs what the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shredWithoutFilesShowsTheEmptyInputMessage() {
        // Shred with an empty list still opens the Result screen, which carries the empty-input
        // message.
        shredScreen().findViewById(R.id.btn_shred).performClick();

        ResultActivity result = next(ResultActivity.class);
        assertEquals(app.getString(R.string.err_msg_empty_input_files), text(result, R.id.tv_result_message));
    }

    @Test
    public void shreddedFilesKeepTheirSizeWithNewBytes() throws Exception {
        File big = file("big.bin", 10000);
        File small = file("small.bin", 100);
        byte[] bigBefore = Files.readAllBytes(big.toPath());
        // The contents are read before shredding because the files keep their names and sizes, so
        // only the bytes can show the overwrite.
        byte[] smallBefore = Files.readAllBytes(small.toPath());

        ResultActivity result = shred(false, big, small);

        assertEquals(10000, big.length());
        assertEquals(100, small.length());
        byte[] bigAfter = Files.readAllBytes(big.toPath());
        // Every 4 KB chunk and the remaining bytes are overwritten.
        for (int from = 0; from < 10000; from += 4096) {
            int to = Math.min(from + 4096, 10000);
            assertFalse(Arrays.equals(Arrays.copyOfRange(bigBefore, from, to), Arrays.copyOfRange(bigAfter, from, to)));
        }
        // The small file, shorter than one chunk, must differ as a whole.
        assertFalse(Arrays.equals(smallBefore, Files.readAllBytes(small.toPath())));
        assertEquals(View.VISIBLE, result.findViewById(R.id.rv_files).getVisibility());
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.rv_files)).getAdapter().getItemCount());
        // Without deleting, both files are listed on the Result screen with none selected.
        assertEquals("0 of 2 selected", text(result, R.id.tv_selected_count));
    }

    @Test
    public void shredAndDeleteRemovesTheFiles() throws Exception {
        File a = file("a.bin", 5000);
        File b = file("b.bin", 10);

        // Passing true ticks the delete checkbox before Shred, so both files are gone afterwards
        // and nothing is left to list.
        ResultActivity result = shred(true, a, b);

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertEquals(app.getString(R.string.err_msg_no_results), text(result, R.id.tv_result_message));
    }

    @Test
    public void aFileGoneBeforeShreddingEndsWithNoResults() throws Exception {
        File a = file("a.bin", 10);
        ShredMainActivity activity = shredScreen(a);
        // The file is deleted after it was listed, so the shred task meets a document the provider
        // can no longer open.
        assertTrue(a.delete());
        activity.findViewById(R.id.btn_shred).performClick();

        ResultActivity result = next(ResultActivity.class);
        assertFalse(a.exists());
        // Shredding does not create the missing file again, and with no file shredded the Result
        // screen shows no results.
        assertEquals(app.getString(R.string.err_msg_no_results), text(result, R.id.tv_result_message));
    }
}
