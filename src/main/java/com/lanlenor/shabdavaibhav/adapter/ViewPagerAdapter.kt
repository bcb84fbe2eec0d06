/*
 * Supplies a fixed three-page pager: position 0 is text messages, 1 is image messages, and any
 * other position is video messages, each created new when the pager asks for it.
 */
package com.lanlenor.shabdavaibhav.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lanlenor.shabdavaibhav.fragment.ImageMessagesFragment
import com.lanlenor.shabdavaibhav.fragment.TextMessagesFragment
import com.lanlenor.shabdavaibhav.fragment.VideoMessagesFragment

class ViewPagerAdapter(fm:FragmentManager):FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
    // This count must match the pages that getItem can return.
    return  3
    }
    override fun getItem(position: Int): Fragment {
        if(position==0){
           return TextMessagesFragment()
        }else if(position==1){
            return ImageMessagesFragment()
        }else{
            return VideoMessagesFragment()
        }
    }
}
