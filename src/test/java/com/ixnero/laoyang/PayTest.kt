/*
 * Robolectric tests of buying VIP and of accepting an invitation, run against TestSupport's
 * server. Each test logs in, seeds coupons or invitations on the server, then walks from the Mine
 * tab using open(), which clicks a view, checks which activity that click started and builds it.
 * WeChat replies are produced by weChatAnswers, which starts WXPayEntryActivity with a given
 * errCode. toastAfter returns the toast that each payment outcome shows. The order stays unpaid on
 * the server until the test itself marks it paid.
 */
package com.ixnero.laoyang

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.ixnero.laoyang.TestSupport.idleUntil
import com.ixnero.laoyang.TestSupport.loginAs
import com.ixnero.laoyang.ui.pay.InviteListActivity
import com.ixnero.laoyang.ui.pay.MemberPaysActivity
import com.ixnero.laoyang.ui.pay.PayActivity
import com.ixnero.laoyang.ui.pay.PaySuccessActivity
import com.ixnero.laoyang.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Buying VIP with Alipay or WeChat Pay (billing stays unpaid), and accepting an invitation. */
@RunWith(RobolectricTestRunner::class)
class PayTest {
    /**
     * The application context, used for intents, for the permission grant and for the WeChat
     * reply.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The Mine tab of the main shell, logged in and unpaid. */
    private fun mine(): MainActivity {
        // The nav selection followed by an idle commits the Mine fragment, so its views can be
        // found from the activity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bottomNav.selectedItemId = R.id.nav_mine
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** Clicks the view and starts the activity it opens. */
    private fun <T : Activity> open(from: Activity, id: Int, cls: Class<T>): T {
        // Waits until the click has started an activity, then takes that intent. The class check
        // fails the test if the click opened a different screen.
        from.findViewById<View>(id).performClick()
        idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun toastAfter(action: () -> Unit): String {
        // Clearing earlier toasts means a toast left over from a previous step can't be returned.
        // The wait holds until action has shown a toast.
        ShadowToast.reset()
        action()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** WeChat's reply to a payment request, as WeChat hands it to the app's WXPayEntryActivity. */
    private fun weChatAnswers(errCode: Int = 0) {
        // PayResp writes errCode into the bundle. errCode defaults to 0, and the tests also send
        // -2, which the app reports as a cancelled payment.
        val bundle = Bundle()
        PayResp().apply { this.errCode = errCode }.toBundle(bundle)
        val content = "weixin://pay"
        val version = 0x28000000
        val intent = Intent(app, WXPayEntryActivity::class.java).putExtras(bundle)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", version)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"))
        // setup runs the activity's lifecycle, so the reply is handled right away.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup()
    }

    @Test
    fun buyingVipLeavesTheOrderUnpaidUntilThePaymentIsConfirmed() {
        val server = TestSupport.server()
        val me = loginAs(server, "13800000001", "我")
        // A 20.0 coupon for me, which the purchase screen must show by name and description.
        server.createCoupon(me, "新人券", "首单立减", 20.0)
        // Location permission is granted and a test location is set, so the screen can show an
        // address and send the city to the server. The test location is cleared once this has been
        // checked.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        AMapLocationClient.setTestLocation(AMapLocation("gps").apply { province = "浙江省"; city = "杭州市"; district = "西湖区" })

        val main = mine()
        val pays = open(main, R.id.ivEnter21, MemberPaysActivity::class.java)
        idleUntil { text(pays, R.id.amount) != "0" } // the layout shows 0 until the server answers
        assertEquals(listOf("279", "新人券", "首单立减"), listOf(text(pays, R.id.amount), text(pays, R.id.couponName), text(pays, R.id.couponDesc)))
        assertEquals(View.VISIBLE, pays.findViewById<View>(R.id.llCoupon).visibility)
        // the location fix is shown and sent to the server
        idleUntil { server.user(me)["area_at_city"].asString == "杭州市" }
        assertEquals(listOf("浙江省杭州市西湖区", "杭州市"), listOf(text(pays, R.id.address), server.user(me)["area_at_city"].asString))
        AMapLocationClient.setTestLocation(null)

        // While the rules checkbox is unchecked, the order button only shows a toast.
        assertEquals("请同意小鹿VIP会员规则", toastAfter { pays.findViewById<View>(R.id.order).performClick() })
        pays.findViewById<CheckBox>(R.id.cbVip).isChecked = true
        val pay = open(pays, R.id.order, PayActivity::class.java)
        // orderNo is read from the pay screen and used to look the order up on the server. The
        // amount 279 must be both shown on screen and stored.
        val orderNo = pay.orderNo!!
        assertEquals("279.0", text(pay, R.id.amount))
        assertEquals(279, server.order(orderNo)!!["amount"].asInt)

        // WeChat Pay: WeChat answers, but the server has no payment for the order
        pay.findViewById<View>(R.id.confirm).performClick()
        // The condition never holds, so this idles until its timeout of 1000, giving the work
        // started by the confirm click time to run before any reply arrives.
        idleUntil(1000) { false }
        // An errCode of 0 is not enough on its own: the server still has the order unpaid, so the
        // app reports 支付错误. -2 is reported as a user cancel.
        assertEquals("支付错误", toastAfter { weChatAnswers() })
        assertEquals("用户取消支付", toastAfter { weChatAnswers(-2) })
        // Alipay: the billing stand-in answers unpaid
        pay.findViewById<View>(R.id.rlAlipay).performClick()
        // The Alipay route fails with 6001, which appears in the toast, and neither the order nor
        // the user becomes paid.
        assertEquals("支付失败：6001", toastAfter { pay.findViewById<View>(R.id.confirm).performClick() })
        assertFalse(server.order(orderNo)!!["is_paid"].asBoolean)
        assertEquals(0, server.user(me)["is_paid"].asInt)

        // only the test's own call marks it paid; then the status check succeeds
        server.markOrderPaid(orderNo)
        // Once the order is marked paid, the same WeChat reply passes. PaySuccessActivity starts,
        // both pay screens finish, and the Mine tab switches to its paid state.
        assertEquals("支付成功", toastAfter { weChatAnswers() })
        assertEquals(PaySuccessActivity::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)
        assertTrue(pay.isFinishing && pays.isFinishing)
        idleUntil { text(main, R.id.tvMemberLeft) == "邀请好友享返现" }
        assertEquals(View.GONE, main.findViewById<View>(R.id.llEnter2).visibility)
    }

    @Test
    fun aReceivedInvitationIsConfirmedAndOpensThePurchaseWithTheInviter() {
        val server = TestSupport.server()
        val me = loginAs(server, "13800000001", "我")
        val friend = server.createUser("13800000002", "老李")
        // friend sends me an invitation. The list must show the sender's name, the message and a
        // visible 确认 button.
        server.createInvitation(friend, me, "送你一张VIP邀请卡")

        val invites = open(mine(), R.id.ivEnter22, InviteListActivity::class.java)
        val list = invites.findViewById<RecyclerView>(R.id.rvInviteList)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Rows get view holders only after the list has been measured and laid out.
        list.measure(720, 1280); list.layout(0, 0, 720, 1280)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("老李", "送你一张VIP邀请卡"), listOf(row.findViewById<TextView>(R.id.tvName).text.toString(), row.findViewById<TextView>(R.id.tvContent).text.toString()))
        val confirm = row.findViewById<TextView>(R.id.btnConfirm)
        assertEquals(listOf("确认", View.VISIBLE), listOf(confirm.text.toString(), confirm.visibility))

        // Confirming finishes the invitation list and opens MemberPaysActivity for the inviter,
        // priced at 249 with the friend-invite label.
        confirm.performClick()
        idleUntil { shadowOf(invites).peekNextStartedActivity() != null }
        val next = shadowOf(invites).nextStartedActivity
        assertEquals(MemberPaysActivity::class.java.name, next.component!!.className)
        assertTrue(invites.isFinishing)
        val pays = Robolectric.buildActivity(MemberPaysActivity::class.java, next).setup().get()
        idleUntil { text(pays, R.id.amount) != "0" }
        assertEquals(listOf("老李", "送你一张VIP邀请卡", "249", "好友邀请价"),
            listOf(text(pays, R.id.name), text(pays, R.id.tvDescription), text(pays, R.id.amount), text(pays, R.id.label)))
    }

    @Test
    fun anInvitationReplyWithNoListShowsItsDescriptionRow() {
        val server = TestSupport.server()
        loginAs(server, "13800000001", "我")
        val invites = Robolectric.buildActivity(InviteListActivity::class.java).setup().get()
        val list = invites.findViewById<RecyclerView>(R.id.rvInviteList)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }

        // The ViewModel's LiveData is overwritten with a reply whose list is null. The adapter
        // must then show exactly one row, carrying the description.
        invites.viewModel!!.resultData.value = com.google.gson.Gson().fromJson(
            """{"code":200,"data":{"show_other_entry":true,"description":"邀请已结束","list":null}}""",
            com.ixnero.laoyang.entity.home.InviteListEntity::class.java)
        list.measure(720, 1280); list.layout(0, 0, 720, 1280)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("邀请已结束", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.ivTopTitle).text.toString())
    }
}
