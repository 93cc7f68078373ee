/*
 * Checks MyApplication's start: the notification channel it creates, the push config it hands to
 * Rong, and which vendor push it starts for the current manufacturer. onCreate is called again by
 * hand after the observed state is reset, so each check sees only that run.
 */
package com.cymenia.bzmzhenzuapp

import android.app.NotificationManager
import com.heytap.msp.push.HeytapPushManager
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import io.rong.push.RongPushClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    @Test
    fun startCreatesTheChannelAndHandsTheRongPushConfig() {
        // The channel already exists because Robolectric ran onCreate before the test; its id is
        // used as it stands.
        val channel = app.getSystemService(NotificationManager::class.java)!!
            .getNotificationChannel("bzmzhenzuappChannelNotify")
        assertEquals("帮足忙通知", channel.name)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        // Nulled first, so the config read below can only come from this onCreate run.
        RongPushClient.pushConfig = null
        app.onCreate()
        val config = RongPushClient.pushConfig
        // Both the HMS and vivo push flags must be on in the handed config.
        assertTrue(config.enableHWPush && config.enableVivoPush)
        assertEquals("YOUR_MI_APP_ID", config.miAppId)
        assertEquals("YOUR_MI_APP_KEY", config.miAppKey)
        assertEquals("YOUR_OPPO_APP_KEY", config.oppoAppKey)
        assertEquals("YOUR_OPPO_APP_SECRET", config.oppoAppSecret)
    }

    @Test
    fun startTurnsOnTheVendorPushOfTheRom() {
        MiPushClient.appId = null
        HeytapPushManager.initialized = false
        // Resets the flags on the client held here, which the assertion after onCreate reads.
        val vivo = PushClient.getInstance(app).apply { initialized = false; turnedOn = false }
        ShadowBuild.setManufacturer("vivo")
        app.onCreate()
        assertTrue(vivo.initialized && vivo.turnedOn)
        // On vivo the Mi push app id stays null, so only the matching maker's push is started.
        assertNull(MiPushClient.appId)

        ShadowBuild.setManufacturer("Xiaomi")
        app.onCreate()
        assertEquals("YOUR_MI_APP_ID", MiPushClient.appId)
        assertEquals("YOUR_MI_APP_KEY", MiPushClient.appKey)

        ShadowBuild.setManufacturer("OPPO")
        app.onCreate()
        // OPPO's start is seen through HeytapPushManager's initialized flag, which was reset
        // above.
        assertTrue(HeytapPushManager.initialized)
    }
}
