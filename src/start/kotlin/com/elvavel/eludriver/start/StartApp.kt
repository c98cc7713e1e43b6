/*
 * main prints the help and has JUnitCore run this class, whose one test method is the whole
 * session: it launches a Phone, then loops reading a command, calling the matching Phone method
 * and printing the new screen, until quit or the end of input.
 */
package com.elvavel.eludriver.start

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric as a phone would (the real BaseApplication, then AppStartPage
 * and each activity the app starts in turn) and prints each screen; then takes a user's actions,
 * one a line, from standard input. Not a test: README tells how to run it.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun run() {
        val phone = Phone().launch()
        println(phone.screen())
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            // A null from readLine, at the end of input, leaves the loop as quit does.
            val line = input.readLine()?.trim() ?: break
            // Example: "type password 123456" gives word "type" and rest "password 123456"; a line
            // without a space gives an empty rest.
            val word = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "")
            // Phone reports a missing view or field as IllegalStateException, printed here; any
            // other exception ends run and is printed by main as a failure.
            try {
                when (word) {
                    "" -> continue
                    "quit" -> break
                    "tap" -> phone.tap(rest)
                    "type" -> phone.type(rest.substringBefore(' '), rest.substringAfter(' ', ""))
                    "back" -> phone.back()
                    "allow" -> phone.answerPermissions(true)
                    "deny" -> phone.answerPermissions(false)
                    "refresh" -> phone.pullToRefresh()
                    "more" -> phone.loadMore()
                    "marker" -> phone.tapMarker(rest)
                    "qr" -> phone.showQrCode(rest)
                    "dark" -> phone.showLight(10)
                    "bright" -> phone.showLight(200)
                    "wait" -> phone.settle(rest.toDoubleOrNull() ?: 2.0)
                    "restart" -> {
                        // Every activity is destroyed before the start page opens again in the
                        // same application.
                        phone.closeAll()
                        phone.launch()
                    }
                    else -> {
                        // Unknown words print the help and skip the screen, as nothing changed.
                        println(HELP)
                        continue
                    }
                }
            } catch (e: IllegalStateException) {
                println("!! " + e.message)
            }
            // screen moves its toast and opened-intent counters on, so each print lists only those
            // new since the last.
            println(phone.screen())
        }
        phone.closeAll()
    }

    companion object {
        private val HELP = """
            |tap <text> | tap #<id>    tap what shows the text, or the view with that id
            |type <id> <text>          type into the field with that id
            |back                      the back key
            |allow | deny              answer the system's permission request
            |refresh | more            pull to refresh | load more
            |marker <station>          tap the map's marker of that station
            |qr <text>                 hold the camera over a QR code of the text
            |dark | bright             a dark | bright camera frame
            |wait [seconds]            let the app run
            |restart                   close the app and start it again (its stored data kept)
            |quit""".trimMargin()

        @JvmStatic
        fun main(args: Array<String>) {
            println(HELP)
            val result = JUnitCore().run(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
