/*
 * Prepares each screen test with a fresh temporary folder, the application, the documents provider
 * registered under its authority, and AsyncTasks that run on the calling thread. Tests create
 * files with file(), turn them into document URIs with uri(), and feed them to ShredMainActivity
 * as a picker result through shredScreen(). Each started activity is followed with next(), and
 * idle() drains the main looper between steps so posted work and task results land before the
 * assertions.
 */
package com.gmail.ttea.studio.fsc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorageProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * The phone's part for the screen tests: the storage documents provider stand-in, files in a
 * temporary folder, the picker's answer, and starting the activity that the app asked for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FscTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public Application app;

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        // Without this registration, document URIs under the authority resolve to no provider, so
        // the app could not read, open or delete the picked files.
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(ExternalStorageProvider.AUTHORITY);
        // The shred and delete tasks run to their end on execute; idle() then delivers the result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Random seeded with the size gives the same bytes for the same size on every run. The file is
     * written in full and closed before it is returned.
     */
    public File file(String name, int size) throws IOException {
        File file = new File(folder.getRoot(), name);
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    public static Uri uri(File file) {
        // The file's path becomes the document id, which the provider turns back into a File.
        return DocumentsContract.buildDocumentUri(ExternalStorageProvider.AUTHORITY, file.getPath());
    }

    /**
     * The picker's multi-select answer.
     */
    public static Intent picked(File... files) {
        // At least one file is needed: with none, files[0] throws ArrayIndexOutOfBoundsException.
        // The first file starts the ClipData and each further file is added in order.
        ClipData clipData = new ClipData("files", new String[] {"*/*"}, new ClipData.Item(uri(files[0])));
        for (int i = 1; i < files.length; i++) {
            clipData.addItem(new ClipData.Item(uri(files[i])));
        }
        Intent data = new Intent();
        data.setClipData(clipData);
        return data;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public ShredMainActivity shredScreen(File... files) {
        ShredMainActivity activity = Robolectric.buildActivity(ShredMainActivity.class).setup().get();
        if (files.length > 0) {
            // Only a non-empty pick is delivered; with no files the screen stays as setup left it.
            shadowOf(activity).callOnActivityResult(FscHelper.REQUEST_CODE_OPEN_FILE_ALLOW_MULTIPLE, Activity.RESULT_OK, picked(files));
            idle();
        }
        return activity;
    }

    /**
     * Starts the activity that the app asked for last, as the system would.
     */
    public <T extends Activity> T next(Class<T> activityClass) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The test fails unless the last started intent names the expected class. Building the
        // activity with that same intent passes its extras on.
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Picks the files, ticks "delete shredded" if asked, taps Shred and opens the result screen.
     */
    public ResultActivity shred(boolean delete, File... files) {
        ShredMainActivity shredScreen = shredScreen(files);
        if (delete) {
            shredScreen.findViewById(R.id.cb_delete_shredded).performClick();
        }
        shredScreen.findViewById(R.id.btn_shred).performClick();
        return next(ResultActivity.class);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static View row(Activity activity, int listId, int position) {
        // findViewByPosition gives null for a position that is not laid out, so only rows on
        // screen can be read.
        return ((RecyclerView) activity.findViewById(listId)).getLayoutManager().findViewByPosition(position);
    }
}
