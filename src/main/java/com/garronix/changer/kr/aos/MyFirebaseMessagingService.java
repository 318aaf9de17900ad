/*
 * Turns each incoming Firebase message's data map into a system notification, but only when the
 * user enabled the current time window in private shared preferences. onMessageReceived logs the
 * payload and hands it to SendNotification, which reads the title, text, image URL and sound keys,
 * checks GetPushState, and then picks a builder path by API level and by whether an image URL is
 * set. Image paths go through notificationBigStyle, which starts a Glide bitmap load on the main
 * looper and posts later from the load callback. Every posted notification uses id 0, so a newer
 * push replaces the one already shown.
 */
package com.garronix.changer.kr.aos;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String LOG_TAG        = "RELIC";
    /**
     * Name of the private SharedPreferences file that GetPushState reads the PushDay and PushNight
     * flags from.
     */
    private final String PreferencesName = "Maze";
    /**
     * Default large image URL. Each message starts from it, and a "fttimagesrc" key replaces it for
     * that message only.
     */
    String ImgUrl = "http://cdn.example/AUW/1021/QA/Web/Push_Maze.png";

    public MyFirebaseMessagingService(){
        Log.d(LOG_TAG, "Create MyFirebaseMessagingService");
    }

    /**
     * 토큰 재발급시 받는 메서드
     */
    @Override
    public void onNewToken(String s) {
        Log.d(LOG_TAG, "Refreshed token received");
        // The refreshed token is only stored in MainActivity's static field, so it holds the
        // latest token for as long as the process lives.
        MainActivity.TokenId = s;
    }

    //푸시 수신 여부
    public boolean GetPushState() {

        // Returns true only when the current local hour falls in a window the user enabled: day
        // covers hours 9 through 19, night covers 20 through 23 and 0 through 8. Both flags
        // default to false, so a device that never saved them receives no pushes.
        SharedPreferences sharedPreferences = getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);

        if (sharedPreferences == null)
            return false;

        // 주간 수신 여부
        boolean IsDayTimePushAllow = sharedPreferences.getBoolean("PushDay", false);

        // 야간 수신 여부
        boolean IsNightTimePushAllow = sharedPreferences.getBoolean("PushNight", false);

        Log.d(LOG_TAG, "[MazeLibrary]PushDay: " + IsDayTimePushAllow);
        Log.d(LOG_TAG, "[MazeLibrary]PushNight: " + IsNightTimePushAllow);

        //야간. 주간 둘 다 아닐 경우
        if (!IsDayTimePushAllow && !IsNightTimePushAllow)
            return false;

        Calendar calObj = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23 in the device time zone. For example, 21:30 gives 21,
        // which fails the day test and passes the night test only if PushNight is set.
        int currentHour = calObj.get(Calendar.HOUR_OF_DAY);

        Log.d(LOG_TAG, "[MazeLibrary]GetPushState  currentHour: " + currentHour);

        //주간 푸시
        if(currentHour >= 9 && currentHour < 20 && IsDayTimePushAllow) {
            Log.d(LOG_TAG, "[MazeLibrary]push true GetPushState IsDayTimePushAllow : " + currentHour);
            return true;
        }


        //야간 푸시
        if(((currentHour >= 20 && currentHour <= 24) || (currentHour >= 0 && currentHour < 9)) && IsNightTimePushAllow) {
            Log.d(LOG_TAG, "[MazeLibrary]push true GetPushState IsNightTimePushAllow : " + currentHour);
            return true;
        }

        // Reached when the hour's window is switched off, for example hour 10 with only PushNight
        // enabled.
        Log.d(LOG_TAG, "[MazeLibrary]push false : " + currentHour);
        return false;

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

