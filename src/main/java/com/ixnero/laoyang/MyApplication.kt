/*
 * Sets up process-wide services once when the app process starts: MMKV storage, Bugly crash
 * reporting, the utilcode helpers, a WeChat API object kept in the static wxApi, and a MobPush
 * receiver. The receiver only logs its callbacks, except when the user opens a notification. In
 * that case, if the notification's extras carry a "forward" key, its value is passed to
 * MainActivity under the same "forward" extra.
 */
package com.ixnero.laoyang

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.Utils
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver
import com.tencent.bugly.Bugly
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV

class MyApplication : Application() {

    companion object {
        /**
         * Plain static field for Java callers; it stays null until registerWxApi runs in onCreate,
         * so readers must allow for null.
         */
        @JvmField
        var wxApi: IWXAPI? = null
    }

    override fun onCreate() {
        super.onCreate()
        // Runs first so that any MMKV access during the rest of startup finds the store
        // initialized.
        MMKV.initialize(this)
        Bugly.init(this, "YOUR_BUGLY_APP_ID", true);
        initSdks()

        registerWxApi()

        // Registered once per process from onCreate; the callbacks below run with the given
        // context, but only the opened-notification case acts on it.
        MobPush.addPushReceiver(object : MobPushReceiver {
            override fun onCustomMessageReceive(context: Context, message: MobPushCustomMessage) {
                println("MobPush onCustomMessageReceive:$message")
            }

            override fun onNotifyMessageReceive(context: Context, message: MobPushNotifyMessage) {
                println("MobPush onNotifyMessageReceive:$message")
            }

            override fun onNotifyMessageOpenedReceive(context: Context, message: MobPushNotifyMessage) {
                println("MobPush onNotifyMessageOpenedReceive:$message")
                // Both checks are needed: a notification without extras, or without a "forward"
                // key, is only logged and opens nothing.
                if (message.extrasMap != null) {
                    if (message.extrasMap.containsKey("forward")) {
                        // The map may hold null for the key, in which case MainActivity receives a
                        // null "forward" extra.
                        val url: String? = message.extrasMap["forward"]
                        val intent = Intent(applicationContext, MainActivity::class.java)
                        intent.putExtra("forward", url)
                        // Starting an activity from the Application context, not from an Activity,
                        // requires FLAG_ACTIVITY_NEW_TASK.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            }

            override fun onTagsCallback(context: Context, tags: Array<out String>, code: Int, operation: Int) {
                println("MobPush onTagsCallback:$code  $operation")
            }

            override fun onAliasCallback(context: Context, alias: String, code: Int, operation: Int) {
                println("MobPush onAliasCallback:$alias  $code  $operation")
            }
        })
    }


    private fun registerWxApi() {
        // The same app id is used to create the API object and to register it, so the two calls
        // must stay in step.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        Log.e("===registerToWX", "mWxApi = $wxApi")
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")
    }

    private fun initSdks() {
        // utilcode finds the app through its own provider, which is not merged into this manifest
        Utils.init(this)
    }
}
