/*
 * Test helpers that play the Dart end of MainActivity's Flutter engine. call invokes a method on a
 * channel through the engine's messenger and reports the answer, and listen subscribes to the push
 * event channel, collecting each event. idleFor and awaitEvent pump the main looper until an event
 * shows up or time runs out.
 */
package com.cymenia.bzmzhenzuapp

import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * DEVICE and PUSH carry method calls; PUSH_EVENTS carries the stream of push events sent to Dart.
 */
const val DEVICE = "plugins.flutter.zll/my_bzm_device"
const val PUSH = "plugins.flutter.zll/my_bzm_push"
const val PUSH_EVENTS = "plugins.flutter.zll/my_push_bzm_message"

/** Plays the Dart side against a launched MainActivity's messenger. */
class DartSide(activity: MainActivity) {
    private val messenger = activity.flutterEngine.dartExecutor.binaryMessenger
    /**
     * Copy-on-write, so events added from a handler while a test reads the list do not throw.
     */
    val events = CopyOnWriteArrayList<Any?>()

    /** What the call answered: its value, "notImplemented", "error:code", or "no answer". */
    fun call(channel: String, method: String, arguments: Any? = null): Any? {
        var answer: Any? = "no answer"
        messenger.invokeMethod(channel, method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error:$errorCode" }
            override fun notImplemented() { answer = "notImplemented" }
        })
        // Returns what the result held when invokeMethod returned; an answer delivered later is
        // missed, and "no answer" remains.
        return answer
    }

    fun listen(): Boolean = messenger.listen(PUSH_EVENTS) { events.add(it) }

    /** Runs the main looper until an event arrives, or fails after the deadline. */
    fun awaitEvent(seconds: Long = 10): Any? {
        idleFor(seconds) { events.isNotEmpty() }
        if (events.isEmpty()) fail("no event within $seconds s")
        // Removes the oldest event, so the next awaitEvent waits for a newer one.
        return events.removeAt(0)
    }
}

fun idleFor(seconds: Long, done: () -> Boolean = { false }) {
    // Wall-clock deadline: seconds = 4 gives 4000 ms. Each pass idles the main looper and then
    // sleeps 20 ms, giving other threads time to post results.
    val deadline = System.currentTimeMillis() + seconds * 1000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
