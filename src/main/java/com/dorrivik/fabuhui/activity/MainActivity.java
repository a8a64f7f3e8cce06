/*
 * Hosts five tab pages in one container, driven by a RadioGroup. Its listener maps the checked
 * button id to that button's index in TAB_IDS and calls showTab. The fragments array runs parallel
 * to TAB_IDS and keeps each page once it is built, so a page keeps its state while another tab is
 * shown. The title bar with the 我的关注 button appears only for the last tab. That button opens the
 * follow list or the login screen, depending on whether a uid is saved.
 */
package com.dorrivik.fabuhui.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.fragment.HomeFragment;
import com.dorrivik.fabuhui.fragment.MySendFragment;
import com.dorrivik.fabuhui.fragment.NearFragment;
import com.dorrivik.fabuhui.fragment.NewsFragment;
import com.dorrivik.fabuhui.fragment.ReleaseFragment;
import com.dorrivik.fabuhui.uitls.SPUtil;

/**
 * 主页：底部五个标签（首页、资讯、发布、附近、我的）。每页第一次选中时才创建并加入，之后只切换显示/隐藏，
 * HomeFragment 靠 onHiddenChanged 刷新消息。“我的”页标题栏右侧按钮“我的关注”打开关注列表（未登录先登录）。extra "ReleaseDecToRelease" 是开始时选中的标签下标（2 = 发布）。
 */
public class MainActivity extends BaseActivity implements HomeFragment.CallBackValue {

    /**
     * Order matters: index i here is both the page newPage(i) builds and the value the start extra
     * selects.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_news, R.id.rb_release, R.id.rb_near, R.id.rb_mine};
    private Fragment[] fragments = new Fragment[TAB_IDS.length];
    private View titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hideBack(5);
        setTitleText("我的评论");
        findViewById(R.id.ly_base_right).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.text_base_release)).setText("我的关注");
        titleBar = findViewById(R.id.main_title_bar);

        RadioGroup tabs = findViewById(R.id.main_tabs);
        // State lists are matched top down and the empty set matches any state, so the checked
        // entry must come first. Checked buttons get the first color, and all others get the
        // second.
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{0xFFFF6600, 0xFF666666});
        for (int id : TAB_IDS) {
            ((RadioButton) findViewById(id)).setTextColor(colors);
        }
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    showTab(i);
                }
            }
        });
        // The listener is set before this call, so checking the start tab also builds and shows
        // it. The extra must be 0 to 4; without it the first tab is chosen.
        tabs.check(TAB_IDS[getIntent().getIntExtra("ReleaseDecToRelease", 0)]);
    }

    private void showTab(int index) {
        Log.i("MainActivity", "showTab: " + index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        // The first visit builds the page and adds it to the container. Later visits only show it,
        // so nothing is rebuilt when switching back.
        if (fragments[index] == null) {
            fragments[index] = newPage(index);
            transaction.add(R.id.main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        // 标题栏只在“我的”页显示
        titleBar.setVisibility(index == 4 ? View.VISIBLE : View.GONE);
    }

    private Fragment newPage(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new NewsFragment();
            case 2:
                return new ReleaseFragment();
            case 3:
                return new NearFragment();
            default:
                return MySendFragment.newInstance();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_base_release) {
            // An empty or missing uid counts as logged out.
            boolean loggedIn = !TextUtils.isEmpty(SPUtil.getString(context, "uid"));
            MyApplication.openActivity(context, loggedIn ? AttentActivity.class : LoginActivity.class);
        }
    }

    @Override
    public void SendMessageValue() {

    }
}
