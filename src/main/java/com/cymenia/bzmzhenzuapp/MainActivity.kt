/*
 * Hosts the Flutter UI and passes vendor push tokens and notification payloads into it.
 * configureFlutterEngine creates the three channel plugins. onCreate then registers the vendor
 * token callbacks and a device-info callback; when that callback fires, it sets up WeChat and Rong
 * and, after 2.5 s, the push service for the detected ROM. Each intent from onCreate or
 * onNewIntent is parsed on a worker thread after a delay and turned into a JSON string. miHandler
 * then sends that string to Flutter on the main thread through pushEventChannelPlugin. onDestroy
 * releases the plugins, the vendor managers and the handler.
 */
package com.cymenia.bzmzhenzuapp

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.jarvan.fluwx.handlers.FluwxRequestHandler
import com.jarvan.fluwx.handlers.WXAPiHandler
import com.cymenia.bzmzhenzuapp.plugins.DeviceInfoPlugin
import com.cymenia.bzmzhenzuapp.plugins.PushEventChannelPlugin
import com.cymenia.bzmzhenzuapp.plugins.PushPlugin
import com.cymenia.bzmzhenzuapp.rong.JobWantedMessage
import com.cymenia.bzmzhenzuapp.rong.LocationMessage
import com.cymenia.bzmzhenzuapp.rong.RecruitMessage
import com.cymenia.bzmzhenzuapp.rong.RiskMessage
import com.cymenia.bzmzhenzuapp.utils.AppManager
import com.cymenia.bzmzhenzuapp.utils.RomUtil
import com.cymenia.bzmzhenzuapp.utils.huawei.HmsPushManager
import com.cymenia.bzmzhenzuapp.utils.oppo.OppoPushManager
import com.cymenia.bzmzhenzuapp.utils.vivo.VivoPushManager
import com.cymenia.bzmzhenzuapp.utils.xiaomi.pushlibrary.utils.PushMessageManager
import com.cymenia.bzmzhenzuapp.utils.xiaomi.pushlibrary.utils.xiaomi.XiaoMiPushManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import io.rong.imlib.RongCoreClient
import org.json.JSONObject

class MainActivity : FlutterActivity() {
    /**
     * Channel plugins are assigned in configureFlutterEngine and released and nulled in onDestroy.
     * Every use checks for null first, so anything that runs outside that window is skipped
     * without error.
     */
    var pushPlugin: PushPlugin? = null
    var deviceInfoPlugin: DeviceInfoPlugin? = null
    var pushEventChannelPlugin: PushEventChannelPlugin? = null

    // Delay before forwarding push data to Flutter; 3000 is used on a fresh start and marks the message with isNativeAppExit
    var threadNativeToFlutterTime: Long = 3000L

