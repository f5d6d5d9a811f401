/*
 * Keeps process-wide fonts, flags and the last item index in public static fields. It reads and
 * writes the user name, privacy acceptance and help dismissal in the private "settings"
 * preferences file. initialize copies regularItalicTypeface into typeface, so the fonts must be
 * assigned before it runs. loadSettings reads the item count from ItemDatabaseHelper and the music
 * stream's mute state from AudioManager. The remaining methods wrap AudioManager,
 * ConnectivityManager, the ad request builder and a string resource.
 */
package com.ixsabex.holisms;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;

/**
 * The app's settings: fonts and flags held for the process, and the values that must last kept in
 * SharedPreferences.
 */
public class AppSettings {

    private static final String PREFERENCES = "settings";
    private static final String USER_NAME = "userName";
    private static final String PRIVACY_ACCEPTED = "privacyAccepted";
    private static final String HELP_DISMISSED = "helpDismissed";

    /**
     * Null until code outside this class assigns them; nothing here loads them.
     */
    public static Typeface regularItalicTypeface;
    public static Typeface lightItalicTypeface;
    public static Typeface boldTypeface;
    public static Typeface typeface;

    public static boolean adsDisabled;
    public static boolean soundMuted;
    /**
     * Set by loadSettings from the item count minus one: with four items it is 3, and with none it
     * is -1.
     */
    public static int lastItemIndex;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        // Copies the current reference, so a later change to regularItalicTypeface does not change
        // typeface.
        typeface = regularItalicTypeface;
    }

    public static void loadSettings(Context context) {
        lastItemIndex = new ItemDatabaseHelper(context).getItems().size() - 1;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        soundMuted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
    }

    public static void saveUserName(Context context, String userName) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this sees the new name.
        preferences(context).edit().putString(USER_NAME, userName).apply();
    }

    public static String getUserName(Context context) {
        return preferences(context).getString(USER_NAME, "");
    }

    public static boolean isPrivacyAccepted(Context context) {
        return preferences(context).getBoolean(PRIVACY_ACCEPTED, false);
    }

    public static void setPrivacyAccepted(boolean accepted, Context context) {
        preferences(context).edit().putBoolean(PRIVACY_ACCEPTED, accepted).apply();
    }

    public static boolean shouldShowHelp(Context context) {
        // Inverted, so help shows until the dismissed flag is stored as true.
        return !preferences(context).getBoolean(HELP_DISMISSED, false);
    }

    public static void setHelpDismissed(boolean dismissed, Context context) {
        preferences(context).edit().putBoolean(HELP_DISMISSED, dismissed).apply();
    }

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static void muteAudio(AudioManager audioManager) {
        // The flags value 0 adjusts the stream without showing a volume panel or playing a sound.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
    }

    public static void unmuteAudio(AudioManager audioManager) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline here.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getImageUrl(Context context) {
        return context.getString(R.string.more_app_image_url);
    }
}
