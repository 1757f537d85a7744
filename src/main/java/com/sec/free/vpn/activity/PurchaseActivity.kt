/*
 * Shows a subscription purchase screen for three subscription products. It asks for their store
 * details when created, fills the price labels once the inventory arrives, and starts a purchase
 * flow when a user who is not VIP taps a plan. Results come back through onActivityResult, which
 * forwards them to BillingHelper, and onIabPurchaseFinished, the finished-purchase callback,
 * stores a successful subscription and shows a dialog. Each price is rebuilt by dividing the micro
 * amount by 1,000,000 times a month count and prefixing the currency text from the store's
 * formatted price. Opening the screen, tapping a plan and finishing a purchase each send a
 * Firebase Analytics event built from SettingsStore entries plus user type, country and hour.
 */
package com.sec.free.vpn.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import billing.play.store.iab.helper.api.BillingHelper
import billing.play.store.iab.helper.api.PurchaseScreen

import com.google.firebase.analytics.FirebaseAnalytics
import com.lanvarix.prefs.AdPrefs
import com.sec.free.vpn.MyApplication
import com.sec.free.vpn.R
import com.sec.free.vpn.billing.util.IabHelper
import com.sec.free.vpn.billing.util.IabResult
import com.sec.free.vpn.billing.util.Inventory
import com.sec.free.vpn.billing.util.Purchase
import com.sec.free.vpn.billing.util.SkuDetails
import com.sec.free.vpn.dialog.VipDialog
import com.sec.free.vpn.settings.SettingsStore
import com.sec.free.vpn.vip.VipStatus
import com.sec.free.vpn.util.AnalyticsLogger

import java.math.BigDecimal
import java.math.RoundingMode

class PurchaseActivity : BaseActivity(), PurchaseScreen, IabHelper.QueryInventoryListener {
    override fun onError(message: String) {

    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        // The translucent status flag is set before super.onCreate and setContentView, so the
        // window starts with a translucent status bar and content laid out beneath it.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)
        findViewById<AppCompatImageView>(R.id.close_button).setOnClickListener { finish() }

        findViewById<AppCompatTextView>(R.id.try_free).setOnClickListener {
            // VIP users get the default VIP dialog instead of a purchase flow, so an active
            // subscriber cannot start another subscription from these buttons; the same check
            // guards all three plans.
            if (VipStatus.isVip()) {
                VipDialog.show(this, VipDialog.getDefaultType())
            } else {
                // Request code 1001 and product type "subs" are shared by all three plans; the
                // activity itself is passed as the callback target, and onActivityResult forwards
                // every result to BillingHelper.
                BillingHelper().launchPurchaseFlow(this, "free_vpn_try_free_3_days", "subs", 1001, this)

                logPurchaseClick("free_vpn_try_free_3_days")
            }
        }
        findViewById<View>(R.id.year_vip_button).setOnClickListener {
            if (VipStatus.isVip()) {
                VipDialog.show(this, VipDialog.getDefaultType())
            } else {
                BillingHelper().launchPurchaseFlow(this, "free_vpn_pre_year", "subs", 1001, this)

                logPurchaseClick("free_vpn_pre_year")
            }
        }
        findViewById<View>(R.id.month_vip_button).setOnClickListener {
            if (VipStatus.isVip()) {
                VipDialog.show(this, VipDialog.getDefaultType())
            } else {
                BillingHelper().launchPurchaseFlow(this, "free_vpn_per_month", "subs", 1001, this)

                logPurchaseClick("free_vpn_per_month")
            }
        }
        // Prices are requested once per creation and onInventoryLoaded fills the labels later;
        // onResume queries inventory again each time the screen returns.
        querySkuDetails()

        // The open event starts with every SettingsStore entry, and mix collects the same values
        // in map iteration order, each followed by a comma. Example: settings values a and b, for
        // a user who is not VIP at 14:05, give mix "a,b,common,14,".
        var params = Bundle()
        var msg = ""
        for (key1 in SettingsStore.all.keys) {
            val value1 = SettingsStore.all[key1]

            params.putString(key1, value1)
            msg = msg + value1 + ","
        }
        var country = AdPrefs.getInstance(MyApplication.instance).getIpCountry()
        // A missing or empty country is replaced by a fixed placeholder, so ip_country is always
        // present in the event.
        if (TextUtils.isEmpty(country)) {
            country = "defalut"
        }
        params.putString("ip_country", country)
        params.putString("users_type",
                if (VipStatus.isVip()) "vip"
                else "common")
        params.putString("local_time",
                DateFormat.format("HH", System.currentTimeMillis()).toString())
        params.putString("mix", msg + (if (VipStatus.isVip()) "vip" else "common") + "," +
                DateFormat.format("HH", System.currentTimeMillis()).toString() + ",")
        // Analytics exceptions are caught and printed so they cannot stop the screen from opening.
        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.instance)
            mFirebaseAnalytics.logEvent("PurchaseActivity", params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Inventory is requested again on every resume, including the first one right after
        // onCreate.
        BillingHelper.queryInventoryAsync()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to BillingHelper whatever its request code, which is how the
        // purchase flows started with code 1001 receive their outcome.
        BillingHelper.handleActivityResult(requestCode, resultCode, data)
    }

