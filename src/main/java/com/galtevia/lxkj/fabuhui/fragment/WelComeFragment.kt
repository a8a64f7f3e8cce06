/*
 * Renders one page of the first-launch guide. The owning activity passes the page index in the
 * "type" argument, and init picks the picture for that index. Only on page 2 does it show an enter
 * button, which records "isFirst" as true and opens MainActivity, so later launches skip the
 * guide.
 */
package com.galtevia.lxkj.fabuhui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorrivik.fabuhui.R
import com.dorrivik.fabuhui.activity.MainActivity
import com.dorrivik.fabuhui.uitls.SPUtil

class WelComeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_welcome, container, false)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    private fun init() {
        // The button starts hidden so pages 0 and 1 offer no way out but swiping; page 2 makes it
        // visible again below.
        view!!.findViewById<TextView>(R.id.tv_enter).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_enter)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The flag is stored before leaving so WelComeActivity sees it on the next
                    // launch. finish closes the host activity along with its pager.
                    SPUtil.putBoolean(requireActivity(), "isFirst", true)
                    startActivity(Intent(requireActivity(), MainActivity::class.java))
                    requireActivity().finish()
                }
            })
        // arguments must be set before the fragment is shown, or !! throws here. A type outside
        // 0..2 keeps the layout's default image and leaves the button hidden.
        var type = arguments!!.getInt("type")
        if (type == 0) {
            view!!.findViewById<ImageView>(R.id.image)
                .setImageResource(R.drawable.ic_welcome1)
        } else if (type == 1) {
            view!!.findViewById<ImageView>(R.id.image)
                .setImageResource(R.drawable.ic_welcome2)
        } else if (type == 2) {
            view!!.findViewById<TextView>(R.id.tv_enter).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.image)
                .setImageResource(R.drawable.ic_welcome3)
        }
    }

}
