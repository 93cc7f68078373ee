/*
 * Feeds Mi push broadcasts to the receiver declared in the manifest. Each test then checks what
 * the receiver starts and what it reports to Rong's PushManager. A tapped notification starts
 * MainActivity with a "message" extra built from chosen keys. A Rong payload passes its content
 * through and records the click. Arrivals and register results go to Rong without starting
 * anything.
 */
package com.cymenia.bzmzhenzuapp

import android.content.Intent
import android.os.Looper
import com.cymenia.bzmzhenzuapp.utils.xiaomi.pushlibrary.utils.PushMessageManager
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import io.rong.push.PushManager
import io.rong.push.PushType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.io.Serializable

/** The test plays Mi push's service, which broadcasts to the receiver that the manifest declares. */
@RunWith(RobolectricTestRunner::class)
class XiaoMiMessageReceiverTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val rong = PushManager.getInstance()

    /**
     * Resets the PushMessageManager singleton so state left by an earlier test cannot leak into
     * this one.
     */
    @Before
    fun forgetTheLastTestsContext() = PushMessageManager.getInstance().onDestroy()

    private fun broadcast(message: Serializable, action: String = "com.xiaomi.mipush.RECEIVE_MESSAGE") {
        // setPackage keeps the broadcast inside this app; the message rides under "key_message".
        app.sendBroadcast(Intent(action).setPackage(app.packageName).putExtra("key_message", message))
        // Broadcast delivery runs on the main looper, so it is idled before any assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(content: String, extra: Map<String, String>? = null) = broadcast(MiPushMessage(content, extra, true))

    /**
     * Null when nothing was started, which lets a test assert that no activity opened.
     */
    private fun startedMessage(): String? = shadowOf(app).nextStartedActivity?.getStringExtra("message")

    @Test
    fun tappedNotificationOpensMainActivityWhichHandsItsExtrasToDart() {
        // Worked case: five extras go in; the started message keeps type, store_uuid,
        // artificer_uuid and store_num in that order and drops "other".
        tap("", mapOf("type" to "1", "store_uuid" to "s1", "artificer_uuid" to "a1", "store_num" to "9", "other" to "x"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("""{"type":"1","store_uuid":"s1","artificer_uuid":"a1","store_num":"9"}""", started.getStringExtra("message"))

        ShadowBuild.setManufacturer("Xiaomi")
        val dart = DartSide(Robolectric.buildActivity(MainActivity::class.java, started).setup().get())
        dart.listen()
        // MainActivity appends the cold-start mark after those keys when it forwards the message
        // on launch.
        assertEquals("""{"type":"1","store_uuid":"s1","artificer_uuid":"a1","store_num":"9","isNativeAppExit":"1"}""", dart.awaitEvent())
    }

    @Test
    fun tappedImPushOpensTheAppWithItsContentAndTellsRong() {
        val content = """{"rc":{"targetId":"7","fromUserId":"u1"}}"""
        // With source "rong", the raw content becomes the started message and Rong records a click
        // with targetId "7".
        tap(content, mapOf("source" to "rong"))
        assertEquals(content, startedMessage())
        assertEquals("7", rong.clicked.last().targetId)

        // Content "{}" with no extras starts nothing.
        tap("{}")
        assertNull(startedMessage())
    }

    @Test
    fun arrivalAndRegisterResultsReachRong() {
        // Here rc is a JSON string nested inside JSON; the arrival still yields targetId "8" and
        // opens no screen.
        broadcast(MiPushMessage("""{"rc":"{\"targetId\":\"8\"}"}""", null, true), "com.xiaomi.mipush.MESSAGE_ARRIVED")
        assertEquals("8", rong.arrived.last().targetId)
        assertNull(startedMessage())

        // A register command with code 0 hands its first argument to Rong as the XIAOMI token.
        broadcast(MiPushCommandMessage("register", listOf("token-1"), 0))
        assertEquals("token-1", rong.tokens[PushType.XIAOMI])
        broadcast(MiPushCommandMessage("register", emptyList(), 70000001))
        // A failing code becomes Rong's error text, naming the push type, the request and the
        // code.
        assertEquals("XIAOMI request_token 70000001", rong.lastError)
    }
}
