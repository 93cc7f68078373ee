/*
 * Checks that a RecruitMessage returns its JSON unchanged, both through encode and through a
 * Parcel round trip. Non-ASCII text in the JSON exercises the UTF-8 step.
 */
package com.cymenia.bzmzhenzuapp

import android.os.Parcel
import com.cymenia.bzmzhenzuapp.rong.RecruitMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonMessageTest {
    @Test
    fun messageKeepsItsJsonThroughBytesAndParcel() {
        val json = """{"title":"招聘","salary":"8000"}"""
        val message = RecruitMessage(json.toByteArray())
        assertEquals(json, String(message.encode()))

        val parcel = Parcel.obtain()
        message.writeToParcel(parcel, 0)
        // Rewinds to the start so createFromParcel reads the string that writeToParcel just wrote.
        parcel.setDataPosition(0)
        assertEquals(json, String(RecruitMessage.CREATOR.createFromParcel(parcel).encode()))
        parcel.recycle()
    }
}
