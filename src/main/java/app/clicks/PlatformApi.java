/*
 * Static one-line wrappers over Android framework calls. They build notification channels and
 * builders, set or clear color fields of BitmapFactory.Options, start a foreground service,
 * request a pinned widget and make a date formatter. Each method only forwards its arguments, so
 * callers must meet the framework's own API-level requirements for these calls.
 */
package app.clicks;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.Bundle;

import java.time.format.DateTimeFormatter;

public abstract class PlatformApi {
   public static void disableLights(NotificationChannel channel) {
      channel.enableLights(false);
   }

   public static void disableSound(NotificationChannel channel) {
      // Passing null for both the sound URI and the audio attributes gives the channel no sound.
      channel.setSound(null, null);
   }

   public static void clearPreferredColorSpace(BitmapFactory.Options options) {
      options.inPreferredColorSpace = null;
   }

   public static void disableVibration(NotificationChannel channel) {
      channel.enableVibration(false);
   }

   public static NotificationChannel createServiceChannel(String name) {
      // The channel id is fixed as "startService".
      return new NotificationChannel("startService", name, NotificationManager.IMPORTANCE_HIGH);
   }

   public static void clearOutColorSpace(BitmapFactory.Options options) {
      options.outColorSpace = null;
   }

   /**
    * createNotificationBuilder uses this same "channel_1" id, so this channel must be registered
    * with NotificationManager before notifications built that way are posted.
    */
   public static NotificationChannel createDefaultChannel() {
      return new NotificationChannel("channel_1", "notification", NotificationManager.IMPORTANCE_HIGH);
   }

   public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
      options.inPreferredColorSpace = colorSpace;
   }

   public static void startForegroundService(Context context, Intent intent) {
      context.startForegroundService(intent);
   }

   public static void doNothing() {
   }

   public static Notification.Builder createNotificationBuilder(Context context) {
      return new Notification.Builder(context, "channel_1");
   }

   /**
    * The pattern uses slashes and zero-padded two-digit month and day after a four-digit year.
    */
   public static DateTimeFormatter createDateFormatter() {
      return DateTimeFormatter.ofPattern("yyyy/MM/dd");
   }

   public static void hideBadge(NotificationChannel channel) {
      channel.setShowBadge(false);
   }

   public static void clearOutConfig(BitmapFactory.Options options) {
      options.outConfig = null;
   }

   /**
    * The callback PendingIntent, when given, is sent once the user confirms pinning the widget.
    */
   public static void requestPinWidget(AppWidgetManager manager, ComponentName provider, Bundle extras, PendingIntent callback) {
      manager.requestPinAppWidget(provider, extras, callback);
   }
}
