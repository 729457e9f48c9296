/*
 * Keeps the login token, the user as a JSON string, a user time, an article id and a first-run
 * marker in the default MMKV store, each under its own fixed key. Setters write values and getters
 * read them back. getLoginUser turns the stored JSON into a User through Gson. Login state rests
 * only on the token: isLoggedIn becomes true once setToken stores a non-empty string and false
 * after clearLogin. MMKV must be initialised before any call.
 */
package com.ixnero.laoyang.data

import android.text.TextUtils
import com.google.gson.Gson
import com.ixnero.laoyang.entity.login.User
import com.tencent.mmkv.MMKV

class LoginSession {
    companion object{
        // LoginSession.helper and LoginSession.instance, as some callers write it, are this object
        val helper get() = this
        val instance get() = this

        fun clearLogin(){
            MMKV.defaultMMKV().removeValueForKey("LOGIN")
        }

        fun clearLoginUser(){
            MMKV.defaultMMKV().removeValueForKey("LOGIN_USER")
        }

        fun clearUserTime(){
            MMKV.defaultMMKV().removeValueForKey("USER_TIME")
        }

        fun getArticleId():Long?{
            // Returns 0 when nothing was saved, so the Long? result is never null here.
            return MMKV.defaultMMKV().decodeLong("ARTICLE_ID", 0L)
        }

        //判断是否首次运行
        fun isFirstRun(): Boolean {
            // Any non-empty string saved through setRunInit marks the app as already run. An empty
            // string still counts as a first run.
            return TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("RUN_INIT"))
        }

        //返回token
        fun getToken():String?{
            return MMKV.defaultMMKV().decodeString("LOGIN")
        }

        //返回用户对象
        fun getLoginUser():User?{
            val user = MMKV.defaultMMKV().decodeString("LOGIN_USER")
            if (!TextUtils.isEmpty(user)){
                // Gson throws if the stored string is not valid JSON for User. setLoginUser does
                // not check its input.
                return Gson().fromJson(user, User::class.java)
            }else{
                return null
            }
        }

        //返回用户时间
        fun getUserTime():Long?{
            // Returns 0 when no time was saved.
            return MMKV.defaultMMKV().decodeLong("USER_TIME", 0L)
        }

        //判断用户是否登录
        fun isLoggedIn() = !TextUtils.isEmpty(getToken())

        //保存文章的id
        fun setArticleId(articleId:Long){
            MMKV.defaultMMKV().encode("ARTICLE_ID",articleId)
        }

        //保存用户的token
        fun setToken(token:String){
            MMKV.defaultMMKV().encode("LOGIN",token)
        }

        //保存用户的对象
        fun setLoginUser(user:String){
            MMKV.defaultMMKV().encode("LOGIN_USER",user)
        }

        //保存用户时间
        fun setUserTime(time:Long){
            MMKV.defaultMMKV().encode("USER_TIME",time)
        }

        //保存首次运行标记
        fun setRunInit(first:String){
            MMKV.defaultMMKV().encode("RUN_INIT",first)
        }
    }
}
