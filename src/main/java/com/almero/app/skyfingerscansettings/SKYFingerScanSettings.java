/*
 * Fingerprint sensor settings screen that shows one of two layouts. When checkFingerScan is false
 * it shows a single register entry; otherwise it shows add-register, change-backup-lock and help
 * entries. refreshBackSettings picks the layout and runs on every resume and 200 ms after each
 * kernel uevent from the sensor device. Taps launch activities in the fingerprint package by
 * explicit class name, passing a mode number under KEY_MODE_TYPE. The shared isClickable flag
 * stops a second launch until a 500 ms message, a returned result or the next refresh sets it
 * again.
 */
package com.almero.app.skyfingerscansettings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.os.UEventObserver;
import android.util.Log;
import android.view.View;

import com.android.settings.SettingsPreferenceFragment2;
import com.almero.app.SkySettingFramework.Preference;

/**
 * View clicks from the two custom preferences arrive in onClick and onLongClick, while taps on the
 * backup-lock and help rows arrive in onPreferenceClick.
 */
public class SKYFingerScanSettings <OnFragmentAttachedListener> extends SettingsPreferenceFragment2 implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener , View.OnClickListener, View.OnLongClickListener{
	private final String TAG = "SKYBacktracksettings";
	private final String KEY_MODE_TYPE = "key_Mode_type";
	/**
	 * Mode numbers sent under KEY_MODE_TYPE so the launched activity can tell which flow was asked
	 * for.
	 */
	private final int TYPE_SETTINGS_REGISTER = 10;
	private final int TYPE_SETTINGS_REGISTER_FOR_3RD_PARTY = 11;
	private final int TYPE_SETTINGS_CHANGE_BACKUP_LOCK = 30;
	private final int TYPE_SETTINGS_HELP = 14;
	
	private final String PACKAGE_NAME = "com.almero.app.fingerscan";
	private final String ACTIVITY_SETTINGS_ADD_REGISTER = "com.almero.app.fingerscan.FingerScanAddRegisterActivity";
	private final String ACTIVITY_SETTINGS_HELP = "com.almero.app.fingerscan.FingerScanHelpActivity";
	private final String ACTIVITY_SETTINGS_CHANGE_BACKUP_LOCK = "com.almero.app.fingerscan.FingerScanChangeBackupLock";
	private final int TYPE_SETTINGS_ADD_REGISTER_LEFT = 15;
	private final int TYPE_SETTINGS_ADD_REGISTER_RIGHT = 16;
	
	private final String KEY_CATEGORY = "key_fingerscan";
	private final String KEY_REGISTER = "key_fingerscan_register";
	private final String KEY_ADD_REGISTER = "key_fingerscan_add_register";
	private final String KEY_CHANGE_BACKUP_LOCK = "key_fingerscan_change_backuplock";
	private final String KEY_HELP = "key_fingerscan_help";

	private final int MSG_CLICKABLE = 1;
	/**
	 * Debounce gate shared by all launch paths; each launch clears it before starting an activity
	 * so a quick second tap does nothing.
	 */
	private boolean isClickable = true;
	/**
	 * Set once the fragment has asked to finish, so repeated refreshes within 500 ms do not call
	 * finish again.
	 */
	private boolean isCalledFinish = false;
	private boolean isCalledFrom3rdParty = false;
	private Context mContext;
	private FingerRegisterPreference mRegister;
	private FingerScanRegisterPreference mAddRegister;
	private Preference mChangeBackuplock;
	private Preference mHelp;
	private FingerScanUtil mFingerScanUtil;    
	private final int RESULT_BUMPER_OFF = 20;
	private final String KEY_FROM_BUMPER_OFF = "key_from_bumper_off";
	private static final String FPC1080_UEVENT_OBSERVING_MATCH = "DEVPATH=/devices/virtual/fpsensor/fpc1080";
	/**
	 * Starts empty, so the first refresh after onResume treats the sensor as not USABLE until a
	 * uevent reports a state.
	 */
	private String mFpc1080_state = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference keys used below must exist in this resource, or findPreference returns
		// null and the following listener calls fail.
		addPreferencesFromResource(R.layout.skybacktracksettings);
		
		mContext = this.getActivity();
		mFingerScanUtil = new FingerScanUtil(mContext);
		
