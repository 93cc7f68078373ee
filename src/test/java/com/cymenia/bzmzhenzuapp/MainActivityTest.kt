/*
 * Drives MainActivity through Robolectric, with DartSide playing Flutter. Each test launches the
 * activity, then checks the device and push method channels, the push event stream, and which
 * vendor branch runs for a faked manufacturer. ShadowBuild.setManufacturer before a call picks the
 * ROM, since RomUtil reads the maker on each call. Events arrive as JSON strings and are parsed
 * with JSONObject or compared as text.
 */
package com.cymenia.bzmzhenzuapp

import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings
import com.cymenia.bzmzhenzuapp.rong.JobWantedMessage
import com.cymenia.bzmzhenzuapp.rong.LocationMessage
import com.cymenia.bzmzhenzuapp.rong.RecruitMessage
import com.cymenia.bzmzhenzuapp.rong.RiskMessage
import com.cymenia.bzmzhenzuapp.utils.oppo.OppoPushManager
import com.jarvan.fluwx.FluwxPlugin
import com.jarvan.fluwx.handlers.FluwxRequestHandler
import com.jarvan.fluwx.handlers.WXAPiHandler
import com.xiaomi.mipush.sdk.MiPushClient
import io.rong.imlib.RongCoreClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() runs create, start and resume, so the channels exist before a test calls them.
     */
    private fun launch(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    private fun json(event: Any?) = JSONObject(event as String)

    /**
     * Builds an Intent carrying only the given string extras.
     */
    private fun extras(vararg pairs: Pair<String, String>) = Intent().apply { pairs.forEach { putExtra(it.first, it.second) } }

    @Test
    fun launchRegistersTheChannelsAndFluwx() {
        val activity = launch().get()
        val dart = DartSide(activity)
        // With no manufacturer set, none of RomUtil's makers match, so the ROM name is empty.
        assertEquals("", dart.call(DEVICE, "getDeviceRomName"))
        // getToken has no handler on the push channel, so it answers notImplemented.
        assertEquals("notImplemented", dart.call(PUSH, "getToken"))
        assertTrue(dart.listen())
        val fluwx = activity.flutterEngine.plugins.get(FluwxPlugin::class.java) as FluwxPlugin
        // Asserts that Fluwx was attached to this engine's own messenger.
        assertSame(activity.flutterEngine.dartExecutor.binaryMessenger, fluwx.binding.binaryMessenger)
    }

    @Test
    fun deviceChannelNamesTheRom() {
        val dart = DartSide(launch().get())
        // Worked case: "360" and "QIKU" both give QIKU through is360, and "samsung" matches
        // nothing, giving the empty string.
        mapOf("Xiaomi" to "MIUI", "HUAWEI" to "EMUI", "OPPO" to "OPPO", "vivo" to "VIVO", "360" to "QIKU",
            "QIKU" to "QIKU", "Meizu" to "FLYME", "smartisan" to "SMARTISAN", "samsung" to "").forEach { (maker, rom) ->
            ShadowBuild.setManufacturer(maker)
            // The maker is the assert message, so a failure names the maker that was wrong.
            assertEquals(maker, rom, dart.call(DEVICE, "getDeviceRomName"))
        }
    }

    @Test
    fun exitAppFinishesEveryHeldActivityAndEndsTheProcess() {
        val first = launch().get()
        // The assertion expects AppManager to hold both launches, so exitApp must finish the first
        // activity too, not only the caller.
        val second = launch().get()
        DartSide(second).call(DEVICE, "exitApp")
        assertTrue(first.isFinishing && second.isFinishing)
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun openNotificationOpensThisAppsNotificationSettings() {
        DartSide(launch().get()).call(DEVICE, "openNotification")
        // The settings screen is started on the application context, so the intent is read from
        // the application's shadow.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Holds only when the run's SDK level is 26 or more; below that, NotificationUtils opens
        // the app details screen instead.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals("com.cymenia.bzmzhenzuapp", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun initThirdPartSetsUpWeChatAndImThenHandsEachRomsPushIdToDart() {
        val activity = launch().get()
        val dart = DartSide(activity)
        dart.listen()
        // Cleared first; three initThirdPart calls then register the same four tags, so the map
        // still ends with exactly four entries.
        RongCoreClient.messageTypes.clear()
        for ((maker, key) in listOf("HUAWEI" to "HmsToken", "OPPO" to "oppoRegisterId", "vivo" to "vivoRegisterId")) {
            ShadowBuild.setManufacturer(maker)
            // Each call runs the current maker's push branch, which sends its id to Dart as JSON
            // under that maker's own key.
            dart.call(DEVICE, "initThirdPart")
            // awaitEvent removes the event, so the next maker waits for its own.
            val id = json(dart.awaitEvent()).getString(key)
            assertTrue(key, id.isNotEmpty())
        }
        assertEquals("YOUR_WECHAT_APP_ID", WXAPiHandler.appId)
        assertSame(activity.intent, FluwxRequestHandler.intent)
        assertEquals("YOUR_RONG_APP_KEY", RongCoreClient.appKey)
        assertEquals(mapOf("BZM:JobWanted" to JobWantedMessage::class.java, "BZM:Recruit" to RecruitMessage::class.java,
            "BZM:Risk" to RiskMessage::class.java, "BZM:Location" to LocationMessage::class.java), RongCoreClient.messageTypes)
    }

    @Test
    fun pushChannelReachesMiPushOnMiuiOnly() {
        val dart = DartSide(launch().get())
        // Off MIUI, setAlias still answers true but sets no Mi push alias.
        assertEquals(true, dart.call(PUSH, "setAlias", mapOf("alias" to "13800000000")))
        assertTrue(MiPushClient.getAllAlias(null).isEmpty())

        ShadowBuild.setManufacturer("Xiaomi")
        dart.call(PUSH, "setAlias", mapOf("alias" to "13800000000"))
        dart.call(PUSH, "setAlias", mapOf("alias" to "13900000000"))
        // Worked case: after 13800000000 and 13900000000 are set, unsetting the first leaves only
        // the second.
        assertEquals(true, dart.call(PUSH, "unsetAlias", mapOf("alias" to "13800000000")))
        assertEquals(listOf("13900000000"), MiPushClient.getAllAlias(null))
        dart.call(PUSH, "setAlias", mapOf("alias" to "13800000000"))
        // An empty alias clears every alias, per the assertion below.
        assertEquals(true, dart.call(PUSH, "unsetAlias", mapOf("alias" to "")))
        assertTrue(MiPushClient.getAllAlias(null).isEmpty())

        dart.call(PUSH, "stopPush")
        assertTrue(MiPushClient.paused)
        dart.call(PUSH, "startPush")
        assertFalse(MiPushClient.paused)
        // bindTag has no handler on this channel.
        assertEquals("notImplemented", dart.call(PUSH, "bindTag"))
    }

    @Test
    fun launchPayloadReachesDartMarkedAsColdStartAndANewIntentsWithoutTheMark() {
        // A launch intent's extras reach Dart with isNativeAppExit "1" added, marking a cold
        // start.
        val controller = launch(extras("targetId" to "42"))
        val dart = DartSide(controller.get())
        dart.listen()
        assertEquals("""{"isNativeAppExit":"1","targetId":"42"}""", dart.awaitEvent())

        ShadowBuild.setManufacturer("Xiaomi")
        // On MIUI the new intent's "message" extra is forwarded as it stands, without the
        // cold-start mark.
        controller.newIntent(extras("message" to """{"type":"3","store_num":"7"}"""))
        assertEquals("""{"type":"3","store_num":"7"}""", dart.awaitEvent())
    }

    @Test
    fun eachRomFindsTheImTargetWhereItsPushPutsIt() {
        val controller = launch()
        val dart = DartSide(controller.get())
        dart.listen()
        // Carries both ids, so each case shows which one a ROM takes: HUAWEI gives targetId, OPPO
        // and vivo give fromUserId.
        val rc = """{"targetId":"t1","fromUserId":"u1"}"""
        // Worked cases: HUAWEI nests rc inside an "options" JSON and yields "t1"; OPPO and vivo
        // yield "u1"; a plain targetId extra passes through as "t2" or "t3".
        for ((maker, intent, target) in listOf(
            Triple("HUAWEI", extras("options" to JSONObject().put("rc", rc).toString()), "t1"),
            Triple("HUAWEI", extras("targetId" to "t2"), "t2"),
            Triple("OPPO", extras("rc" to rc), "u1"),
            Triple("vivo", extras("rc" to rc), "u1"),
            Triple("vivo", extras("targetId" to "t3"), "t3"))) {
            ShadowBuild.setManufacturer(maker)
            controller.newIntent(intent)
            assertEquals(maker, target, json(dart.awaitEvent()).getString("targetId"))
        }
        // Bad IM JSON gives no target, so the ROM's own extras are sent instead.
        ShadowBuild.setManufacturer("OPPO")
        controller.newIntent(extras("rc" to "not json", "page" to "home"))
        val fallback = json(dart.awaitEvent())
        assertEquals("home", fallback.getString("page"))
        // The bad rc leaves no targetId key at all, not an empty one.
        assertFalse(fallback.has("targetId"))
    }

    @Test
    fun emuiSendsItsExtrasWhenTypedElseItsUriQuery() {
        val controller = launch()
        val dart = DartSide(controller.get())
        dart.listen()
        ShadowBuild.setManufacturer("HUAWEI")
        // Worked case: of type, store_uuid, an empty string and the int count, only two keys reach
        // Dart, so the empty extra and the non-string extra are left out.
        controller.newIntent(extras("type" to "2", "store_uuid" to "s9", "empty" to "").putExtra("count", 3))
        val typed = json(dart.awaitEvent())
        assertEquals(2, typed.length())
        assertEquals("s9", typed.getString("store_uuid"))

        // With no typed extras, the view URI's query is read instead; only two of its three
        // parameters reach Dart, store_num among them.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("bzm://push?type=2&store_num=7&other=x")))
        val query = json(dart.awaitEvent())
        assertEquals(2, query.length())
        assertEquals("7", query.getString("store_num"))
    }

    @Test
    fun destroyDetachesTheChannelsAndDropsPendingForwards() {
        ShadowBuild.setManufacturer("OPPO")
        // OPPO plus a launch payload leave a forward pending when destroy runs.
        val controller = launch(extras("targetId" to "42"))
        val dart = DartSide(controller.get())
        dart.listen()
        val oppo = OppoPushManager.getInstance()
        controller.pause().stop().destroy()
        assertEquals("notImplemented", dart.call(DEVICE, "getDeviceRomName"))
        assertEquals("notImplemented", dart.call(PUSH, "setAlias"))
        assertFalse(dart.listen())
        // A different instance shows that destroy nulled the OPPO singleton.
        assertNotSame(oppo, OppoPushManager.getInstance())
        // Waits four seconds, so a delayed forward would have arrived before the check that none
        // did.
        idleFor(4)
        assertTrue(dart.events.isEmpty())
    }
}