    /**
     * Order matters here. The token callbacks and the device-info callback are registered before
     * anything can fire them. getPushMessage runs last, with the 3000 ms delay, so a notification
     * that launched the app is marked isNativeAppExit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this)
        initPushEvent()
        initPluginEvent()
        threadNativeToFlutterTime = 3000L
        getPushMessage(intent)
    }

    private fun initPushEvent() {

        // A null Huawei token is dropped at once. Otherwise a worker thread waits 3 s and then, on
        // the UI thread, sends {"HmsToken": token} to Flutter.
        HmsPushManager.getInstance().setHmsPushManagerCallBack { registerId ->
            if (registerId != null) {
                Thread {
                    try {
                        // An interrupted sleep is swallowed, so the token is simply sent early.
                        Thread.sleep(3000)
                    } catch (e: Exception) {
                    }
                    runOnUiThread {
                        try {
                            // This is checked on the UI thread after the wait, so a plugin that
                            // onDestroy released in the meantime is skipped rather than
                            // dereferenced.
                            if (pushEventChannelPlugin != null) {
                                val jsonObject = JSONObject()
                                jsonObject.put("HmsToken", registerId)
                                pushEventChannelPlugin!!.send(jsonObject.toString())
                            }
                        } catch (e: Exception) {
                        }
                    }
                }.start()
            }
        }

        // Unlike the Huawei callback, a null or empty ID still starts the 3 s thread and is
        // filtered only after the wait. The payload key is oppoRegisterId.
        OppoPushManager.getInstance().setOppoPushManagerCallBack { registerId ->
            Thread {
                try {
                    Thread.sleep(3000)
                } catch (e: Exception) {
                }
                runOnUiThread {
                    try {
                        if (registerId != null && registerId.isNotEmpty()) {
                            if (pushEventChannelPlugin != null) {
                                val jsonObject = JSONObject()
                                jsonObject.put("oppoRegisterId", registerId)
                                pushEventChannelPlugin!!.send(jsonObject.toString())
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }.start()
        }

        // This follows the same flow as the OPPO callback but sends the key vivoRegisterId.
        VivoPushManager.getInstance().setVivoPushManagerCallBack { registerId ->
            Thread {
                try {
                    Thread.sleep(3000)
                } catch (e: Exception) {
                }
                runOnUiThread {
                    try {
                        if (registerId != null && registerId.isNotEmpty()) {
                            if (pushEventChannelPlugin != null) {
                                val jsonObject = JSONObject()
                                jsonObject.put("vivoRegisterId", registerId)
                                pushEventChannelPlugin!!.send(jsonObject.toString())
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }.start()
        }

    }

    /**
     * deviceInfoPlugin is only assigned in configureFlutterEngine. If it is still null when this
     * runs, no callback is registered, and neither initOther nor initPush runs for this activity.
     */
    private fun initPluginEvent() {
        if (deviceInfoPlugin != null) {
            // initOther and initPush run only when the plugin invokes this callback, never
            // directly from onCreate.
            deviceInfoPlugin!!.setDeviceInfoPluginCallBack() {
                initOther()
                initPush()
            }
        }
    }

    /**
     * Starts at most one vendor push service, after a 2.5 s wait on a worker thread. The checks go
     * EMUI, then OPPO, then vivo; MIUI and other ROMs start nothing here. onCreate has already set
     * the callbacks in initPushEvent by the time this runs.
     */
    private fun initPush() {
        Thread {
            try {
                Thread.sleep(2500)
            } catch (e: Exception) {
            }
            if (RomUtil.isEmui()) {
                HmsPushManager.getInstance().initHmsPushService(applicationContext)
            } else if (RomUtil.isOppo()) {
                OppoPushManager.getInstance().initOppoPush(applicationContext)
            } else if (RomUtil.isVivo()) {
                VivoPushManager.getInstance().turnOnPush(applicationContext)
            }
        }.start()
    }

    /**
     * Sets up WeChat with this activity and its launch intent. Then it initialises the Rong client
     * and registers the four custom message classes with it.
     */
    private fun initOther() {
        WXAPiHandler.setupWxApi("YOUR_WECHAT_APP_ID", this)
        FluwxRequestHandler.handleRequestInfoFromIntent(intent)
        RongCoreClient.init(applicationContext, "YOUR_RONG_APP_KEY", true)
        RongCoreClient.registerMessageType(listOf(JobWantedMessage::class.java, RecruitMessage::class.java, RiskMessage::class.java, LocationMessage::class.java))
    }

