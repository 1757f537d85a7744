/*
 * A single shared holder of one Result built once; getInstance ignores its context argument, and
 * callers change settings by mutating the returned Result.
 */
package com.lanvarix.config

import android.content.Context
import com.lanvarix.i.Result

/**
 * Holds the ad config: one Result with its defaults. The same instance and Result for every
 * context, so switches set on the Result reach every caller.
 */
class AdConfigManager private constructor() {
    private val result = Result()

    fun getResult(): Result = result

    companion object {
        private var instance: AdConfigManager? = null

        @JvmStatic
        fun getInstance(ctx: Context): AdConfigManager =
            instance ?: AdConfigManager().also { instance = it }
    }
}
