/*
 * Application startup: loads three font assets once into static AppSettings fields for every
 * screen to reuse, then initializes the mobile ads SDK with the app ID from resources.
 */
package com.ixsabex.holisms;

import android.app.Application;
import android.graphics.Typeface;

import com.google.android.gms.ads.MobileAds;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.regularItalicTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Brandon_reg_it.otf");
        AppSettings.lightItalicTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Brandon_light_it.otf");
        AppSettings.boldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Brandon_blk.otf");

        MobileAds.initialize(this, getApplicationContext().getString(R.string.ad_mob_id));
    }
}
