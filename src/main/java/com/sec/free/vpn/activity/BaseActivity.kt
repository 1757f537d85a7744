/*
 * Shared parent of the app's activities; adds nothing to AppCompatActivity.
 */
package com.sec.free.vpn.activity

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
