/*
 * Shared constants and static helpers for the file screens. They show a toast at the screen
 * centre, turn byte counts into short size text, open the system document picker for several local
 * files, and show a dialog on how to pick files. The picker's result comes back to the activity's
 * onActivityResult under REQUEST_CODE_OPEN_FILE_ALLOW_MULTIPLE.
 */
package com.gmail.ttea.studio.fsc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.DecimalFormat;

public class FscHelper {

    /**
     * Request code for opening File Explorer to select files.
     */
    public static final int REQUEST_CODE_OPEN_FILE_ALLOW_MULTIPLE = 1339;

    public static final String DATA_KEY = "data_key";

    public static final String DATA_KEY_SUCCESS = "data_key_success";

    public static final String DATA_KEY_RESULT_MSG = "data_key_result_msg";

    public static final String DATA_KEY_DELETE_SHREDDED = "data_key_delete_shredded";

    public static final int BUFFER_SIZE_IN_BYTES_FAST = 4096;

    /**
     * Display a Toast message at the center of the screen.
     */
    public static void displayToastMessage(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Return a human readable file size.
     */
    public static String getReadableFileSize(long length) {
        // The output has at most two decimals, no trailing zeros and the default locale's
        // separator. For example, 1536 gives "1.5 KB" and 1048576 gives "1 MB". Anything under
        // 1024, negative values included, is shown as plain bytes.
        DecimalFormat df = new DecimalFormat("#.##");
        if (length >= 1024.0 * 1024.0 * 1024.0) {
            return df.format(length / (1024.0 * 1024.0 * 1024.0)) + " GB";
        }
        if (length >= 1024.0 * 1024.0) {
            return df.format(length / (1024.0 * 1024.0)) + " MB";
        }
        if (length >= 1024.0) {
            return df.format(length / (1024.0)) + " KB";
        }
        return String.valueOf(length) + " bytes";
    }

    /**
     * Open Android OS's built-in file explorer.
     */
    public static void openFileExplorer(Activity activity, int requestCode) {
        // Any other request code does nothing.
        if (requestCode == REQUEST_CODE_OPEN_FILE_ALLOW_MULTIPLE) {
            // The picker lets the user choose one or more openable files of any MIME type, limited
            // to those on the device.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void showHowToSelectFileDialog(Context context) {
        // The view is inflated without a parent because the AlertDialog hosts it. Because the
        // dialog is cancelable, the back button also closes it.
        View customDialogView = LayoutInflater.from(context).inflate(R.layout.layout_select_file_dialog_info, null);

        new AlertDialog.Builder(context)
                .setView(customDialogView)
                .setTitle("Adding files")
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