		mRegister = (FingerRegisterPreference) findPreference(KEY_REGISTER);
		mRegister.setOnClickListener(this);
		mAddRegister = (FingerScanRegisterPreference) findPreference(KEY_ADD_REGISTER);
		mAddRegister.setOnClickListener(this);
		mChangeBackuplock = (Preference) findPreference(KEY_CHANGE_BACKUP_LOCK);
		mChangeBackuplock.setOnPreferenceClickListener(this);
		mHelp = (Preference) findPreference(KEY_HELP);
		mHelp.setOnPreferenceClickListener(this);
		
		// All four entries start detached; refreshBackSettings adds back only the ones that fit
		// the current enrolment state.
		getPreferenceScreen().removePreference(mRegister);
		getPreferenceScreen().removePreference(mAddRegister);
		getPreferenceScreen().removePreference(mChangeBackuplock);
		getPreferenceScreen().removePreference(mHelp);
	
	ActionBar actionBar = getActivity().getActionBar(); 
	if(actionBar != null) {
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
	}
	
	// Launched from the fingerprint scan activity of another app
	if(getActivity().toString().contains("FingerScanActivity"))
		isCalledFrom3rdParty = true;
		
	} //end create
	
	// Refreshes the screen shortly after the sensor reports a state change
	UEventObserver mFpc1080Observer = new UEventObserver() {
		@Override
		public void onUEvent(UEvent event) {
			// Keeps the reported sensor state for refreshBackSettings, which compares it with
			// "USABLE".
			mFpc1080_state = event.get("FPC1080_STATE");
			// The refresh runs 200 ms later on the main thread through mHandler, not directly on
			// the observer's thread.
			mHandler.postDelayed(mUpdateTimeTask, 200);
			Log.v(TAG, "mFpc1080_state " + mFpc1080_state);
		}
	};
	
	private Handler mHandler = new Handler();
	
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {			
			updateState();
		}
	};
	
	private void updateState() {		
		refreshBackSettings();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Paired with stopObserving in onPause so uevents are only handled while the screen is in
		// front.
		mFpc1080Observer.startObserving(FPC1080_UEVENT_OBSERVING_MATCH);
		refreshBackSettings();
	}

	@Override
	public void onPause(){
		super.onPause();
		// Blocks taps while paused and drops any pending re-enable message, so a message cannot
		// reopen the gate in the background.
		isClickable = false;
		if(mSendMessageHandler != null)
			mSendMessageHandler.removeMessages(MSG_CLICKABLE);
		mFpc1080Observer.stopObserving();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.e(TAG, "onDestroy");
		mFpc1080Observer.stopObserving();
		// Drops a refresh still queued by a late uevent so it cannot touch the preference screen
		// after destruction.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}
	
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v(TAG, "timerHandler isCalledFinish false");
			// Fires 500 ms after refreshBackSettings scheduled it, allowing a later refresh to
			// finish the screen again.
			isCalledFinish = false;	
        }
	};
	
	private void refreshBackSettings(){
		// Example: the state is "" before any uevent, checkFingerScan is false and the bumper
		// state is 0. The reset is scheduled, isCalledFinish turns true, the activity result
		// becomes 20 (RESULT_BUMPER_OFF) and the screen finishes. A second refresh within 500 ms
		// only schedules another reset.
		if (!mFpc1080_state.equals("USABLE")) {
			Log.v(TAG, "mFingerScanUtil.checkFingerScan() " + mFingerScanUtil.checkFingerScan() 
					+ ", mFingerScanUtil.getFingerScanBumperState(mContext) " + mFingerScanUtil.getFingerScanBumperState(mContext) + ", isCalledFinish " + isCalledFinish );
			if ( !mFingerScanUtil.checkFingerScan() && mFingerScanUtil.getFingerScanBumperState(mContext) == 0 ) {
				timerHandler.sendEmptyMessageDelayed(0, 500);
				if(!isCalledFinish){
					isCalledFinish = true;
					getActivity().setResult(RESULT_BUMPER_OFF);
					finish();
				}
			}
		}
		
		// With no fingerprint enrolled, only the register entry is shown and its click listener is
		// attached again.
		if( !mFingerScanUtil.checkFingerScan() ){
			getPreferenceScreen().addPreference(mRegister);
			mRegister.setOnClickListener(this);
			
			getPreferenceScreen().removePreference(mAddRegister);
			getPreferenceScreen().removePreference(mChangeBackuplock);
			getPreferenceScreen().removePreference(mHelp);
			isClickable = true;
		} else {
			getPreferenceScreen().removePreference(mRegister);
			
			getPreferenceScreen().addPreference(mAddRegister);
			getPreferenceScreen().addPreference(mChangeBackuplock);
			getPreferenceScreen().addPreference(mHelp);
			
			// The property is read twice. 0 disables the backup-lock row, 1 enables it, and any
			// other value leaves its enabled state as it was.
			if(SystemProperties.getInt("persist.finger.bumper.state", 0) == 0) {
					mChangeBackuplock.setEnabled(false);
			} else if(SystemProperties.getInt("persist.finger.bumper.state", 0) == 1) {
					mChangeBackuplock.setEnabled(true);
			}
					
			mAddRegister.setOnClickListener(this);
			mAddRegister.setOnLongClickListener(this);
			
			// Returning false rejects every value change on the add-register preference, which
			// only logs it.
			mAddRegister.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
		        public boolean onPreferenceChange(Preference arg0, Object arg1) {
		        	Log.v(TAG, "onPreferenceChange arg0 :" + arg0 + "   ,arg1 :" + arg1);
		            return false;
		        }
			});
			
			isClickable = true;
		}		
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false means no preference change reported to this fragment is ever accepted.
		return false;
	}

	/**
	 * Once a row is tapped, isClickable is not set again here. It comes back on the next
	 * refreshBackSettings, which runs when the screen resumes.
	 */
	public boolean onPreferenceClick(Preference preference) {
		
		if ( preference == mChangeBackuplock ){
			if(isClickable){
				isClickable = false;
				Log.v(TAG,"onListItemClick() key_fingerscan_change_backuplock");
				Intent i = new Intent();
				i.setClassName(PACKAGE_NAME, ACTIVITY_SETTINGS_CHANGE_BACKUP_LOCK);
				i.putExtra(KEY_MODE_TYPE,TYPE_SETTINGS_CHANGE_BACKUP_LOCK);
				startActivity(i);
				
			}
		} else if ( preference == mHelp ){
			if(isClickable){
				isClickable = false;
				Log.v(TAG,"onListItemClick() fingerscan_help_settings");
				Intent i = new Intent();
				i.setClassName(PACKAGE_NAME, ACTIVITY_SETTINGS_HELP);
				i.putExtra(KEY_MODE_TYPE,TYPE_SETTINGS_HELP);
				startActivity(i);
			}
		}
		
		// Returns true for any preference, marking the click handled even when the gate blocked
		// it.
		return true;

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.v(TAG, "onActivityResult");
		
		isClickable = true;
		if ( mFingerScanUtil.getFingerScanBumperState(mContext) == 0 ){
			getActivity().setResult(RESULT_BUMPER_OFF);
			Log.v(TAG, "RESULT_BUMPER_OFF");
		} else if ( mFingerScanUtil.checkFingerScan() ){
			getActivity().setResult(Activity.RESULT_OK);
			Log.v(TAG, "Activity.RESULT_OK");
		}else {
			getActivity().setResult(Activity.RESULT_CANCELED);
			Log.v(TAG, "Activity.RESULT_CANCELED");
		}
		getActivity().finish();
	}
	
	/**
	 * Receives the delayed MSG_CLICKABLE posted by onClick and onLongClick and opens the debounce
	 * gate again; other message codes are ignored.
	 */
	private Handler mSendMessageHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
		
			 switch(msg.what) {
			 case MSG_CLICKABLE: {
		        	isClickable = true;
		            break;
		        }
			 }
		 }
	};

	public void onClick(View v){
		// One Intent is built per click, and only the matching case fills it in and starts it.
		Intent i = new Intent();
		
		switch( v.getId() ){
			
			case R.id.fingerscan_register:
				if(isClickable){
					isClickable = false;
					// The gate reopens 500 ms after the tap unless onPause removes the message
					// first.
					mSendMessageHandler.sendEmptyMessageDelayed(MSG_CLICKABLE, 500);
					
					i.setClassName(PACKAGE_NAME, ACTIVITY_SETTINGS_HELP);
					
					// When opened from another app's FingerScanActivity, the result is awaited so
					// onActivityResult can pass it back and finish; otherwise the activity is
					// started without waiting.
					if(isCalledFrom3rdParty) {
						i.putExtra(KEY_MODE_TYPE,TYPE_SETTINGS_REGISTER_FOR_3RD_PARTY);
						startActivityForResult(i, 0); 
					} else {
						i.putExtra(KEY_MODE_TYPE,TYPE_SETTINGS_REGISTER);
						startActivity(i);
					}
				}
				break;

			case R.id.fingerscan_help:
				if(isClickable){
					isClickable = false;
					mSendMessageHandler.sendEmptyMessageDelayed(MSG_CLICKABLE, 500);
					
					i.setClassName(PACKAGE_NAME, ACTIVITY_SETTINGS_HELP);
					i.putExtra(KEY_MODE_TYPE,TYPE_SETTINGS_HELP);
				
					startActivity(i);
				}
				break;
				
			case R.id.fingerscan_register_img1:
				if(isClickable){
					isClickable = false;
					mSendMessageHandler.sendEmptyMessageDelayed(MSG_CLICKABLE, 500);
					
					i.setClassName(PACKAGE_NAME, ACTIVITY_SETTINGS_ADD_REGISTER);
					i.putExtra(KEY_MODE_TYPE,TYPE_SETTINGS_ADD_REGISTER_LEFT);
					
					// Tells the add-register activity whether the bumper state was 0 at tap time.
					if(mFingerScanUtil.getFingerScanBumperState(mContext) == 0) {
						i.putExtra(KEY_FROM_BUMPER_OFF, true);
					} else {
						i.putExtra(KEY_FROM_BUMPER_OFF, false);
					}
					
					// Started through the host activity's context rather than this fragment, so no
					// result comes back here.
					mContext.startActivity(i);
				}
				break;
			
			case R.id.fingerscan_register_img2:
				if(isClickable){
					isClickable = false;
					mSendMessageHandler.sendEmptyMessageDelayed(MSG_CLICKABLE, 500);
					
					i.setClassName(PACKAGE_NAME, ACTIVITY_SETTINGS_ADD_REGISTER);
					i.putExtra(KEY_MODE_TYPE,TYPE_SETTINGS_ADD_REGISTER_RIGHT);
					
					if(mFingerScanUtil.getFingerScanBumperState(mContext) == 0) {
						i.putExtra(KEY_FROM_BUMPER_OFF, true);
					} else {
						i.putExtra(KEY_FROM_BUMPER_OFF, false);
					}
					
					mContext.startActivity(i);
				}
				break;
		}
	}

	/**
	 * Starts the same left or right add-register activity as a short click, but with
	 * FLAG_ACTIVITY_NO_HISTORY and without the KEY_FROM_BUMPER_OFF extra.
	 */
	public boolean onLongClick(View v){
		Intent i = new Intent();

		switch( v.getId() ){
		case R.id.fingerscan_register_img1:
			if(isClickable){
				isClickable = false;
				mSendMessageHandler.sendEmptyMessageDelayed(MSG_CLICKABLE, 500);
				i.setClassName(PACKAGE_NAME, ACTIVITY_SETTINGS_ADD_REGISTER);
				i.putExtra(KEY_MODE_TYPE,TYPE_SETTINGS_ADD_REGISTER_LEFT);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				mContext.startActivity(i);
			}
			break;
		case R.id.fingerscan_register_img2:
			if(isClickable){
				isClickable = false;
				mSendMessageHandler.sendEmptyMessageDelayed(MSG_CLICKABLE, 500);
				i.setClassName(PACKAGE_NAME, ACTIVITY_SETTINGS_ADD_REGISTER);
				i.putExtra(KEY_MODE_TYPE,TYPE_SETTINGS_ADD_REGISTER_RIGHT);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				mContext.startActivity(i);
			}
			break;
		}

		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	OnFragmentAttachedListener mListener = null;
	
	@Override
	public void onAttach(Activity activity) {
	    Log.v(TAG,"onAttach()");
	    super.onAttach(activity);
	    try{
	        mListener = (OnFragmentAttachedListener)activity;
		Log.v(TAG,"onAttach()  mListener "+mListener);
	    } catch(ClassCastException e){
	    		Log.v(TAG,"onAttach()  must implement OnFragmentAttachedListener");
	        throw new ClassCastException(activity.toString() + " must implement OnFragmentAttachedListener");
	    }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
	    // Adds no state of its own, so none of the flags above survive recreation.
	    super.onSaveInstanceState(outState);
	}
}
