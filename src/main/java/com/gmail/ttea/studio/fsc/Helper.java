/*
 * Wires up a BottomNavigationView for the app's screens. Picking an item starts the matching
 * activity or opens the developer's store listing. The item for the calling screen is marked
 * checked, judged by the context's class. The listener and the marking are both set up in this one
 * call.
 */
package com.gmail.ttea.studio.fsc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class Helper {

    public static final String GOOGLE_PLAY_STORE_APP_URL = "market://search?q=pub: Sample%20Developer";

    public static final String GOOGLE_PLAY_STORE_WEB_URL = "https://play.google.com/store/apps/developer?id=Sample%20Developer";

    public static void setupBottomNavigationView(final Context context, BottomNavigationView bottomNavigationView) {

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Stays null after the market app opens, so the code below starts nothing more for
                // that item.
                Intent intent = null;

                switch (item.getItemId()) {
                    case R.id.mi_shred:
                        intent = new Intent(context, ShredMainActivity.class);
                        break;
                    case R.id.mi_result:
                        intent = new Intent(context, ResultActivity.class);
                        break;
                    case R.id.mi_more:
                        try {
                            Intent googleStoreIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(GOOGLE_PLAY_STORE_APP_URL)
                            );
                            googleStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(googleStoreIntent);
                        } catch (ActivityNotFoundException e) {
                            // No store app installed: fall back to the web page
                            intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(GOOGLE_PLAY_STORE_WEB_URL)
                            );
                        }
                        break;
                    case R.id.mi_info:
                        intent = new Intent(context, InfoActivity.class);
                        break;
                }

                if (intent != null) {
                    // This flag is needed because the given context need not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                // Returning false keeps the view from selecting the tapped item, so the checked
                // item stays the one set below for the current screen.
                return false;
            }
        });

        // Matching is by simple class name, so renaming one of these activities silently stops its
        // item from being checked. Any other caller leaves the menu's own default.
        String simpleNameOfActivityThatCalled = context.getClass().getSimpleName();
        switch (simpleNameOfActivityThatCalled) {
            case "ShredMainActivity":
                bottomNavigationView.getMenu().findItem(R.id.mi_shred).setChecked(true);
                break;
            case "ResultActivity":
                bottomNavigationView.getMenu().findItem(R.id.mi_result).setChecked(true);
                break;
            case "InfoActivity":
                bottomNavigationView.getMenu().findItem(R.id.mi_info).setChecked(true);
                break;
        }
    }
}
