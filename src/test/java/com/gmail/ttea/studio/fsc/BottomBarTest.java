/*
 * Drives the bottom navigation bar shared by the Shred, Info and Result screens, and checks the
 * Info screen's texts. A tap clicks the item's view and idles the main looper. next() from
 * FscTestBase then builds the activity the tap asked for, so each step starts from the screen the
 * previous step opened.
 */
package com.gmail.ttea.studio.fsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BottomBarTest extends FscTestBase {

    private static BottomNavigationView bar(Activity activity) {
        return activity.findViewById(R.id.bottomNavViewBar);
    }

    /**
     * The item is found inside the bar, and idle() runs what the click posted before the test
     * reads the started activity.
     */
    private static void tap(Activity activity, int itemId) {
        bar(activity).findViewById(itemId).performClick();
        idle();
    }

    @Test
    public void infoShowsTheVersionAndTheDevice() {
        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).setup();
        InfoActivity info = controller.get();

        assertEquals("Version 2.0", text(info, R.id.tv_info_app_version));
        String device = text(info, R.id.tv_info_device_desc);
        // Only fragments are checked, as the device text may hold more lines than these.
        assertTrue(device, device.contains("Manufacturer: " + Build.MANUFACTURER + "\n"));
        assertTrue(device, device.contains(Build.MODEL + "\n"));
        assertTrue(device, device.contains("OS Version: " + Build.VERSION.RELEASE + " (API: 35)"));

        // Recreated from saved state, as on rotation, it shows the same texts.
        InfoActivity recreated = controller.recreate().get();
        assertEquals("Version 2.0", text(recreated, R.id.tv_info_app_version));
        assertEquals(device, text(recreated, R.id.tv_info_device_desc));
    }

    @Test
    public void itemsOpenTheirScreensWithTheirItemChecked() {
        tap(shredScreen(), R.id.mi_info);
        InfoActivity info = next(InfoActivity.class);
        Menu menu = bar(info).getMenu();
        assertTrue(menu.findItem(R.id.mi_info).isChecked());
        // Only the item of the screen shown is checked; the Shred item is not.
        assertFalse(menu.findItem(R.id.mi_shred).isChecked());

        tap(info, R.id.mi_result);
        ResultActivity result = next(ResultActivity.class);
        assertTrue(bar(result).getMenu().findItem(R.id.mi_result).isChecked());
        // Opened from the bar, the Result screen has nothing to list and shows the no-results
        // message.
        assertEquals(app.getString(R.string.err_msg_no_results), text(result, R.id.tv_result_message));

        tap(result, R.id.mi_shred);
        assertTrue(bar(next(ShredMainActivity.class)).getMenu().findItem(R.id.mi_shred).isChecked());
    }

    @Test
    public void moreOpensTheStoreOrElseItsWebPage() {
        ShredMainActivity activity = shredScreen();
        tap(activity, R.id.mi_more);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // By default Robolectric records a started intent without resolving it, so the market link
        // counts as started.
        assertEquals("market", store.getData().getScheme());

        // No store app: only a browser takes the web page.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        // With checkActivities on, starting an intent that no activity resolves fails as it would
        // on a device. Only the web page intent gets a resolver here, so the market link fails and
        // the web page becomes the next started activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.GOOGLE_PLAY_STORE_WEB_URL)), browser);
        tap(activity, R.id.mi_more);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Helper.GOOGLE_PLAY_STORE_WEB_URL, web.getDataString());
    }
}
