/*
 * Builds the news screen with one scrollable tab per stored information menu. Each tab is backed
 * by a NewListFragment that loads that menu's items. intView reads the menu list saved under
 * newsList and builds titles and fragments in matching order. It hands both to NewsAdapter on a
 * ViewPager that the TabLayout follows. Two header buttons call the share helper and open
 * CityRingActivity.
 */
package com.dorrivik.fabuhui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.CityRingActivity;
import com.dorrivik.fabuhui.activity.MyApplication;
import com.dorrivik.fabuhui.model.HomeBean;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.dorrivik.fabuhui.uitls.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    private View view;
    private TabLayout tabLayout;
    private ViewPager viewpager;
    private List<HomeBean.InformationMenu> newsList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, null);

        // Read before intView, which loops over it, so the stored list must be present when the
        // view is created.
        newsList= SPUtil.getList(context, "newsList");
        intView();
        return view;
    }

    private void intView() {

        ImageView iv_home_share = view.findViewById(R.id.iv_home_share);
        iv_home_share.setOnClickListener(v -> ShareUtil.INSTANCE.share(getActivity(), 2, "", "", "", ""));

        tabLayout = view.findViewById(R.id.news_tabs);
        viewpager = view.findViewById(R.id.news_viewpager);

        List<Fragment> fragmentList = new ArrayList<>();
        List<String> tabList = new ArrayList<>();
        // Index i yields tab title i and fragment i, keeping both lists the same length and order.
        for (int i = 0; i < newsList.size(); i++) {
            tabList.add(newsList.get(i).getInformationMenuName());
            NewListFragment fragment=new NewListFragment();
            Bundle bundle=new Bundle();
            bundle.putString("id",newsList.get(i).getInformationMenuid());
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        NewsAdapter fragmentAdapter = new NewsAdapter(getChildFragmentManager(), fragmentList, tabList);
        viewpager.setAdapter(fragmentAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab and page
        // selection in step.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(fragmentAdapter);
        // Scrollable mode lets any number of menus fit in one swipeable row of tabs.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        view.findViewById(R.id.iv_add_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.openActivity(context,CityRingActivity.class);
            }
        });
    }

    /**
     * Pager adapter over the prebuilt fragments: position p returns mFragments[p] with title
     * mTitles[p], so both lists must have the same length.
     */
    public class NewsAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;
        private List<String> mTitles;

        public NewsAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

    }
}
