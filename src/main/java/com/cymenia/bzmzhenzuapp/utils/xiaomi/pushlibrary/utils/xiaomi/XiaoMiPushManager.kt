/*
 * Holds one process-wide wrapper around MiPushClient, reached through the double-checked
 * getInstance. It registers with the push service, manages aliases, pauses and resumes push, and
 * relays registration ids and message contents to one optional listener. Registration happens only
 * when shouldInit finds the current pid running under the package's own process name, so other
 * processes of the app skip it. Each public method that takes a context returns silently on null
 * and swallows exceptions. onDestroy drops the listener and clears the singleton, so the next
 * getInstance call builds a fresh instance with no callback set.
 */
package com.cymenia.bzmzhenzuapp.utils.xiaomi.pushlibrary.utils.xiaomi

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.xiaomi.mipush.sdk.MiPushClient

/**
 * 小米推送管理类，单例模式因为只需要创建一次。
 */
class XiaoMiPushManager private constructor() {
    private val APP_ID = "YOUR_MI_APP_ID"//需要自己去小米推送平台申请。
    private val APP_KEY = "YOUR_MI_APP_KEY"//需要自己去小米推送平台申请。

    /**
     * Only one listener at a time: setting a new one replaces the old, and null stops delivery
     * from sendMessage and sendRegId.
     */
    private var mXiaoMiPushCallback: XiaoMiPushCallback? = null

    /**
     * Both methods are called synchronously on whichever thread calls sendRegId or sendMessage.
     */
    interface XiaoMiPushCallback {
        fun onXiaoMiRegId(regId: String?)
        fun onXiaoMiReceive(content: String?)
    }

    fun setXiaoMiPushCallback(xiaoMiPushCallback: XiaoMiPushCallback?) {
        mXiaoMiPushCallback = xiaoMiPushCallback
    }

    /**
     * 初始化小米推送，仅在应用主进程中注册
     *
     * @param context context
     */
    fun initMiPush(context: Context?) {
        if (context == null) {
            return
        }
        try {
            // In a non-main process shouldInit returns false and registerPush is never called.
            if (shouldInit(context)) {
                MiPushClient.registerPush(context, APP_ID, APP_KEY)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 设置别名
     *
     * @param context
     * @param alias
     */
    fun setAlias(context: Context?, alias: String?) {
        if (context == null) {
            return
        }
        try {
            // A null alias is forwarded unchanged to the SDK.
            MiPushClient.setAlias(context, alias, null)
        } catch (e: Exception) {
        }
    }

    /**
     * 如果参数alias为空，则取消当前所有别名
     *
     * @param context
     * @param alias
     */
    fun unsetAlias(context: Context?, alias: String?) {
        if (context == null) {
            return
        }
        try {
            // A null or empty alias means remove all: each alias returned by getAllAlias is unset
            // with one call per alias. A non-empty alias removes only that one.
            if (alias == null || alias == "" || alias.isEmpty()) {
                val list = MiPushClient.getAllAlias(context)
                if (list.isNotEmpty()) {
                    for (i in list) {
                        MiPushClient.unsetAlias(context, i, null)
                    }
                }
            } else {
                MiPushClient.unsetAlias(context, alias, null)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * pause app's all xmpush component
     *
     * @param context App context
     */
    fun pausePush(context: Context?) {
        if (context == null) {
            return
        }
        try {
            MiPushClient.pausePush(context, null)
        } catch (e: Exception) {
        }
    }

    /**
     * resume all xmpush component
     *
     * @param context App context
     */
    fun resumePush(context: Context?) {
        if (context == null) {
            return
        }
        try {
            MiPushClient.resumePush(context, null)
        } catch (e: Exception) {
        }
    }


    /**
     * 将收到的消息回调给监听者
     *
     * @param content
     */
    fun sendMessage(content: String?) {
        // With no callback set, the content is dropped, not queued for a later listener.
        if (mXiaoMiPushCallback != null) {
            mXiaoMiPushCallback!!.onXiaoMiReceive(content)
        }
    }

    /**
     * 将 regId 回调给监听者
     *
     * @param regId
     */
    fun sendRegId(regId: String?) {
        // As with sendMessage, a regId that arrives before a callback is set is not kept.
        if (mXiaoMiPushCallback != null) {
            mXiaoMiPushCallback!!.onXiaoMiRegId(regId)
        }
    }

    /**
     * 判断当前进程是否为应用主进程
     *
     * @param context context
     * @return boolean
     */
    private fun shouldInit(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processInfos = am.runningAppProcesses
            val mainProcessName = context.packageName
            val myPid = Process.myPid()
            for (info in processInfos) {
                // Matching both pid and package name picks the default process. Processes declared
                // with android:process run under a different name and fail the match.
                if (info.pid == myPid && mainProcessName == info.processName) {
                    return true
                }
            }
        } catch (e: Exception) {
        }
        // Also reached when the lookup throws or the pid is not in the list, so registration is
        // skipped in those cases.
        return false
    }


    fun onDestroy() {
        try {
            setXiaoMiPushCallback(null)
            // Callers that still hold the old object keep a usable manager, but it has no
            // callback.
            instance = null
        } catch (e: Exception) {
        }
    }

    companion object {
        @Volatile
        private var instance: XiaoMiPushManager? = null
        @JvmStatic
        fun getInstance(): XiaoMiPushManager? {
            // Double-checked locking: the unlocked check avoids synchronizing once the instance
            // exists. The second check inside the lock stops two threads that both saw null from
            // creating two instances. @Volatile makes the write visible to other threads.
            if (instance == null) {
                synchronized(XiaoMiPushManager::class.java) {
                    if (instance == null) {
                        instance = XiaoMiPushManager()
                    }
                }
            }
            return instance
        }
    }
}
