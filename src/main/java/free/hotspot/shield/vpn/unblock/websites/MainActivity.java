/*
 * Runs the single connection screen of a VPN client built on the OpenVPN core. At creation it
 * chooses between profile setup and the main view, turns taps into connect or disconnect requests,
 * and shows interstitial and banner ads according to stored probabilities. Connection state lives
 * in two SharedPreferences flags, "connected" and "connecting", which toggleConnection and connect
 * read and which updateState rewrites from the core's status callbacks. A connect goes through
 * connect, setProfile, startVpn, the system VPN permission step, onActivityResult and
 * prepareConnection, which fills the "vpnfree" profile from stored settings and starts
 * VpnStartThread. The service binding and state listener are set up in onResume and released in
 * onPause, onStop and onDestroy.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import free.hotspot.shield.vpn.unblock.websites.util.AdManager;
import free.hotspot.shield.vpn.unblock.websites.util.ProfileSettings;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Also registered with VpnStatus as a state listener while resumed, so updateState can be called
 * with status from the VPN core.
 */
public class MainActivity extends Activity implements VpnStatus.StateListener {
	Button connectButton;
	WebView webView;
	public InterstitialAd launchAd;
	public InterstitialAd resumeAd;
	public AdManager adManager;
	AdView bannerView;
	public boolean uiReady = false;
	public boolean canShowAd = true;
	public ProfileSettings settings;
	/**
	 * Stays false in the code shown here.
	 */
	private boolean pendingRestart = false;
	private static final int REQUEST_VPN_PERMISSION = 70;
	static final int REQUEST_IMPORT_PROFILE = 92;
	private static final int UNUSED_REQUEST_CODE = 231;
	private boolean rootGranted = false;
	public static final String SHORTCUT_PROFILE_UUID_EXTRA = "vpnfree.openvpn.shortcutProfileUUID";
	public static final String SHORTCUT_PROFILE_NAME_EXTRA = "vpnfree.openvpn.shortcutProfileName";
	public static final String SHOW_NO_LOG_WINDOW_EXTRA = "vpnfree.openvpn.showNoLogWindow";
	int connectAttempts = 0;
	public static final String PREFS_NAME = "MyPrefs";
	boolean resumed;
	public boolean tunBlocked = false;
	/**
	 * Set when a tap has to wait for the connect ad. onAdClosed then runs the toggle if this is
	 * still true, and it is cleared on every path that finishes or gives up on that wait.
	 */
	private boolean pendingConnect = false;
	boolean clickInProgress = false;
	int rateMode = 0;
	SharedPreferences defaultPrefs;
	SharedPreferences prefs;

	protected OpenVPNService vpnService;

	private TextView statusText;
	private TextView titleText;
	private TextView subtitleText;
	private TextView footerText;
	private TextView warningText;
	boolean skipAds = false;
	/**
	 * Chances in percent, tested by isAdRolled, and replaced at start by stored values in
	 * loadAdConfig. A value of 0 never shows the ad.
	 */
	int launchAdProb = 100;
	int resumeAdProb = 100;
	int connectAdProb = 100;
	int bannerProb = 100;
	String launchAdId = "ca-app-pub-0000000000000000/0000000001";
	String resumeAdId = "ca-app-pub-0000000000000000/0000000002";
	public String connectAdId = "ca-app-pub-0000000000000000/0000000003";
	String bannerAdId = "ca-app-pub-0000000000000000/0000000002";
	Random random = new Random();
	int shareProb = 5;
	int rateProb = 5;
	boolean firstLaunch = true;
	
	int launchCount = 0;
	/**
	 * The pair of portIndex in prefs and this array picks both protocol and port. Even indexes
	 * mean UDP and odd indexes mean TCP, each using ports[portIndex / 2].
	 */
	String[] ports = {"80", "443", "45000", "4500", "5555", "8000"};
	TunnelController defaultProfile;
	TunnelController activeProfile;
	int portIndex;
	String username;
	