    private fun querySkuDetails() {
        // These ids must match the ones the plan buttons launch and onInventoryLoaded reads; a
        // product missing from the inventory leaves its price label at the layout text.
        val skuList = ArrayList<String>()
        skuList.add("free_vpn_per_month")
        skuList.add("free_vpn_pre_year")
        skuList.add("free_vpn_try_free_3_days")
        var helper = BillingHelper()
        helper.queryInventory(skuList, this)
    }

    fun divideDecimal(valA: BigDecimal, valB: BigDecimal, scale: Int): BigDecimal {
        // compareTo is used instead of equals so that a zero of any scale, such as 0.00, is
        // rejected; callers pass 1,000,000 times a positive month count, so the divisor is not
        // zero here.
        if (BigDecimal.ZERO.compareTo(valB) == 0) {
            throw ArithmeticException("")
        }
        // Rounds half up to the given scale: 47990000 / 12000000 at scale 2 is 3.9991... and
        // becomes 4.00.
        return valA.divide(valB, scale, RoundingMode.HALF_UP)
    }

    /**
     * Returns an empty string when the details are null or either price field is empty;
     * onInventoryLoaded then substitutes a fixed fallback.
     */
    private fun getFormattedPrice(skuDetails: SkuDetails?): String {
        skuDetails?.let {
            val priceAmountMicros = it.priceAmountMicros
            val priceStr = it.price

            if (!TextUtils.isEmpty(priceAmountMicros) && !TextUtils.isEmpty(priceStr)) {
                val price = parsePrice(priceAmountMicros)
                val micro = parsePrice(1000000.toString())
                val quotient = divideDecimal(price, micro, 2)
                // 货币符号 和 空格。
                var units = priceStr.replace(("\\d\\S+\\d").toRegex(), "")
                // The regex removes the run from the first digit to the last, so a formatted
                // "$4.99" leaves "$". Combined with 4990000 micros / 1000000 = 4.99, this returns
                // "$4.99".
                return units + quotient.toString()
            }
            return ""
        }
        return ""
    }

    /**
     * Uses the same conversion as getFormattedPrice but spreads it over the given months to give a
     * per-month price: 12 months of a yearly 47990000 micros becomes 4.00.
     */
    private fun getFormattedPriceForMonths(skuDetails: SkuDetails?, months: Int): String {
        skuDetails?.let {
            val priceAmountMicros = it.priceAmountMicros
            val priceStr = it.price

            if (!TextUtils.isEmpty(priceAmountMicros) && !TextUtils.isEmpty(priceStr)) {
                val price = parsePrice(priceAmountMicros)
                val micro = parsePrice((months * 1000000).toString())
                val quotient = divideDecimal(price, micro, 2)
                // 货币符号 和 空格。
                var units = priceStr.replace(("\\d\\S+\\d").toRegex(), "")
                return units + quotient.toString()
            }
            return ""
        }
        return ""
    }

