package com.gmail.ttea.studio.fsc;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class InfoActivity extends AppCompatActivity {

    public AdView mAdView;

    /**
     * Holds the most recently created instance while it lives; getContext returns null until
     * onCreate has run once and after onDestroy.
     */
    public static Context context;

    public static Context getContext(){
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_info);
        // Passing the activity itself lets Helper's class-name check mark the info item.
        Helper.setupBottomNavigationView(this, findViewById(R.id.bottomNavViewBar));

        TextView tvInfoAppVersion = findViewById(R.id.tv_info_app_version);
        TextView tvInfoDeviceDesc = findViewById(R.id.tv_info_device_desc);

        // The texts are filled only on a fresh start. When the activity is recreated from saved
        // state, the views restore them, because the layout freezes their text.
        if(savedInstanceState == null) {
            // The info_app_version string must contain one %s placeholder for the version.
            String appVersionText = String.format(getResources().getString(R.string.info_app_version), "2.0");
            tvInfoAppVersion.setText(appVersionText);
            String manufacturer = "Manufacturer: " + Build.MANUFACTURER;
            // Each part after the first starts with "\n", so the fields stack on separate lines.
            String model = "\nFilesModel: " + Build.MODEL;
            String os = "\nOS Version: " + Build.VERSION.RELEASE + " (API: " + Build.VERSION.SDK_INT + ")";
            String deviceDesc = manufacturer + model + os;
            tvInfoDeviceDesc.setText(deviceDesc);
        }

        mAdView = findViewById(R.id.adview_info_banner);
        // A new ad request is made on every creation, including recreation.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Releases the static reference so that this screen can be collected once it is gone.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }
}