	/**
	 * Converts density-independent pixels to whole pixels for the current display. The cast
	 * truncates, so a value of 10.7 px becomes 10.
	 */
	public static int dpToPx(float dp, Context context)
	{
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * Adds each ancestor's getTop to the view's own while walking up the parents, which gives the
	 * view's top offset measured inside the root view.
	 */
	private int getViewTop(View view) {
		if (view.getParent() == view.getRootView()) {
			return view.getTop();
		} else {
			return view.getTop() + getViewTop((View) view.getParent());
		}
	}
	/**
	 * Builds an hh:mm:ss string. For example, 3725 seconds gives hour 1, minute 2 and second 5, so
	 * "01:02:05", and 45 gives "00:00:45". Hours above 99 take more than two digits.
	 */
	private String formatDuration(long rawSecond) {
		String duration;
		if(rawSecond >= 60){
			int hour =  (int) (rawSecond / 3600);
			int minute = (int) (rawSecond % 3600 / 60);
			int second = (int) (rawSecond % 3600 % 60);
			
			duration = (hour <= 9 ? "0" : "") + hour + ":" + (minute <= 9 ? "0" : "") + minute + ":" + (second <= 9 ? "0" : "") + second;
		}else{
			duration = "00:00:" + (rawSecond <= 9 ? "0" : "") + rawSecond;
		}
		
		return duration;
	}
	
	/**
	 * The import runs asynchronously in ImportProfileTask, so the profile is not yet available
	 * when this returns.
	 */
	private void importProfile(Uri configUri) {
		ImportProfileTask importProfileTask = new ImportProfileTask(this);
		importProfileTask.execute(configUri);
	};
	
	private void setProfile(TunnelController profile) {
		//set active profile
		activeProfile = profile;
		startVpnFlow();
	}
	
	/**
	 * Id 1 is reused, so each call replaces the previous notification. Tapping it reopens this
	 * activity, and any failure while building or posting is ignored.
	 */
	void showNotification(String title, String content) {
		try {
			NotificationCompat.Builder builder =  new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_stat)
				.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
				.setContentTitle(title)
				.setContentText(content);

			Intent resultIntent = new Intent(this, MainActivity.class);
			PendingIntent resultPendingIntent =
					PendingIntent.getActivity(
							this, 
							0, 
							resultIntent, 
							PendingIntent.FLAG_CANCEL_CURRENT
							);
			builder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager =
				    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(1, builder.build());
		
		} catch (Exception ke) { }
	}
	
	/**
	 * commit writes synchronously, so a read of the flag right after this call already sees the
	 * new value.
	 */
	private void saveBooleanPref(String name, boolean value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}
	
	/**
	 * The ad is requested before the state changes, but the toggle itself does not wait for it.
	 * When connected it clears both flags, marks the profile disconnected and stops the running
	 * VPN through the management interface if the service is bound. When idle it starts connect().
	 * When only "connecting" is set it does nothing.
	 */
	void toggleConnection(boolean showAd) {
		if (isAdRolled(connectAdProb) && showAd){
			tryShowInterstitial(0);
		}
		
		if (prefs.getBoolean("connected", false)) {// if currently connected, start disconnect
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("connected", false);
			editor.putBoolean("connecting", false);
			editor.commit();
			ProfileManager.setConnectedVpnProfileDisconnected(this);
			
			if (vpnService != null && vpnService.getManagement() != null) {
				vpnService.getManagement().stopVPN();
			}
			
		} else if (prefs.getBoolean("connected", false) == false && prefs.getBoolean("connecting", false) == false){// else if not connected, start connect
			connect();
		}else if (prefs.getBoolean("connected", false) == false && prefs.getBoolean("connecting", false) == true){// already connecting, nothing to do
		}
		updateStatusUi();
		
		pendingConnect = false;
	}
	
