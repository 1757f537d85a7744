/*
 * Maps the saved subscription's SKU to a plan label; an unknown SKU shows plan_none, and
 * vip_plan_close finishes the screen.
 */
package com.sec.free.vpn.activity

import android.os.Bundle
import android.widget.TextView
import com.sec.free.vpn.R
import com.sec.free.vpn.vip.VipStatus

/**
 * Shows the plan the VIP user holds (the saved subscription's SKU).
 */
class VIPPlanActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_plan)
        // When getSubscription() returns null, sku is null and falls through to the else branch.
        findViewById<TextView>(R.id.vip_plan_name).setText(
            when (VipStatus.getSubscription()?.sku) {
                "free_vpn_try_free_3_days" -> R.string.plan_trial
                "free_vpn_per_month" -> R.string.plan_month
                "free_vpn_pre_year" -> R.string.plan_year
                else -> R.string.plan_none
            }
        )
        findViewById<TextView>(R.id.vip_plan_close).setOnClickListener { finish() }
    }
}
