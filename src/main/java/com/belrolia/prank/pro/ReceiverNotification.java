/*
 * Receives a broadcast and posts a reminder notification that opens Aviso when tapped. The large
 * icon is the app icon scaled to a fixed size in density-scaled units. The notification uses the
 * default notification sound, a vibration pattern and auto-cancel. It is always posted under ID 1,
 * so a new posting replaces any earlier one instead of stacking. ReceiverBootCompleted targets
 * this receiver with its alarms.
 */
package com.belrolia.prank.pro;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class ReceiverNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
         //Obtener resources
         Resources res= context.getResources();
         
         //Crear la notificación
           //Icono de la notificación
        //Escalar el icono largo grande de la notificación
         int notificationIconWidth = Math.round(64*res.getDisplayMetrics().scaledDensity);
         // Width and height are both 64 × scaledDensity, rounded to whole pixels; for example,
         // scaledDensity 2.0 gives 128 × 128 px and 1.5 gives 96 × 96 px.
         int notificationIconHeight = Math.round(64*res.getDisplayMetrics().scaledDensity);
         Bitmap notifIcon = BitmapFactory.decodeResource(res, context.getApplicationInfo().icon); 
         notifIcon = Bitmap.createScaledBitmap(notifIcon, notificationIconWidth, notificationIconHeight, true);
        
         //Sonido
         Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

         
         // The vibration pattern {500,500,500} means wait 500 ms, vibrate 500 ms, then wait 500
         // ms. Auto-cancel removes the notification once it is tapped.
         NotificationCompat.Builder builder= new NotificationCompat.Builder(context)
         .setSmallIcon(context.getApplicationInfo().icon)
         .setLargeIcon(notifIcon)
         .setTicker(res.getString(R.string.service_notification_ticker))
         .setContentTitle(res.getString(R.string.service_notification_title))
         .setContentText(res.getString(R.string.service_notification_text))
         .setWhen(System.currentTimeMillis())
         .setVibrate(new long[] {500,500,500})
         .setAutoCancel(true)
         .setSound(defaultSound);
         

         //Crear el intent de la notificación
         Intent notificationIntent= new Intent(context, Aviso.class);
         // Request code 0 and no flags, so each posting resolves to the same PendingIntent for
         // Aviso.
         PendingIntent notificationActivity= PendingIntent.getActivity(context,0,notificationIntent,0);
         
         
         //Añadir un PendingIntent a la notificación
         builder.setContentIntent(notificationActivity);

         //Añadir la notificación a la barra de notificaciones
        NotificationManager notificationManager = 
         (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pass the Notification to the NotificationManager:
        notificationManager.notify(1, builder.build());
        
        
        
         }
         
        
}
