/*
 * Hosts the main signed-in screen: a drawer, a toolbar with a balance, a bottom bar and a two-page
 * pager with a home page at index 0 and a wallet page at index 1. onCreate binds the views and
 * sets menu visibility from stored flags. When online it starts the status, tournament, game list,
 * wallet history and user info requests, whose callbacks receive this activity and update it.
 * onResume and onRestart refresh the name, phone and balance from preferences and register the
 * connectivity and download receivers. onPause releases the connectivity receiver, and onDestroy
 * releases the download receiver and any open update dialog.
 */
package com.quasatix.matka.activityclass;

import app.listeners.ActionReceiver;
import app.listeners.CheckedChangeHandler;
import app.listeners.DashboardClickListener;
import app.listeners.DashboardMenuListener;
import app.listeners.DashboardUpdateTask;
import app.listeners.DialogActionListener;
import app.listeners.GameListCallback;
import app.listeners.IgnoreUpdateListener;
import app.listeners.PageClickListener;
import app.listeners.PagerMenuSync;
import app.listeners.DashboardProfileStatusCallback;
import app.listeners.UserDetailsCallback;
import app.listeners.DashboardWalletHistoryCallback;

import app.adapter.TabsPagerAdapter;

import api.ApiClient;

import app.ui.HomeFragment;
import app.ui.WithdrawFragment;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.SessionExpiryCallback;

import compat.ReceiverCompat;

import callbacks.ScreenCallback;

