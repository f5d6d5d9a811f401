/*
 * Drives ItemActivity under Robolectric through the seeded item database, the looping pager and
 * its playback, each page's content, tap and vertical swipes, sharing, the mute button, the help
 * dialog and the ads. Before each test, setUpHost resets FileProvider's cached roots, registers
 * the provider, gives media players a default media info and saves the name "Asha" that pages
 * show. start creates the activity and drains the main looper, so posted work has run before the
 * assertions. The helpers read playback and page state through the activity's static
 * backgroundMusic and items.
 */
package com.ixsabex.holisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUpHost() throws Exception {
        // FileProvider keeps each authority's roots in a static map that outlives this test's files.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must make it accessible before it can be read.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Registered after the clear, so the provider's roots are rebuilt from this test's
        // directories.
        Robolectric.setupContentProvider(FileProvider.class);
        // Every data source gets an empty media info, so the activity's MediaPlayer can be
        // prepared and played under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AppSettings.saveUserName(context, "Asha");
    }

    private ItemActivity start() {
        ItemActivity activity = Robolectric.setupActivity(ItemActivity.class);
        // Runs whatever the activity posted to the main thread during setup, so state set by that
        // work is visible to the test.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertPlaying(String sound) {
        Context context = RuntimeEnvironment.getApplication();
        // Looks up the raw resource id from its name, as the database stores names such as
        // "sound_sunrise".
        int raw = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
        assertTrue(ItemActivity.backgroundMusic.isPlaying());
        // The expected source is the android.resource URI built from the package and the raw id.
        assertEquals(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + raw),
                shadowOf(ItemActivity.backgroundMusic).getDataSource());
    }

    private static View page(ItemActivity activity) {
        ViewPager pager = activity.findViewById(R.id.frame);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            ItemActivity.PageFragment page = (ItemActivity.PageFragment) fragment;
            // Pager position p shows item p - 1, because position 0 holds a copy of the last item,
            // so position 1 maps to item 0. Items are compared as objects, so a fragment on an end
            // copy page can also match, and the first match in the fragment list is returned.
            if (ItemActivity.items.get(page.itemIndex) == ItemActivity.items.get(pager.getCurrentItem() - 1)) {
                return page.getView();
            }
        }
        throw new AssertionError("no page for the current item");
    }

    private static int imageOf(View page) {
        // getCreatedFromResId gives the drawable resource id the image was made from, which can be
        // compared with R.drawable values.
        return shadowOf(((ImageView) page.findViewById(R.id.imgItem)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void databaseIsSeededOnceAndReseededOnUpgrade() {
        // Opening the helper creates and seeds the database in this test's fresh application.
        List<Item> items = new ItemDatabaseHelper(context).getItems();
        assertEquals(4, items.size());
        assertEquals(1, items.get(0).id);
        assertEquals("Sunrise", items.get(0).name);
        assertEquals("item_sunrise", items.get(0).imageName);
        assertEquals("sound_sunrise", items.get(0).soundName);
        assertEquals("#FFF3E0", items.get(0).backgroundColor);
        assertEquals("Night", items.get(3).name);
        // A second helper on the existing database still yields four rows, so seeding does not add
        // duplicates.
        assertEquals(4, new ItemDatabaseHelper(context).getItems().size());

        context.deleteDatabase("ItemDatabase");
        // Recreates the file as a version 4 database holding one foreign row in columns i, c, m,
        // s, r, so the next ItemDatabaseHelper opens an older database.
        new SQLiteOpenHelper(context, "ItemDatabase", null, 4) {
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE ItemList (i INTEGER PRIMARY KEY, c TEXT, m TEXT, s TEXT, r TEXT)");
                db.execSQL("INSERT INTO ItemList VALUES (?, ?, ?, ?, ?)", new Object[] {9, "Old", "item_old", "sound_old", "#000000"});
            }

            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase().close();
        // Four rows starting with Sunrise mean the row with id 9 is gone and the seed rows are
        // back.
        items = new ItemDatabaseHelper(context).getItems();
        assertEquals(4, items.size());
        assertEquals("Sunrise", items.get(0).name);
    }

    @Test
    public void pagerLoopsPlaysEachSettledPageAndSteps() {
        ItemActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.frame);
        // Position 1 is the first real item, since position 0 is the copy of the last one.
        assertEquals(1, pager.getCurrentItem());
        assertPlaying("sound_sunrise");

        MediaPlayer finished = ItemActivity.backgroundMusic;
        // Fires the first player's completion listener, as if its sound had ended, before the page
        // changes.
        shadowOf(finished).invokeCompletionListener();
        activity.findViewById(R.id.btnRightArrow).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertPlaying("sound_ocean");
        // The old player has been released, and END is the shadow's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());

        activity.findViewById(R.id.btnLeftArrow).performClick();
        // From position 2, the first press goes to 1 (Sunrise). The second goes to 0, the copy of
        // Night, after which the pager sits on 4, the real Night page.
        activity.findViewById(R.id.btnLeftArrow).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertPlaying("sound_night");

        activity.findViewById(R.id.btnRightArrow).performClick();
        // From 4, right goes to 5, the copy of Sunrise, and the pager ends on 1.
        assertEquals(1, pager.getCurrentItem());
        assertPlaying("sound_sunrise");

        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endPagesAreCopiesOfTheOtherEnd() {
        ItemActivity activity = start();
        ItemActivity.LoopingPagerAdapter adapter = (ItemActivity.LoopingPagerAdapter) ((ViewPager) activity.findViewById(R.id.frame)).getAdapter();
        // Four items plus the two end copies give 6.
        assertEquals(6, adapter.getCount());
        // "itemid" is an index into items: position 0 carries 3, the last item, and position 5
        // carries 0, the first.
        assertEquals(3, adapter.getItem(0).getArguments().getInt("itemid"));
        assertEquals(0, adapter.getItem(1).getArguments().getInt("itemid"));
        assertEquals(3, adapter.getItem(4).getArguments().getInt("itemid"));
        assertEquals(0, adapter.getItem(5).getArguments().getInt("itemid"));
    }

    private static void swipe(View view, float fromY, float toY) {
        // A down, one move halfway and an up, 20 ms apart at x = 100, make a vertical fling on the
        // view.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pageShowsItsItemPlaysOnTapAndSwipesThroughItems() {
        View page = page(start());
        ImageView image = page.findViewById(R.id.imgItem);
        assertEquals(R.drawable.item_sunrise, imageOf(page));
        assertEquals("Sunrise", ((TextView) page.findViewById(R.id.txtItemName)).getText().toString());
        assertEquals("from Asha", ((TextView) page.findViewById(R.id.txtSentFrom)).getText().toString());
        // The stored "#FFF3E0" becomes 0xFFFFF3E0, with full alpha added.
        assertEquals(0xFFFFF3E0, ((ColorDrawable) page.findViewById(R.id.background).getBackground()).getColor());

        MediaPlayer finished = ItemActivity.backgroundMusic;
        shadowOf(finished).invokeCompletionListener();
        // Once the sound has ended, a tap plays the item's sound again on a new player and
        // releases the old one.
        image.performClick();
        assertPlaying("sound_sunrise");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());

        // A downward swipe shows the next item, Ocean, on the same page, and an upward swipe goes
        // back to Sunrise.
        swipe(image, 100, 400);
        assertEquals(R.drawable.item_ocean, imageOf(page));
        swipe(image, 400, 100);
        assertEquals(R.drawable.item_sunrise, imageOf(page));
    }

    @Test
    public void shareWritesTheImageAndOffersIt() throws Exception {
        ItemActivity activity = start();
        page(activity).findViewById(R.id.btnShare).performClick();

        // The share click writes the current item's image into the app cache under images/, named
        // after its image name.
        File file = new File(activity.getCacheDir(), "images/item_sunrise.jpg");
        byte[] start = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(start);
        }
        // A JPEG file starts with the bytes 0xFF 0xD8, so this checks that the image was written
        // as JPEG.
        assertEquals(0xFFD8, ((start[0] & 0xFF) << 8) | (start[1] & 0xFF));
        // The started activity is a chooser, and the send intent it offers is in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream must be the FileProvider content URI of the written file under the app's
        // authority.
        assertEquals(FileProvider.getUriForFile(context, "com.ixsabex.holisms.fileprovider", file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(context.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text begins with the item name, a blank line and the sender line built from the
        // saved name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sunrise\n\n *Sent from Asha*"));
    }

    @Test
    public void soundButtonMutesAndUnmutesMusic() {
        ItemActivity activity = start();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ImageView music = activity.findViewById(R.id.btnMusic);
        assertEquals(R.drawable.rad_sound_on, shadowOf(music.getDrawable()).getCreatedFromResId());

        music.performClick();
        // The button changes the music stream's mute state in AudioManager, and its icon follows
        // that state.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.rad_sound_off, shadowOf(music.getDrawable()).getCreatedFromResId());

        music.performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.rad_sound_on, shadowOf(music.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void helpShowsUntilDismissed() {
        start();
        // Help shows on the first start because the dismissed flag has not been stored yet.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.btnDismiss).performClick();
        assertFalse(help.isShowing());

        // Counting the shown dialogs and then starting again proves the second start adds none.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void adsGetTheirRequestAndBackFinishesWithoutInterstitial() {
        ItemActivity activity = start();
        // The banner and the interstitial must each have been given a request.
        assertNotNull(((com.google.android.gms.ads.AdView) activity.findViewById(R.id.adView)).request);
        assertNotNull(ItemActivity.mInterstitialAd.request);

        // Back finishes the activity at once, without showing an interstitial first.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
