/*
 * Reads the bundled province, city and county list from assets with Gson on a worker thread, then
 * on the main thread either reports failure through the callback or shows an AddressPicker. The
 * picker is set up from the hide flags and from the three strings passed to execute, which become
 * its first selection. Because onPostExecute reads the flags and the callback, call the setters
 * before execute.
 */
package com.ixnero.widget.picker

import android.app.Activity
import android.os.AsyncTask
import cn.addapp.pickers.entity.City
import cn.addapp.pickers.entity.County
import cn.addapp.pickers.entity.Province
import cn.addapp.pickers.listeners.OnLinkageListener
import cn.addapp.pickers.picker.AddressPicker
import cn.addapp.pickers.util.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStreamReader

/**
 * 地址选择：后台读取应用自带的省市区数据（assets/city.json），读完后弹出选择器；
 * execute 的参数是默认选中的省、市、区
 */
@Suppress("DEPRECATION")
class AddressPickTask(private val activity: Activity) : AsyncTask<String?, Void, ArrayList<Province>>() {

    interface Callback {
        fun onAddressInitFailed()
        fun onAddressPicked(province: Province, city: City, county: County?)
    }

    /**
     * Stays null unless setCallback is called; every use goes through ?., so a task without a
     * callback shows the picker but reports nothing.
     */
    private var callback: Callback? = null
    private var hideProvince = false
    private var hideCounty = false
    private var selected = arrayOf<String?>(null, null, null)

    fun setHideProvince(hideProvince: Boolean) {
        this.hideProvince = hideProvince
    }

    fun setHideCounty(hideCounty: Boolean) {
        this.hideCounty = hideCounty
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun doInBackground(vararg params: String?): ArrayList<Province> {
        // Missing arguments become null, so execute("浙江省") selects only a province. The array is
        // replaced here because the arguments first reach the task in doInBackground.
        selected = arrayOf(params.getOrNull(0), params.getOrNull(1), params.getOrNull(2))
        return try {
            activity.assets.open("city.json").use {
                Gson().fromJson(InputStreamReader(it, Charsets.UTF_8), object : TypeToken<ArrayList<Province>>() {}.type)
            }
        } catch (e: Exception) {
            LogUtils.error(this, e.toString())
            // Any open or parse error returns an empty list, which onPostExecute handles like an
            // empty file and turns into onAddressInitFailed.
            ArrayList()
        }
    }

    override fun onPostExecute(provinces: ArrayList<Province>?) {
        if (provinces.isNullOrEmpty()) {
            callback?.onAddressInitFailed()
            return
        }
        val picker = AddressPicker(activity, provinces)
        picker.setHideProvince(hideProvince)
        picker.setHideCounty(hideCounty)
        picker.setSelectedItem(selected[0], selected[1], selected[2])
        picker.setOnLinkageListener(OnLinkageListener { province, city, county ->
            callback?.onAddressPicked(province, city, county)
        })
        picker.show()
    }
}
