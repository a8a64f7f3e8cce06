/*
 * Shows the first-level categories cached by the home screen as a grid and starts a release after
 * two choices. The grid's list is shared with the adapter and refilled in place from the static
 * cache whenever the page resumes or is shown again. Tapping a cell sends a user without a stored
 * uid to login. Otherwise a dialog lists that cell's second-level types, and the chosen type and
 * the category id go to the release page.
 */
package com.dorrivik.fabuhui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.LoginActivity;
import com.dorrivik.fabuhui.activity.MyApplication;
import com.dorrivik.fabuhui.activity.ReleaseInformationActivity;
import com.dorrivik.fabuhui.adapter.InformationAdapter;
import com.dorrivik.fabuhui.dialog.ChooseInformationReleaseTypeDialog;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.HomeBean;
import com.dorrivik.fabuhui.uitls.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布：首页加载的一级分类（Constant.mClassifyList）排成格子；点一格选二级类型，再进入发布页。
 */
public class ReleaseFragment extends BaseFragment {

    private View view;
    /**
     * The adapter holds this same list instance, so refresh must change it in place and never
     * replace it.
     */
    private List<HomeBean.ClassifyList> classifyList = new ArrayList<>();
    private InformationAdapter mAdapter;
    private ChooseInformationReleaseTypeDialog typeDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_release, null);
        GridView gridView = view.findViewById(R.id.release_grid);
        mAdapter = new InformationAdapter(context, classifyList);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener((parent, itemView, position, id) -> choose(classifyList.get(position)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume covers the first display and the return from another activity. onHiddenChanged
        // covers show and hide switching, which does not resume the fragment.
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    // 分类来自首页，首页没加载过时为空
    private void refresh() {
        // The list is cleared before copying, so a repeated refresh never doubles the cells.
        classifyList.clear();
        if (Constant.mClassifyList != null) {
            classifyList.addAll(Constant.mClassifyList);
        }
        Log.i("ReleaseFragment", "refresh: " + classifyList.size());
        mAdapter.notifyDataSetChanged();
    }

    private void choose(HomeBean.ClassifyList classify) {
        // The login check runs on every tap, so a sign-in made elsewhere takes effect without
        // refreshing this page.
        if ("".equals(SPUtil.getString(context, "uid"))) {
            MyApplication.openActivity(context, LoginActivity.class);
            return;
        }
        List<HomeBean.ClassifyList.FirstClassifyList> types = classify.getFirstClassifyList();
        typeDialog = new ChooseInformationReleaseTypeDialog(context, "请选择发布类型", "取消", types, position -> {
            Intent intent = new Intent(context, ReleaseInformationActivity.class);
            // The chosen position indexes the same list the dialog was given, so the title and the
            // second-level id come from one entry.
            intent.putExtra("title", types.get(position).getSecondClassifyTitle());
            intent.putExtra("firstClassifyId", classify.getFirstClassifyId());
            intent.putExtra("secondClassifyId", types.get(position).getSecondClassifyId());
            startActivity(intent);
        });
        typeDialog.show();
    }
}
