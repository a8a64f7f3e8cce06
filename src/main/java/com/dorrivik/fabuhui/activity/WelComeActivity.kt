/*
 * Shows a three-page swipeable welcome guide on first launch and otherwise forwards straight to
 * MainActivity. onCreate checks the stored "isFirst" flag before inflating any layout. init then
 * builds one WelComeFragment per page, passing each its page index in the "type" argument, and
 * binds the pager and its indicator. The flag is only written by the enter button on the last
 * guide page.
 */
package com.dorrivik.fabuhui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.galtevia.lxkj.fabuhui.fragment.WelComeFragment
import com.dorrivik.fabuhui.R
import com.dorrivik.fabuhui.adapter.MyFragmentPagerAdapter
import com.dorrivik.fabuhui.indicator.IndicatorView
import com.dorrivik.fabuhui.uitls.SPUtil
import com.dorrivik.fabuhui.uitls.StatusBarUtil

import java.util.ArrayList

class WelComeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once the welcome pages were entered, the launcher goes straight to the main screen.
        if (SPUtil.getBoolean(this, "isFirst")) {
            startActivity(Intent(this, MainActivity::class.java))
            // finish removes this screen from the back stack so Back from MainActivity does not
            // land here, and the return skips all the layout setup below.
            finish()
            return
        }
        setContentView(R.layout.activity_welcome)
        StatusBarUtil.transparentStatusBar(this)

        init()
    }

    private fun init() {
        val list = ArrayList<Fragment>()
        // 0..2 is inclusive, giving types 0, 1 and 2. WelComeFragment shows its enter button only
        // for type 2, so the last page must keep that index.
        for (i in 0..2) {
            val welComeFragment = WelComeFragment()
            val bundle = Bundle()
            bundle.putInt("type", i)
            welComeFragment.arguments = bundle
            list.add(welComeFragment)
        }

        val adapter = MyFragmentPagerAdapter(supportFragmentManager, list)
        val pager = findViewById<ViewPager>(R.id.viewpager)
        pager.adapter = adapter
        val id_indicator = findViewById<IndicatorView>(R.id.id_indicator)
        id_indicator.setViewPager(findViewById(R.id.viewpager))
    }
}
