/*
 * Runs the start screen, which has two copies of a remote background image scrolling endlessly, a
 * name field that leads to ItemActivity, and a navigation drawer with rating, sharing, more apps,
 * a Facebook page, feedback mail and the privacy policy. Drawer clicks go through selectItem,
 * which stores the position in selectedItem and calls performDrawerAction. The interstitial ad
 * listener reads the same field when an ad closes. onCreate must call AppSettings.initialize
 * before anything reads its typeface or stored values, and it shows the privacy dialog until
 * acceptance is saved.
 */
package com.ixsabex.holisms;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class MainActivity extends AppCompatActivity {

    ImageView startButton;
    private EditText nameEditText;
    /**
     * getFacebookLink returns this as the web fallback and also embeds it in the deep link for
     * newer Facebook app versions.
     */
    public static String facebookUrl = "https://www.facebook.com/SamplePage-1000000000000001";
    /**
     * Used only in the deep link for older Facebook app versions.
     */
    public static String facebookPageId = "1000000000000001";
    /**
     * Same object as this. Dialogs, toasts and AppSettings calls take it as their Context.
     */
    Context context = this;
    Toolbar toolbar;
    private ListView drawerList;
    private DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    ValueAnimator animator;
    private InterstitialAd interstitialAd;
    /**
     * Set in onCreate from AppSettings and loaded into both background views.
     */
    public String imageUrl = "";

    private String playStoreUrl = "https://play.google.com/store/apps/details?id=com.ixsabex.holisms";
    /**
     * Tried first for "more apps"; developerUrl is opened instead when no app handles the market
     * scheme.
     */
    private String marketUrl = "market://search?q=pub:SampleStudio";
    private String developerUrl = "http://play.google.com/store/apps/developer?id=SampleStudio";
    private String feedbackEmail = "feedback@sample.example";
    /**
     * Last clicked list position, counting the header as 0. performDrawerAction reads it both on a
     * direct click and when an interstitial closes.
     */
    private int selectedItem = 0;

    /**
     * Passes the raw ListView position, where 0 is the header row and 1 to 6 are the drawer items.
     */
    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectItem(position);
        }
    }

    /**
     * Positions 1 to 6 all lead to performDrawerAction, which branches on selectedItem. Position
     * 0, the header, matches no case, so that click only closes the drawer.
     */
    private void selectItem(int position) {
        getSupportFragmentManager().executePendingTransactions();
        // Stored before the switch because performDrawerAction reads this field, not a parameter.
        selectedItem = position;
        switch (selectedItem) {
            case 1:
                performDrawerAction();
                break;
            case 2:
                performDrawerAction();
                break;
            case 3:
                performDrawerAction();
                break;
            case 4:
                performDrawerAction();
                break;
            case 5:
                performDrawerAction();
                break;
            case 6:
                performDrawerAction();
                break;
        }

        // Runs for every position, the header included.
        drawerLayout.closeDrawers();
    }

    /**
     * There is no try here, so on a device with no handler for the URL startActivity throws
     * ActivityNotFoundException, both from the drawer and from the quit dialog.
     */
    private void openPlayStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(playStoreUrl));
        startActivity(intent);
    }

    /**
     * Each case either launches something itself and leaves intent null, or fills intent for the
     * single startActivity at the end. For example, selectedItem 2 builds a share chooser that the
     * final call starts. selectedItem 3 returns early if the market intent starts, and otherwise
     * falls back to the developer page URL.
     */
    private void performDrawerAction() {
        Intent intent = null;
        switch (selectedItem) {
            case 1:
                openPlayStore();

                break;
            case 2:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
                        R.string.share_app_subject));
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        getResources().getString(R.string.share_app_text));
                intent.setType("text/plain");
                // The chooser wraps the text/plain send intent, so the user picks a sharing app
                // each time.
                intent = Intent.createChooser(intent, getResources().getText(
                        R.string.send_to));
                break;
            case 3:
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                    startActivity(intent);
                    // Returning skips the shared startActivity at the end, which would otherwise
                    // open the market page a second time.
                    return;
                } catch (ActivityNotFoundException e2) {
                    // The fallback is started by the final startActivity, which lies outside this
                    // try.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(developerUrl));
                }
                break;
            case 4:
                Intent intent2;

                try {
                    intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse(getFacebookLink(context)));
                    startActivity(intent2);
                } catch (Exception e) {
                    Toast.makeText(context, "No app found to run Facebook!",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    String[] TO = {feedbackEmail};
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                    emailIntent.putExtra(Intent.EXTRA_CC, "");
                    // A NameNotFoundException here falls into the generic catch, so no mail
                    // chooser opens and only a debug log is written.
                    String versionName = getPackageManager().getPackageInfo(
                            getPackageName(), 0).versionName;
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your Feedback for "
                            + getResources().getString(R.string.app_name) + " App");
                    // The body starts with blank lines for the user's own text, followed by the
                    // device OS release, app version, brand, model and manufacturer.
                    emailIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            "\n\n----------------------------------\n Device OS: Android \n Device OS version: "
                                    + Build.VERSION.RELEASE + "\n App Version: " + versionName
                                    + "\n Device Brand: " + Build.BRAND + "\n Device Model: "
                                    + Build.MODEL + "\n Device Manufacturer: "
                                    + Build.MANUFACTURER);
                    // The message/rfc822 type limits the chooser to apps that handle mail.
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent,
                            "Choose an Email client :"));
                } catch (Exception e) {
                    Log.d("OpenFeedback", e.getMessage());
                }
                break;
            case 6:
                showPrivacyPolicy();
                // Returning leaves intent null and skips the final launch, because showing the
                // dialog needs no activity start.
                return;
        }

        // Cases 1, 4 and 5 launch on their own and leave intent null, so nothing further starts
        // for them.
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Only when AppSettings.isOnline reports a connection does this try the market search, with
     * the developer page as the fallback. Offline, it shows a notice that the user must close with
     * its only button.
     */
    private void openMarketPage() {
        if (AppSettings.isOnline(context)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(developerUrl));
                startActivity(intent);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(getResources().getString(R.string.app_internet_msg));
            builder.setCancelable(false);

            // The empty listener is enough because the dialog dismisses itself when any of its
            // buttons is pressed.
            builder.setPositiveButton("ठीक है", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                }
            });
            builder.create().show();

        }
    }

    /**
     * Requests one interstitial when the screen is created, using the request that AppSettings
     * builds.
     */
    private void loadInterstitialAd() {
        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(
                R.string.interstitial_ad_unit_id));

        // Create ad request.
        final AdRequest adRequest = AppSettings.createAdRequest();
        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        // Set the AdListener.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Runs the drawer action for whatever selectedItem holds when the ad closes, then
                // requests the next ad with the same request.
                performDrawerAction();
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });
    }

    public String getFacebookLink(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo(
                    "com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { // newer versions of fb app
                return "fb://facewebmodal/f?href=" + facebookUrl;
            } else { // older versions of fb app
                return "fb://page/" + facebookPageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return facebookUrl; // normal web url
        }
    }

    /**
     * Shows the policy HTML in a WebView inside a dialog that back presses and outside taps cannot
     * dismiss, so the user must accept or decline.
     */
    public void showPrivacyPolicy() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        WebView wv = new WebView(context);

        String body = "<h2>PRIVACY POLICY</h2>\n" +
                "<p><strong>SampleStudio Mobile App Privacy Statement: </strong></p>\n" +
                "<p>SampleStudio published this app as a Free app and the SERVICE is provided by SampleStudio at no cost and is intended for use as is.</p>\n" +
                "<p>This page is used to inform visitors regarding our policies with the collection, use, and disclosure of Personal Information if anyone decided to use our Service.</p>\n" +
                "<p>If you choose to use our Service, then you agree to the collection and use of information in relation to this policy. The Personal Information that we collect is used for providing and improving the Service. We will not use or share your information with anyone except as described in this Privacy Policy.</p>\n" +
                "<p>The terms used in this Privacy Policy have the same meanings as in our Terms and Conditions, which is accessible at Inspiring Success Stories in life unless otherwise defined in this Privacy Policy.</p>\n" +
                "<p><strong>Information Collection and Use</strong></p>\n" +
                "<p>For a better experience, while using our Service, we may require you to provide us with certain personally identifiable information. The information that we request will be retained by us and used as described in this privacy policy.</p>\n" +
                "<p>The app does use third party services that may collect information used to identify you.</p>\n" +
                "<p>Link to privacy policy of third party service providers used by the app</p>\n" +
                "<ul>\n" +
                "<li><a class=\"dhtgD\" href=\"https://www.google.com/policies/privacy/\" target=\"_blank\"><strong>Google Play Services</strong></a></li>\n" +
                "<li><a class=\"dhtgD\" href=\"https://support.google.com/admob/answer/6128543?hl=en\" target=\"_blank\"><strong>AdMob</strong></a></li>\n" +
                "</ul>\n" +
                "<p><strong><u>CHILDREN</u></strong></p>\n" +
                "<p>We protect the privacy of kids under 13 and don&rsquo;t collect more information than we need.</p>\n" +
                "<p>We collect personal contact info only with parental consent, except as authorized by law, and collect certain info automatically.</p>\n" +
                "<p>Parents can ask us to update or delete their children&rsquo;s information. Apps may contain advertising, but interest-based advertising isn&rsquo;t allowed on sites or apps directed primarily to kids.</p>\n" +
                "<p>We do not use the Application to knowingly solicit data from or market to children under the age of 13. If a parent or guardian becomes aware that his or her child has provided us with information without their consent, he or she should contact us at feedback[@]sample.example. We will delete such information from our files within a reasonable time.</p>\n" +
                "<p><strong><u>CONTACT DETAILS.</u></strong></p>\n" +
                "<p>You may need to submit personal contact info (name, address, phone, e-mail, etc.) to register, participate in a promotion, get updates, or make a purchase.</p>\n" +
                "<p>We respect your choices about receiving promotional messages from us.</p>\n" +
                "<p>We don&rsquo;t access your contact list, photos or video files absent consent.</p>\n" +
                "<p><strong><u>LOCATION INFO.</u></strong></p>\n" +
                "<p>We collect general location info (e.g., zip code), but not specific address absent consent.</p>\n" +
                "<p><strong><u>COOKIES AND TECHNOLOGY.</u></strong></p>\n" +
                "<p>We, agents, 3rd party service providers, app providers, analytics companies and ad networks collect some info automatically using technology.</p>\n" +
                "<p>We collect device and network info, like unique identifiers (UDID, mobile or IP address), type of device, browser settings, operating system, referring domain, language preferences, mode of connecting to the Internet, and other information.</p>\n" +
                "<p>Cookies and web beacons may be used with web-delivered content and at app-accessible websites.</p>\n" +
                "<p>Third parties collect device identifiers, like mobile UDID or IP address, and info on your activities to analyze usage, or to deliver targeted ads to those 13+.</p>\n" +
                "<p>Tools are available to help you control some technologies.</p>\n" +
                "<p><strong><u>USE</u></strong><u>.</u></p>\n" +
                "<p>Info collected is used to provide and improve products and services, fulfill requests, understand consumers, optimize functionality, and manage content and advertising.</p>\n" +
                "<p><strong><u>SECURITY</u></strong><u>.</u></p>\n" +
                "<p>We are concerned about safeguarding the confidentiality of your information. We provide physical, electronic, and procedural safeguards to protect information we process and maintain. For example, we limit access to this information to authorized employees and contractors who need to know that information in order to operate, develop or improve our Application. Please be aware that, although we endeavor provide reasonable security for information we process and maintain, no security system can prevent all potential security breaches.</p>\n" +
                "<p><strong><u>LINKS.</u></strong></p>\n" +
                "<p>Apps may link to or use content from the Internet, including content offered by third parties that we do not control and whose privacy and data collection practices may differ from ours, including social media or networking sites.</p>\n" +
                "<p><strong><u>APP CONTROLS.</u></strong></p>\n" +
                "<p>Your device may allow you to block or manage push notifications, location information, in-app purchases, geo-tagging of photos or videos, or ability to access the web.</p>\n" +
                "<p><strong><u>APPS</u></strong></p>\n" +
                "<p>When downloading an App (or using an App that relies on online features made available through your mobile platform), the app store will collect certain device and app-related information. SampleStudio does not control the data collection or privacy practices of those stores. You should review the privacy policy and terms of use of any mobile application store before downloading or using any app and review and use available controls and settings on your device to reflect your preferences.</p>\n" +
                "<p><strong><u>LOCATION INFORMATION</u></strong></p>\n" +
                "<p>For some Services, we or our third party service and content providers and analytics companies may collect location information, including location information provided either by a mobile device interacting with one of our Apps or associated with your IP address or Wi-Fi network. These features might enable you to engage in activities like find a nearby store or play certain games, for example. You can generally limit or prohibit the collection of location information by using the built-in settings on your mobile device. You will typically be notified if the App or service collects location information and given a chance to agree. We do not permit collection of precise location information (actual address) in mobile Apps without your consent. Child-directed Apps do not collect precise location information.</p>\n";

        // loadData takes the HTML inline, so entities such as &rsquo; are needed instead of raw
        // apostrophes.
        wv.loadData(body, "text/html", "utf-8");

        builder.setView(wv);
        builder.setTitle(getResources().getString(R.string.drawer_title_privacy));
        builder.setCancelable(false);
        builder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Declining closes the activity without saving anything, so the dialog appears
                // again on the next onCreate.
                finish();
            }
        });

        builder.setPositiveButton("सहमत हूँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Stores the acceptance; onCreate reopens this dialog whenever
                // isPrivacyAccepted returns false.
                AppSettings.setPrivacyAccepted(true, context);
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Only the last activity in the task asks for confirmation. Anywhere else, back behaves
        // normally and returns to the previous activity.
        if (isTaskRoot()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.app_quit_msg));
            builder.setCancelable(false);
            // The neutral button opens the store listing and leaves the activity running.
            builder.setNeutralButton("रेटिंग करें", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    openPlayStore();
                }
            });
            builder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only this button exits; the negative one just dismisses the dialog.
                    finish();
                }
            });
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The order of steps matters. AppSettings.initialize runs first because the typeface, image
     * URL and stored name all come from it. setContentView precedes every findViewById.
     * setupToolbar precedes the getSupportActionBar calls, which depend on the toolbar being the
     * action bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSettings.initialize(this);

        setContentView(R.layout.activity_main);

        startButton = findViewById(R.id.btnStart);
        ImageView btnFullVersion = findViewById(R.id.btnFullVersion);

        // Loading starts here, at creation, so an ad can be ready before any drawer item is
        // chosen.
        loadInterstitialAd();

        imageUrl = AppSettings.getImageUrl(this);

        ImageView background1 = findViewById(R.id.background_one);
        ImageView background2 = findViewById(R.id.background_two);

        try {
            // Each view gets its own request for the same URL and shows the placeholder drawable
            // until the image arrives.
            RequestCreator bg1 = Picasso.get().load(imageUrl);
            bg1.placeholder(R.drawable.ff_more_app);
            bg1.into(background1);

            RequestCreator bg2 = Picasso.get().load(imageUrl);
            bg2.placeholder(R.drawable.ff_more_app);
            bg2.into(background2);
        } catch (Exception e) {
            Log.d("photo error", e.getMessage().toString());
        }

        // One endless, linear 10-second cycle slides both copies right by one view width. For
        // example, with width 1080 and progress 0.25, background1 sits at 270 and background2 at
        // -810, filling the gap on the left. At progress 1, background2 reaches 0, which is where
        // background1 starts the next cycle, so the loop shows no jump.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(10000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                // Width is read on every frame, so before layout it is 0 and both views stay at 0.
                final float width = background1.getWidth();
                final float translationX = width * progress;
                background1.setTranslationX(translationX);
                background2.setTranslationX(translationX - width);
            }
        });
        animator.start();

        // Tapping either background copy calls openMarketPage.
        background1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketPage();
            }
        });

        background2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketPage();
            }
        });

        // Drawer
        drawerLayout = findViewById(R.id.drawer_layout);

        nameEditText = findViewById(R.id.txtName);
        // Prefills the field with the name that AppSettings has stored.
        nameEditText.setText(AppSettings.getUserName(context));
        drawerList = findViewById(R.id.left_drawer);

        nameEditText.setTypeface(AppSettings.typeface);// Custom Font

        setupToolbar();

        // Populate the Navigtion Drawer with options
        DrawerItem[] drawerItem = new DrawerItem[6];

        drawerItem[0] = new DrawerItem(R.drawable.ff_rate,
                getResources().getString(R.string.drawer_title_ratting));
        drawerItem[1] = new DrawerItem(R.drawable.ff_share,
                getResources().getString(R.string.drawer_title_share_friend));
        drawerItem[2] = new DrawerItem(R.drawable.ff_more,
                getResources().getString(R.string.drawer_title_more_apps));
        drawerItem[3] = new DrawerItem(R.drawable.ff_like,
                getResources().getString(R.string.drawer_title_like));
        drawerItem[4] = new DrawerItem(R.drawable.ff_feedback,
                getResources().getString(R.string.drawer_title_feedback));
        drawerItem[5] = new DrawerItem(R.drawable.ff_privacy,
                getResources().getString(R.string.drawer_title_privacy));

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View header = getLayoutInflater().inflate(
                R.layout.navigation_header_row, null, false);
        // The header is added before setAdapter, which older Android versions require, and it
        // shifts every item's click position by one.
        drawerList.addHeaderView(header);

        DrawerItemAdapter arrayAdapter = new DrawerItemAdapter(this, drawerItem);
        drawerList.setAdapter(arrayAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        drawerLayout = findViewById(R.id.drawer_layout);

        // Needs toolbar and drawerLayout to be assigned already, which setupToolbar and the
        // lookups above ensure.
        setupDrawerToggle();
        // The toggle listens for drawer open and close events to keep the toolbar icon in step
        // with the drawer.
        drawerLayout.setDrawerListener(drawerToggle);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only name count as empty, and an empty name only
                // shows a notice.
                if (nameEditText.getText().toString().trim().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(getResources().getString(R.string.msg_enter_name));
                    builder.setCancelable(false);

                    builder.setPositiveButton("ठीक है", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    });
                    builder.create().show();
                } else {
                    Intent intent = new Intent(context, ItemActivity.class);
                    // The name is saved trimmed, for example "  abc  " is stored as "abc", before
                    // ItemActivity starts.
                    AppSettings.saveUserName(context, nameEditText.getText()
                            .toString().trim());
                    startActivity(intent);
                }
            }
        });

        // This check runs last, so on each launch the policy dialog appears over the fully built
        // screen until acceptance is saved.
        if (!AppSettings.isPrivacyAccepted(context)) {
            showPrivacyPolicy();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            // True means the toggle consumed the home button press, so no further handling runs.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the endlessly repeating animator, so its listener no longer moves the
        // background views once the activity is destroyed.
        animator.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    /**
     * Both the open and close accessibility descriptions for the drawer reuse app_name.
     */
    void setupDrawerToggle() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);

        drawerToggle.syncState();
    }

    void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources()
                .getColor(R.color.colorTitleText));

        // From this point, getSupportActionBar returns the action bar backed by this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title passed in is ignored; the action bar title is always set to an empty string.
        getSupportActionBar().setTitle("");// for Titleless
    }
}