    /**
     * An intent that reaches an existing instance takes the shorter 1000 ms path, so its payload
     * carries no isNativeAppExit flag.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getPushMessage reads the field when it is called, so a thread still sleeping from
        // onCreate keeps 3000 and its isNativeAppExit.
        threadNativeToFlutterTime = 1000L
        getPushMessage(intent)
    }

    /**
     * Generated plugins are registered first, then the three app plugins on the same binary
     * messenger. initPluginEvent, miHandler and onDestroy all read the fields set here.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        pushPlugin = PushPlugin.registerWith(applicationContext, flutterEngine.dartExecutor.binaryMessenger)
        deviceInfoPlugin = DeviceInfoPlugin.registerWith(applicationContext, flutterEngine.dartExecutor.binaryMessenger)
        pushEventChannelPlugin = PushEventChannelPlugin.registerWith(flutterEngine.dartExecutor.binaryMessenger)
    }

    /**
     * Main-looper handler that sends the String in msg.obj on the event channel. Worker threads
     * post here so that the send happens on the main thread. onDestroy clears its queue and nulls
     * the field.
     */
    private var miHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                // A non-String obj fails the cast; the exception is swallowed and nothing is sent.
                val message = msg.obj as String
                if (pushEventChannelPlugin != null) pushEventChannelPlugin!!.send(message)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Turns one intent into at most one JSON string posted to miHandler. A Rong target ID takes
     * priority; only when none is found is the intent read in the ROM's own push format. Example:
     * a cold start with targetId u1 waits 3000 ms and posts
     * {"isNativeAppExit":"1","targetId":"u1"}. The same intent through onNewIntent waits 1000 ms
     * and posts {"targetId":"u1"}.
     */
    private fun getPushMessage(intent: Intent?) {
        // Every check below, and each helper it calls, uses this one copy. That keeps the delay
        // and the isNativeAppExit decision in agreement.
        val threadNativeToFlutterTime = this.threadNativeToFlutterTime
        Thread {
            // Any exception anywhere in this worker, including malformed JSON, ends it without
            // posting.
            try {
                if (threadNativeToFlutterTime > 0L) Thread.sleep(threadNativeToFlutterTime)
                if (intent != null) {
                    val rongTargetId: String = getRongTargetId(intent)
                    Log.i("rongtargetId", rongTargetId)
                    if (TextUtils.isEmpty(rongTargetId)) {
                        // On MIUI the payload is the string extra "message". On a cold start it
                        // must parse as a JSON object so that the flag can be added; a non-JSON
                        // string throws and nothing is posted. Otherwise the string is forwarded
                        // unparsed.
                        if (RomUtil.isMiui()) {
                            val bundle = intent.extras
                            if (bundle != null) {
                                val xiaoMiMessage = bundle.getString("message", "")
                                if (xiaoMiMessage != null && xiaoMiMessage.isNotEmpty()) {
                                    Log.i("xiaoMiMessage", xiaoMiMessage)
                                    if (threadNativeToFlutterTime == 3000L) {
                                        val jsonObject = JSONObject(xiaoMiMessage)
                                        jsonObject.put("isNativeAppExit", "1")
                                        if (miHandler != null) {
                                            val msg = miHandler!!.obtainMessage()
                                            msg.obj = jsonObject.toString()
                                            miHandler!!.sendMessage(msg)
                                        }
                                    } else {
                                        if (miHandler != null) {
                                            val msg = miHandler!!.obtainMessage()
                                            msg.obj = xiaoMiMessage
                                            miHandler!!.sendMessage(msg)
                                        }
                                    }
                                }
                            }
                        } else if (RomUtil.isEmui()) {
                            // The EMUI, OPPO and vivo readers run on this same worker thread and
                            // post through miHandler themselves. On any other ROM nothing is
                            // posted for an intent without a Rong ID.
                            pushBundleMessage(intent, threadNativeToFlutterTime)
                        } else if (RomUtil.isOppo()) {
                            pushOppoBundleMessage(intent.extras, threadNativeToFlutterTime)
                        } else if (RomUtil.isVivo()) {
                            pushVivoBundleMessage(intent.extras, threadNativeToFlutterTime)
                        }
                    } else {
                        // On the Rong path only the target ID is sent, plus the flag on a cold
                        // start.
                        val jsonObject = JSONObject()
                        if (threadNativeToFlutterTime == 3000L) {
                            jsonObject.put("isNativeAppExit", "1")
                        }
                        jsonObject.put("targetId", rongTargetId)
                        val message = jsonObject.toString()
                        if (message.isNotEmpty()) {
                            if (miHandler != null) {
                                val msg = miHandler!!.obtainMessage()
                                msg.obj = message
                                miHandler!!.sendMessage(msg)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }.start()
    }

    /**
     * Huawei intents come in two shapes. If the extras contain "type", they are copied whole,
     * keeping only non-empty string values. Otherwise the data URI's query parameters type,
     * store_uuid, artificer_uuid and store_num are copied when non-empty. Extras without "type"
     * and no URI post nothing.
     */
    private fun pushBundleMessage(intent: Intent?, threadNativeToFlutterTime: Long) {
        if (intent != null) {
            try {
                val bundle = intent.extras
                if (bundle != null && bundle.containsKey("type")) {
                    val jsonObject = JSONObject()
                    val keys = bundle.keySet()
                    val iterator: Iterator<String> = keys.iterator()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        // With a default given, a missing or null value comes back as "", so the
                        // emptiness check drops that key.
                        val value = bundle.getString(key, "")
                        if (value != null && value.isNotEmpty()) {
                            jsonObject.put(key, value)
                        }
                    }
                    // The flag is added only when at least one value was copied. toString always
                    // yields at least "{}", so an empty copy is still posted, without the flag.
                    if (jsonObject.length() > 0) {
                        if (threadNativeToFlutterTime == 3000L) {
                            jsonObject.put("isNativeAppExit", "1")
                        }
                    }
                    val message = jsonObject.toString()
                    if (message.isNotEmpty()) {
                        if (miHandler != null) {
                            val msg = miHandler!!.obtainMessage()
                            msg.obj = message
                            miHandler!!.sendMessage(msg)
                        }
                    }
                } else {
                    val uri = intent.data
                    if (uri != null) {
                        val type = uri.getQueryParameter("type")
                        val store_uuid = uri.getQueryParameter("store_uuid")
                        val artificer_uuid = uri.getQueryParameter("artificer_uuid")
                        val store_num = uri.getQueryParameter("store_num")
                        val jsonObject = JSONObject()
                        if (type != null && type.isNotEmpty()) {
                            jsonObject.put("type", type)
                        }
                        if (store_uuid != null && store_uuid.isNotEmpty()) {
                            jsonObject.put("store_uuid", store_uuid)
                        }
                        if (artificer_uuid != null && artificer_uuid.isNotEmpty()) {
                            jsonObject.put("artificer_uuid", artificer_uuid)
                        }
                        if (store_num != null && store_num.isNotEmpty()) {
                            jsonObject.put("store_num", store_num)
                        }
                        // Unlike the extras branch, the flag is added even when no parameter was
                        // present. For example, a cold start with an empty query posts
                        // {"isNativeAppExit":"1"}.
                        if (threadNativeToFlutterTime == 3000L) {
                            jsonObject.put("isNativeAppExit", "1")
                        }
                        val message = jsonObject.toString()
                        if (message.isNotEmpty()) {
                            if (miHandler != null) {
                                val msg = miHandler!!.obtainMessage()
                                msg.obj = message
                                miHandler!!.sendMessage(msg)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Copies every non-empty string extra of an OPPO notification into one JSON object and posts
     * it, using the same rules as the extras branch of pushBundleMessage. A null bundle posts
     * nothing; a bundle with no usable values posts "{}".
     */
    private fun pushOppoBundleMessage(bundle: Bundle?, threadNativeToFlutterTime: Long) {
        if (bundle != null) {
            try {
                val jsonObject = JSONObject()
                val keys = bundle.keySet()
                val iterator: Iterator<String> = keys.iterator()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = bundle.getString(key, "")
                    if (value != null && value.isNotEmpty()) {
                        jsonObject.put(key, value)
                    }
                }
                if (jsonObject.length() > 0) {
                    if (threadNativeToFlutterTime == 3000L) {
                        jsonObject.put("isNativeAppExit", "1")
                    }
                }
                val message = jsonObject.toString()
                if (message.isNotEmpty()) {
                    if (miHandler != null) {
                        val msg = miHandler!!.obtainMessage()
                        msg.obj = message
                        miHandler!!.sendMessage(msg)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Works the same way as pushOppoBundleMessage, applied to vivo notification extras.
     */
    private fun pushVivoBundleMessage(bundle: Bundle?, threadNativeToFlutterTime: Long) {
        if (bundle != null) {
            try {
                val jsonObject = JSONObject()
                val keys = bundle.keySet()
                val iterator: Iterator<String> = keys.iterator()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = bundle.getString(key, "")
                    if (value != null && value.isNotEmpty()) {
                        jsonObject.put(key, value)
                    }
                }
                if (jsonObject.length() > 0) {
                    if (threadNativeToFlutterTime == 3000L) {
                        jsonObject.put("isNativeAppExit", "1")
                    }
                }
                val message = jsonObject.toString()
                if (message.isNotEmpty()) {
                    if (miHandler != null) {
                        val msg = miHandler!!.obtainMessage()
                        msg.obj = message
                        miHandler!!.sendMessage(msg)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Returns the Rong conversation ID from a notification intent, or "" when there is none; it
     * never returns null. On EMUI, an "options" extra is read if present, otherwise a plain
     * targetId extra. OPPO and vivo read fromUserId from the JSON extra "rc", or else a plain
     * targetId extra. MIUI and other ROMs read only targetId.
     */
    private fun getRongTargetId(intent: Intent?): String {
        var rongTargetId: String? = ""
        if (intent != null) {
            try {
                val bundle = intent.extras
                // With no extras, getStringExtra finds nothing and yields null, which the final
                // check turns into "".
                if (bundle == null) {
                    rongTargetId = intent.getStringExtra("targetId")
                } else {
                    if (RomUtil.isEmui()) {
                        if (bundle.containsKey("options")) {
                            val options = bundle.getString("options")
                            var optionJsonObject: JSONObject? = null
                            if (options != null) {
                                if (options.isNotEmpty()) {
                                    // Example: if options holds an rc field whose string value is
                                    // the JSON {"targetId":"u1"}, the result is u1. A missing rc
                                    // key leaves the ID empty. An rc without targetId throws in
                                    // getString, and the catch below maps that to "".
                                    optionJsonObject = JSONObject(options)
                                }
                            }
                            if (optionJsonObject != null && optionJsonObject.has("rc")) {
                                val rc = optionJsonObject.getString("rc")
                                if (rc != null && rc.isNotEmpty()) {
                                    val rcJsonObject = JSONObject(rc)
                                    rongTargetId = rcJsonObject.getString("targetId")
                                }
                            }
                        } else if (bundle.containsKey("targetId")) {
                            rongTargetId = bundle.getString("targetId", "")
                        }
                    } else if (RomUtil.isOppo()) {
                        if (bundle.containsKey("rc")) {
                            // A null or malformed rc value throws here, and the catch below maps
                            // that to "".
                            val rcJsonObject = JSONObject(bundle.getString("rc"))
                            rongTargetId = rcJsonObject.getString("fromUserId")
                        } else if (bundle.containsKey("targetId")) {
                            rongTargetId = bundle.getString("targetId", "")
                        }
                    } else if (RomUtil.isVivo()) {
                        if (bundle.containsKey("rc")) {
                            val rcJsonObject = JSONObject(bundle.getString("rc"))
                            rongTargetId = rcJsonObject.getString("fromUserId")
                        } else if (bundle.containsKey("targetId")) {
                            rongTargetId = bundle.getString("targetId", "")
                        }
                    } else {
                        if (bundle.containsKey("targetId")) {
                            rongTargetId = bundle.getString("targetId", "")
                        }
                    }
                }
            } catch (e: Exception) {
                // Any parse or lookup failure yields an empty ID. That sends getPushMessage down
                // the vendor-payload path instead of the Rong path.
                e.printStackTrace()
                rongTargetId = ""
            }
        }

        if (rongTargetId == null || TextUtils.isEmpty(rongTargetId)) {
            return ""
        }

        return rongTargetId
    }

    /**
     * Each plugin is released once and nulled, so the null checks in the token callbacks and in
     * miHandler skip late events. Vendor managers are released according to the ROM; vivo has no
     * release call here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (pushEventChannelPlugin != null) {
            pushEventChannelPlugin!!.onDestroy()
            pushEventChannelPlugin = null
        }
        if (pushPlugin != null) {
            pushPlugin!!.onDestroy()
            pushPlugin = null
        }
        if (deviceInfoPlugin != null) {
            deviceInfoPlugin!!.onDestroy()
            deviceInfoPlugin = null
        }
        if (RomUtil.isEmui()) {
            HmsPushManager.getInstance().onDestroy(applicationContext)
        } else if (RomUtil.isOppo()) {
            OppoPushManager.getInstance().onDestroy()
        } else if (RomUtil.isMiui()) {
            PushMessageManager.getInstance().onDestroy()
            XiaoMiPushManager.getInstance()?.onDestroy()
        }
        // Removing queued messages drops any payload not yet delivered. Nulling the handler means
        // a worker thread that wakes later finds it null and posts nothing.
        if (miHandler != null) {
            miHandler!!.removeCallbacksAndMessages(null)
            miHandler = null
        }
        AppManager.getInstance().finishActivity(this)
    }
}
