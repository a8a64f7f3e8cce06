/*
 * Reuses the search list by overriding only readExtras, which runs before the first request. The
 * category id filters the query, and searchKey stays null.
 */
package com.dorrivik.fabuhui.activity;

/**
 * 分类：当前城市里该一级分类（extra "firstClassifyId"）的帖子，分页加载；标题是 extra "firstClassifyTitle"。
 */
public class ClassifyActivity extends SearchListActivity {

    @Override
    protected void readExtras() {
        setTitleText(getIntent().getStringExtra("firstClassifyTitle"));
        firstClassifyId = getIntent().getStringExtra("firstClassifyId");
    }
}
