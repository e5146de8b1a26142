/*
 * Posts, updates and removes a single ongoing media-playback notification whose buttons send
 * broadcasts back to the app. notifyMediaStateUpdate first makes sure the channel exists, then
 * posts what buildMediaPlayNotification returns. That builder wraps each button's action string in
 * a broadcast PendingIntent through createPendingIntent. Posting and cancelling share one fixed
 * ID, so every call replaces the same notification. Channel ID, icons and colour all come from the
 * injected resources.
 */
package com.zalnenor.android.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.belritix.smartmansions.R

import javax.inject.Inject

/**
 * Flow:
 *  Create the media notification channel if it does not exist yet
 *  Build a Notification object object -> define the look and stylings of the notification
 *  Show the Notification object
 */
class NotificationsUtils @Inject constructor(
    private val context: Context,
    private val resources: Resources
){

    /**
     * The platform manager is used only to look up and create channels, which needs API 26
     * classes; posting and cancelling go through the compat manager below.
     */
    private var notificationManager: NotificationManager = context.getSystemService(
        Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notificationManagerCompat: NotificationManagerCompat = NotificationManagerCompat.from(context)

    companion object {
        // Both notify and cancel use this fixed ID, so each update replaces the one visible media
        // notification instead of adding another.
        const val MEDIA_NOTIFICATION_ID = 1001
        private val LOG_TAG = NotificationsUtils::class.java.simpleName
        // Every button uses this one request code, so their PendingIntents stay separate only
        // because their intent actions differ.
        private const val PENDING_REQ_CODE = 12345
    }

    private fun createNotificationChannel() {
        // Create a notification channel for API 26+
        // channel ID is used when sending notification
        val channelId = resources.getString(R.string.media_notification_channel_name)

        // Creation is skipped below API 26, where channels do not exist, and when a channel with
        // this ID already exists, so repeated updates do not recreate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            notificationManager.getNotificationChannel(channelId) == null) {

            val name = resources.getString(R.string.app_name)
            // Low importance makes the channel's notifications silent.
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(channelId, name, importance)
            notificationManager.createNotificationChannel(channel)
        }
        else {
            Log.d(LOG_TAG, "skip createNotificationChannel")
        }
    }

    private fun buildMediaPlayNotification(contentTitle: String, contentText: String,
                                           actionButtonResId: Int, showOnlyAction: Boolean) : Notification {
        Log.d(LOG_TAG, "buildMediaPlayNotification $contentTitle $contentText")

        // The broadcast is chosen from the icon: only exo_controls_play maps to resume_audio, and
        // any other resource ID sends stop_audio.
        val actionIntentString = if (actionButtonResId == R.drawable.exo_controls_play) {
            "resume_audio"
        } else {
            "stop_audio"
        }

        val actionIntent = createPendingIntent(actionIntentString)

        val largeIconBm = BitmapFactory.decodeResource(resources, R.drawable.icon_launcher)


        // This must be the same ID that createNotificationChannel registers, or on API 26+ the
        // notification has no channel to post to.
        val channelId = resources.getString(R.string.media_notification_channel_name)

// We build the notification
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.music_notif_icon)
            .setLargeIcon(largeIconBm)
            .setDefaults(Notification.DEFAULT_ALL)
            .setOngoing(true)
            .setContentText(contentText)
            .setContentTitle(contentTitle)
            .setColor(resources.getColor(R.color.text_black))

        // Order matters because MediaStyle's compact view refers to actions by the index they were
        // added in. Here the single button is index 0; otherwise previous is 0, play or stop is 1,
        // and next is 2.
        if (showOnlyAction) {
            builder.addAction(
                actionButtonResId,
                "",
                actionIntent
            )
        } else {
            val nextIntent = createPendingIntent("next_audio")
            val prevIntent = createPendingIntent("prev_audio")

            builder.addAction(R.drawable.exo_controls_previous,
                "",
                prevIntent )
                .addAction(actionButtonResId,
                    "",
                    actionIntent)
                .addAction(
                    R.drawable.exo_controls_next,
                    "",
                    nextIntent
                )
        }

        // We apply some modifications if it's running on API 17 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.d(LOG_TAG, "buildNotification setShowWhen to false")
            builder.setShowWhen(false)
        }
        // On API 21 or higher we make the notification public and apply the media style
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d(LOG_TAG, "buildNotification setStyle")
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // These indices match the order above, so the collapsed view shows either the lone
            // button or all three.
            if (showOnlyAction) {
                builder.setStyle(MediaStyle()
                    .setShowActionsInCompactView(0)
                )
            } else {
                builder.setStyle(MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2))
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(LOG_TAG, "buildNotification setColorized")
            builder.setColorized(true)
        }

        return builder.build()
    }

    private fun createPendingIntent(actionType: String): PendingIntent
    {
        Log.d(LOG_TAG, "createPendingIntent for $actionType")
        // The intent carries only the action string, so the broadcast is matched by action alone.
        val intent = Intent(actionType)

        // Requests for an identical action and request code return the same PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras rather than creating a second one.
        return PendingIntent
            .getBroadcast(
                context, PENDING_REQ_CODE,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )

    }

    fun notifyMediaStateUpdate(contentTitle: String, contentText: String,
                               actionButtonResId: Int, showOnlyAction: Boolean) {

        // On API 26+ the channel must exist before notify is called, so this step always runs
        // first. When the channel is already there, it only logs.
        createNotificationChannel()

        // notificationId is a unique int for each notification that you must define; used to update the notification later on.
        notificationManagerCompat.notify(MEDIA_NOTIFICATION_ID,
            buildMediaPlayNotification(contentTitle, contentText, actionButtonResId, showOnlyAction))
    }

    /**
     * This removes the notification posted under MEDIA_NOTIFICATION_ID. The next
     * notifyMediaStateUpdate call posts it again.
     */
    fun cancelMediaNotification() {
        Log.d(LOG_TAG, "cancelMediaNotification")

        notificationManagerCompat.cancel(MEDIA_NOTIFICATION_ID)
    }
}
