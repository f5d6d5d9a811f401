/*
 * Shows the items as a swipeable, wrap-around pager of full-screen pages, each playing its item's
 * sound and able to share its image, with banner and interstitial ads around them. onCreate loads
 * the items from the database into the static items list, builds LoopingPagerAdapter over it and
 * wires the arrow, mute and close buttons. The adapter adds one padding page at each end and, on
 * landing there, jumps without animation to the matching real page. Each PageFragment reads an
 * index into items from its arguments and looks up images, sounds and colours by resource name.
 * The static backgroundMusic player is shared: whoever starts a sound releases the previous player
 * first.
 */
package com.ixsabex.holisms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class ItemActivity extends AppCompatActivity {

    /**
     * Static so the nested static adapter and PageFragment can reach the list loaded in onCreate;
     * fragments index into it directly.
     */
    public static List<Item> items;

    /**
     * Single player shared by the adapter, the fragments and onDestroy; each replacement releases
     * the old instance first so only one sound plays at a time.
     */
    public static MediaPlayer backgroundMusic;

    ViewPager pager;
    /**
     * Static so PageFragment can show it; it is assigned only in onCreate's ads branch.
     */
    public static InterstitialAd mInterstitialAd;
    AudioManager audioManager;

    Context hostContext = this;

    /**
     * Set when Back shows an interstitial, so the ad's close callback finishes the activity
     * instead of Back doing it immediately.
     */
    boolean finishAfterAd = false;

    /**
     * Pager adapter with n+2 pages for n items: page 0 mirrors the last item and page n+1 the
     * first, so swiping past either end lands on a copy that onPageSelected then swaps for the
     * real page. With n=3, pages 0..4 show list indices 2, 0, 1, 2, 0.
     */
    public static class LoopingPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private Context context;
        private List<Item> items;
        private ViewPager pager;


        public LoopingPagerAdapter(FragmentManager fm, ViewPager pager, List<Item> items, Context context) {
            super(fm);
            this.pager = pager;
            this.items = items;
            this.context = context;
        }

        /**
         * i is a pager position from 1 to n, so the item is items[i-1]; its sound is found by
         * soundName among the raw resources.
         */
        private void playSound(int i) {
            //this is where we will load and play sounds

            if (backgroundMusic != null) {
                // Releasing before reassigning frees the earlier player, which would otherwise
                // keep playing and holding its resources.
                backgroundMusic.release();
                backgroundMusic = null;
            }

            backgroundMusic = MediaPlayer.create(context, context.getResources().getIdentifier(items.get(i - 1).soundName, "raw", context.getPackageName()));

            backgroundMusic.start();


        }

        @Override
        public void onPageSelected(int i) {
            // Page 0 is the copy of the last item: jump to real position n (n=3 gives 3) without
            // animation and play that item's sound.
            if (i == 0) {
                pager.setCurrentItem(items.size(), false);
                playSound(items.size());
                Log.d("ViewPagerLoop", "Swiped before first page, looping and resetting to last page.");
            } else if (i == items.size() + 1) {
                // Page n+1 is the copy of the first item, so the pager jumps back to position 1.
                pager.setCurrentItem(1, false);
                playSound(1);
                Log.d("ViewPagerLoop", "Swiped beyond last page, looping and resetting to first page.");
            } else{
                // Positions 1 to n are real pages and play their own item's sound.
                playSound(i);

            }
        }


        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public Fragment getItem(final int i) {
            Fragment fragment = new PageFragment();
            Bundle arguments = new Bundle();

            // Real positions map to list index position minus one; the two padding positions take
            // the wrapped index, so with n=3 position 0 gives 2 and position 4 gives 0.
            int listposition = i - 1;

            if (i == 0) {
                listposition = items.size() - 1;
            } else if (i == items.size() + 1) {
                listposition = 0;
            }


            Log.d("ViewPagerLoop", "For page at position " + i + ",fetching item at index " + listposition);
            // The fragment receives the item's id minus one, not listposition; PageFragment uses
            // that value as its index into items.
            arguments.putInt("itemid",
                    items.get(listposition).id - 1
            );

            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            // One padding page at each end of the real pages.
            return items.size() + 2;
        }

    }

    /**
     * Full-screen translucent dialog; only tapping btnDismiss stores the dismissed flag through
     * AppSettings.setHelpDismissed.
     */
    private void showHelpOverlay(){
        final Dialog dialog = new Dialog(hostContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.overlay_help_view);
        ImageView btnDismiss=dialog.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialog.dismiss();
                AppSettings.setHelpDismissed(true,hostContext);
            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // When an interstitial is ready, Back shows it and defers finishing to onAdClosed through
        // finishAfterAd; otherwise Back behaves normally.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            finishAfterAd = true;
        } else{
            super.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings are loaded first because the help check and mute icon below read AppSettings.
        AppSettings.loadSettings(this);
        setContentView(R.layout.activity_page);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ItemDatabaseHelper itemDatabaseHelper = new ItemDatabaseHelper(this);
        // Fills the static list that the adapter and every PageFragment read; it has to be set
        // before the adapter is created below.
        items = itemDatabaseHelper.getItems();

        pager = findViewById(R.id.frame);

        final ImageView btnClose = findViewById(R.id.btnClose);
        final ImageView btnLeftArrow = findViewById(R.id.btnLeftArrow);
        final ImageView btnRightArrow = findViewById(R.id.btnRightArrow);
        final ImageView btnMusic = findViewById(R.id.btnMusic);

        // The help overlay opens until it has been dismissed.
        if (AppSettings.shouldShowHelp(hostContext)){
            showHelpOverlay();
        }
        //init banner ad
        adView = findViewById(R.id.adView);
        AppSettings.adsDisabled = false;
        if (AppSettings.adsDisabled) {
            adView.setVisibility(View.GONE);
        } else {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
            // One AdRequest serves both the interstitial and the banner.
            AdRequest adRequest;
            adRequest = AppSettings.createAdRequest();
            mInterstitialAd.loadAd(adRequest);
            // This listener completes a Back press that was held back to show an ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (finishAfterAd) {
                        finish();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
            adView.loadAd(adRequest);
        }


        btnMusic.setImageResource(android.R.color.transparent);
        // The icon follows AppSettings.soundMuted; each click toggles the audio through
        // AudioManager and flips the flag and icon together.
        btnMusic.setImageResource(AppSettings.soundMuted?R.drawable.rad_sound_off:R.drawable.rad_sound_on);
        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnMusic.setImageResource(0);

                if (AppSettings.soundMuted) {
                    AppSettings.unmuteAudio(audioManager);
                    btnMusic.setImageResource(R.drawable.rad_sound_on );
                    AppSettings.soundMuted = false;
                } else {
                    AppSettings.muteAudio(audioManager);
                    btnMusic.setImageResource(R.drawable.rad_sound_off);
                    AppSettings.soundMuted = true;
                }

            }
        });

        btnLeftArrow.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Steps one page back with animation; from padding page 0 it jumps without
                // animation to position n-1.
                int currentIndex = pager.getCurrentItem();

                if (currentIndex > 0) {
                    currentIndex--;
                    pager.setCurrentItem(currentIndex);
                } else  if (currentIndex == 0) {
                    pager.setCurrentItem(items.size() - 1, false);
                }

            }

        });

        btnRightArrow.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                    // Stepping from position n onto padding page n+1 lets onPageSelected wrap to
                    // position 1.
                    int currentIndex = pager.getCurrentItem() + 1;
                    pager.setCurrentItem(currentIndex);


            }

        });
        LoopingPagerAdapter adapter= new LoopingPagerAdapter(getSupportFragmentManager(), pager,  items, hostContext);
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(1);//cache only one page on each side of this one
        // The adapter doubles as page-change listener so it can perform the wrap-around jumps and
        // sound changes.
        pager.setOnPageChangeListener(adapter);

        // Position 1 is the first real item; position 0 is the padding copy of the last.
        pager.setCurrentItem(1, false); //start on leftmost position


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    private AdView adView;

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        // The player is released whether it is still playing or has finished.
        if (backgroundMusic!=null) {
            backgroundMusic.release();
            backgroundMusic = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner follows the activity lifecycle: paused here, resumed in onResume and
        // destroyed in onDestroy.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();


        }
    }

    /**
     * One page of the pager: shows an item's image, name, background colour and sender line, plays
     * its sound on tap, shares its image as a JPEG, and lets vertical swipes step the image
     * through other items without changing page.
     */
    public static class PageFragment extends Fragment {

        String itemName = "";
        int itemIndex;
        /**
         * Index into items of the image shown after vertical swipes; it starts at 0, and each
         * swipe handler reseeds it whenever it is 0.
         */
        private int loopIndex;

        int imageResId;
        int soundResId;

        /**
         * Set in onAttach, which the fragment lifecycle runs before onCreateView uses it for
         * resource lookups.
         */
        Activity activity;

        ImageView imageView;
        ImageView shareButton;

        TextView nameView;
        TextView sentFromView;
        RelativeLayout background;

        /**
         * Creates the images folder under the given directory on first use; the returned file
         * itself may not exist yet.
         */
        private File getImageFile(File directory, String fileName) {
            File cachePath = new File(directory, "images");
            if (!cachePath.exists()) {
                cachePath.mkdirs();
            }

            return new File(cachePath, fileName);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_main, container, false);

            final Bundle arguments = getArguments();
            // Index into items supplied by LoopingPagerAdapter.getItem, the item's id minus one.
            itemIndex = arguments.getInt("itemid");

            TextView txtCaption = rootView.findViewById(R.id.txtCaption);
            sentFromView = rootView.findViewById(R.id.txtSentFrom);
            imageView = rootView.findViewById(R.id.imgItem);
            nameView = rootView.findViewById(R.id.txtItemName);
            shareButton = rootView.findViewById(R.id.btnShare);
            background = rootView.findViewById(R.id.background);
            txtCaption.setTypeface(AppSettings.boldTypeface);
            sentFromView.setTypeface(AppSettings.lightItalicTypeface);
            nameView.setTypeface(AppSettings.regularItalicTypeface);
            // Image and sound are resolved by resource name; getIdentifier returns 0 when no
            // resource of that name exists.
            imageResId = activity.getResources().getIdentifier(items.get(itemIndex).imageName, "drawable", activity.getPackageName());
            // Color.parseColor throws IllegalArgumentException if the stored colour string is not
            // a form it accepts, such as #RRGGBB.
            background.setBackgroundColor(Color.parseColor(items.get(itemIndex).backgroundColor));

            soundResId = activity.getResources().getIdentifier(items.get(itemIndex).soundName, "raw", activity.getPackageName());

            final Animation slideDown  = AnimationUtils.loadAnimation(activity,
                    R.anim.slide_down);
            final Animation slideUp  = AnimationUtils.loadAnimation(activity,
                    R.anim.slide_up);

            if (!AppSettings.adsDisabled) {
                // Pages whose index is a multiple of ten (0, 10, 20) try to show the interstitial;
                // posting runs the check after view creation has finished.
                if (itemIndex % 10 == 0){
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mInterstitialAd.isLoaded())
                            {
                                mInterstitialAd.show();
                            }
                        }
                    });
                }
            }

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Posted, so it runs only after this click handler has already started the
                    // share chooser below.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        }
                    });


                    final String name = items.get(itemIndex).imageName;
                    // imageResId changes with vertical swipes, so the shared picture is the image
                    // currently shown on the page.
                    Bitmap b = BitmapFactory.decodeResource(getResources(), imageResId);
                    //Share Bitmap
                    File filePath = getImageFile(activity.getCacheDir(), name + ".jpg");
                    try {
                        OutputStream fileOutputStream = new FileOutputStream(filePath);
                        // Quality 100 keeps the JPEG at full quality; each share of the same item
                        // overwrites the same cache file.
                        b.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();

                        // The file is exposed through a FileProvider content URI so the receiving
                        // app can read it; the authority string has to match the provider
                        // registered for the app.
                        Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.ixsabex.holisms.fileprovider", filePath);


                        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
                        // itemName is filled in onActivityCreated, so it holds this page's item
                        // name before the user can tap Share.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, itemName + "\n\n *Sent from " + AppSettings.getUserName(activity) +"*\n"+ activity.getResources().getString(R.string.share_message));
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sendIntent.setType("image/jpeg");
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via)));


                    } catch (Exception e) {
                        // Any failure while writing or sharing is only logged; the user sees no
                        // message.
                        Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                    }

                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping restarts this page's sound, replacing any earlier player, playing or
                    // finished.
                    if (backgroundMusic!=null) {
                        backgroundMusic.release();
                        backgroundMusic = null;
                    }

                    // soundResId was resolved once in onCreateView for this page's item, so swipes
                    // do not change which sound plays.
                    backgroundMusic = MediaPlayer.create(activity, soundResId);

                    backgroundMusic.start();

                }
            });

            imageView.setOnTouchListener(new SwipeTouchListener(activity) {

                @Override
                public void onSwipeUp() {

                    // Swipe up steps backwards: from 0 it first jumps to AppSettings.lastItemIndex
                    // and then decrements, so with lastItemIndex 9 one swipe ends on index 8.
                    if (loopIndex == 0){
                        loopIndex = AppSettings.lastItemIndex;
                        imageResId = activity.getResources().getIdentifier(items.get(loopIndex).imageName, "drawable", activity.getPackageName());
                        imageView.setImageResource(imageResId);
                    }

                    if (loopIndex > 0) {
                        loopIndex--;
                        imageResId = activity.getResources().getIdentifier(items.get(loopIndex).imageName, "drawable", activity.getPackageName());
                        imageView.setImageResource(imageResId);
                    }
                }
                @Override
                public void onSwipeRight() {

                }
                @Override
                public void onSwipeLeft() {

                }
                @Override
                public void onSwipeDown() {

                    // Swipe down steps forwards: a first swipe seeds loopIndex from itemIndex and
                    // then advances while below AppSettings.lastItemIndex, so from itemIndex 3 it
                    // ends on 4 when lastItemIndex is above 3.
                    if (loopIndex == 0){
                        loopIndex = itemIndex;
                        imageResId = activity.getResources().getIdentifier(items.get(loopIndex).imageName, "drawable", activity.getPackageName());
                        imageView.setImageResource(imageResId);
                    }

                    if (loopIndex < AppSettings.lastItemIndex){
                        loopIndex++;
                        imageResId = activity.getResources().getIdentifier(items.get(loopIndex).imageName, "drawable", activity.getPackageName());
                        imageView.setImageResource(imageResId);
                    }



                }

            });

            return rootView;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);

            // Kept for resource lookups, animations and settings reads in the views and listeners
            // below.
            activity = (Activity) context;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);


            // onCreateView has already run and set imageResId and the views, so they can be filled
            // here.
            imageView.setImageResource(imageResId);

            itemName = items.get(itemIndex).name;

            nameView.setText(itemName);

            // The sender line uses the user name stored at the time this page is created.
            sentFromView.setText("from " + AppSettings.getUserName(activity));


        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }
}
