/*
 * Shared helpers for the Robolectric tests. server() starts one in-process ApiServer, points the
 * system properties api.base.url and wx.api.host at it, waits for the app's in-flight calls, then
 * clears the stored login and the server's state. Screens started through start are recorded so
 * that closeScreens can end them. idleUntil keeps the main looper running while replies arrive
 * from OkHttp threads. loginAs creates a user on the server and writes its token and JSON into
 * LoginSession, as a login would.
 */
package com.ixnero.laoyang

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixnero.laoyang.data.LoginSession
import com.ixnero.laoyang.entity.home.Data
import com.ixnero.laoyang.network.RetrofitProvider
import com.ixnero.laoyang.ui.RecommendFragment
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The replacement API server for the tests, and the waits the app's network calls need. */
object TestSupport {
    /**
     * Created on the first call and reused afterwards; server() resets its state instead of
     * binding another port.
     */
    private var started: ApiServer? = null

    /** The server, emptied, with the app's settings pointed at it (one server per Robolectric sandbox). */
    fun server(): ApiServer {
        val server = started ?: ApiServer.start().also { started = it }
        System.setProperty("api.base.url", server.baseUrl())
        System.setProperty("wx.api.host", server.wxHost())
        // screens of earlier tests may still await replies: let them land, then drop the user they stored
        val calls = (RetrofitProvider.getRetrofit().callFactory() as OkHttpClient).dispatcher
        idleUntil { calls.runningCallsCount() == 0 }
        LoginSession.clearLogin()
        LoginSession.clearLoginUser()
        // The server is reset only after the device login is cleared, so the cleared state is not
        // mixed with a user from an earlier test.
        server.reset()
        return server
    }

    /** Runs the main looper until [done] holds: replies arrive on OkHttp's threads. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        // Each round runs the queued main-looper work, then sleeps 10 ms so network threads can
        // post more. On timeout the loop just ends without failing, and callers assert afterwards.
        // The last idle runs anything posted just as done() turned true.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the media picker by [tap]; the picker ignores an opening within 800 ms of the last one. */
    fun openPicker(tap: () -> Unit) {
        // 850 ms clears the 800 ms window by 50 ms; every call pays this wait, even the first
        // opening.
        Thread.sleep(850)
        tap()
    }

    /**
     * Controllers of screens opened by start, kept in start order so closeScreens can walk them
     * backwards.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    /** Starts a screen as the system would (created, started, resumed); [closeScreens] ends it. */
    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        val c = if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)
        controllers += c
        return c.setup().get()
    }

    /** Ends the screens [start] started, newest first. */
    fun closeScreens() {
        // runCatching keeps one screen's failure to pause, stop or destroy from skipping the older
        // ones.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
    }

    /** The screen [from] asked for last, which must be [cls]. */
    fun opened(from: Activity, cls: Class<*>): Intent {
        val i = shadowOf(from).nextStartedActivity
        // If nothing was started, this assert fails on null before the return is reached.
        assertEquals(cls.name, i?.component?.className)
        return i
    }

    /** Starts the app's main shell and taps the article [id] in its home feed; returns the Intent that tap builds. */
    fun openFromFeed(id: Int): Intent {
        // Built directly, so it is not recorded in controllers, and closeScreens does not end it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first fragment of the activity must hold the RecommendFragment among its children;
        // otherwise first{} throws.
        val feed = main.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .first { it is RecommendFragment } as RecommendFragment
        val list = feed.requireView().findViewById<RecyclerView>(R.id.rvHomeStudy)
        // Waits for the feed adapter to hold more than one item; after the 10 s timeout the steps
        // below run anyway.
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        // Measuring and laying out at 720×1280 creates view holders only for rows that fit. A row
        // off that area, or an id not in the feed (pos -1), gives null, and the !! throws.
        list.measure(720, 1280); list.layout(0, 0, 720, 1280)
        val pos = (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as Data).id == id }
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        return shadowOf(main).nextStartedActivity
    }

    /** Another user's own call on the server (as their app sends it). */
    fun call(server: ApiServer, userId: Int, path: String, vararg form: Pair<String, String>) {
        // With no form pairs there is no body and the request is a GET; any pair makes it a
        // form-encoded POST.
        val body = if (form.isEmpty()) null else FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(server.baseUrl() + path).header("Authorization", server.tokenFor(userId))
            .method(if (body == null) "GET" else "POST", body).build()
        // A separate client, so these calls are not counted by the app dispatcher that server()
        // waits on. A non-2xx reply throws IllegalStateException with the reply body as message.
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { it.body!!.string() } }
    }

    /** A user made on the server and logged in on the device, as after an SMS login. Returns its id. */
    fun loginAs(server: ApiServer, mobile: String, name: String): Int {
        // createUser throws IllegalArgumentException if the mobile is already taken or is not 1
        // followed by ten digits.
        val id = server.createUser(mobile, name)
        LoginSession.setToken(server.tokenFor(id))
        LoginSession.setLoginUser(server.user(id).toString())
        // Marks the first run as done, so a SplashActivity started afterwards skips the agreement
        // dialog, as StartTest's last test shows.
        LoginSession.setRunInit("false")
        return id
    }
}
