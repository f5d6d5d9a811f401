/*
 * Drives MainActivity under Robolectric through start-up state, the privacy dialog, the name check
 * on Start, the drawer rows, the quit dialog and the more-apps banner. start stores the privacy
 * flag before creating the activity, so start-up reads the intended value. click presses a dialog
 * button and drains the main looper, so work posted by the click has run. nextStarted pops the
 * next started intent from the activity's queue, so each call sees only intents not yet read.
 */
package com.ixsabex.holisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUpHost() {
        // Registers Picasso's provider, which gives Picasso its context, before the activity loads
        // the banner images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private MainActivity start(boolean privacyAccepted) {
        // Must come before the activity is created, because the policy dialog appears during
        // setup.
        AppSettings.setPrivacyAccepted(privacyAccepted, context);
        return Robolectric.setupActivity(MainActivity.class);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsMainScreenWithSavedName() {
        AppSettings.saveUserName(context, "Asha");
        MainActivity activity = start(true);

        assertNotNull(AppSettings.regularItalicTypeface);
        assertNotNull(AppSettings.lightItalicTypeface);
        assertNotNull(AppSettings.boldTypeface);
        // The same Typeface object, so typeface was copied after the fonts had been loaded.
        assertSame(AppSettings.regularItalicTypeface, AppSettings.typeface);
        assertEquals(context.getString(R.string.ad_mob_id), MobileAds.applicationId);
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        assertEquals("Asha", ((EditText) activity.findViewById(R.id.txtName)).getText().toString());
        assertTrue(activity.findViewById(R.id.btnStart).isShown());
        assertTrue(activity.findViewById(R.id.btnFullVersion).isShown());

        // A controller stopped after create lets the test check the animator before and after
        // destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(controller.get().animator.isStarted());
        controller.destroy();
        assertFalse(controller.get().animator.isStarted());
    }

    @Test
    public void privacyIsAskedUntilAccepted() {
        MainActivity first = start(false);
        AlertDialog policy = latestDialog();
        // The policy dialog's title uses the privacy drawer row's string.
        assertEquals(context.getString(R.string.drawer_title_privacy), ((TextView) policy.findViewById(R.id.alertTitle)).getText().toString());
        click(policy, DialogInterface.BUTTON_POSITIVE);
        // The positive button stores acceptance and leaves the activity open.
        assertTrue(AppSettings.isPrivacyAccepted(context));
        assertFalse(first.isFinishing());

        int shown = ShadowDialog.getShownDialogs().size();
        // With acceptance stored, a new activity shows no further dialog.
        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        ListView drawerList = second.findViewById(R.id.left_drawer);
        // Row 6 reopens the policy, and declining it finishes the activity.
        drawerList.performItemClick(null, 6, 6);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
    }

    @Test
    public void startButtonSavesTrimmedNameAndOpensItems() {
        MainActivity activity = start(true);
        EditText name = activity.findViewById(R.id.txtName);
        ImageView startButton = activity.findViewById(R.id.btnStart);

        name.setText("   ");
        startButton.performClick();
        assertEquals(context.getString(R.string.msg_enter_name), message(latestDialog()));
        assertNull(nextStarted(activity));

        name.setText("  Asha ");
        startButton.performClick();
        assertEquals("Asha", AppSettings.getUserName(context));
        assertEquals(ItemActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void drawerRowsStartTheirIntentsAndClose() {
        MainActivity activity = start(true);
        ListView drawerList = activity.findViewById(R.id.left_drawer);
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // Seven rows, at positions 0 to 6.
        assertEquals(7, drawerList.getAdapter().getCount());
        android.view.View row = drawerList.getAdapter().getView(1, null, drawerList);
        assertEquals(context.getString(R.string.drawer_title_ratting), ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        assertEquals(R.drawable.ff_rate, shadowOf(((ImageView) row.findViewById(R.id.imageViewIcon)).getDrawable()).getCreatedFromResId());

        drawerLayout.openDrawer(GravityCompat.START, false);
        // Opening without animation puts the toggle's arrow at progress 1, fully open.
        assertEquals(1f, activity.drawerToggle.getDrawerArrowDrawable().getProgress(), 0f);
        drawerList.performItemClick(null, 1, 1);
        // Row 1 opens this package's store page, and the click also starts closing the drawer.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ixsabex.holisms"), nextStarted(activity).getData());
        // A frame of the slide that closes the drawer.
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // With the clock a second on, this step moves the drawer to its closed end. The idle that
        // follows runs what that posts, after which the toggle's progress is back to 0.
        drawerLayout.computeScroll();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(0f, activity.drawerToggle.getDrawerArrowDrawable().getProgress(), 0f);

        drawerList.performItemClick(null, 2, 2);
        // Rows 2 and 5 start choosers, and the intent each offers is in EXTRA_INTENT.
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));

        // Row 5 offers a mail intent whose text includes the device model.
        drawerList.performItemClick(null, 5, 5);
        Intent mail = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device Model: "));

        // Without a store app or a Facebook app, the web page is the fallback and the toast the answer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity fail for intents that nothing resolves; only
        // this developer web page is given a resolver.
        Intent developerPage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=SampleStudio"));
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(developerPage, new ResolveInfo());
        drawerList.performItemClick(null, 3, 3);
        // Row 3 ends on the web page URI, since nothing handles the other form.
        assertEquals(developerPage.getData(), nextStarted(activity).getData());
        drawerList.performItemClick(null, 4, 4);
        // Nothing resolves row 4's intents, so the activity shows this toast instead.
        assertEquals("No app found to run Facebook!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainActivity activity = start(true);

        activity.onBackPressed();
        // In the quit dialog, neutral opens the store page, negative keeps the activity and
        // positive finishes it.
        click(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ixsabex.holisms"), nextStarted(activity).getData());

        activity.onBackPressed();
        assertEquals(context.getString(R.string.app_quit_msg), message(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsPlaceholderAndOpensMarketOnlyWhenOnline() {
        MainActivity activity = start(true);
        ImageView banner = activity.findViewById(R.id.background_one);
        // Both banner images show the ff_more_app placeholder after start.
        assertEquals(R.drawable.ff_more_app, shadowOf(banner.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ff_more_app, shadowOf(((ImageView) activity.findViewById(R.id.background_two)).getDrawable()).getCreatedFromResId());

        banner.performClick();
        // While online, a click opens the market search for the publisher.
        assertEquals(Uri.parse("market://search?q=pub:SampleStudio"), nextStarted(activity).getData());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AppSettings.isOnline return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        banner.performClick();
        // Offline, nothing starts and a dialog shows the internet message instead.
        assertNull(nextStarted(activity));
        assertEquals(context.getString(R.string.app_internet_msg), message(latestDialog()));
    }
}
