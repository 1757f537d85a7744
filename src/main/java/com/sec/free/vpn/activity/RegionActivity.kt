/*
 * Shows two server lists in swipeable tabs. A ViewPager is backed by TabPagerAdapter, which
 * creates one fragment per page, and a TabLayout mirrors the pager, taking its tab labels from the
 * adapter's page titles. The toolbar's up arrow acts as the back button.
 */
package com.sec.free.vpn.activity

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.sec.free.vpn.R
import com.sec.free.vpn.fragment.FasterServerFragment
import com.sec.free.vpn.fragment.FreeServerFragment

class RegionActivity : AppCompatActivity() {

    override
    fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_region)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        /*
        Instantiate a ViewPager and a PagerAdapter.
         */
        val adapter = TabPagerAdapter(applicationContext, supportFragmentManager)
        val pager = findViewById<ViewPager>(R.id.viewpager)
        pager.adapter = adapter

        val tabLayout = findViewById<TabLayout>(R.id.tablayout)
        // setupWithViewPager builds its tabs from the adapter's count and page titles, taking them
        // from the pager it is given.
        tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow runs the back action, and the result from super is still returned.
            android.R.id.home -> this.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    inner class TabPagerAdapter : FragmentPagerAdapter {
        private val appContext: Context

        constructor(context: Context, fm: FragmentManager) : super(fm) {
            this.appContext = context
        }

        /**
         * Positions beyond the two pages get no title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> appContext.getString(R.string.faster_server)
                1 -> appContext.getString(R.string.free_server)
                else -> null
            }
        }

        /**
         * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem is only
         * called when a page's fragment does not exist yet. Any unexpected position falls back to
         * the faster-server page.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> FasterServerFragment.newInstance()
                1 -> FreeServerFragment.newInstance()
                else -> FasterServerFragment.newInstance()
            }
        }

        /**
         * This count must match the two cases in getItem and getPageTitle.
         */
        override fun getCount(): Int {
            return 2
        }
    }
}
