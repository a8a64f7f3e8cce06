/*
 * Builds the nearby screen. Each onCreateView creates both child pages anew and puts them in a
 * fragment pager adapter. It then links the tab strip to the pager and afterwards renames the two
 * tabs.
 */
package com.dorrivik.fabuhui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 附近：两个标签页，附近信息（NearInfoFragment）和便民服务（NearFacilitateFragment）。
 */
public class NearFragment extends BaseFragment {

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout parameters are not
        // resolved against a container.
        view = inflater.inflate(R.layout.fragment_near, null);
        TabLayout tabLayout = view.findViewById(R.id.near_tabs);
        ViewPager viewpager = view.findViewById(R.id.near_viewpager);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(NearInfoFragment.newInstance());
        fragmentList.add(NearFacilitateFragment.newInstance());
        // 页面在本 Fragment 里，所以用子 FragmentManager
        viewpager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        tabLayout.setupWithViewPager(viewpager);
        // The titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter. Indexes 0 and 1 follow the order in which the pages were added.
        tabLayout.getTabAt(0).setText("附近信息");
        tabLayout.getTabAt(1).setText("便民服务");
        return view;
    }
}
