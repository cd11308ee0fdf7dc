/*
 * Acts as the launcher screen: it sends users who are not logged in, have no profile or have no
 * selected languages to other screens and finishes, and otherwise builds a four-page ViewPager
 * kept in step with a bottom navigation bar. The shared fragments array holds the page fragments
 * by pager position (0 selfie, 1 contacts, 2 fun, 3 profile), and the bar listener,
 * onPageSelected, the adapter and the notification handlers all index it. Notification extras from
 * the launch intent or a later intent are parsed into notificationIntentHelper, stored
 * notification data is cleared, and dispatchNotification opens the screen for the parsed type. A
 * connectivity receiver, registered in onCreate and unregistered in onDestroy, tells the current
 * page when the network comes back.
 */
package com.elvoria.messenger;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.elvoria.messenger.common.FragmentHolderActivity;
import com.elvoria.messenger.common.UpdateChecker;
import com.elvoria.messenger.chat.ShoutoutSyncer;
import com.elvoria.messenger.contacts.ContactsLandingFragment;
import com.elvoria.messenger.databinding.MainBinding;
import com.elvoria.messenger.firebase.FirebaseAuthManager;
import com.elvoria.messenger.fun.FunItemNotificationActivity;
import com.elvoria.messenger.fun.FunLandingFragment;
import com.elvoria.messenger.fun.PageNavigator;
import com.elvoria.messenger.login.RegistrationActivityMvp;
import com.elvoria.messenger.network.NetworkUtils;
import com.elvoria.messenger.network.ProfileApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.notifications.NotificationDataParser;
import com.elvoria.messenger.notifications.NotificationsActivity;
import com.elvoria.messenger.listeners.FunPageListener;
import com.elvoria.messenger.profile.CreateProfileActivity;
import com.elvoria.messenger.profile.ProfileLauncher;
import com.elvoria.messenger.profile.ShoutOutsListActivity;
import com.elvoria.messenger.profile.TopSelfieActivity;
import com.elvoria.messenger.profile.UserProfile;
import com.elvoria.messenger.profile.UserProfileFragment;
import com.elvoria.messenger.selfie.SelfieLandingFragment;
import com.elvoria.messenger.selfie.SelfieNotificationActivity;
import com.elvoria.messenger.session.UserSession;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, FunLandingFragment.FunLandingListener {

    /**
     * Checked on each onStart; any that are missing are requested with request code 112, which
     * onRequestPermissionsResult matches.
     */
    private static final ArrayList<String> requiredPermissions = new ArrayList<>(
	    Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
		    Manifest.permission.WRITE_EXTERNAL_STORAGE));

    private NotificationDataParser notificationIntentHelper;
    private UpdateChecker updateChecker;
    private MainBinding binding;
    /**
     * Indexed by pager position and filled by createFragments, then overwritten by the adapter's
     * instantiateItem, so each entry holds the fragment the pager actually attached, which can be
     * a restored instance rather than the one created here.
     */
    private FunPageListener[] fragments = new FunPageListener[4];

    /**
     * Listens for connectivity and Wi-Fi state broadcasts; status values other than 0, 1 and 2 are
     * ignored.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
	    // 0: no connection, 1 and 2: connected
	    switch (NetworkUtils.getConnectivityStatus(context)) {
		case 0:
		    onConnectionLost();
		    break;
		case 1:
		case 2:
		    onNetworkConnected();
		    break;
		default:
		    break;
	    }
	}
    };
    private ArrayList<String> missingPermissions = new ArrayList<>();
    /**
     * Last page handled by onPageSelected; it stays -1 until the first selection, so no page is
     * sent to the background before one has been shown.
     */
    private int currentPage = -1;
    private MainPagerAdapter pagerAdapter;
    private boolean backPressedOnce = false;

    /**
     * Maps a bar item to its pager page; any unknown id falls through to the fun page 2. When that
     * page differs from the current one, the pager jumps to it without animation and the toolbar
     * is updated from that page's search query.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
	@Override public boolean onNavigationItemSelected(MenuItem item) {
	    int id = item.getItemId(), page = 0;

	    switch (id) {
		case R.id.navigation_Selfie:
		    page = 0;
		    break;

		case R.id.navigation_contacts:
		    page = 1;
		    break;

		case R.id.navigation_profile:
		    page = 3;
		    break;

		default:
		case R.id.navigation_fun:
		    page = 2;
	    }

	    if (binding.pager.getCurrentItem() != page) {
		// The listener is read from the array before the switch, and updateToolbar then checks the
		// new current item.
		FunPageListener pageListener = fragments[page];
		binding.pager.setCurrentItem(page, false);
		updateToolbar(pageListener.getSearchQuery());
	    }
	    return true;
	}
    };

    // A second back press within three seconds leaves the screen
    @Override public void onBackPressed() {
	if (!backPressedOnce) {
	    backPressedOnce = true;
	    Toast.makeText(this, R.string.click_back_twice, Toast.LENGTH_SHORT).show();
	    // A Handler on the main thread clears the flag after 3000 ms, so a press after that counts
	    // as a first press again and shows the toast.
	    new Handler().postDelayed(() -> backPressedOnce = false, 3000);
	} else super.onBackPressed();
    }

    /**
     * Handles an intent delivered to the running activity: extras are parsed, stored notification
     * data and the chat multiuser flag are reset, and a parsed target is dispatched.
     */
    @Override protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	Log.e(tag, "catching New Intent: " + intent);
	Bundle extras = intent.getExtras();
	if (extras != null) {
	    notificationIntentHelper.parse(extras);
	}
	resetNotificationState();

	if (notificationIntentHelper.hasTarget()) {
	    dispatchNotification();
	}
    }

    /**
     * The parser must exist before handleIntent runs. routeByUserState runs first so that binding
     * is set only when the main screen was built; if routing finished the activity, binding stays
     * null and handleIntent dispatches nothing.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
	AppStartTrace.setLauncherActivityOnCreateTime(MainActivity.class.getCanonicalName());

	setTheme(R.style.AppTheme);
	super.onCreate(savedInstanceState);
	notificationIntentHelper = new NotificationDataParser();
	registerConnectivityReceiver();
	updateChecker = new UpdateChecker(this);
	updateChecker.setup();

	routeByUserState();
	handleIntent(getIntent());

	AppsFlyerLib.getInstance().sendDeepLinkData(this);
	initTracking();
    }

    /**
     * With no selected languages, the user goes to FragmentHolderActivity and this activity
     * finishes before any layout is set, which leaves binding null.
     */
    private void initMainScreen() {
	Set<String> selectedLanguages = UserSession.getInstance().getSelectedLanguages();
	if (selectedLanguages == null || selectedLanguages.isEmpty()) {
	    openFragmentHolder();
	    return;
	}

	binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
	setSupportActionBar((Toolbar) binding.getRoot().findViewById(R.id.toolbar));
	getSupportActionBar().setDisplayShowHomeEnabled(true);

	FirebaseAuthManager.updateFirebaseTokenOnServer();

	setupViewPager();
	new ShoutoutSyncer().syncShoutouts();
    }

    private void initTracking() {
	com.d.a.b_2.a(this);
	com.d.a.b_2.b(this);
    }

    /**
     * Rebuilds the list from scratch, so afterwards it holds only the required permissions still
     * not granted at the time of the call.
     */
    public void collectMissingPermissions() {
	missingPermissions.clear();
	for (String permission : requiredPermissions) {
	    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
		missingPermissions.add(permission);
	    }
	}
    }

    /**
     * Only request code 112 with a non-empty result is handled. Instead of reading grantResults,
     * it re-checks every permission; when none is missing and the main screen exists, the visible
     * page is refreshed, and otherwise a toast asks for the permissions.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	if (requestCode == 112 && grantResults.length > 0) {
	    collectMissingPermissions();

	    if (missingPermissions.isEmpty()) {
		if (binding != null) {
		    int currentItem = binding.pager.getCurrentItem();
		    refreshFragment(fragments[currentItem]);
		}
	    } else if (!missingPermissions.isEmpty()) {
		Toast.makeText(this, "Please provide the required permission('s).", Toast.LENGTH_SHORT).show();
	    }
	}
	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Does the same as onNewIntent, but dispatches only when binding exists, that is, when
     * onCreate built the main screen.
     */
    private void handleIntent(Intent intent) {
	Bundle extras = intent.getExtras();
	Log.e(tag, "catching notification: " + intent);

	if (extras != null) {
	    notificationIntentHelper.parse(extras);
	}

	resetNotificationState();

	if (binding != null && notificationIntentHelper.hasTarget()) {
	    dispatchNotification();
	}
    }

    /**
     * Runs for every incoming intent, whether or not it carried extras.
     */
    private void resetNotificationState() {
	CancelNotificationReceiver.clearNotificationData(this);
	UserSession.getInstance().setNotificationChatMultiuser(false);
    }

    @Override protected void onDestroy() {
	super.onDestroy();
	unregisterReceiver(connectivityReceiver);
	Log.e(tag, "^^^^ onDestroy()");
    }

    /**
     * An offscreen limit of 4 with only four pages keeps every page alive; the pager starts on the
     * fun page 2.
     */
    private void setupViewPager() {
	createFragments();

	pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
	binding.pager.setAdapter(pagerAdapter);
	binding.pager.setOffscreenPageLimit(4);
	binding.pager.addOnPageChangeListener(this);

	binding.navigationBar.setOnNavigationItemSelectedListener(navigationListener);
	binding.pager.setCurrentItem(2);
    }

    @Override public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Maps a page to its bar item; any page other than 0, 2 or 3 maps to contacts. Work happens
     * only when the bar shows a different item: the bar is synced, the new page is refreshed, the
     * previously recorded page gets onEnterBackground, and the page and toolbar are updated.
     */
    @Override
    public void onPageSelected(int page) {
	int itemId = 0;

	switch (page) {
	    case 0:
		itemId = R.id.navigation_Selfie;
		break;

	    case 3:
		itemId = R.id.navigation_profile;
		break;

	    case 2:
		itemId = R.id.navigation_fun;
		break;

	    default:
		itemId = R.id.navigation_contacts;
	}

	if (binding.navigationBar.getSelectedItemId() != itemId) {
	    binding.navigationBar.setSelectedItemId(itemId);
	    // getItem returns fragments[page], the same object instantiateItem stored.
	    refreshFragment((FunPageListener) pagerAdapter.getItem(page));

	    if (currentPage != -1) {
		this.fragments[currentPage].onEnterBackground();
	    }
	    currentPage = page;
	    updateToolbar(((FunPageListener) pagerAdapter.getItem(page)).getSearchQuery());
	}
    }

    @Override public void onPageScrollStateChanged(int i) {
    }

    /**
     * A user who is not logged in goes to registration, and a logged-in user without a profile
     * goes to profile creation; both branches finish this activity. Only a logged-in user with a
     * profile reaches initMainScreen.
     */
    private void routeByUserState() {
	boolean isLoggedIn = UserSession.getInstance().isLoggedIn();
	boolean isProfileCreated = UserSession.getInstance().isProfileCreated();

	if (!isLoggedIn) {
	    startActivity(new Intent(this, RegistrationActivityMvp.class));
	    finish();
	} else if (!isProfileCreated) {
	    startActivity(new Intent(this, CreateProfileActivity.class));
	    finish();
	} else {
	    initMainScreen();
	}
    }

    private void openFragmentHolder() {
	startActivity(new Intent(this, FragmentHolderActivity.class));
	finish();
    }

    /**
     * Pages 0 to 3 hide the toolbar and, on API 21 and above, paint the status bar black; any
     * other current item shows the toolbar with the given title and the themed status bar colour.
     */
    public void updateToolbar(String title) {
	if (binding.pager.getCurrentItem() == 3 || binding.pager.getCurrentItem() == 0 ||
		binding.pager.getCurrentItem() == 1 || binding.pager.getCurrentItem() == 2) {

	    binding.getRoot().findViewById(R.id.toolbar).setVisibility(View.GONE);
	    if (Build.VERSION.SDK_INT >= 21)
		getWindow().setStatusBarColor(Color.BLACK);

	} else {
	    binding.getRoot().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
	    getSupportActionBar().setTitle(title);
	    binding.getRoot().findViewById(R.id.toolbar).animate().alpha(1f);
	    if (Build.VERSION.SDK_INT >= 21)
		getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_background));
	}
    }

    /**
     * The order here fixes the page indices that the bar listener, onPageSelected and the
     * notification handlers rely on; the profile page is created for the user's own profile.
     */
    private void createFragments() {
	fragments[0] = new SelfieLandingFragment();
	fragments[1] = new ContactsLandingFragment();
	fragments[2] = new FunLandingFragment();
	fragments[3] = UserProfileFragment.create(ProfileLauncher.TYPE_OWN, "");
    }

    void registerConnectivityReceiver() {
	IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
	registerReceiver(connectivityReceiver, filter);
    }

    private void onConnectionLost() {
    }

    /**
     * Tells the current page it is back in the foreground; this is skipped when the main screen
     * was never built.
     */
    private void onNetworkConnected() {
	Log.e(tag, "NETWOEK CONNECTED");
	if (binding != null) {
	    int currentItem = binding.pager.getCurrentItem();
	    this.fragments[currentItem].onReturnToForeground();
	}
    }

    /**
     * Runs on every start, including returns from other screens: it requests any missing
     * permissions, refreshes the current page and checks for a remote update.
     */
    @Override protected void onStart() {
	AppStartTrace.setLauncherActivityOnStartTime(MainActivity.class.getCanonicalName());
	super.onStart();
	requestPermissionsIfNeeded();

	int currentItem = binding.pager.getCurrentItem();
	this.fragments[currentItem].onRefreshRequested();
	updateChecker.checkRemoteUpdate();
    }

    private void requestPermissionsIfNeeded() {
	// Runtime permission requests exist only from API 23 (M); below that, nothing is requested.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	    collectMissingPermissions();

	    if (!missingPermissions.isEmpty()) {
		requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 112);
	    }
	}
    }

    /**
     * Picks the handler from the parsed notification type; several types share one (10 and 3, 6
     * and 8, 9 and 11). Unknown types show the fun page 2 and clear the target. Most handlers
     * clear the target flag once they have acted, so a later dispatch does not repeat the same
     * notification.
     */
    private void dispatchNotification() {
	switch (notificationIntentHelper.getType()) {
	    case 10:
	    case 3:
		openNotifications();
		break;

	    case 1:
		handleChatNotification();
		break;

	    case 2:
		openShoutOutsList();
		break;

	    case 4:
		openNotificationsFromPage();
		break;

	    case 5:
		openFunItem();
		break;

	    case 7:
		openTopSelfie();
		break;

	    case 6:
	    case 8:
		openSelfieNotification();
		break;

	    case 9:
	    case 11:
		openFunNotification();
		break;

	    case 12:
		switchToContacts();
		break;

	    default:
		binding.pager.setCurrentItem(2);
		notificationIntentHelper.setHasTarget(false);
		break;
	}
    }

    private void openNotifications() {
	startActivity(new Intent(this, NotificationsActivity.class));
	notificationIntentHelper.setHasTarget(false);
    }

    private void openSelfieNotification() {
	// The id must be a decimal long: parseLong throws NumberFormatException on null or any other
	// text. SINGLE_TOP reuses the activity if it is already on top.
	long commentId = Long.parseLong(notificationIntentHelper.getSelfieCommentId());
	Intent intent = new Intent(this, SelfieNotificationActivity.class);
	intent.putExtra("selfie_id", commentId);
	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	startActivity(intent);
	notificationIntentHelper.setHasTarget(false);
    }

    private void openFunNotification() {
	// Follows the same parsing rule as the selfie case; the id goes out under "funMediaId" with
	// page type "u".
	long commentId = Long.parseLong(notificationIntentHelper.getFunCommentId());
	Intent intent = new Intent(this, FunItemNotificationActivity.class);
	intent.putExtra("funMediaId", commentId);
	intent.putExtra("page_type", "u");
	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	startActivity(intent);
	notificationIntentHelper.setHasTarget(false);
    }

    private void openNotificationsFromPage() {
	Intent intent = new Intent(this, NotificationsActivity.class);
	// The extra "IS_FROM_PAGE" is set to true, which sets this apart from openNotifications.
	intent.putExtra("IS_FROM_PAGE", true);
	startActivity(intent);
	notificationIntentHelper.setHasTarget(false);
    }

    private void switchToContacts() {
	int tab = 1;
	// Shows the contacts page without animation.
	binding.pager.setCurrentItem(tab, false);
    }

    /**
     * Parses the fun page id as an int page type and opens that page's items. A non-numeric id is
     * only logged, a null id is skipped, and in every case the target is cleared.
     */
    private void openFunItem() {
	if (notificationIntentHelper.getFunPageId() != null) {
	    try {
		int pageType = Integer.valueOf(notificationIntentHelper.getFunPageId());
		PageNavigator.Companion.openPageItems(this, pageType, "u", "");
	    } catch (NumberFormatException e) {
		Log.e(tag, "Error: ", e);
	    }
	}
	notificationIntentHelper.setHasTarget(false);
    }

    private void openTopSelfie() {
	// Requests profile details with an empty id. On success it opens TopSelfieActivity with the
	// profile, and on failure it shows the fun page 2. The target flag is cleared at once, before
	// the reply arrives.
	new ProfileApiClient().getProfileDetails("", new SimpleCallback() {
	    @Override
	    public void onFailure(Object error) {
		// The callback's error object is cast to String.
		showFallback((String) error);
	    }

	    @Override
	    public void onSuccess(Object response) {
		openProfile((UserProfile) response);
	    }

	    public void showFallback(String error) {
		if (binding.pager != null) {
		    binding.pager.setCurrentItem(2);
		}
	    }

	    public void openProfile(UserProfile response) {
		Intent profile = new Intent(MainActivity.this, TopSelfieActivity.class);
		profile.putExtra("profile", response);
		startActivity(profile);
	    }
	});
	notificationIntentHelper.setHasTarget(false);
    }

    private void openShoutOutsList() {
	startActivity(new Intent(this, ShoutOutsListActivity.class));
	notificationIntentHelper.setHasTarget(false);
    }

    /**
     * Shows the contacts page, marks the entry named by the additional parameter in self mode or
     * not, refreshes that page, and then clears both the target and self mode so the next
     * notification starts from defaults.
     */
    private void handleChatNotification() {
	Log.i(tag, "handleChatNotification()");
	binding.pager.setCurrentItem(1);
	((ContactsLandingFragment) fragments[1]).setItemChecked(notificationIntentHelper.getAdditionalParam(),
		notificationIntentHelper.isSelfMode());
	fragments[1].onRefreshRequested();
	notificationIntentHelper.setHasTarget(false);
	notificationIntentHelper.setSelfMode(false);
    }

    private void refreshFragment(FunPageListener fragment) {
	fragment.onRefreshRequested();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override protected void onResume() {
	AppStartTrace.setLauncherActivityOnResumeTime(MainActivity.class.getCanonicalName());
	super.onResume();
    }

    /**
     * getItem hands the pager the fragment prepared in the array, and instantiateItem writes back
     * whatever fragment the pager actually used.
     */
    private class MainPagerAdapter extends FragmentStatePagerAdapter {
	MainPagerAdapter(FragmentManager fm) {
	    super(fm);
	}

	@Override
	public Fragment getItem(int position) {
	    return (Fragment) fragments[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    Object item = super.instantiateItem(container, position);
	    fragments[position] = (FunPageListener) item;
	    return item;
	}

	@Override
	public int getCount() {
	    return fragments.length;
	}
    }
}
