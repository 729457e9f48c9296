package com.ixnero.laoyang

import android.os.Looper
import apiserver.ApiServer
import com.ixnero.laoyang.data.LoginSession
import org.robolectric.Shadows.shadowOf

/** The replacement API server for the tests, and the waits the app's network calls need. */
object TestSupport {
    private var started: ApiServer? = null

    /** The server, emptied, with the app's settings pointed at it (one server per Robolectric sandbox). */
    fun server(): ApiServer {
        val server = started ?: ApiServer.start().also { started = it }
        System.setProperty("api.base.url", server.baseUrl())
        System.setProperty("wx.api.host", server.wxHost())
        server.reset()
        return server
    }

    /** Runs the main looper until [done] holds: replies arrive on OkHttp's threads. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the media picker by [tap]; the picker ignores an opening within 800 ms of the last one. */
    fun openPicker(tap: () -> Unit) {
        Thread.sleep(850)
        tap()
    }

    /** A user made on the server and logged in on the device, as after an SMS login. Returns its id. */
    fun loginAs(server: ApiServer, mobile: String, name: String): Int {
        val id = server.createUser(mobile, name)
        LoginSession.setToken(server.tokenFor(id))
        LoginSession.setLoginUser(server.user(id).toString())
        LoginSession.setRunInit("false")
        return id
    }
}
