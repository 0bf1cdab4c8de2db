/*
 * Captures device, app and identity values as defaults at construction time and serializes them
 * with Gson, renaming the snake_case keys through SerializedName.
 */
package com.solbevex.pecoapp.api.request

import com.google.gson.annotations.SerializedName
import android.os.Build
import app.core.UserIdentity
import com.google.gson.Gson
import com.solbevex.pecoapp.App

/**
 * Time is whole seconds by integer division, so 1234567 ms becomes "1234"; App.get() and
 * UserIdentity must be ready before construction.
 */
open class BasicParameters(
        val model:String = Build.MODEL,
        val os:String = "Android",
        @SerializedName("os_version")val osVersion:String = Build.VERSION.RELEASE,
        @SerializedName("app_id")val appId:String = "com.example.app",
        val version:String = "5.22.1",
        @SerializedName("build_number")val buildNumber:String = "150",
        val uiid:String = App.get().installationId,
        @SerializedName("user_id")val userId:String = UserIdentity.getUserId(),
        val time:String  = (System.currentTimeMillis() / 1000).toString()
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
