/*
 * Supplies a pager with three fixed admin pages, created fresh by position whenever the pager asks
 * for one.
 */
package com.lanlenor.shabdavaibhav.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.lanlenor.shabdavaibhav.fragment.AdminAddImageFragment
import com.lanlenor.shabdavaibhav.fragment.AdminAddTextFragment
import com.lanlenor.shabdavaibhav.fragment.AdminAddVideoFragment

class
AdminAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
    override fun getCount(): Int {
        return 3
    }

    override fun getItem(position: Int): Fragment {
        // Positions 0 and 1 give the text and image pages; any other position, including 2, falls
        // through to the video page.
        return if (position == 0) {
            AdminAddTextFragment()
        } else if (position == 1) {
            AdminAddImageFragment()
        } else {
            AdminAddVideoFragment()
        }
    }
}
