/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a system notification
 * for a single video. It also sends each newly issued messaging token to the server.
 * onMessageReceived reads the video id, title and thumbnail URL from the data map and builds a
 * notification with the app icon and default sound. It tries to download the thumbnail as a big
 * picture, then attaches a PendingIntent that opens MainActivity on that video's detail screen.
 * The video id serves as both the notification id and the PendingIntent request code, so messages
 * for different videos stay separate.
 */
package com.fa.pakonemedia.notification;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fa.pakonemedia.R;
import com.fa.pakonemedia.application.MyApplication;
import com.fa.pakonemedia.datamodels.FCMToken;
import com.fa.pakonemedia.screens.main.MainActivity;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.Constants;
import com.fa.pakonemedia.utils.ScreenID;
import com.fa.pakonemedia.webservice.GSonRequest;
import com.fa.pakonemedia.webservice.ServerConstant;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Application application = getApplication();

        Map<String, String> data = remoteMessage.getData();
        // Messages without a data payload are ignored; only data messages produce a notification
        // here.
        if (data != null && !data.isEmpty()) {

            Log.i(TAG, data.toString());

            // The id must be a decimal integer string such as "42"; otherwise parseInt throws and
            // no notification is posted for this message.
            int videoId = Integer.parseInt(data.get(Constants.KEY_ID));
            String title = data.get(Constants.KEY_TITLE);
            String thumbnail = data.get(Constants.KEY_THUMBNAIL);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(application)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(application.getString(R.string.app_name))
                    .setContentText(title)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setLargeIcon(BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_launcher))
                    .setSound(defaultSoundUri)
                    .setAutoCancel(true);

            try {
                // Picasso's get() downloads synchronously on the calling thread; if it throws
                // IOException, the notification is still posted, just without the big picture
                // style.
                Bitmap image = Picasso.with(application).load(thumbnail).get();
                NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle()
                        .bigPicture(AppUtils.resizeBitmap(image));
                bigStyle.setSummaryText(title);
                notificationBuilder.setStyle(bigStyle);
            } catch (IOException e) {
                e.printStackTrace();
            }

            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent(application, MainActivity.class);
            // MainActivity opens VideoDetailFragment only for VIDEO_DETAIL.
            notificationIntent.putExtra(Constants.EXTRA_TYPE, ScreenID.VIDEO_DETAIL);
            notificationIntent.putExtra(Constants.EXTRA_ID, videoId);
            notificationIntent.putExtra(Constants.EXTRA_THUMBNAIL, thumbnail);
            // The video id is the request code, so each video's notification keeps its own
            // PendingIntent; FLAG_UPDATE_CURRENT rewrites only that video's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(application, videoId, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);

            // A later message carrying the same video id replaces this notification in place
            // instead of adding a second one.
            notificationManager.notify(videoId, notificationBuilder.build());
        }
    }

    /**
     * Saves a new messaging token to the server, so that it can send messages to this device.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is wrapped in an FCMToken body and sent to ServerConstant.SAVE_TOKEN through
        // the application's shared Volley queue under this class's tag; success only logs the
        // server reply, and failure only prints the error.
        GSonRequest<Object> request = new GSonRequest<>(ServerConstant.SAVE_TOKEN, Object.class, new FCMToken(token),
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        Log.i(TAG, "Token saved: " + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        ((MyApplication) getApplication()).addToRequestQueue(request, TAG);
    }
}
