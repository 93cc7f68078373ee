package com.cymenia.bzmzhenzuapp

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

/**
 * The app's start (README): Robolectric creates MyApplication and launches the manifest's launcher
 * activity as Android does, on a device made by -Drom (HUAWEI by default); then this plays the Dart
 * side for a moment and prints what it gets back.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        // Set before launching and before the Dart calls, which read Build.MANUFACTURER.
        ShadowBuild.setManufacturer(System.getProperty("rom", "HUAWEI"))
        val app = RuntimeEnvironment.getApplication()
        // Null only if the manifest declares no launcher activity; the !! then fails the run.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val dart = DartSide(Robolectric.buildActivity(launcher, launch).setup().get() as MainActivity)
        println("${app.javaClass.simpleName} started ${launcher.simpleName}")
        println("getDeviceRomName -> ${dart.call(DEVICE, "getDeviceRomName")}")
        println("listen on $PUSH_EVENTS -> ${dart.listen()}")
        println("initThirdPart -> ${dart.call(DEVICE, "initThirdPart")}")
        // Waits at most 8 s for a push id; an empty list is printed if none came.
        idleFor(8) { dart.events.isNotEmpty() }
        println("$PUSH_EVENTS -> ${dart.events}")
    }
}
