/*
 * Hosts the Unity player and offers public methods for permissions, time zone, language, country,
 * storage sizes, anti-cheat cookies, toasts and local push alarms. Lifecycle and input events are
 * forwarded to mUnityPlayer. The XIGNCODE client is initialised in onCreate, paused and resumed
 * with the activity, and cleaned up on destroy. Push scheduling works with BroadcastD:
 * AddLocalPush sets an alarm whose broadcast carries the message. At delivery, the day/night flags
 * saved in the "Maze" preferences decide through GetPushState whether it is shown.
 */
package com.garronix.changer.kr.aos;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.MessageForwardingService;
import com.prime31.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;
import com.wellbia.xigncode.XigncodeClient;
import com.wellbia.xigncode.XigncodeClientSystem;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MainActivity extends UnityPlayerNativeActivity implements XigncodeClientSystem.Callback, ActivityCompat.OnRequestPermissionsResultCallback{
  
	private final String LOG_TAG = "RELIC";			
	private final String PreferencesName = "Maze";
	/**
	 * Preference key saved once the user denies with "don't ask again". After that,
	 * CheckPermissionState returns true without asking the system.
	 */
	private final String CheckDontAskPermission = "CheckDontAskPermission"; 
	/**
	 * Request code given to requestPermissions and matched in onRequestPermissionsResult.
	 */
	private final int PERMISSION = 1;
	/**
	 * Statics read by BroadcastD through GetPushState. They start as true on each process start;
	 * the setters below save them as "PushDay"/"PushNight", and BroadcastD loads those back.
	 */
	public static boolean IsDayTimePushAllow = true;
	public static boolean IsNightTimePushAllow = true;
	public static String TokenId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
 
		// Comes before super.onCreate because window features can only be requested before content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
				
		// Quits any player still held in the field before the base onCreate runs.
		if (mUnityPlayer != null) {
			mUnityPlayer.quit();
			mUnityPlayer=null;
		}
		
		
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// A deep link that launched the activity is handed to Adjust for attribution.
		if(intent!=null) {
			Uri data = intent.getData();
			if (data!=null) {
				Log.d( LOG_TAG, "Uri data(onCreate) : " + data.toString());
				Adjust.appWillOpenUrl(data);
			}
		}
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// A non-zero result means initialisation failed. It is reported through OnHackDetected,
		// whose toast shows the code as eight hex digits, and then the activity finishes.
		int nRet = XigncodeClient.getInstance().initialize(this, "YOUR_XIGNCODE_LICENSE_KEY", "", this);
		Log.d( LOG_TAG, "onCreate OK" );
		if( nRet !=0 )
		{
			OnHackDetected(nRet, "InitFail" );
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "XIGNCODE InitFail", Toast.LENGTH_SHORT).show();
				}
			});
			finish();
		}
		else
			Log.d( LOG_TAG, "xigncode OK" );
	}
	
	@Override
	protected void attachBaseContext(Context base) {
	    super.attachBaseContext(base);
	    // Must run here, before other classes load, so that classes in the secondary dex files can
	    // be found.
	    MultiDex.install(this);
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Passes the new intent's extras and data to Firebase's MessageForwardingService under the
        // RECEIVE action, so a push message that reopened the activity is handled by Firebase
        // messaging.
        final Intent messageForwardingIntent = new Intent(this, MessageForwardingService.class);
        messageForwardingIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
        messageForwardingIntent.putExtras(intent);
        messageForwardingIntent.setData(intent.getData());
        String data = intent.getDataString();
        if (!TextUtils.isEmpty(data)){
            Log.d(LOG_TAG, "TestPushDataString : " + data);
		}
        this.startService(messageForwardingIntent);
		// Deep links that reach an already running activity go to Adjust, just as they do in
		// onCreate.
		if(intent!=null) {
			Uri dataUri = intent.getData();
			if (dataUri!=null) {
				Log.d( LOG_TAG, "Uri data(onNewIntent) : " + dataUri.toString());
				Adjust.appWillOpenUrl(dataUri);
			}
		}
    }
	
	/**
	 * Stores one boolean in the "Maze" preferences. commit writes synchronously, so the value is
	 * stored before this returns and BroadcastD can read it later.
	 */
	private void onSaveSharedPreference(String StrKey, boolean BooleanValue) {

		SharedPreferences.Editor editor = getSharedPreferences(PreferencesName, MODE_PRIVATE).edit();
		editor.putBoolean(StrKey, BooleanValue);

		editor.commit();
	}
	
	/**
	 * Returns false both when the key was never saved and when no preferences object is obtained.
	 */
	private boolean onLoadSharedPreference(String key) {

		SharedPreferences pref = getSharedPreferences(PreferencesName, MODE_PRIVATE);
		if (pref==null) {
			Log.d( LOG_TAG, "onLoadSharedPreference" );
			return false;
		}
		return pref.getBoolean(key, false);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		switch (requestCode) {
	    case PERMISSION: {						
	    	// Only the first permission of the request is checked, and a grant needs no action.
	    	if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
	    	{	        
	    		
	    	}
	    	else
	    	{		
	    		// Guards permissions[0], because the arrays can be empty when the request is
	    		// interrupted.
	    		if(permissions.length>0)
	    		{
	    			// 거부 후 "다시 묻지 않음"이 선택된 경우 기록
	    			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) 
	        		{        			
	    				onSaveSharedPreference(CheckDontAskPermission, true);        				    		        		
	        		}
	    		}
	    	}
	        return;
	    }
		}
	}
	
	/**
	 * Returns true without a check below API 23, where permissions are granted at install, and
	 * also after a recorded permanent denial, so callers do not prompt again. Otherwise it reports
	 * the current grant state.
	 */
	public boolean CheckPermissionState(String strPermission)
    {
		boolean IsPermission = false;
		
		if(Build.VERSION.SDK_INT<  Build.VERSION_CODES.M)
		{
			return true;
		}
		
		if(onLoadSharedPreference(CheckDontAskPermission))
		{
			 Log.d( LOG_TAG, "CheckPermissionState : CheckDontAskPermission");
			return true;
		}			
		
		Log.d( LOG_TAG, "CheckPermissionState" + strPermission);
		
		int permissionCheck = ContextCompat.checkSelfPermission(this, strPermission);
		IsPermission = (permissionCheck == PackageManager.PERMISSION_GRANTED);
					        
    	return IsPermission;  
    }	
	
	/**
	 * Requests the permission only when it is not granted. The rationale check changes only the
	 * log text, and the user's answer arrives in onRequestPermissionsResult.
	 */
	public void CheckPermission(String strPermission)
	{
		Log.d( LOG_TAG, "CheckPermission");
		int permissionCheck = ContextCompat.checkSelfPermission(this, strPermission);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			Log.d( LOG_TAG, "CheckPermission 권한이 없을 경우");
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, strPermission)) {
				Log.d( LOG_TAG, "CheckPermission 최초 권한 요청인지 혹은 사용자에 의한 재요청인지 확인");
				ActivityCompat.requestPermissions(this, new String[]{strPermission}, PERMISSION);
			} else {
				Log.d( LOG_TAG, "CheckPermission 최초로 권한을 요청하는 경우(첫 실행)");
				ActivityCompat.requestPermissions(this, new String[]{strPermission}, PERMISSION);
			}
		} else {
			Log.d( LOG_TAG, "CheckPermission 사용 권한이 있음을 확인한 경우");
		}
	}

	@Override
	protected void onDestroy() {
		Log.d( LOG_TAG, "Plugin onDestroy" );
		// The anti-cheat client is cleaned up and the player quit before the base destroy runs.
		XigncodeClient.getInstance().cleanup();
		mUnityPlayer.quit();
		
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		Log.d( LOG_TAG, "Plugin onPause" );
		super.onPause();
		mUnityPlayer.pause();
		XigncodeClient.getInstance().onPause();
	}

	@Override
	public void onResume() {
		Log.d( LOG_TAG, "Plugin onResume" );
		super.onResume();
		mUnityPlayer.resume();
		XigncodeClient.getInstance().onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
  
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events, which can carry a character string, go straight to Unity. Other
		// key events take normal dispatch, which reaches onKeyDown or onKeyUp below, and those
		// also forward to Unity.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	/*API12*/
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	
	/**
	 * Returns the default time zone id, for example "Asia/Seoul".
	 */
	public String GetTimeZone()
	{
	     TimeZone tmzoneValue = Calendar.getInstance().getTimeZone();
	     Log.d(LOG_TAG, "GetTimeZone Value" + tmzoneValue.getID() );
	     return tmzoneValue.getID();
	}
	
	/**
	 * Returns the lower-cased language code. Chinese gets the upper-cased country appended, so zh
	 * with TW gives "zh-TW". The legacy codes iw, in and ji are mapped to he, id and yi, and "en"
	 * is returned when no locale is available.
	 */
	public String GetLanguageCode()
	{
	    Locale lc = getResources().getConfiguration().locale;
	    if(lc != null){
	           String tmp = lc.getLanguage().toLowerCase();
	           if (tmp.equals("zh")) {
	                  return tmp + "-" + lc.getCountry().toUpperCase();
	           }
	           else if (tmp.equals("iw")) {
	                  return "he";
	           }
	           else if (tmp.equals("in")) {
	                  return "id";
	           }
	           else if (tmp.equals("ji")) {
	                  return "yi";
	           }
	           return tmp;
	    }
	    Log.e(LOG_TAG, "[MainActivity.getLanguage()] Failed to get locale.");
	    return "en";
	}

	/**
	 * Tries the mobile network's country first, then the locale's country, and upper-cases the
	 * result, so "kr" gives "KR". A value longer than two characters becomes "ZZ". A locale with
	 * an empty country yields an empty string, not "ZZ".
	 */
	public String GetISOCode()
	{
	       TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);          
	       String tmpISOCode = telephonyManager.getNetworkCountryIso();
	       if (!TextUtils.isEmpty(tmpISOCode)) {
	    	   Log.d(LOG_TAG, "GetISOCode #1" + tmpISOCode.toUpperCase() );
	    	   if (tmpISOCode.length() > 2) {
	                   return "ZZ";
	            } 
	            else {
	                   return tmpISOCode.toUpperCase();
	            }
	       }
	             
	       Locale lc = getResources().getConfiguration().locale;
	       if(lc != null) {	    	   
	    	   Log.d(LOG_TAG, "GetISOCode #2" + lc.getCountry().toUpperCase() );
	    	   if (lc.getCountry().length() > 2) {
	                  return "ZZ";
	           } 
	           else {
	                  return lc.getCountry().toUpperCase();
	            }
	       }
	       Log.d(LOG_TAG, "GetISOCode #3 ZZ"  );
	       return "ZZ";
	}
	
	// XIGNCODE 헤킹툴 감지 후 처리 함수
	@Override
	public void OnHackDetected(int code, final String info) {
		
		Log.d( LOG_TAG, "OnHackDetected" );
		
		// Appends the code as eight upper-case hex digits. For example, "InitFail" with code 255
		// gives "InitFail000000FF".
		final String Info = info + String.format("%08X", code);
		
		// Posted to the UI thread so the toast works no matter which thread calls this.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), Info , Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void OnLog(String info) {
	}

	@Override
	public int SendPacket(byte[] packet) {
		return 0;
	}
	
	public void SetUserInfo(String id) {
		
		Log.d( LOG_TAG, "SetUserInfo OK" );
		
		// Passes the user id to the anti-cheat client.
		XigncodeClient.getInstance().setUserInfo(id);
	}
	
	// XIGNCODE 쿠키를 Unity로 전달
	public void GetCookie(final String szSeed) {
		
		// The result is not returned. The cookie for the seed is sent to the Unity object
		// SgtAndroidManager through its ResponseGetCookie method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				Log.d( LOG_TAG, "GetCookie OK" );
				
				UnityPlayer.UnitySendMessage("SgtAndroidManager", "ResponseGetCookie", XigncodeClient.getInstance().getCookie3(szSeed));
			}
		});
	}
	
	public void ToastMessage(final String szMsg) {
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				// Shown on the UI thread, so any thread may call this method.
				Toast.makeText(getApplicationContext(), szMsg , Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * LocalPushTime is in seconds from now; see AddLocalPush.
	 */
	public void SetLocalPush(int LocalPushID, String title, String content, long LocalPushTime){
		Log.d( LOG_TAG, "SetLocalPush id: " + LocalPushID + "title: " + title + "msg: " + content + " sec: " + LocalPushTime );
	    
	    AddLocalPush(LocalPushID, title, content, LocalPushTime);
	}
	
	/**
	 * Schedules one broadcast to BroadcastD LocalPushTime seconds from now, so 3600 fires about an
	 * hour later. The id is the PendingIntent request code, so scheduling the same id again with
	 * FLAG_UPDATE_CURRENT replaces the earlier alarm and its extras.
	 */
	public void AddLocalPush(int LocalPushID, String title, String content, long LocalPushTime){

	    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	    
	    Intent intent = new Intent(this, BroadcastD.class);
	    intent.putExtra("LocalPushID",LocalPushID);
	    intent.putExtra("Title",title);
	    intent.putExtra("Message",content);	
	    PendingIntent sender = PendingIntent.getBroadcast(this, LocalPushID, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
	    // RTC_WAKEUP wakes the device. On newer Android versions set is inexact, so delivery can
	    // come later than asked.
	    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (LocalPushTime*1000), sender);
	    Log.d( LOG_TAG, "AddLocalPush : SetAlarm" );
	}
	
	/**
	 * Builds a PendingIntent matching the scheduled one. Extras are ignored when matching, so the
	 * same component and the LocalPushID request code are enough. Cancelling stops a pending
	 * delivery, but a notification already shown stays.
	 */
	public void CancelLocalPush(int LocalPushID){
	    Log.d( LOG_TAG, "CancelLocalPush : " + LocalPushID );
		
	    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	    
	    Intent intent = new Intent(this, BroadcastD.class);
	    PendingIntent sender = PendingIntent.getBroadcast(this, LocalPushID, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
	    if(sender != null)
	    {
		    alarmManager.cancel(sender);
		    sender.cancel();
	    }
	    
	}
	
	/**
	 * Updates the static for this process and saves it, so BroadcastD sees the value after a
	 * restart.
	 */
	public void SetDayTimePushState(boolean isAllow){
		IsDayTimePushAllow = isAllow;
		onSaveSharedPreference("PushDay", isAllow);
	}
	
	public void SetNightTimePushState(boolean isAllow){
		IsNightTimePushAllow = isAllow;
		onSaveSharedPreference("PushNight", isAllow);
	}
	
	/**
	 * Sets and saves both flags at once, with the same effect as calling the two single setters.
	 */
	public void SetPushState(boolean isAllowDayPush, boolean isAllowNightPush) {
		IsDayTimePushAllow = isAllowDayPush;
		IsNightTimePushAllow = isAllowNightPush;
		Log.d( LOG_TAG, "IsDayTimePushAllow : " + IsDayTimePushAllow );
		Log.d( LOG_TAG, "IsNightTimePushAllow : " + IsNightTimePushAllow );
		onSaveSharedPreference("PushDay", isAllowDayPush);
		onSaveSharedPreference("PushNight", isAllowNightPush);
	}
	
	/**
	 * Day is 9:00 to 19:59 and night is 20:00 to 8:59, by the device's local hour. Returns true
	 * when the window holding the current hour is allowed, so at hour 21 with day allowed and
	 * night denied it returns false. With both flags false it returns false without reading the
	 * clock.
	 */
	public static boolean GetPushState(){
		
		Log.d( "RELIC", "GetPushState IsDayTimePushAllow : " + IsDayTimePushAllow );
		Log.d( "RELIC", "GetPushState IsNightTimePushAllow : " + IsNightTimePushAllow );
		if(IsDayTimePushAllow || IsNightTimePushAllow)
		{
			Calendar cal = Calendar.getInstance();
			int currentHour = cal.get(Calendar.HOUR_OF_DAY);
			Log.d( "RELIC", "GetPushState  currentHour: " + currentHour);
			if((currentHour >=9 && currentHour < 20) && IsDayTimePushAllow)
			{
				Log.d( "RELIC", "GetPushState IsDayTimePushAllow : " + currentHour );
				
				return true;
			}
			else if(((currentHour >= 20 && currentHour <= 24) || (currentHour >=0 && currentHour < 9)) && IsNightTimePushAllow)
			{
				Log.d( "RELIC", "GetPushState IsNightTimePushAllow : " + currentHour );
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Total bytes on the data partition, computed as block count times block size. Both getters
	 * return int, and storing them in long variables keeps the product from overflowing.
	 */
	public long getTotalInternalMemorySize() {
	    File path = Environment.getDataDirectory();
	    StatFs stat = new StatFs(path.getPath());
	    long blockSize = stat.getBlockSize();
	    long totalBlocks = stat.getBlockCount();	    
	    return (totalBlocks * blockSize) ;
	}
	
	/**
	 * Bytes available to the app on the data partition, computed as available blocks times block
	 * size.
	 */
	public long getInternalMemorySize() {
	    File path = Environment.getDataDirectory();
	    StatFs stat = new StatFs(path.getPath());
	    long blockSize = stat.getBlockSize();
	    long availableBlocks = stat.getAvailableBlocks();
	    return (blockSize * availableBlocks);
	}
	
	/**
	 * Returns -1 when external storage is not mounted writable; otherwise it returns the total
	 * bytes.
	 */
	public long getTotalExternalMemorySize() {
	    if (isStorage(true)) {
	        File path = Environment.getExternalStorageDirectory();
	        StatFs stat = new StatFs(path.getPath());
	        long blockSize = stat.getBlockSize();
	        long totalBlocks = stat.getBlockCount();	        
	        return (totalBlocks * blockSize);
	    } 
	    else {
	        return -1;
	    }
	}
	
	/**
	 * Available bytes on external storage, or -1 when it is not mounted writable.
	 */
	public long getExternalMemorySize() {
	    if (isStorage(true)) {
	        File path = Environment.getExternalStorageDirectory();
	        StatFs stat = new StatFs(path.getPath());
	        long blockSize = stat.getBlockSize();
	        long availableBlocks = stat.getAvailableBlocks();
	        return (blockSize * availableBlocks); 
	    } 
	    else {
	        return -1;
	    }
	}	
	
	/**
	 * With requireWriteAccess true, only MEDIA_MOUNTED counts, while false also accepts read-only
	 * mounts. Every caller here passes true.
	 */
	private boolean isStorage(boolean requireWriteAccess) {
	    
		String Status = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(Status)) {
	        return true;
	    }
	    else if (!requireWriteAccess && 
	            Environment.MEDIA_MOUNTED_READ_ONLY.equals(Status)) {
	        return true;
	    }
	    return false;
	}		
}
