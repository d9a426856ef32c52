/*
 * Lets a user post a shared image to their own Facebook feed or to the feeds of chosen friends. A
 * ShareState value guarded by stateLock drives the flow. The public entry points set a state
 * through transitionTo, and processState runs one action for each new state, or again after a
 * refresh request. The actions upload the image to get a public link, build and shorten a share
 * link, show the feed dialog or friend picker, post, and finally reset to NONE. When a step lacks
 * something it needs, such as a cached short link or an open session, it sets pendingUpdate so
 * that the next processState call runs the same step again. Helper listener classes call back into
 * the package-private methods to advance the state.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.LoginButton;
import com.facebook.widget.PickerFragment;
import com.facebook.widget.PlacePickerFragment;
import com.facebook.widget.ProfilePictureView;
import com.facebook.widget.WebDialog;
import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.HttpUtils;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.Listener;
import com.bridevan.wallpaper.mainlib.RandomStringGenerator;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class FacebookShareActivity extends FragmentActivity {
	private static final List emptyStringList = Arrays.asList(new String[]{""});

	/**
	 * Bundle key under which onSaveInstanceState stores the state's enum name and onCreate
	 * restores it with valueOf.
	 */
	private final String stateKey = "com.facebook.samples.hellofacebook:SystemState";
	private ShareState state = ShareState.NONE;
	private final Object stateLock = new Object();
	/**
	 * The state processState last dispatched; comparing it with state makes repeated processState
	 * calls do nothing until the state changes or pendingUpdate is set.
	 */
	private ShareState processedState = ShareState.NONE;
	/**
	 * Set by requestStateRefresh so the next processState re-runs the current state's action even
	 * though the state has not changed.
	 */
	private boolean pendingUpdate = false;

	/**
	 * Guards progressDialog so that showProgress and hideProgress track at most one dialog.
	 */
	private final Object dialogLock = new Object();

	/**
	 * File URI from the "image_uri" intent extra, parsed in uploadPhoto to find the file to
	 * upload.
	 */
	private String imageUri = null;
	/**
	 * Value of the "image_data" intent extra, copied into the share link as imgdata.
	 */
	private String imageData = null;
	/**
	 * Public URL of the uploaded image, set by the upload callback; once it is non-null,
	 * uploadPhoto skips the upload and it is used as the post picture.
	 */
	private String imageLink = null;

	private Button postPhotoButton;
	private Button pickFriendsButton;
	private TextView greetingText;
	private LoginButton loginButton;
	private ProfilePictureView profilePicture;
	GraphUser user;
	boolean loggedIn = false;

	ViewGroup mainUiContainer;

	private Session.StatusCallback sessionCallback = new SessionStatusCallback(
			this);
	private UiLifecycleHelper lifecycleHelper;

	/**
	 * Set by transitionTo and cleared by completeFlow; while true, updateUi disables both buttons.
	 */
	private boolean inProgress = false;

	/**
	 * Friends chosen in the picker; postToFriends clears it before posting, so the next friend
	 * post opens the picker again.
	 */
	private Collection selectedFriends = null;

	/**
	 * Counts how often postToFriends sent the flow back to upload while imageLink was still null;
	 * posting goes ahead after 3, and the count is reset then.
	 */
	private int uploadRetries = 0;
	/**
	 * Feed dialogs of the current friend batch not yet answered; each FriendPostCallback
	 * decrements it, and the reply that reaches zero ends the flow.
	 */
	int pendingPosts = 0;

	boolean dirty = false;

	private boolean controlsEnabled = true;

	private ProgressDialog progressDialog = null;

	/**
	 * Static map from each long share URL to its short link, shared by all instances of this
	 * activity; this class reads it while holding the map's own monitor.
	 */
	static HashMap shortUrlCache = new HashMap();

	/**
	 * Supplies the random part of each requested short-link name.
	 */
	private static RandomStringGenerator random = new RandomStringGenerator(8);

	/**
	 * Sets the global AppConfig.instance from createAppInfo, so a subclass that overrides
	 * createAppInfo supplies the link title used by the feed posts.
	 */
	public FacebookShareActivity() {
		AppConfig.instance = createAppInfo();
	}

	// Returns the cached short link, or null while it is still being fetched.
	private String getShareLink(boolean forLanding, boolean retry) {
	    // The base is the blog URL, or the landing URL when forLanding is set, taken from a fresh
	    // AppConfig and followed by "?".
	    String baseUrl = (forLanding ? FacebookShareActivity.this.createAppInfo().getLandingUrl() : FacebookShareActivity.this.createAppInfo().getBlogUrl()) + "?";
	    
	    // The query joins imglink and imgdata with "&" only when both exist; for example,
	    // imageLink "L" and imageData "D" give "imglink=L&imgdata=D", while only "D" gives
	    // "imgdata=D".
	    String imgLink = (imageLink != null ? "imglink=" + imageLink : "");
	    String imgSep = (imageLink != null && imageData != null ? "&" : "");
	    String imgData = (imageData != null ? "imgdata=" + imageData : "");
	    String fragment = imgLink + imgSep + imgData;
	    String encoded = null;
	    // The whole query, including its "=" and "&", is URL-encoded, so the long URL carries it
	    // as one encoded value; if encoding throws, the raw query is used.
	    try { encoded = URLEncoder.encode(fragment, "utf-8"); } catch (UnsupportedEncodingException e) {}
	    String longUrl = baseUrl + (encoded != null ? encoded : fragment);
	    
	    String shortUrl = null;
	    synchronized(shortUrlCache) {
	        shortUrl = (String)shortUrlCache.get(longUrl);
	    }
	    
        if(shortUrl == null) {
            if(shortUrl == null) {
    	        // On a miss, a shortening request starts and null is returned at once;
    	        // CacheStoreCallback gets the long URL, which is the cache key, and the retry
    	        // flag.
    	        Listener callback = new CacheStoreCallback(this, longUrl, retry);
                // The short name asked for is a fixed prefix plus a random suffix, and longUrl is
                // appended as it stands as the url parameter.
                HttpUtils.fetchAsync("http://is.gd/create.php?format=simple&shorturl=sharedimage_rnd_" + FacebookShareActivity.random.nextString() + "&url=" + longUrl, callback);
            }
        }
        
        return shortUrl;
	}

	/**
	 * Session status changes arrive here. A cancel or an authorization error during an active flow
	 * is shown as a toast, ends the flow and is sent to analytics. Every case then processes the
	 * state and refreshes the UI.
	 */
	void handleSessionState(Session session, SessionState state,
			Exception exception) {
		if (getState() != ShareState.NONE
				&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			String errorMessage = exception instanceof FacebookOperationCanceledException ? getString(StringIds.cancelled_details)
					: getString(StringIds.permission_not_granted);

			String alertBody = errorMessage + " " + exception.getLocalizedMessage();

			Toast.makeText(this, alertBody, Toast.LENGTH_LONG).show();

			setState(ShareState.USER_ACTIVITY_COMPLETE);

			// This runs completeFlow, which resets the state to NONE and records it as processed,
			// so the processState call below finds nothing new unless a refresh was requested in
			// between.
			processState();

			AnalyticsTracker.trackSafely("Facebook", "session_state_change_error", alertBody, -1);
			AnalyticsTracker.trackMessage("Facebook", alertBody);
		} else if (state == SessionState.OPENED_TOKEN_UPDATED){
		    state = SessionState.OPENED;
        }

		// For other outcomes, such as a session that just opened, this resumes a step that called
		// requestStateRefresh while waiting for login.
		processState();
		updateUi();
	}

	/**
	 * Attaches the done listener; it is used both for new pickers and for a picker restored in
	 * onCreate.
	 */
	private void setupFriendPicker(FriendPickerFragment friendPicker) {
		friendPicker.setOnDoneButtonClickedListener(new FriendDoneListener(
				this, friendPicker));
	}

	/**
	 * Shows a picker in place of the main UI. The picker goes on the back stack so that Back can
	 * remove it.
	 */
	private void showPicker(PickerFragment<?> fragment) {
		fragment.setOnErrorListener(new PickerErrorListener(this));

		FragmentActivity activity = this;
		FragmentManager manager = activity.getSupportFragmentManager();

		manager.beginTransaction().replace(ViewIds.fragment_container,
				fragment).addToBackStack((String)null).commit();
		mainUiContainer.setVisibility(View.GONE);

		// Runs the commit at once, so the fragment is attached before loadData asks it to load.
		manager.executePendingTransactions();
		fragment.loadData(false);
	}

	void initPlacePicker(PlacePickerFragment placePicker) {

	}

	/**
	 * The state is set and the UI locked before the session check; with no open session yet, the
	 * action is not run here and waits for a later processState call.
	 */
	private void transitionTo(ShareState newState) {
		setState(newState);
		inProgress = true;
		updateUi();
		if (ensureSession() != null) {
			processState();
		}
	}

	/**
	 * Wraps the callback so that it only receives the URL from a successful upload.
	 */
	private void uploadImageAnon(File imageFile, Listener callback) {
		Listener chain = new ChainedUploadCallback(this, callback);

		HttpUtils.uploadFile(imageFile, "https://anonfiles.com/api/hotlink", chain);
	}

	void showAlert(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(StringIds.ok, null).show();
	}

	/**
	 * Builds the feed dialog. "to" is added only for a friend post and "link" only when one is
	 * given; picture is imageLink, which can be null. The dialog's result reaches callback as
	 * (postId, errorMessage) through FeedDialogCompleteListener.
	 */
	private void publishFeedPost(String facebookId, String postLink,
			Listener callback) {
		Bundle feedParams = new Bundle();
		if (facebookId != null) {
			feedParams.putString("to", facebookId);
		}
		feedParams.putString("description",
				getString(StringIds.facebook_link_description));
		feedParams.putString("caption",
				getString(StringIds.facebook_link_caption));
		feedParams.putString("name", AppConfig.instance.getFacebookLinkTitle(this));
		feedParams.putString("picture", imageLink);
		if (postLink != null) {
			feedParams.putString("link", postLink);
		}

		Session session = Session.getActiveSession();
		WebDialog.OnCompleteListener onCompleteListener = new FeedDialogCompleteListener(
				this, callback);
		WebDialog feedDialog = new WebDialog.FeedDialogBuilder(this, session,
				feedParams).setOnCompleteListener(onCompleteListener).build();
		feedDialog.show();
	}

	/**
	 * A null or empty selection ends the flow; otherwise the selection is kept for postToFriends.
	 * The picker is popped off the back stack before the new state is dispatched.
	 */
	void onFriendsPicked(FriendPickerFragment friendPicker) {
		Collection selection = friendPicker.getSelection();
		if (selection == null || selection.size() == 0) {
			setState(ShareState.USER_ACTIVITY_COMPLETE);
		} else {
			selectedFriends = selection;
			setState(ShareState.PUBLISH_PHOTO_POST_FRIEND_SELECTED);
		}

		FragmentActivity activity = this;
		activity.getSupportFragmentManager().popBackStack();

		processState();
	}

	/**
	 * Used only for a place picker restored in onCreate.
	 */
	private void setupPlacePicker(PlacePickerFragment placePicker) {
		placePicker.setOnDoneButtonClickedListener(new PlaceDoneListener(
				this, placePicker));
		placePicker
				.setOnSelectionChangedListener(new PlaceSelectionListener(
						this, placePicker));
	}

	void setState(ShareState newState) {
		synchronized (stateLock) {
			state = newState;
		}
	}

	/**
	 * Both buttons are enabled only when no flow is in progress and controlsEnabled is set. The
	 * greeting and profile picture show only with an open session and a known user.
	 */
	void updateUi() {
		Session session = Session.getActiveSession();
		boolean isLoggedIn = session != null && session.isOpened();
        boolean enableButtons = !inProgress && controlsEnabled;
        
		postPhotoButton.setEnabled(enableButtons);
		pickFriendsButton.setEnabled(enableButtons);

		if (isLoggedIn && user != null) {
			profilePicture.setProfileId(user.getId());
			greetingText.setText(this.getString(StringIds.hello_user, user.getFirstName()));
			profilePicture.setVisibility(View.VISIBLE);
			greetingText.setVisibility(View.VISIBLE);
		} else {
			profilePicture.setProfileId(null);
			greetingText.setText(null);
			profilePicture.setVisibility(View.GONE);
			greetingText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The check-and-claim runs under stateLock, but the action runs outside it, and many actions
	 * call setState and processState again. For example, UPLOAD_PHOTO_POST_ME with processedState
	 * NONE runs uploadPhoto once; a second call does nothing until the state changes or a refresh
	 * is requested.
	 */
	final void processState() {

		boolean update = false;
		synchronized (stateLock) {
			if (pendingUpdate || processedState != state) {
				update = true;
				pendingUpdate = false;
				processedState = state;
			}
		}

		if (update) {
			// The state is read again after the lock is released, so a state set in between is the
			// one dispatched.
			switch (getState()) {
				case PUBLISH_PHOTO_POST_ME_DIALOG:
					showShareDialog();
					break;
				case UPLOAD_PHOTO_POST_ME:
	            case UPLOAD_PHOTO_POST_FRIEND:
					uploadPhoto();
					break;
                case PUBLISH_PHOTO_POST_ME:
                    postPhotoToMe();
                    break;
	            case PUBLISH_PHOTO_POST_FRIEND:
	                startFriendPicker();
                    break;
                case PUBLISH_PHOTO_POST_FRIEND_SELECTED:
                    postToFriends();
                    break;
				case USER_ACTIVITY_COMPLETE:
					completeFlow();
					break;
				case NONE:
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Without a cached short link, a refresh is requested so that a later processState opens this
	 * dialog again.
	 */
	private void showShareDialog() {
	    String postLink = getShareLink(false, true);
	    if(postLink == null) {
	        requestStateRefresh();
	    } else {
            publishFeedPost(null, postLink, new PostToMeDialogCallback(this));
	    }
    }

    /**
     * Ends the flow. The final processState records NONE as processed, so nothing runs again until
     * a new state is set.
     */
    private void completeFlow() {
		inProgress = false;
		hideProgress();
		setState(ShareState.NONE);
		updateUi();
		processState();
	}

	/**
	 * Posts straight to the user's own feed with a Graph request, with no dialog, once the short
	 * link is cached. The progress dialog stays up until hideProgress is called.
	 */
	private void postPhotoToMe() {
        String postLink = getShareLink(false, true);
        if(postLink == null) {
            requestStateRefresh();
        } else {
            Bundle postParams = new Bundle();
	        postParams.putString("name", AppConfig.instance.getFacebookLinkTitle(this));
	        postParams.putString("caption",
	                getString(StringIds.facebook_link_caption));
	        postParams.putString("description",
	                getString(StringIds.facebook_link_description));
	        postParams.putString("link", postLink);
	        postParams.putString("picture", imageLink);
	
	        Request.Callback callback = new PostToMeRequestCallback(this);
	
	        Request request = new Request(Session.getActiveSession(), "me/feed", postParams,
	                HttpMethod.POST, callback);
	
	        RequestAsyncTask task = new RequestAsyncTask(request);
	        showProgress();
	        task.execute();
        }
	}

	/**
	 * Records in preferences that a post went out; FriendPostCallback calls this for each friend
	 * post that returned a post id.
	 */
	final void markFacebookUsed() {
	    WallpaperUtils.getPreferences(this).edit().putBoolean("facebook_used_post", true).commit();
	}
	
	final void requestUploadMe() {
		transitionTo(ShareState.UPLOAD_PHOTO_POST_ME);
	}

	/**
	 * Reuses a selection already made. If there is none, it opens the picker only with an open
	 * session; otherwise it waits for a refresh.
	 */
	private void startFriendPicker() {
		if (selectedFriends != null) {
			setState(ShareState.PUBLISH_PHOTO_POST_FRIEND_SELECTED);
			processState();
		} else if (isLoggedIn()) {
			FriendPickerFragment friendPicker = new FriendPickerFragment();
			setupFriendPicker(friendPicker);
			showPicker(friendPicker);
		} else {
			requestStateRefresh();
		}
	}

	/**
	 * Maps each upload state to its publish state; from any other state the state is kept, and
	 * processState acts only if a refresh is pending. For example, uploadPhoto with imageLink
	 * already set comes here directly and turns UPLOAD_PHOTO_POST_FRIEND into
	 * PUBLISH_PHOTO_POST_FRIEND.
	 */
	final void proceedToPublish() {
	    switch(getState()) {
	        case UPLOAD_PHOTO_POST_ME:
	            setState(ShareState.PUBLISH_PHOTO_POST_ME);
	            break;
	        case UPLOAD_PHOTO_POST_FRIEND:
	            setState(ShareState.PUBLISH_PHOTO_POST_FRIEND);
	            break;
	    }
	    
	    processState();
	}
	
	/**
	 * Waits for login, skips the upload when a link already exists, or else uploads the file and
	 * lets AnonUploadCallback move the flow on.
	 */
	private void uploadPhoto() {
		if(!isLoggedIn()) {
			requestStateRefresh();
		} else if(imageLink != null) {
		    proceedToPublish();
		} else {
		    File imageFile = null;
		    // If imageUri is not a valid URI, nothing is uploaded and the flow ends.
		    try { imageFile = new File(new URI(imageUri)); } catch(URISyntaxException e) {}
		    if( imageFile != null) {
		        // The progress dialog stays until AnonUploadCallback hides it after a successful
		        // upload.
		        showProgress();
				uploadImageAnon(imageFile, new AnonUploadCallback(this));
		    } else {
		        setState(ShareState.USER_ACTIVITY_COMPLETE);
		        processState();
		    }
		}
	}

	final void requestFriendPost() {
		transitionTo(ShareState.PUBLISH_PHOTO_POST_FRIEND);
	}

	/**
	 * With imageLink still null, the flow goes back through the upload step. That path runs
	 * upload, then PUBLISH_PHOTO_POST_FRIEND, then startFriendPicker, which reuses the selection
	 * and returns here. On the fourth arrival with a null link, uploadRetries is 3 and posting
	 * goes ahead with a null picture.
	 */
	private void postToFriends() {
		if (selectedFriends != null) {
		    if(imageLink == null && uploadRetries < 3) {
		        ++uploadRetries;
		        setState(ShareState.UPLOAD_PHOTO_POST_FRIEND);
		        processState();
		    } else {
		        uploadRetries = 0;
		        
		        String postLink = getShareLink(false, true);
	            if(postLink == null) {
	                requestStateRefresh();
	            } else {
	    			if (selectedFriends != null) {
	                    Collection postFriends = selectedFriends;
	                    // The selection is cleared before posting, so a later friend post opens a
	                    // new picker.
	                    selectedFriends = null;
	    			    
	    				ArrayList names = new ArrayList();
	    				ArrayList errors = new ArrayList();
	
	    				// Set before any dialog opens, so the callbacks count down from the full
	    				// batch size.
	    				pendingPosts = postFriends.size();
	
					for (Object friend : postFriends) {
						GraphUser user = (GraphUser) friend;
						names.add(user.getName());
						// Opens one feed dialog per friend; every callback shares the errors list,
						// so the last reply sees all results.
						publishFeedPost(user.getId(), postLink,	new FriendPostCallback(this, errors));
					}
	    			} else {
	    				setState(ShareState.USER_ACTIVITY_COMPLETE);
	    				processState();
	    			}
	            }
	        }
		}
	}

	private boolean isLoggedIn() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	private void showProgress() {
		synchronized (dialogLock) {
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(this, "",
						getString(StringIds.connecting), true);
			}
		}
	}

	final void hideProgress() {
		synchronized (dialogLock) {
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
		}
	}

	/**
	 * Opens the session with login UI allowed if it is not open. Null is returned unless it is
	 * open right now, because opening can finish later through sessionCallback.
	 */
	private Session ensureSession() {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			session = Session.openActiveSession(this, true, sessionCallback);
		}
		return (session == null || !session.isOpened() ? null : session);
	}

	/**
	 * Dispatches nothing itself; the next processState re-runs the current state's action.
	 */
	private void requestStateRefresh() {
		synchronized (stateLock) {
			pendingUpdate = true;
		}
	}

	final ShareState getState() {
		synchronized (stateLock) {
			return state;
		}
	}

	protected void setImageLink(String url) {
		imageLink = url;
	}

	/**
	 * Subclasses override this to supply their own config; getShareLink calls it on every use, so
	 * each call builds a new AppConfig.
	 */
	public AppConfig createAppInfo() 
	{
	    return new AppConfig();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded so that the result of the Facebook login activity reaches the session.
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These extras are read once here; getShareLink and uploadPhoto use them later.
		imageUri = getIntent().getStringExtra("image_uri");
		imageData = getIntent().getStringExtra("image_data");

		setContentView(LayoutIds.facebook_main);

		postPhotoButton = (Button) findViewById(ViewIds.postPhotoButton);
		pickFriendsButton = (Button) findViewById(ViewIds.pickFriendsButton);
		loginButton = (LoginButton) findViewById(ViewIds.facebook_login_button);

		lifecycleHelper = new UiLifecycleHelper(this, sessionCallback);
		lifecycleHelper.onCreate(savedInstanceState);

		if (savedInstanceState != null) 
		{
			String name = savedInstanceState.getString(stateKey);
			// The name comes from onSaveInstanceState, so it matches a ShareState constant for
			// valueOf.
			setState(ShareState.valueOf(name));
		}
		
		loginButton.setOnTouchListener(new FacebookLoginTouchListener(this));
        loginButton.setUserInfoChangedCallback(new UserInfoChangedListener(this));
        loginButton.setSessionStatusCallback(new FacebookSessionCallback(this));

		profilePicture = (ProfilePictureView) findViewById(ViewIds.profilePicture);
		greetingText = (TextView) findViewById(ViewIds.greeting);

		postPhotoButton.setOnClickListener(new PostToWallClickListener(this));
        pickFriendsButton.setOnClickListener(new PostToFriendsClickListener(this));
        
		mainUiContainer = (ViewGroup) findViewById(ViewIds.main_ui_container);

		FragmentActivity activity = this;
		FragmentManager manager = activity.getSupportFragmentManager();

		// A picker restored by the fragment manager keeps the main UI hidden, and its listeners,
		// which are set in code, are attached again here.
		Fragment fragmentMainContent = manager.findFragmentById(ViewIds.fragment_container);
		if (fragmentMainContent != null) {
			mainUiContainer.setVisibility(View.GONE);
			if (fragmentMainContent instanceof FriendPickerFragment) {
				setupFriendPicker((FriendPickerFragment) fragmentMainContent);
			}
			else if (fragmentMainContent instanceof PlacePickerFragment) {
				setupPlacePicker((PlacePickerFragment) fragmentMainContent);
			}
		}

		manager.addOnBackStackChangedListener(new FragmentStackListener( this, manager ));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lifecycleHelper.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		lifecycleHelper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		lifecycleHelper.onResume();

		// Refreshes the buttons and greeting, since the session may have changed while the
		// activity was paused.
		updateUi();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    // An exception while saving is logged and swallowed; if it happens before putString, no
	    // state is saved and a restored activity starts from NONE.
	    try {
    		super.onSaveInstanceState(outState);
    		lifecycleHelper.onSaveInstanceState(outState);
    		outState.putString(stateKey, getState().name());
		} catch(Exception e) {
			WallpaperUtils.logDebug("Facebook onSaveInstanceState exception.");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
