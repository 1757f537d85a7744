/*
 * Parses the bundled server list JSON into a ConfigModel of one account and its regions. The
 * constructor parses synchronously and seeds the LiveData with the result. load() is also called
 * directly, for example by HomeViewModel, to get a fresh copy without a view model.
 */
package com.sec.free.vpn.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sec.free.vpn.R
import com.sec.free.vpn.model.ConfigModel
import org.json.JSONArray
import org.json.JSONObject

/** The server list shipped in res/raw/server_list.json, loaded when the view model is created. */
class ConfigViewModel(application: Application) : AndroidViewModel(application) {

    private val config = MutableLiveData<ConfigModel>(load(application))

    fun getConfig(): LiveData<ConfigModel> = config

    companion object {
        /** Reads and parses res/raw/server_list.json. */
        fun load(context: Context): ConfigModel {
            val text = context.resources.openRawResource(R.raw.server_list).bufferedReader().use { it.readText() }
            val json = JSONObject(text)
            // Expected shape: an "a" object with u, p and r, and a "regions" array whose items
            // carry id, name, country, vip and a server array of objects with ip. Any missing key
            // makes org.json throw JSONException.
            val account = json.getJSONObject("a")
            val regions = json.getJSONArray("regions").objects().map { r ->
                ConfigModel.Region(
                    r.getString("id"), r.getString("name"), r.getString("country"), r.getBoolean("vip"),
                    r.getJSONArray("server").objects().map { ConfigModel.Server(it.getString("ip")) })
            }
            return ConfigModel(ConfigModel.Account(account.getString("u"), account.getString("p"), account.getString("r")), regions)
        }

        private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
    }
}