	/**
	 * Returns false instead of throwing when no app can handle the intent, so callers can fall
	 * back to another intent.
	 */
	private boolean tryStartActivity(Intent intent) {
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
	
	private boolean isSystemApp(ApplicationInfo appInfo) {
		return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
	/**
	 * Runs the command through su and blocks until it exits. Only exit code 0 sets rootGranted.
	 * Failures are only printed and leave the flag unchanged.
	 */
	private void runRootCommand(String command) {
		ProcessBuilder builder = new ProcessBuilder("su", "-c", command);

		try {
			int result = builder.start().waitFor();
			if (result == 0)
				rootGranted = true;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Compares dot-separated numeric versions part by part, treating a missing part as 0. For
	 * example "1.2" against "1.10" compares 2 with 10 and returns true, while "1.0" against "1"
	 * returns false. Any part that fails to parse also gives false.
	 */
	private boolean isVersionLower(String a, String b) {
		try {
			String[] asplits = a.split("\\.");
			String[] bsplits = b.split("\\.");

			int size = Math.max(asplits.length, bsplits.length);
			int aint = 0;
			int bint = 0;

			for (int i = 0; i < size; i++) {
				aint = 0;
				bint = 0;

				if (i < asplits.length)
					aint = Integer.parseInt(asplits[i]);

				if (i < bsplits.length)
					bint = Integer.parseInt(bsplits[i]);

				if (aint < bint)
					return true;

				if (aint > bint)
					return false;
			}
			return false;
		}
		catch(Exception ex){
			return false;
		}
	}

	/**
	 * Synchronous commit, like saveBooleanPref.
	 */
	private void saveStringPref(String name, String value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(name, value);
		editor.commit();
	}
	/**
	 * nextInt(100) + 1 falls in 1 to 100, and the test is strictly less than prob. So prob 100
	 * succeeds on rolls 1 to 99 (99%), prob 5 on rolls 1 to 4 (4%), and prob 0 never succeeds.
	 */
	final boolean isAdRolled(int prob){
		return random.nextInt(100) + 1 < prob;
	}
	
	/**
	 * The field values serve as defaults, so a missing key keeps the built-in id or probability. A
	 * stored value of the wrong type throws and leaves the remaining fields unread.
	 */
	private void loadAdConfig(){
		try{
			connectAdProb = prefs.getInt("connectAdProb", connectAdProb);
			resumeAdProb = prefs.getInt("resumeAdProb", resumeAdProb);
			launchAdProb = prefs.getInt("launchAdProb", launchAdProb);
			bannerProb = prefs.getInt("bannerProb", bannerProb);
			bannerAdId = prefs.getString("bannerId", bannerAdId);
			launchAdId = prefs.getString("launchIntId", launchAdId);
			resumeAdId = prefs.getString("resumeIntId", resumeAdId);
			connectAdId = prefs.getString("connectIntId", connectAdId);
			shareProb = prefs.getInt("shareProb", shareProb);
			rateProb = prefs.getInt("rateProb", rateProb);
		}catch(Exception ex){ }
	}
	
	/**
	 * Fills the "vpnfree" profile from ProfileSettings before the start thread runs. The auth info
	 * is the username and VPN group joined by a space, with an empty password.
	 */
	private void prepareConnection(){
		activeProfile = ProfileManager.getInstance(this).getProfileByName("vpnfree");
		//start VPN
		try {
			activeProfile.authInfo = settings.getValue("username") + " " + settings.getValue("vpnGroup");
			activeProfile.authPassword = "";
			activeProfile.server = settings.getValue("serverIp");

			portIndex = prefs.getInt("portIndex", 0);
			
			// For example, portIndex 3 gives TCP on ports[1], "443", and portIndex 4 gives UDP on
			// ports[2], "45000".
			boolean useUdp = (portIndex % 2 == 0);
			int portInd = portIndex/2; 
			
			if(useUdp){
				activeProfile.useTcp = false;
				activeProfile.useUdp = true;
			}else{
				activeProfile.useTcp = true;
				activeProfile.useUdp = false;
			}
			
			// An index past the end of ports, 12 or more here, falls back to UDP on port 80.
			try{
				activeProfile.port = ports[portInd];
				
			}catch(Exception ex){
				activeProfile.useUdp = true;
				activeProfile.useTcp = false;
				activeProfile.port = "80";
			}
			
		} catch (Exception ex) {
				
			// After this dialog the code still goes on to start VpnStartThread below.
			showErrorMessage(ex.getMessage());
		}
		
		clearPending();
		
		VpnStartThread connectThread = new VpnStartThread(this);			
		connectThread.start();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	final void exitApp(){
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				finishAndRemoveTask();
			
			finish();
			
			System.exit(0);
		}catch(Exception ex){ }
	}
	
	/**
	 * The loading screen stays up while SignupTask runs.
	 */
	private void startProfileSetup(){
		showLoading();
		SignupTask setupTask = new SignupTask(this);
		setupTask.execute(new String[0]);
	}
	
	/**
	 * Both flags are reset on every main-view start, so stale values from an earlier run cannot
	 * make the first tap disconnect or be ignored. If the "vpnfree" profile does not exist yet, it
	 * is imported from the bundled asset.
	 */
	final void initMainView(){
		new LoginTask(this).execute(new String[0]);
		
		maybeShowLaunchAd();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("connecting", false);
		editor.putBoolean("connected", false);
		editor.commit();
		
		ProfileManager.getInstance(getApplicationContext());
		defaultProfile = ProfileManager.getInstance(getApplicationContext()).getProfileByName("vpnfree");
		if(defaultProfile == null){
			importProfile(Uri.parse("file:///android_asset/vpnfree.ovpn"));
		}
		
		View shareLayout;
		connectButton = findViewById(R.id.connectVpnButton);
	    infoText = findViewById(R.id.infoText);
	    shareLayout = findViewById(R.id.shareLayout);
	    shareLayout.setOnClickListener(new ConnectToggleListener(MainActivity.this));
		connectButton.setOnClickListener(new ConnectButtonListener(this));
	}
	
	/**
	 * Tries the store app first and falls back to the web page only when no app handles the market
	 * URI. The fallback startActivity can still throw.
	 */
	final void openStorePage(){
		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=free.hotspot.shield.vpn.unblock.websites"));
		boolean marketFound = tryStartActivity(goToMarket);
		if (!marketFound) {
			Uri webAddress = Uri.parse("https://play.google.com/store/apps/details?id=free.hotspot.shield.vpn.unblock.websites");
			Intent gotoWebPage = new Intent(Intent.ACTION_VIEW, webAddress);
			startActivity(gotoWebPage);
		}
	}
	
	private void loadBanner(){
		this.runOnUiThread(new AdBannerLoader(this));		
	}
	
	/**
	 * Performs the same store lookup as openStorePage, used as a click handler.
	 */
	public void NewVersionClick(View view){
		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=free.hotspot.shield.vpn.unblock.websites"));
		boolean marketFound = tryStartActivity(goToMarket);
		if (!marketFound) {
			Uri webAddress = Uri.parse("https://play.google.com/store/apps/details?id=free.hotspot.shield.vpn.unblock.websites");
			Intent gotoWebPage = new Intent(Intent.ACTION_VIEW, webAddress);
			startActivity(gotoWebPage);
		}
	}
	
	TextView infoText;
	
	/**
	 * Setting "connecting" before starting makes repeated taps fall into the no-op branch of
	 * toggleConnection until updateState clears or replaces the flag.
	 */
	public void connect(){
		if (!prefs.getBoolean("connecting", false) && !prefs.getBoolean("connected", false)) {//if not connecting
			
				saveBooleanPref("connecting", true);
				defaultProfile = ProfileManager.getInstance(getApplicationContext()).getProfileByName("vpnfree");
				setProfile(defaultProfile);			
		}
	}
	
	/**
	 * Takes a string resource id, such as the one returned by checkError. The OK button uses
	 * ExitDialogListener.
	 */
	void showErrorDialog(int id) {
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setTitle(R.string.config_error_found);
		d.setMessage(id);
		d.setPositiveButton(android.R.string.ok, new ExitDialogListener(this));
		d.show();
	}
		
	/**
	 * Any failure to build or show the dialog is ignored.
	 */
	void showErrorMessage(String message) {
		try {
			AlertDialog.Builder d = new AlertDialog.Builder(this);
			d.setTitle("VPN Free");
			d.setMessage(message);
			d.setPositiveButton(android.R.string.ok, new CancelDialogListener(this));
			d.show();
		} catch (Exception ex) { }
	}
	
	@Override
	public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
		try{
		// Called with status updates from the VPN core, which keeps the prefs flags in step with
		// the tunnel. When the tunnel is down, both flags are cleared if either was set, so an
		// attempt that fails before it connects does not block the next tap.
		if (level == ConnectionStatus.LEVEL_NOTCONNECTED || level == ConnectionStatus.UNKNOWN_LEVEL || level == ConnectionStatus.LEVEL_AUTH_FAILED){
			if (prefs.getBoolean("connected", false) || prefs.getBoolean("connecting", false)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("connected", false);
				editor.putBoolean("connecting", false);
				editor.commit();
			}
		}

		if (level == ConnectionStatus.LEVEL_CONNECTED){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("connected", true);
			editor.putBoolean("firstconnected", true);
			editor.putBoolean("connecting", false);
			editor.commit();
		}
		
		// FATAL states run PortIndexRotator on the UI thread, which ties into the stored portIndex
		// used by prepareConnection.
		if (state.contains("FATAL")){
			MainActivity.this.runOnUiThread(new PortIndexRotator(MainActivity.this));
		}
		updateStatusUi();
		
		// This message sets tunBlocked, and TunErrorRunnable handles it on the UI thread.
		if (logmessage.contains("Cannot open TUN"))  {
			tunBlocked = true;
			MainActivity.this.runOnUiThread(new TunErrorRunnable(MainActivity.this));
		}
		}catch(Exception ex){ }
	}

	void startVpnFlow(){
		startVpn();
	}
	
	/**
	 * Shows the ad only when adManager is ready and more than adInterval seconds have passed since
	 * "interstitialLastShow". adInterval is stored as a string, defaults to 180, and keeps 180 if
	 * parsing fails. Returns true whenever that test passes, even when the activity is not resumed
	 * and nothing is shown. In that case the pending connect is dropped and loading is hidden.
	 * Returns false when no attempt is made, so callers toggle at once.
	 */
	public boolean tryShowInterstitial(int launchTime){					
		boolean adStatus = true;
		
		try{		
			int adInterval = 180;
			Time time = new Time();
			time.setToNow();
			
			try{ adInterval = Integer.parseInt(prefs.getString("adInterval", "180")); }catch(Exception ex){ }
		
			if(adManager != null && adManager.isReady() && TimeUnit.MILLISECONDS.toSeconds(time.toMillis(true) - prefs.getLong("interstitialLastShow", 0)) > adInterval){
				showLoading();
				
				try{
					if (this.resumed)
						adManager.show();
					else{
						this.pendingConnect = false;
						hideLoading();
					}
				}catch (Exception ex){ 
					this.pendingConnect = false;
					this.onAdClosed();
				}					
			} else {
				adStatus = false;
			}
		}catch (Exception ex){ 
			this.pendingConnect = false;
			this.onAdClosed();
			adStatus = false; 
		}
		
		return adStatus;
	}
	
	/**
	 * checkError returns a string resource id, and only R.string.no_error_found lets the start go
	 * ahead. The optional root steps driven by the default preferences run before the permission
	 * check.
	 */
	void startVpn() {
		// detect connection error here
		int error = activeProfile.checkError(this);
		if (error != R.string.no_error_found) {
			showErrorDialog(error);
		} else {//else if no error found, start connect to VPN
			Intent intent = VpnService.prepare(this);
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			
			// Check if we want to fix /dev/tun
			boolean useCM9Fix = defaultPrefs.getBoolean("useCM9Fix", false);
			boolean loadTunModule = defaultPrefs.getBoolean("loadTunModule", false);

			if (loadTunModule)
				runRootCommand("insmod /system/lib/modules/tun.ko");

			if (useCM9Fix && !rootGranted)
				runRootCommand("chown system /dev/tun");

			// VpnService.prepare returns null when permission is already granted. That path calls
			// onActivityResult directly with RESULT_OK, so both paths end in prepareConnection.
			if (intent != null) {
				VpnStatus.updateStateString("USER_VPN_PERMISSION", "",	R.string.state_user_vpn_permission, ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
				// handle result in onActivityResult
				try {
					startActivityForResult(intent, REQUEST_VPN_PERMISSION);
				} catch (ActivityNotFoundException ane) {
					// the system image offers no VPN support
					VpnStatus.logError(R.string.no_vpn_support_image);
					this.clearPending();
					finish();
					System.exit(0);
				}
			} else {
				onActivityResult(REQUEST_VPN_PERMISSION, Activity.RESULT_OK, null);
			}
		}
	}

	
	public void scheduleLaunchAdCheck(int triesLeft) {
		Handler handler = new Handler();
		// The delay is always one second. triesLeft is only passed on to the posted task.
		handler.postDelayed(new UiThreadPoster(this, triesLeft), 1000 * 1);
	}

	
	/**
	 * Always posts to the UI thread, so it may be called from the VPN core's callbacks.
	 */
	public void updateStatusUi(){
		runOnUiThread(new UiStateUpdater(MainActivity.this));
	}
	
	void clearPending() {
		pendingConnect = false;
	}
	
	/**
	 * The first tap shows the connect ad first and leaves the toggle to onAdClosed. Where no ad
	 * is shown, the toggle runs at once.
	 */
	void onFirstConnect() {
		pendingConnect = true;
		if (!tryShowInterstitial(0))
			toggleConnection(false);
	}
	
	/**
	 * Disconnecting takes the same ad-then-toggle path as connecting, since toggleConnection
	 * decides the direction from the flags.
	 */
	void onFirstDisconnect() {
		onFirstConnect();
	}
	
	void resetConnection() {
		saveBooleanPref("connecting", false);
	}
	
	void onServerReady() {
		updateStatusUi();
	}
	
	/**
	 * The negative button is "Rate it" and goes to StopDialogListener, while the positive button
	 * dismisses.
	 */
	void showRateDialog() {
		final String ratemsg = "If you enjoy using " + getString(R.string.app_name) + ", please take a moment to rate us with a 5-stars. Thank you!";
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setTitle("Love using " + getString(R.string.app_name));
		d.setIcon(R.mipmap.ic_launcher);
		d.setMessage(ratemsg);
		d.setPositiveButton("Not now", new DismissDialogListener(this));
		d.setNegativeButton("Rate it", new StopDialogListener(this));
		d.show();
	}
	
	/**
	 * As in the rate dialog, the action is on the negative button.
	 */
	void showShareDialog() {
		final String sharemsg = "Share " + getString(R.string.app_name) + " with your friends. Thank you!";
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setTitle("Sharing is caring");
		d.setIcon(R.mipmap.ic_launcher);
		d.setMessage(sharemsg);
		d.setPositiveButton("Not now", new NeutralDialogListener(this));
		d.setNegativeButton("Share", new StartDialogListener(this));
		d.show();
	}
	
	void shareApp(){
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "VPN Free unblocks websites and apps, secures your internet connection when using public wifi hotspots.\nGet it for free on Android!\n\nhttps://play.google.com/store/apps/details?id=free.hotspot.shield.vpn.unblock.websites";
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "VPN Free");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share VPN Free"));
	}
	
	/**
	 * Loading is hidden and the ad is reloaded before the deferred toggle runs.
	 * toggleConnection(true) may roll for the connect ad again, and it clears pendingConnect at
	 * its end.
	 */
	public void onAdClosed(){
		try{
			hideLoading();
			
	
			if (adManager != null)
				adManager.reload();
			
			if (this.pendingConnect)
				toggleConnection(true);
		}catch(Exception ex){ }
	}
		
	public void loadWebView() {
		MainActivity.this.runOnUiThread(new WebViewLoader(this));
	}
	
	void showLoading(){
		try{
			RelativeLayout loadingScreen = findViewById(R.id.loadingScreen);
			loadingScreen.setVisibility(View.VISIBLE);
		}catch (Exception ex) { }
	}
	
	/**
	 * Unlike showLoading, this is not guarded, so it throws if the layout lacks the loading
	 * screen.
	 */
	void hideLoading(){
		RelativeLayout loadingScreen = findViewById(R.id.loadingScreen);
		loadingScreen.setVisibility(View.GONE);
	}
	
	/**
	 * When the launch ad is chosen, the loading screen stays up and scheduleLaunchAdCheck starts
	 * the delayed check with 10 tries.
	 */
	void maybeShowLaunchAd(){
		if(isAdRolled(launchAdProb)){
			showLoading();
			
			loadLaunchAd();
			
			scheduleLaunchAdCheck(10);
		}else{
			hideLoading();
		}
	}

	/**
	 * Each call replaces launchAd with a new ad object. Load errors are ignored, and the listener
	 * handles the loaded or failed result.
	 */
	public void loadLaunchAd(){
		try{
		launchAd = new InterstitialAd(this);
		launchAd.setAdUnitId(launchAdId);
		launchAd.setAdListener(new InterstitialAdListener(this));

		try{ 
			AdRequest adRequest = new AdRequest.Builder().build();
			launchAd.loadAd(adRequest);
		} catch (Exception ex) { }
		}catch(Exception ex){ }
	}
	
	/**
	 * onPause calls this only while resumeAd is null, so at most one resume ad object is created
	 * per activity.
	 */
	public void loadResumeAd(){
		try{
		resumeAd = new InterstitialAd(this);
		resumeAd.setAdUnitId(resumeAdId);
		resumeAd.setAdListener(new BannerReloadListener(this));

		try{ 
			AdRequest adRequest = new AdRequest.Builder().build();
			resumeAd.loadAd(adRequest);
		} catch (Exception ex) { }
		}catch(Exception ex){ }
	}
	
	/**
	 * Denying the VPN permission ends the process. For REQUEST_IMPORT_PROFILE the result data is
	 * read without a null check.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_VPN_PERMISSION) {
			if (resultCode == Activity.RESULT_OK) {
				prepareConnection();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "", R.string.state_user_vpn_permission_cancelled, ConnectionStatus.LEVEL_NOTCONNECTED);				
				finish();
				System.exit(0);
			}
		}else if (requestCode == REQUEST_IMPORT_PROFILE){
			String uuid = data.getStringExtra("vpnfree.openvpn.profileUUID");
			ProfileManager.get(this, uuid);
		}
	}

	@Override
	public void onBackPressed() {
		// handleBackPress returning true consumes the press, for example while an ad is on screen.
		if (adManager != null){
			if (!adManager.handleBackPress())
				super.onBackPressed();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_connection);
		// Turns off HTTP keep-alive for connections made after this point in the whole process.
		System.setProperty("http.keepAlive", "false");
		
		try{
			random = new Random();
		}catch(Exception ex){ }
		
		settings = new ProfileSettings(this);
		// prefs must be set before loadAdConfig and before anything that reads the connection
		// flags.
		prefs = getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		loadAdConfig();
		
		try {
			// If reading throws, username stays null and profile setup runs below.
			username = settings.getValue("username");
		} catch (Exception ex) {
			showErrorMessage(ex.getMessage());			
		}
		
		adManager = new AdManager(this);
		
		loadBanner();
		loadWebView();
		
		// Without a stored username that can be read, profile setup runs instead of the main view.
		if(username == null || username.isEmpty())
		startProfileSetup();
		else{
			initMainView();
		}
		
		try{
			new FlurryAgent.Builder().withLogEnabled(false).build(this, "FLURRY_API_KEY");
		}catch(Exception ex){ }
    }
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		
		if (bannerView != null){
			bannerView.destroy();
			bannerView = null;
		}
		
		try {
			VpnStatus.removeStateListener(this);
		} catch (Exception ex) { }
		
		// Clearing vpnService here makes toggleConnection skip its stopVPN call until onResume
		// binds again.
		try {
			if (this.serviceConnection != null) {
				unbindService(this.serviceConnection);
				this.serviceConnection = null;
				this.vpnService = null;
			}
		} catch (Exception ex) { }
		
		if (adManager != null){
			adManager.destroy();
			adManager = null;
		}
		
		this.settings = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// While false, tryShowInterstitial skips showing and drops any pending connect.
		resumed = false;
		
		if (this.resumeAdProb != 0 && this.resumeAd == null)
			this.loadResumeAd();
	    
		if(this.bannerView != null) {
	        bannerView.pause();
	        bannerView.setEnabled(false);
	    }
			
		try{
			VpnStatus.removeStateListener(this);	
		}catch(Exception ex){ }
		
		try{
			if (this.serviceConnection != null) {
				unbindService(this.serviceConnection);
				this.serviceConnection = null;
				this.vpnService = null;
			}
		}catch(Exception ex){ }
		
		if (adManager != null)
			adManager.pause();
		
	}
	
	ServiceConnection serviceConnection;
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
				
		if(this.bannerView != null) {
	        bannerView.resume();
	        bannerView.setEnabled(true);
	    }
		
		if (this.adManager != null)
			this.adManager.resume();
		
		try{
			
			serviceConnection = new MainVpnConnection(MainActivity.this);
			
			VpnStatus.addStateListener(this);
			Intent intent = new Intent(this, OpenVPNService.class);
			intent.setAction("de.blinkt.openvpn.START_SERVICE");
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

			updateStatusUi();
						
		}catch(Exception ex){ }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (adManager != null)
			adManager.start();
		
		// Rolls for the resume ad on each start, but it is shown only if one has already loaded.
		if (isAdRolled(this.resumeAdProb))
			this.showResumeAd();
	}

	@Override
    public void onStop() {
		super.onStop();
		
		if (adManager != null)
			adManager.stop();
		
		try{
			VpnStatus.removeStateListener(this);	
			if(vpnService != null)
			unbindService(serviceConnection);
		}catch(Exception ex){ }
	}    
    
	public void showResumeAd(){
		if (this.resumeAd != null && this.resumeAd.isLoaded()){
			this.resumeAd.show();
		}
	}
	
	/**
	 * canShowAd is cleared even when uiReady is false, and in that case the loading screen stays
	 * visible.
	 */
	public void hideLoadingWhenReady() {
		try{
			canShowAd = false;
			if (uiReady) {
				RelativeLayout loadingScreen = findViewById(R.id.loadingScreen);
				loadingScreen.setVisibility(View.GONE);
				updateStatusUi();
			}
		} catch (Exception ex) { }
	}
}
