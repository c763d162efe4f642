package com.gmail.ttea.studio.fsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * The start: plays the phone's part for the app under Robolectric. It registers the storage
 * documents provider stand-in, starts the manifest's launcher activity, and, where the system
 * property fsc.files names a folder, answers the file picker with every file in it. Then it prints
 * what the screen shows. Run it with: mvn -B -q test -Dtest=LaunchApp -Dfsc.files=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(ExternalStorageProvider.AUTHORITY);
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        String folder = System.getProperty("fsc.files");
        if (folder != null) {
            File[] files = new File(folder).getAbsoluteFile().listFiles(File::isFile);
            Arrays.sort(files);
            shadowOf(activity).callOnActivityResult(
                    FscHelper.REQUEST_CODE_OPEN_FILE_ALLOW_MULTIPLE, Activity.RESULT_OK, FscTestBase.picked(files));
            FscTestBase.idle();
        }

        System.out.println(((TextView) activity.findViewById(R.id.tv_input_files_size)).getText());
        RecyclerView list = activity.findViewById(R.id.rv_input_files_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            System.out.println(((TextView) row.findViewById(R.id.tv_input_file_name)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tv_input_file_length)).getText());
        }
    }
}
