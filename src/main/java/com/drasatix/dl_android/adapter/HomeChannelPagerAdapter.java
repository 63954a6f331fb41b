/*
 * Supplies one HomeChannelFragment per channel to a tabbed pager, using each channel's tag name as
 * the page title. Fragments are created lazily and cached by position in an array sized at
 * construction. instantiateItem passes every returned fragment its current position and channel
 * id.
 */
package com.drasatix.dl_android.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.drasatix.dl_android.fragment.HomeChannelFragment;
import com.drasatix.dl_android.model.dao.ChannelData;

import java.util.List;

public class HomeChannelPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "HomeChannelAdapter";

    private List<ChannelData> channels;

    /**
     * The cache slot for each channel index stays null until getItem first asks for that position.
     */
    private HomeChannelFragment[] fragments;

    public HomeChannelPagerAdapter(FragmentManager fm, @NonNull List<ChannelData> channels) {
        super(fm);
        this.channels = channels;
        this.fragments = new HomeChannelFragment[channels.size()];
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {
        // getItem creates a fragment on first request and returns the cached one after that.
        HomeChannelFragment f = fragments[position];
        if (f == null) {
            f = HomeChannelFragment.newInstance(position, channels.get(position).getId());
            fragments[position] = f;
        }
        return f;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter hands back a fragment the FragmentManager already holds, when it
        // finds one, before it calls getItem, so updateTag keeps even a reused fragment bound to
        // this position's channel.
        HomeChannelFragment fragment = (HomeChannelFragment) super.instantiateItem(container, position);
        fragment.updateTag(position, channels.get(position).getId());
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getTag_name();
    }
}