//실제 페이로드 값 확인용
        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();



        Log.d(LOG_TAG, "[MazeLibrary] From : " + from);

        if (remoteMessage.getData().size() > 0)
            Log.d(LOG_TAG, "[MazeLibrary] Msg data Payload : " + data);

        if (remoteMessage.getNotification() != null)
            Log.d(LOG_TAG, "[MazeLibrary] Msg notification Body :" + remoteMessage.getNotification().getBody());

        // Every message goes on to SendNotification, even one with an empty data map; the
        // notification payload's body is logged but never used for the posted text.
        SendNotification(remoteMessage);
    }


    /**
     * notifis 객체 생성후, 전달
     * @param remoteMessage 푸시 데이터
     */
    private void SendNotification(RemoteMessage remoteMessage) {

        // Keys that are missing leave the title, text and sound empty and the local image URL at
        // the field default, so a message without fttimagesrc still takes an image path. Assigning
        // the local copy never changes the field.
        String Title = "";
        String Message = "";
        String Sound = "";
        String ImgUrl = this.ImgUrl;
        Map<String,String> data = remoteMessage.getData();

        if (data != null)
        {
            Set<String> keys = data.keySet();
            Iterator<String> iterate = keys.iterator();
            Log.e(LOG_TAG, "[MazeLibrary] Push Log start");
            int i = 1;
            while (iterate.hasNext())
            {
                String key = iterate.next();
                Log.e(LOG_TAG, "["+key+"="+data.get(key)+"]");

                // Keys are matched exactly and case-sensitively. Other keys are only logged, and i
                // only numbers the log lines.
                if (key.compareTo("fttbar") == 0)
                {
                    Log.e(LOG_TAG, "[MazeLibrary] Dumping Intent fttbar!");
                    Title =  data.get(key);
                }
                else   if (key.compareTo("alert") == 0)
                {
                    Log.e(LOG_TAG, "[MazeLibrary] Dumping Intent alert!");
                    Message = data.get(key);
                }
                else if (key.compareTo("fttimagesrc") == 0)
                {
                    Log.e(LOG_TAG, "[MazeLibrary] Dumping Intent fttimagesrc!");
                    ImgUrl = data.get(key);
                }
                else if (key.compareTo("sound") == 0)
                {
                    Log.e(LOG_TAG, "[MazeLibrary] Dumping Intent sound!");
                    Sound = data.get(key);
                }

                Log.e(LOG_TAG, "[MazeLibrary]stringtoken : "+String.valueOf(i) +";;"+ key);

                i++;
            }

        }


        //푸시 설정 체크
        boolean IsPush = GetPushState();
        // The preference check runs after parsing, so a blocked message is still fully logged
        // before it is dropped.
        if(!IsPush){
            Log.e(LOG_TAG, "[MazeLibrary] IsPush = false");
            return;
        }

        Log.e(LOG_TAG, "[MazeLibrary] process step 1");

        //알림 보낼 manager
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //푸시 구현부.

        Log.e(LOG_TAG, "[MazeLibrary] process step 2");
        //클릭시 이동할 액티비티
        Intent i = new Intent(this,MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // new one. FLAG_ONE_SHOT with request code 0 lets the click intent fire only once.
        PendingIntent clickIntent = PendingIntent.getActivity(this,   0 , i, PendingIntent.FLAG_ONE_SHOT  );

        //노티바 이미지
        Resources res = getResources();
        BitmapDrawable drawable = (BitmapDrawable)res.getDrawable(R.drawable.ic_notification);
        Bitmap bitmap = drawable.getBitmap();
        int dimen = (int)res.getDimension(android.R.dimen.notification_large_icon_height);
        int dimenW = (int)res.getDimension(android.R.dimen.notification_large_icon_width);
        // Scales the app icon to the platform's large-icon size. The cast requires ic_notification
        // to load as a BitmapDrawable.
        Bitmap bmLargeSizeNotifyIcon = Bitmap.createScaledBitmap(bitmap, dimenW, dimen, false);


        //오레오 버전일 경우 체널 설정 후 해야 함으로,
        //코드상 여기서 처리 한다.
        //오레오 버전 체널 설정 부.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //여기서부터 노티 구현부.
            if(notificationManager.getNotificationChannel("default_channel_id") == null) {
                // From API 26 every notification needs a channel. The channel is created on the
                // first message and found by getNotificationChannel on later ones, so its light
                // and vibration settings apply only at creation.
                NotificationChannel channel = new NotificationChannel(
                        "default_channel_id",
                        "Default Channel",
                        NotificationManager.IMPORTANCE_HIGH);

                //불빛
                channel.setLightColor(Color.GREEN);
                //진동 설정
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);

            }

            //큰 이미지 형식 푸시 노티용 처리
            if(ImgUrl.compareTo("") != 0){
                // This builder sets no content title or text here; they reach the user through the
                // custom view or the load-failure fallback in notificationBigStyle.
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default_channel_id")
                        .setContentIntent(clickIntent)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setWhen(System.currentTimeMillis())              //띄워주는 시간
                        .setTicker("Maze")
                        .setAutoCancel(true)
                ;

                // Posting happens asynchronously after the image loads. If the load fails, the
                // push is posted with its title and text only.
                notificationBigStyle(notificationManager, builder, ImgUrl, Title, Message);
            }
            //노티 방출
            else
            {
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default_channel_id")
                        .setContentIntent(clickIntent)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(bmLargeSizeNotifyIcon)
                        .setWhen(System.currentTimeMillis())              //띄워주는 시간
                        .setDefaults(Notification.DEFAULT_ALL)            // LED, 진동, 사운드 등 설정값(DEFAULT 설정 가능)
                        .setTicker("Maze")
                        .setAutoCancel(true);

                // BigTextStyle lets the expanded notification show the whole message, while the
                // collapsed form shows the title and text set after it.
                builder.setStyle(new NotificationCompat.BigTextStyle(builder).bigText(Message).setBigContentTitle(Title).setSummaryText("")).setContentTitle(Title).setContentText(Message);

                notificationManager.notify(0, builder.build());
            }
        }
        /// 21 미만
        else if(Build.VERSION.SDK_INT < 21) {
            // Below API 21 the push is a plain title-and-text notification with no style, and any
            // image URL is ignored.
            notificationManager.notify(0,new Notification.Builder(this)
                    .setContentIntent(clickIntent)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(bmLargeSizeNotifyIcon)
                    .setWhen(System.currentTimeMillis())    //띄워주는 시간
                    .setContentTitle(Title)                 //푸시 타이틀
                    .setContentText(Message)                // 푸시 메시지
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)  // 진동, 사운드 설정값
                    .setTicker("Maze")
                    .build()
            );
        }
        //21-26버전 이미지형
        else {
            Log.e(LOG_TAG, "[MazeLibrary] process step 3");

            // For API 21 through 25, an empty URL gives a big-text notification posted at once.
            // Any other URL routes through sendNotification, which passes the title and message
            // again as the big title and subtitle.
            if (ImgUrl.compareTo("") == 0) {
                Notification.Builder builder = new Notification.Builder(this)
                        .setContentIntent(clickIntent)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(bmLargeSizeNotifyIcon)
                        .setWhen(System.currentTimeMillis())              //띄워주는 시간
                        .setTicker("Maze")
                        ;

                builder.setStyle(new Notification.BigTextStyle(builder).bigText(Message).setBigContentTitle(Title).setSummaryText("")).setContentTitle(Title).setContentText(Message).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

                notificationManager.notify(0, builder.build());
                Log.e(LOG_TAG, "[MazeLibrary] process step 4");
            }
            else{

                //여기서 이미지 처리 한다.
                sendNotification(Title, Message, ImgUrl, Title, Message, false);
                Log.e(LOG_TAG, "[MazeLibrary] process step 5");
            }

        }

    }


    /**
     * Builds a compat builder with only an icon, auto-cancel and a click intent, then either hands
     * it to notificationBigStyle for a non-empty URL or posts it as it is.
     */
    private void sendNotification(String title, String message, String imageUrl, String bigTitle, String bigSubTitle, boolean isAllBroadcast){
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this,
                0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // No channel id is given. This method is reached only from the branch for API levels below
        // 26, where channels do not apply.
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // 세 번째 인자가 이미지 주소
        if (imageUrl != null && !imageUrl.equals("")) {
            notificationBigStyle(notificationManager, notiBuilder, imageUrl, bigTitle, bigSubTitle);
        } else {
            notificationManager.notify(0, notiBuilder.build());
        }
    }


    /**
     * Returns at once. The Glide load is started from the main looper because Glide requires
     * into() on the main thread, and the post happens later in one of the two target callbacks.
     */
    private void notificationBigStyle(final NotificationManager notificationManager, final NotificationCompat.Builder notificationBuilder, final String imageUrl, final String bigTitle, final String bigSubTitle) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // SimpleTarget(512, 256) asks Glide to size the bitmap to 512 by 256 pixels before
                // it reaches onResourceReady.
                Glide.with(getApplicationContext()).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>(512, 256) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        Log.d(LOG_TAG, "Glide onResourceReady.. Bitmap resource");

                        if (resource == null) {
                            Log.d(LOG_TAG, "resource is null..");
                            return;
                        }

                        // R.layout.custom_view must define views with the ids textTitle,
                        // textContext and imageViewBigImage for these setters to find them.
                        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_view);

                        contentView.setTextViewText(R.id.textTitle, bigTitle);// 큰제목내용
                        contentView.setTextColor(R.id.textTitle, Color.parseColor("#fcf5d0"));// 큰제목색상

                        contentView.setTextViewText(R.id.textContext, bigSubTitle);// 작은내용
                        contentView.setTextColor(R.id.textContext, Color.parseColor("#ffffff")); // 작은내용 색상

                        contentView.setImageViewBitmap(R.id.imageViewBigImage, resource); // 큰 이미지


                        // Resets the time to the moment the image finished loading, so the shown
                        // time lags the push's arrival by the load time.
                        notificationBuilder.setWhen(System.currentTimeMillis()); // push 도착 시간 셋팅
                        notificationBuilder.setCustomContentView(contentView);

                        notificationManager.notify(0, notificationBuilder.build());

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure the same builder is posted with the title and text set
                        // directly, so the user still sees the message without the image.
                        notificationManager.notify(0, notificationBuilder.setContentTitle(bigTitle).setContentText(bigSubTitle).build());
                    }
                });
            }
        });
        // Logged as soon as the load is queued, before either callback has run.
        Log.d(LOG_TAG, "Glide Bitmap Success");
    }

}