import network.ConnectivityMonitor;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.AppPreferences;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;
import com.quasatix.matka.adapterclass.NonSwipeableViewPager;
import com.quasatix.matka.shareprefclass.YourService;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DashboardActivity extends AppCompatActivity {

    /**
     * Static so that updateUserInfo and other classes can reach the drawer header views without
     * holding the activity; they are set in onCreate only when the navigation header exists.
     */
    public static MaterialTextView userNameView;
    public static MaterialTextView phoneView;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public MaterialToolbar toolbar;
    /**
     * Static for the same reason; the wallet button, the logo button and onBackPressed all move it
     * between page 0 and page 1.
     */
    public static NonSwipeableViewPager viewPager;
    public TabLayout tabLayout;

    public SwipeRefreshLayout swipeRefreshLayout;

    public BottomNavigationView bottomNavigation;

    public MenuItem balanceMenuItem;
    public MenuItem toolbarBalanceItem;

    public MenuItem referralNewMenuItem;
    public MenuItem referralOldMenuItem;
    public MenuItem signGameMenuItem;
    public MenuItem listGameMenuItem;

    public MenuItem walletMenuItem;
    public View walletButton;
    public TextView balanceText;

    public MaterialTextView noticeText;

    public View notificationsButton;

    public ProgressBar progressBar;
    public RelativeLayout contentLayout;

    public SwitchMaterial firebaseSwitch;
    public MenuItem termsMenuItem, supportMenuItem, contactMatkaMenuItem, logoutMenuItem;

    public AlertDialog updateDialog;

    public TabsPagerAdapter pagerAdapter;
    /**
     * True only between onResume and onPause, and cleared again in onDestroy.
     */
    public boolean isResumed = false;
    public String shareMessage = "";
    public String shareStatus  = "";

    public long lastDownloadId = -1;

    /**
     * Keeps the download receiver from being registered twice, because registerDownloadReceiver
     * runs from onCreate, onResume and onRestart.
     */
    public boolean downloadReceiverRegistered = false;

    public final long[] toolbarTapTimes = new long[5];

    /**
     * Created near the end of onCreate, so registerDownloadReceiver does nothing in any earlier
     * step.
     */
    public ActionReceiver downloadReceiver;

    /**
     * Built in onCreate with the single custom action "checkingInternet"; the connectivity
     * registration in onResume and onRestart is skipped while it is null.
     */
    public IntentFilter checkInternetFilter;
    // Set while the connectivity receiver is registered; onRestart and onResume both register it.
    public boolean internetReceiverRegistered = false;

    /**
     * Converts a stored numeric string to an int, and returns 0 for null, blank or unparseable
     * text. For example "12.9" gives 12 and "abc" gives 0. Parsing as a double first accepts
     * decimal text, and the cast saturates, so "1e10" becomes Integer.MAX_VALUE.
     */
    public static int parseIntSafe(String s) {
        if (s == null || s.trim().isEmpty()) return 0;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Null-guarded so that callbacks can call it even when the layout lacks a progress bar.
     */
    public void setProgressVisibility(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    /**
     * Null-guarded for the same reason; checkUserStatus and the online branch of onCreate turn
     * refreshing on, and the callbacks are left to turn it off.
     */
    public void setRefreshingState(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Registers for download-complete broadcasts at most once. The flag is set only after
     * registration succeeds, so a failed attempt is simply retried on the next resume or restart.
     */
    public void registerDownloadReceiver() {
        if (!downloadReceiverRegistered && downloadReceiver != null) {
            try {
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

                // On Android 13 and later, registration goes through the compat helper's
                // system-receiver variant; earlier versions use the plain overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ReceiverCompat.registerSystemReceiver(
                            this,
                            downloadReceiver,
                            filter);
                } else {
                    registerReceiver(downloadReceiver, filter);
                }

                downloadReceiverRegistered = true;

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * After onCreate, the download receiver is already registered, so the call at the end is a
     * no-op guarded by the flag. The connectivity receiver is registered here only when the flag
     * is clear.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        updateUserInfo();

        applyIconTint();

        setToolBarTitle(parseIntSafe(AppPreferences.getPoints(this)));


        // After onRestart the flag is already true, so this block skips a second registration in
        // the onResume that follows.
        if (!internetReceiverRegistered && checkInternetFilter != null && ConnectivityMonitor.receiver != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ReceiverCompat.registerReceiver(this, ConnectivityMonitor.receiver, checkInternetFilter);
                } else {
                    registerReceiver(ConnectivityMonitor.receiver, checkInternetFilter);
                }
                internetReceiverRegistered = true;
            } catch (Exception ignored) {
            }
        }

        registerDownloadReceiver();
    }

    /**
     * Repeats the refresh from onResume and registers the connectivity receiver without checking
     * the flag. onPause has cleared the flag and unregistered the receiver, so the receiver is not
     * yet registered at this point.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        updateUserInfo();
        applyIconTint();
        setToolBarTitle(parseIntSafe(AppPreferences.getPoints(this)));

        if (checkInternetFilter != null && ConnectivityMonitor.receiver != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ReceiverCompat.registerReceiver(this, ConnectivityMonitor.receiver, checkInternetFilter);
                } else {
                    registerReceiver(ConnectivityMonitor.receiver, checkInternetFilter);
                }
                internetReceiverRegistered = true;
            } catch (Exception ignored) {
            }
        }

        registerDownloadReceiver();
    }

    /**
     * Only the connectivity receiver is released here; the download receiver stays registered
     * until onDestroy, so download completion is still heard while the screen is in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        try {
            if (ConnectivityMonitor.receiver != null) {
                // Unregistering a receiver that was never registered throws, and the empty catch
                // absorbs that case.
                unregisterReceiver(ConnectivityMonitor.receiver);
            }
        } catch (Exception ignored) {
        }
        // Cleared even when unregistering failed, so the next onRestart or onResume registers the
        // receiver again.
        internetReceiverRegistered = false;
    }

    /**
     * The order matters: views are bound before updateUserInfo and updateUserStatus read them, the
     * menu items are found before visibility is set, and the receiver and filter are created last,
     * just before the first registerDownloadReceiver call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Colors the status bar with a fixed color and requests dark status-bar icons; any failure
        // is ignored and the screen keeps the default look.
        try {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(Color.parseColor("#FFF4EE"));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception ignored) {}

        // A saved language choice is reapplied when it is non-blank; errors from the locale change
        // are swallowed.
        SharedPreferences languagePref = getSharedPreferences("appName", MODE_PRIVATE);
        String savedLanguage = languagePref.getString("SelectedLanguage", null);
        if (savedLanguage != null && !savedLanguage.trim().isEmpty()) {
            try {
                LanguageActivity.setAppLocale(this, savedLanguage.trim());
            } catch (Exception ignored) {
            }
        }

        // Every creation of this screen records the notice as already shown in the "MyPref" store.
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("noticeShown", true);
        editor.apply();

        // DECLARING VIEW
        contentLayout           = findViewById(R.id.contentLayout);
        if (contentLayout != null) contentLayout.setVisibility(View.VISIBLE);

        drawerLayout            = findViewById(R.id.drawer_layout);
        toolbar                 = findViewById(R.id.toolbar);

        if (toolbar != null) {
            // Action code 0 of the shared click listener; codes 1 to 4 below are used for the
            // other buttons.
            toolbar.setOnClickListener(new DashboardClickListener(this,0));
        }

        navigationView          = findViewById(R.id.nv);
        swipeRefreshLayout      = findViewById(R.id.swipeRefreshLayout);
        progressBar             = findViewById(R.id.progressBar);
        noticeText              = findViewById(R.id.noticeText);
        viewPager               = findViewById(R.id.viewPager);
        tabLayout               = findViewById(R.id.tabLayout);
        bottomNavigation        = findViewById(R.id.bottom_navigation);

        if (viewPager != null) {
            // Keeps up to two pages on each side alive, so both the home page and the wallet page
            // stay in memory while the user switches between them.
            viewPager.setOffscreenPageLimit(2);
        }

        if (navigationView != null) {
            // Clearing the tint here is temporary, because applyIconTint later in onCreate sets a
            // single color on both menus.
            navigationView.setItemIconTintList(null);
            View headerView = navigationView.getHeaderView(0);
            if (headerView != null) {
                userNameView    = headerView.findViewById(R.id.tv_user_name);
                phoneView       = headerView.findViewById(R.id.tv_user_phone);
                firebaseSwitch  = headerView.findViewById(R.id.firebaseSwitch);
            }

            if (navigationView.getMenu() != null) {
                walletMenuItem        = navigationView.getMenu().findItem(R.id.nav_wallet);
                referralNewMenuItem      = navigationView.getMenu().findItem(R.id.nav_referral_new);
                referralOldMenuItem     = navigationView.getMenu().findItem(R.id.nav_referral_old);
                signGameMenuItem    = navigationView.getMenu().findItem(R.id.nav_sign_game);
                listGameMenuItem     = navigationView.getMenu().findItem(R.id.nav_list_game);
                termsMenuItem         = navigationView.getMenu().findItem(R.id.nav_terms);
                supportMenuItem       = navigationView.getMenu().findItem(R.id.nav_support);
                contactMatkaMenuItem    = navigationView.getMenu().findItem(R.id.nav_contact_matka);
                logoutMenuItem      = navigationView.getMenu().findItem(R.id.nav_hello_user);
            }
        }

        if (bottomNavigation != null) {
            bottomNavigation.setItemIconTintList(null);
        }

        // The toolbar menu reuses the nav_wallet id, so balanceMenuItem and walletMenuItem are
        // separate items in separate menus.
        if (toolbar != null && toolbar.getMenu() != null) {
            balanceMenuItem = toolbar.getMenu().findItem(R.id.nav_wallet);
            toolbarBalanceItem = toolbar.getMenu().findItem(R.id.balance_toolbar);
        }

        // Runs only after the header views are bound, so the name and phone fields can be filled.
        updateUserInfo();

        // The switch defaults to on when no choice has been stored under "firebaseAllow".
        if (firebaseSwitch != null) {
            boolean isAllowed = getSharedPreferences("appName", MODE_PRIVATE).getBoolean("firebaseAllow", true);
            firebaseSwitch.setChecked(isAllowed);
        }


        notificationsButton = findViewById(R.id.tab_recharge);
        balanceText = findViewById(R.id.balanceText);

        walletButton = findViewById(R.id.walletButton);

        // SETTING DATA ON VIEW

        if (toolbar != null) {
            toolbar.setTitle("");
        }

        View drawerMenuButton = findViewById(R.id.drawerMenuButton);
        if (drawerMenuButton != null && drawerLayout != null) {
            drawerMenuButton.setOnClickListener(new DashboardClickListener(this, 1));
        }

        if (walletButton != null && viewPager != null) {
            walletButton.setOnClickListener(new DashboardClickListener(this, 2));
        }

        View logoButton = findViewById(R.id.logoButton);
        if (logoButton != null && viewPager != null) {
            logoButton.setOnClickListener(new PageClickListener(0));
        }

        if (notificationsButton != null) {
            notificationsButton.setOnClickListener(new DashboardClickListener(this,3));
        }

        // Developer mode hides the terms, support and contact items and renames the last item; any
        // other state restores them, so the menu always ends up in one of the two fixed states.
        if (getSharedPreferences("appName", MODE_PRIVATE).getBoolean("developerMode", false)) {
            if (termsMenuItem != null) termsMenuItem.setVisible(false);
            if (supportMenuItem != null) supportMenuItem.setVisible(false);
            if (contactMatkaMenuItem != null) contactMatkaMenuItem.setVisible(false);
            if (logoutMenuItem != null) logoutMenuItem.setTitle("Exit App");
        } else {
            if (termsMenuItem != null) termsMenuItem.setVisible(true);
            if (supportMenuItem != null) supportMenuItem.setVisible(true);
            if (contactMatkaMenuItem != null) contactMatkaMenuItem.setVisible(true);
            if (logoutMenuItem != null) logoutMenuItem.setTitle("Logout");
        }

        applyIconTint();

        setToolBarTitle(parseIntSafe(AppPreferences.getPoints(this)));

        // Runs after the toolbar and drawer items are found, since it sets their visibility from
        // the liveUser flag.
        updateUserStatus();

        // NAVIGATION DRAWER AND CLICK LISTENER
        if (toolbar != null && drawerLayout != null) {
            toolbar.setNavigationOnClickListener(new DashboardClickListener(this,4));
        }

        if (navigationView != null) {
            // Posting defers this update task until the navigation view has been attached and laid
            // out, and the task then runs on the main thread.
            navigationView.post(new DashboardUpdateTask(this, 1));
            navigationView.setNavigationItemSelectedListener(new DashboardMenuListener(this));
        }

        // API CALLING
        if (YourService.isConnected(this)) {
            // checkUserStatus turns refreshing on, and the progress bar is shown before the
            // network requests start.
            checkUserStatus();
            setProgressVisibility(View.VISIBLE);

            // Request code 2 of the session-expiry callback handles the tournament list response.
            ApiClient.getApi().mainTournamentList(AppPreferences.getToken(this), "")
                    .enqueue(new SessionExpiryCallback(2,this,this));

            // Skipped inside loadGaliDesawar when no token is stored.
            loadGaliDesawar(this);

            setRefreshingState(true);

            ApiClient.getApi().purseStatement(AppPreferences.getToken(this), "")
                    .enqueue(new DashboardWalletHistoryCallback(this, this));

            // The user info request uses the "SignInToken" value from the "appName" store rather
            // than the token from AppPreferences, and a missing value is sent as null.
            String signInToken = getSharedPreferences("appName", MODE_PRIVATE).getString("SignInToken", null);

            setProgressVisibility(View.VISIBLE);

            ApiClient.getApi().getUserInfo(signInToken, "")
                    .enqueue(new UserDetailsCallback(this, this));

        } else {
            // Offline, the content area is hidden and the market list is shown from whatever the
            // home page already holds.
            if (contentLayout != null) contentLayout.setVisibility(View.GONE);
            HomeFragment.showMarketList(this);
            Toast.makeText(DashboardActivity.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        if (swipeRefreshLayout != null) {
            // The same listener class serves as the refresh, toolbar menu, bottom bar and drawer
            // listener, with a separate instance for each view.
            swipeRefreshLayout.setOnRefreshListener(new DashboardMenuListener(this));
        }

        if (firebaseSwitch != null) {
            firebaseSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(this,0));
        }

        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(new DashboardMenuListener(this));
        }

        if (bottomNavigation != null) {
            bottomNavigation.setOnItemSelectedListener(new DashboardMenuListener(this));
        }

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new PagerMenuSync(this));
        }


        if (viewPager != null) {
            try {
                // The fragment lists are assigned directly, so the page order comes from the order
                // of the add calls: the home page at index 0 and the wallet page at index 1.
                pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
                pagerAdapter.titles = new ArrayList<>();
                pagerAdapter.fragments = new ArrayList<>();

                HomeFragment homeFragment = new HomeFragment();
                pagerAdapter.fragments.add(homeFragment);
                pagerAdapter.titles.add("STAR GAMES");

                WithdrawFragment withdrawFragment = new WithdrawFragment();
                pagerAdapter.fragments.add(withdrawFragment);
                pagerAdapter.titles.add("Wallet");

                viewPager.setAdapter(pagerAdapter);

                if (tabLayout != null) {
                    tabLayout.setupWithViewPager(viewPager);
                    // The tabs are wired to the pager but kept hidden, and updateUserStatus hides
                    // them again; page changes come from the buttons and menus instead.
                    tabLayout.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
        }

        //SHARE APP LINK API
        OkHttpClient client = new OkHttpClient();

        // The share-link response is handled by screen callback code 5.
        Request request = new Request.Builder()
                .url("https://share-service.example/api/share_app.php")
                .build();


        client.newCall(request).enqueue(new ScreenCallback(this,5));

        // Update task code 0 runs on a new background thread, separate from the task posted to the
        // navigation view.
        new Thread(
                new DashboardUpdateTask(this,0)).start();

        try {
            // The monitor is given the notice text view; any failure in its constructor is
            // ignored.
            new ConnectivityMonitor(noticeText);
        } catch (Exception ignored) {
        }


        // Built after the first onResume check could have run, which is safe because onResume
        // always runs after onCreate finishes.
        checkInternetFilter = new IntentFilter();
        checkInternetFilter.addAction("checkingInternet");

        try {
            // Failure to start the service, for example because of background-start limits, is
            // swallowed.
            Intent serviceIntent = new Intent(this, YourService.class);
            startService(serviceIntent);
        } catch (Exception ignored) {
        }

        // Action code 0 of the receiver; it must exist before registerDownloadReceiver, which
        // skips a null receiver.
        downloadReceiver = new ActionReceiver(this,0);

        registerDownloadReceiver();
    }

    /**
     * False once the activity is finishing or destroyed; showUpdateDialog checks it so that a late
     * callback does not show a dialog on a window that is going away.
     */
    public boolean isActivityAlive() {
        if (isFinishing()) return false;
        return !isDestroyed();
    }

    /**
     * Gives drawer and bottom-bar icons one fixed color, replacing their own icon colors, and
     * turns the toolbar navigation icon white. It runs on create, resume, restart and each status
     * update, so the tint is applied again after other code changes the menus.
     */
    public void applyIconTint() {
        try {
            int iconColor = Color.parseColor("#FF5A0A");
            android.content.res.ColorStateList iconTint = android.content.res.ColorStateList.valueOf(iconColor);

            if (navigationView != null) {
                navigationView.setItemIconTintList(iconTint);
                navigationView.invalidate();
            }

            if (bottomNavigation != null) {
                bottomNavigation.setItemIconTintList(iconTint);
                bottomNavigation.invalidate();
            }

            // The navigation icon may be absent, and tinting it is skipped in that case.
            if (toolbar != null && toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setTint(Color.parseColor("#FFFFFF"));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Back first closes an open drawer, then returns from the wallet page to the home page, and
     * only on the home page with the drawer closed does it finish every activity in the task.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && navigationView != null && drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
            return;
        }

        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
            return;
        }
        finishAffinity();
    }


    /**
     * Takes the activity as a parameter and also passes this to the callback; in this file both
     * are the same instance.
     */
    public void loadGaliDesawar(DashboardActivity ctx) {
        String token = AppPreferences.getToken(ctx);

        // A null or blank token skips the request entirely, so the callback never runs.
        if (token != null && !token.trim().isEmpty()) {
            ApiClient.getApi().galiDesawar(token, "")
                    .enqueue(new GameListCallback(this, ctx));
        }
    }

    /**
     * Recomputes drawer, toolbar and tab visibility from stored preferences, then asks the home
     * page to redraw. It is safe to call again because every branch sets visibility explicitly.
     */
    public void updateUserStatus() {
        String storedPhone = AppPreferences.getPrefs(this).getString("phoneNumber", null);

        // Contact item is shown when no phone number is stored or it matches this number
        if (navigationView != null && navigationView.getMenu() != null) {
            MenuItem contactItem = navigationView.getMenu().findItem(R.id.nav_contact_us);
            if (contactItem != null) {
                // For example, a null phone shows the item, and a stored number that does not
                // contain the fixed digits hides it.
                contactItem.setVisible(storedPhone == null || storedPhone.contains("5550001234"));
            }
        }

        // The game list and new referral items are always hidden. The wallet-related items follow the
        // liveUser flag, which defaults to false.
        if (listGameMenuItem != null) {
            listGameMenuItem.setVisible(false);
        }

        // Drives the drawer wallet item, the toolbar balance items, the old referral item and the
        // sign game item together.
        boolean isLiveUser = AppPreferences.getPrefs(this).getBoolean("liveUser", false);

        if (walletMenuItem != null) {
            walletMenuItem.setVisible(isLiveUser);
        }

        if (toolbarBalanceItem != null) {
            toolbarBalanceItem.setVisible(isLiveUser);
        }

        if (referralNewMenuItem != null) {
            referralNewMenuItem.setVisible(false);
        }

        if (balanceMenuItem != null) {
            balanceMenuItem.setVisible(isLiveUser);
        }

        if (referralOldMenuItem != null) {
            referralOldMenuItem.setVisible(isLiveUser);
        }

        if (signGameMenuItem != null) {
            signGameMenuItem.setVisible(isLiveUser);
        }

        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
        applyIconTint();
        // The home page's tiles and rows read the flag too; both wait for the page's views.
        HomeFragment.updateHeader();
        HomeFragment.showMarketList(this);
    }

    // UPDATE BALANCE IN TOOLBAR
    public void setToolBarTitle(int newBal) {
        // For example, 250 gives "250" in the menu item, the balance label shows the symbol, a
        // space and 250, and a spanned "250" appears in the toolbar balance item.
        String balance = String.valueOf(newBal);

        if (balanceMenuItem != null) {
            balanceMenuItem.setTitle(balance);
        }

        if (balanceText != null) {
            balanceText.setText("\u20b9 " + balance);
            balanceText.setTextColor(Color.parseColor("#1E293B"));
            balanceText.setVisibility(View.VISIBLE);
        }

        // Each span covers the whole string from 0 to its length, which is 3 for "250", so the
        // toolbar balance is colored, 1.3 times larger and bold.
        SpannableString spanString = new SpannableString(balance);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E293B")), 0, spanString.length(), 0);
        spanString.setSpan(new RelativeSizeSpan(1.3f), 0, spanString.length(), 0);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);

        if (toolbarBalanceItem != null) {
            toolbarBalanceItem.setTitle(spanString);
        }
    }

    // CHECK CUSTOMER STATUS
    public void checkUserStatus() {
        // Refreshing is turned on before the request, and turning it off is left to the status
        // callback.
        setRefreshingState(true);

        String signInToken = getSharedPreferences("appName", MODE_PRIVATE)
                .getString("SignInToken", null);

        // A missing sign-in token is passed as null, and the outcome is left to the status
        // callback.
        ApiClient.getApi().customerStatus(signInToken, "")
                .enqueue(new DashboardProfileStatusCallback(this));
    }

    /**
     * Blank or missing stored values leave the current text in place rather than clearing it;
     * stored values are trimmed before display.
     */
    public void updateUserInfo() {
        String updatedUserName = AppPreferences.getPrefs(this).getString("userName", null);
        String updatedPhoneNumber = AppPreferences.getPrefs(this).getString("phoneNumber", null);

        if (DashboardActivity.userNameView != null && updatedUserName != null && !updatedUserName.trim().isEmpty()) {
            DashboardActivity.userNameView.setText(updatedUserName.trim());
        }

        if (DashboardActivity.phoneView != null && updatedPhoneNumber != null && !updatedPhoneNumber.trim().isEmpty()) {
            DashboardActivity.phoneView.setText(updatedPhoneNumber.trim());
        }

        // The home page subtitle is static and may not exist yet, so it is updated only when
        // present.
        if (HomeFragment.subtitleText != null && updatedUserName != null && !updatedUserName.trim().isEmpty()) {
            HomeFragment.subtitleText.setText("Hello, " + updatedUserName.trim());
        }
    }

    /**
     * The dialog is cancellable and has a LATER button only when the update is not mandatory; the
     * LATER listener receives latestVersion.
     */
    public void showUpdateDialog(String url, int latestVersion, boolean isMandatory) {

        if (!isActivityAlive()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update Available");

        builder.setMessage("A newer version with improved speed and stability is ready. Update now to continue.");
        // A mandatory dialog can't be dismissed with back or an outside tap, so UPDATE NOW is its
        // only button.
        builder.setCancelable(!isMandatory);

        builder.setPositiveButton("UPDATE NOW", new DialogActionListener(1,this, url));

        if (!isMandatory) {
            DialogInterface.OnClickListener laterClick = new IgnoreUpdateListener(this, latestVersion);
            builder.setNegativeButton("LATER", laterClick);
        }

        updateDialog = builder.create();
        updateDialog.show();

        // The buttons exist only after show(), so they are recolored here. The negative button is
        // checked for null because a mandatory dialog has none.
        Button positiveButton = updateDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.parseColor("#15803D"));

        if (updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(Color.parseColor("#64748B"));
        }

        if (updateDialog.getWindow() != null) {
            ColorDrawable background = new ColorDrawable(Color.parseColor("#FFFFFF"));
            updateDialog.getWindow().setBackgroundDrawable(background);
        }
    }

    /**
     * Unregisters the download receiver only when the flag says it was registered, and closes a
     * showing update dialog so it does not outlive the activity window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isResumed = false;

        if (downloadReceiverRegistered) {
            try {
                unregisterReceiver(downloadReceiver);
            } catch (Exception ignored) {
            }
            downloadReceiverRegistered = false;
        }

        // Dismissed only if it is still showing; a dialog the user already closed is left alone.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }
}
