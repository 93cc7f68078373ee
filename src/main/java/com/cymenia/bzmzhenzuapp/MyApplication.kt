/*
 * Application entry point that, on each process start, creates the notification channel, hands a
 * push configuration to RongPushClient, then starts at most one vendor push client, chosen by the
 * RomUtil checks. attachBaseContext installs MultiDex before onCreate runs, so classes in
 * secondary dex files can be loaded by the time these initializers execute.
 */
package com.cymenia.bzmzhenzuapp

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.multidex.MultiDex
import com.heytap.msp.push.HeytapPushManager
import com.cymenia.bzmzhenzuapp.utils.RomUtil
import com.cymenia.bzmzhenzuapp.utils.vivo.VivoPushManager
import com.cymenia.bzmzhenzuapp.utils.xiaomi.pushlibrary.utils.xiaomi.XiaoMiPushManager
import io.rong.push.RongPushClient
import io.rong.push.pushconfig.PushConfig

class MyApplication : Application() {

    /**
     * Channel id for the single channel created below; any notification posted with this id on API
     * 26+ takes that channel's high importance and private lock-screen visibility.
     */
    val CHANNEL_ID = "bzmzhenzuappChannelNotify"

    override fun onCreate() {
        super.onCreate()
        initNotification()
        initRongConfig()
        // The checks are ordered and exclusive: a device matching isVivo is never also treated as
        // MIUI or OPPO, and a device matching none starts no vendor client here.
        if(RomUtil.isVivo()){
            VivoPushManager.getInstance().initVivoPush(this)
            VivoPushManager.getInstance().turnOnPush(this)
        }else if(RomUtil.isMiui()){
            // getInstance is nullable-typed, hence the safe call; initMiPush itself registers only
            // when running in the main process.
            XiaoMiPushManager.getInstance()?.initMiPush(this)
        }else if(RomUtil.isOppo()){
            try {
                HeytapPushManager.init(this, false)
            }catch (e:Exception){}
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * 融云推送配置：开启华为、小米、OPPO、vivo 推送通道
     */
    private fun initRongConfig() {
        try {
            val config = PushConfig.Builder()
                    .enableHWPush(true)
                    .enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
                    .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                    .enableVivoPush(true)
                    .build()

            // Any exception thrown while building the config is swallowed, and in that case no
            // config is set.
            RongPushClient.setPushConfig(config)
        }catch (e:Exception){}
    }

    /**
     * 系统版本大于等于 26 时初始化通知渠道
     * lightColor(int)：设置指示灯
     * setLockscreenVisibility(int)：锁屏时是否显示该通知
     * importance：渠道通知范围
     */
    private fun initNotification() {
        // NotificationChannel exists only from API 26 (O), which is why
        // createAllNotificationChannels carries @RequiresApi and is reached only behind this
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createAllNotificationChannels(this)
        }
    }

        @RequiresApi(Build.VERSION_CODES.O)
        fun createAllNotificationChannels(context: Context) {
            try {
                //创建一个渠道
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Calling createNotificationChannel with the same id on every start does not
                // create a duplicate channel.
                val groupChannel = NotificationChannel(CHANNEL_ID, "帮足忙通知", NotificationManager.IMPORTANCE_HIGH)
                groupChannel.lightColor = Color.GREEN
                // VISIBILITY_PRIVATE shows the notification on the lock screen but hides its
                // content.
                groupChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                notificationManager.createNotificationChannel(groupChannel)

            } catch (e: Exception) {
            }
        }

}