    override fun onInventoryLoaded(inv: Inventory) {

        // Inventory can arrive after the user has closed the screen, so an activity that is
        // finishing skips all view updates.
        if (isFinishing) return
        val monthSkuDetail = inv.getSkuDetails("free_vpn_per_month")
        // Spinners are hidden and price labels shown even when a product is missing; in that case
        // the label keeps its layout text.
        findViewById<ProgressBar>(R.id.month_progressbar).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.month_price_text).visibility = View.VISIBLE
        monthSkuDetail?.let {
            setPriceText(findViewById<AppCompatTextView>(R.id.month_price_text), monthSkuDetail, 1)
        }

        val yearvipSkuDetail = inv.getSkuDetails("free_vpn_pre_year")
        findViewById<AppCompatButton>(R.id.save_button).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.year_progressbar).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.year_price_text).visibility = View.VISIBLE
        yearvipSkuDetail?.let {
            // months is 1 here, so the yearly label shows the full yearly price, while the
            // description below uses the per-month figure over 12 months.
            setPriceText(findViewById<AppCompatTextView>(R.id.year_price_text), it, 1)
            val sb = this@PurchaseActivity.getString(R.string.vip_year_des_new,
            getFormattedPriceForMonths(it, 12))
            findViewById<AppCompatTextView>(R.id.vip_year_des).text = sb
        }

        var tryMonthSkuDetail = inv.getSkuDetails("free_vpn_try_free_3_days")
        var price = getFormattedPrice(tryMonthSkuDetail)
        // The fallback applies when the trial product is missing or its price fields are empty, so
        // both descriptions always receive a price.
        if (TextUtils.isEmpty(price)) price = "9.99$"
        val contStr = this@PurchaseActivity.getString(R.string.try_free_des, price)
        findViewById<AppCompatTextView>(R.id.month_des).setText(this@PurchaseActivity.getString(R.string.month_des, price))
        findViewById<AppCompatTextView>(R.id.try_free_des).setText(contStr)


    }

    /**
     * Unlike the two formatting helpers, this writes straight to the view and leaves the text
     * unchanged when either price field is empty.
     */
    private fun setPriceText(priceView: TextView, skuDetails: SkuDetails, months: Int) {
        val priceAmountMicros = skuDetails.priceAmountMicros
        val priceStr = skuDetails.price

        if (!TextUtils.isEmpty(priceAmountMicros) && !TextUtils.isEmpty(priceStr)) {
            val price = parsePrice(priceAmountMicros)
            val micro = parsePrice(months.times(1000000).toString())
            val quotient = divideDecimal(price, micro, 2)
            // 货币符号 和 空格。
            var units = priceStr.replace(("\\d\\S+\\d").toRegex(), "")
            priceView.text = units + quotient.toString()
        }
    }

    override fun onIabPurchaseFinished(result: IabResult?, info: Purchase?) {
        var params = HashMap<String, String>()
        AnalyticsLogger.log("PurchaseActivity", "onIabPurchaseFinished")
        // The VIP check comes first, so a user already counted as VIP sees the default dialog and
        // is logged as success whatever the result says.
        if (VipStatus.isVip()) {
            VipDialog.show(this, VipDialog.getDefaultType())
            params["result"] = "success"

        } else if (result != null && info != null) {
                // A failed result shows a short toast and records fail.
                if (result.isFailure) {
                    AnalyticsLogger.log("PurchaseActivity", "onIabPurchaseFinished : failure")
                    Toast.makeText(applicationContext, R.string.pay_failed, Toast.LENGTH_SHORT).show()
                    params["result"] = "fail"
                } else {
                    AnalyticsLogger.log("PurchaseActivity", "onIabPurchaseFinished : success")
                    val sig = info.purchaseToken
                    // The subscription is saved and its purchase token stored before the success
                    // dialog is shown.
                    VipStatus.saveSubscription(info)
                    AdPrefs.getInstance(applicationContext).saveToken(sig)

                    VipDialog.show(this, VipDialog.getSuccessType())
                    params["result"] = "success"
                }

        } else {
            // A null result or purchase is logged as fail, with no toast or dialog.
            params["result"] = "fail"
        }

        var msg = ""
        var endParams = Bundle()
        for (key1 in SettingsStore.all.keys) {
            val value1 = SettingsStore.all[key1]

            endParams.putString(key1, value1)
            msg = msg + value1 + ","
        }
        // Result entries are added after the SettingsStore entries, so a SettingsStore key named
        // result is overwritten in the bundle by the purchase outcome, although both values still
        // appear in mix.
        for (key in params.keys) {
            val value2 = params[key]

            endParams.putString(key, value2)
            msg = msg + value2 + ","
        }

        var country = AdPrefs.getInstance(MyApplication.instance).getIpCountry()
        if (TextUtils.isEmpty(country)) {
            country = "defalut"
        }
        endParams.putString("ip_country", country)
        endParams.putString("users_type",
                if (VipStatus.isVip()) "vip"
                else "common")
        endParams.putString("local_time",
                DateFormat.format("HH", System.currentTimeMillis()).toString())

        endParams.putString("mix", msg + (if (VipStatus.isVip()) "vip" else "common") + "," +
                DateFormat.format("HH", System.currentTimeMillis()).toString() + ",")
        // The same bundle is also sent to AnalyticsLogger as text before the Firebase event.
        AnalyticsLogger.log("purchase_finish", endParams.toString())
        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.instance)
            mFirebaseAnalytics.logEvent("purchase_finish", endParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Null or blank input gives zero. Any other text must be a plain decimal number, or the
     * BigDecimal constructor throws NumberFormatException, which passes out of the price helpers.
     */
    fun parsePrice(price: String?): BigDecimal {
        var priceAmount: BigDecimal
        if (price != null) {
            // only the trimmed text is checked; the untrimmed text is parsed
            priceAmount = if ("" == price.trim { it <= ' ' }) BigDecimal.ZERO else BigDecimal(price)
        } else {
            priceAmount = BigDecimal.ZERO
        }
        return priceAmount
    }

    /**
     * Builds the same fields as the purchase finish event, with the tapped product id under key,
     * and sends them as purchase_click to both AnalyticsLogger and Firebase. The open, click and
     * finish events each assemble their bundles separately, so a field change must be repeated in
     * all three.
     */
    fun logPurchaseClick(id: String) {
        var params = HashMap<String, String>()
        params.put("key", id)
        var msg = ""
        var endParams = Bundle()
        for (key1 in SettingsStore.all.keys) {
            val value1 = SettingsStore.all[key1]

            endParams.putString(key1, value1)
            msg = msg + value1 + ","
        }
        for (key2 in params.keys) {
            val value2 = params[key2]

            endParams.putString(key2, value2)
            msg = msg + value2 + ","
        }

        var country = AdPrefs.getInstance(MyApplication.instance).getIpCountry()
        if (TextUtils.isEmpty(country)) {
            country = "defalut"
        }
        endParams.putString("ip_country", country)
        endParams.putString("users_type",
                if (VipStatus.isVip()) "vip"
                else "common")
        endParams.putString("local_time",
                DateFormat.format("HH", System.currentTimeMillis()).toString())

        endParams.putString("mix", msg + (if (VipStatus.isVip()) "vip" else "common") + "," +
                DateFormat.format("HH", System.currentTimeMillis()).toString() + ",")
        AnalyticsLogger.log("purchase_click", endParams.toString())
        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.instance)
            mFirebaseAnalytics.logEvent("purchase_click", endParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
