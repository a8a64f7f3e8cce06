/*
 * Home screen fragment that loads a city's home payload and a paged list of posts, and keeps an
 * unread-message icon in step with a stored flag. onCreateView reads the saved location from
 * SPUtil, builds the views in intView, then calls getdata, whose callback fills the ad banner, the
 * paged category grid, the category tabs, the new-store row and the notice marquee. Building the
 * tabs fires the first requestData, which appends posts to mList shown by ReleaseAdapter;
 * pull-to-refresh, load-more, tab selection and the "home.changed" broadcast all change nowPage,
 * totalPage and firstClassifyId, which requestData reads. The unread state lives under the
 * "message" key and is spread by a local broadcast. Both receivers are registered in onAttach and
 * removed in onDestroy.
 */
package com.dorrivik.fabuhui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.activity.AdDetailActivity;
import com.dorrivik.fabuhui.activity.AdPublishActivity;
import com.dorrivik.fabuhui.activity.CityPartnerActivity;
import com.dorrivik.fabuhui.activity.ClassifyActivity;
import com.dorrivik.fabuhui.activity.LoginActivity;
import com.dorrivik.fabuhui.activity.MessageActivity;
import com.dorrivik.fabuhui.activity.MyApplication;
import com.dorrivik.fabuhui.activity.SearchListActivity;
import com.dorrivik.fabuhui.activity.SelectProvinceActivity;
import com.dorrivik.fabuhui.activity.StoreListActivity;
import com.dorrivik.fabuhui.activity.WebDetailsActivity;
import com.dorrivik.fabuhui.adapter.MyGridViewAdpter;
import com.dorrivik.fabuhui.adapter.MyViewPagerAdapter;
import com.dorrivik.fabuhui.adapter.NewBusinessAdapter;
import com.dorrivik.fabuhui.adapter.ReleaseAdapter;
import com.dorrivik.fabuhui.bean.BaseRequestBean;
import com.dorrivik.fabuhui.dialog.LogOutDialog;
import com.dorrivik.fabuhui.model.Constant;
import com.dorrivik.fabuhui.model.HomeBean;
import com.dorrivik.fabuhui.model.MianReleaseBean;
import com.dorrivik.fabuhui.model.UserInfo;
import com.dorrivik.fabuhui.okhttp.OkHttpUtils;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.GlideImageLoader;
import com.dorrivik.fabuhui.uitls.SPUtil;
import com.dorrivik.fabuhui.uitls.ToastUtils;
import com.dorrivik.fabuhui.view.MarqueeTextView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements OnBannerClickListener, View.OnClickListener {

    /**
     * Banner inside the list header; it shows the first picture of each rotating ad, in the same
     * order as rotateAdvertisementList.
     */
    private Banner mSlideshow;
    /**
     * group holds the page-indicator dots for the category pager.
     */
    private LinearLayout mShare, group;
    private ViewPager viewPager;
    private TextView mLocation;
    private View view;
    private View headView;

    /**
     * Post list; headView is added as its header, so banner, categories and tabs scroll with the
     * posts.
     */
    private XRecyclerView mXRecyclerView;
    private ReleaseAdapter mAdapter;
    private NewBusinessAdapter mNewBusinessAdapter;
    private LogOutDialog mLogOutDialog;
    //当前页
    private int nowPage = 1;
    //总页数
    private int totalPage = 1;

    /**
     * Filled once from the getMianInfo response; initData and initTabLayoutTitle take the response
     * list as a parameter instead of reading this field.
     */
    private List<HomeBean.ClassifyList> classifyList;
    private List<HomeBean.RotateAdvertisement> rotateAdvertisementList;
    private List<HomeBean.StoreList> newStoreList;
    /**
     * The marquee click handler looks entries up here by position, so its order has to match the
     * titles passed to the marquee.
     */
    private List<HomeBean.MessageList> messageList;
    /**
     * Backing list shared with mAdapter; refresh, tab changes and the "home.changed" broadcast
     * clear it, and each requestData response appends one page to it.
     */
    private List<MianReleaseBean.PublisherList> mList;
    /**
     * An empty value means the first tab; otherwise it is the id of the selected category, and
     * every requestData sends it.
     */
    private String firstClassifyId = "";
    private String area = "";
    /**
     * Read from SPUtil in onCreateView; it is sent with both requests and handed to the ad publish
     * screen.
     */
    private String cityId = "";
    private String searchKey = "";
    private List<String> imag;
    /**
     * Categories per grid page; for example, 18 categories make ceil(18 / 8) = 3 pages.
     */
    private int mPageSize = 8;
    private int mTotalPage;
    private MyViewPagerAdapter myViewPagerAdapter;
    private List<View> viewPagerList;
    private TabLayout tabLayout;
    private CallBackValue callBackValue;

    /**
     * One dot per category page, created only when there is more than one page.
     */
    private ImageView[] ivPoints;       //小圆点图片的集合
    private int dotSize = 30; //小圆点的大小
    private int dotSpace = 30; //小圆点之间的间距
    /**
     * Updated by the page listener and read by the auto-turn handler to choose the next page.
     */
    private int currentPosition = 0; //ViewPager当前页面的位置
    /**
     * Created only when there are at least two category pages, so it can be null; onDestroy checks
     * for that.
     */
    private Handler mHandler;
    private MarqueeTextView marqueeTv;
    private ImageView ivMessage;

    private String city;
    private String district;

    /**
     * When the fragment is shown again, the unread-message state is fetched again, but only for a
     * logged-in user (uid stored and non-empty).
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (SPUtil.getString(context, "uid") != null && !"".equals(SPUtil.getString(context, "uid"))) {
                getMessageInfo();
            }
        }
    }

    /**
     * The host activity must implement CallBackValue, or the cast throws ClassCastException. The
     * "home.changed" receiver is registered on the activity, while the message receiver goes
     * through LocalBroadcastManager, and onDestroy removes each one the same way.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callBackValue = (CallBackValue) getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorrivik.fabuhui.home.changed");
        getActivity().registerReceiver(mAllBroad, filter);

        registerMessageReceiver();
    }

    /**
     * 定义接口
     */
    public interface CallBackValue {
        /**
         * Callback the host activity provides; onAttach stores the host under this type.
         */
        void SendMessageValue();
    }

    /**
     * The lists and the saved location have to be set before intView, because ReleaseAdapter is
     * built on mList and the location label reads city and district. getdata runs last because its
     * callback fills views that intView looked up.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, null);
        classifyList = new ArrayList<>();
        rotateAdvertisementList = new ArrayList<>();
        newStoreList = new ArrayList<>();
        messageList = new ArrayList<>();
        mList = new ArrayList<>();
        area = SPUtil.getString(context, "area");
        cityId = SPUtil.getString(context, "cityId");
        city = SPUtil.getString(context, "city");
        district = SPUtil.getString(context, "district");
        intView();
        getdata();

        return view;
    }

    /**
     * 消息提醒
     */
    private MessageReceiver mMessageReceiver;

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.dorrivik.fabuhui.message");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Sets the message icon from the stored "message" flag: "1" shows the red icon and any other
     * value the plain one. getMessageInfo and onClick both send the broadcast that triggers this.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.i("base", "home");
                // A missing flag or a view that is not yet created would throw here; the catch
                // below drops the exception, so the icon just stays as it is.
                if (SPUtil.getString(context, "message").equals("1")) {
                    ivMessage.setImageResource(R.mipmap.iv_message_red);
                } else {
                    ivMessage.setImageResource(R.mipmap.iv_message);
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Posts a getMineInfo request for the stored uid. On success it saves the returned isNewMsg
     * under "message", updates the icon, then broadcasts locally so every registered
     * MessageReceiver, this fragment's own included, redraws from the same flag.
     */
    private void getMessageInfo() {

        try {
            Map<String, String> params = new HashMap<>();
            String json = "{\"cmd\":\"getMineInfo\",\"uid\":\"" + SPUtil.getString(context, "uid") + "\"}";
            params.put("json", json);
            Log.i("getUserDeatilInfo", "json: " + json);
            OkHttpUtils
                    .post()
                    .url(Constant.THE_SERVER_URL)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.makeText(context, e.getMessage());

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Log.i("getUserDeatilInfo", "response: " + response);
                                Gson gson = new Gson();
                                UserInfo mUserInfo = gson.fromJson(response, UserInfo.class);
                                // In every response handler here a result of "1" means failure,
                                // and the server's note is shown as a toast.
                                if (mUserInfo.getResult().equals("1")) {
                                    ToastUtils.makeText(context, mUserInfo.getResultNote());
                                } else {
                                    Log.i("base", mUserInfo.getIsNewMsg());

                                    SPUtil.putString(context, "message", mUserInfo.getIsNewMsg());
                                    if (SPUtil.getString(context, "message").equals("1")) {
                                        ivMessage.setImageResource(R.mipmap.iv_message_red);
                                    } else {
                                        ivMessage.setImageResource(R.mipmap.iv_message);
                                    }
                                    // The flag is saved before the broadcast, so receivers that
                                    // read SPUtil see the new value.
                                    Intent intent = new Intent();
                                    intent.setAction("com.dorrivik.fabuhui.message");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the header and list views and wires all listeners. The header is added to the list
     * before the adapter is set, and the loading listener drives paging through nowPage and
     * totalPage.
     */
    private void intView() {
        mXRecyclerView = view.findViewById(R.id.home_list);
        mLocation = view.findViewById(R.id.text_home_city_location);
        mLocation.setOnClickListener(this);
        ivMessage = view.findViewById(R.id.iv_home_share);
        ivMessage.setOnClickListener(this);
        // The location label shows the district only when its name contains the "县" marker; an
        // empty district or any other name shows the city instead.
        if (!TextUtils.isEmpty(district)){
            if (district.contains("县")){
                mLocation.setText(district);
            }else {
                mLocation.setText(city);
            }
        }else {
            mLocation.setText(city);
        }

        keySearch = view.findViewById(R.id.a_home_key_edt_search);
        ImageView im_search = view.findViewById(R.id.im_search);

        // The search button and the keyboard search action behave the same: a blank trimmed
        // keyword shows a toast, otherwise SearchListActivity opens with the trimmed text as
        // "searchKey".
        im_search.setOnClickListener(v -> {
            if (TextUtils.isEmpty(keySearch.getText().toString().trim())) {
                ToastUtils.makeText(getActivity(), "请输入帖子关键词");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("searchKey", keySearch.getText().toString().trim());
                MyApplication.openActivity(context, SearchListActivity.class, bundle);
            }
        });

        keySearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Only the IME search action is consumed; returning false for other actions leaves
            // them to the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(keySearch.getText().toString().trim())) {
                    ToastUtils.makeText(getActivity(), "请输入帖子关键词");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("searchKey", keySearch.getText().toString().trim());
                    MyApplication.openActivity(context, SearchListActivity.class, bundle);
                }

                handled = true;
            }
            return handled;
        });

        //列表
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        headView = LayoutInflater.from(context).inflate(R.layout.head_home, null);
        mSlideshow = headView.findViewById(R.id.img_home_gallery);
        mSlideshow.setOnBannerClickListener(this);
        viewPager = headView.findViewById(R.id.home_viewpager);
        group = headView.findViewById(R.id.home_points);
        marqueeTv = headView.findViewById(R.id.marqueeTv);
        headView.findViewById(R.id.ivAdPublish).setOnClickListener(this);
        headView.findViewById(R.id.ivCityPartner).setOnClickListener(this);
        headView.findViewById(R.id.tv_new_store).setOnClickListener(v -> MyApplication.openActivity(context, StoreListActivity.class));


        tabLayout = headView.findViewById(R.id.tl_top_indicator);
        if (headView != null) {
            mXRecyclerView.addHeaderView(headView);
        }

        mAdapter = new ReleaseAdapter(context, mList);
        mXRecyclerView.setAdapter(mAdapter);
        // requestData is asynchronous, so the notify right after it only shows the cleared list,
        // and refreshComplete runs before any rows arrive; the response callback notifies again
        // when the page is appended.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                nowPage = 1;
                mList.clear();
                requestData(false);
                mAdapter.notifyDataSetChanged();
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // nowPage is raised before the check. With totalPage 3 and nowPage 3, it becomes
                // 4, which is greater than 3, so noMoreLoading is called and no request is sent;
                // nowPage stays 4 until a refresh, a tab change or the broadcast sets it back to
                // 1.
                nowPage++;
                if (nowPage > totalPage) {
                    mXRecyclerView.noMoreLoading();
                } else {
                    requestData(false);
                    mAdapter.notifyDataSetChanged();
                    mXRecyclerView.refreshComplete();
                }
            }
        });
    }

    /**
     * Fetches the home payload for cityId and shows the dialog until either callback runs. Each
     * section (ads, categories, stores, notices, news menu) is applied only when its list is
     * non-null and non-empty, so a missing section leaves its view untouched.
     */
    private void getdata() {
        Map<String, String> params = new HashMap<>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("getMianInfo");
        bean.setCityId(cityId);
        params.put("json", new Gson().toJson(bean));
        dialog.show();
        OkHttpUtils
                .post()
                .url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.i("6666", "onResponse: " + response);
                            Gson gson = new Gson();
                            // The dialog is dismissed before parsing, so a response that fails to
                            // parse still closes it; the parse error goes to the catch at the end.
                            dialog.dismiss();
                            HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                            if (homeBean.getResult().equals("1")) {
                                ToastUtils.makeText(context, homeBean.getResultNote());
                            } else {
                                // These three values are only saved to SPUtil; nothing in this
                                // class reads them back.
                                SPUtil.putString(context, "annualFee", homeBean.getAnnualFee());
                                SPUtil.putString(context, "describe", homeBean.getDescribe());
                                SPUtil.putString(context, "applFee", homeBean.getApplFee());
                                List<HomeBean.RotateAdvertisement> rotateAdvertisements = homeBean.getRotateAdvertisement();


                                //轮流广告
                                if (rotateAdvertisements != null && !rotateAdvertisements.isEmpty() && rotateAdvertisements.size() > 0) {
                                    rotateAdvertisementList.addAll(rotateAdvertisements);
                                    initTopViewData(rotateAdvertisements);
                                }

                                //一级分类
                                List<HomeBean.ClassifyList> classifyLists = homeBean.getClassifyList();
                                if (classifyLists != null && !classifyLists.isEmpty() && classifyLists.size() > 0) {
                                    // The categories are also kept in the static
                                    // Constant.mClassifyList.
                                    Constant.mClassifyList = classifyLists;
                                    // initTabLayoutTitle sends the first post request, so posts
                                    // load only after a non-empty category list has arrived; with
                                    // no categories, this path never requests them.
                                    initData(classifyLists);
                                    classifyList.addAll(classifyLists);
                                    initTabLayoutTitle(classifyLists);
                                }

                                //新上商家
                                List<HomeBean.StoreList> newStoreLists = homeBean.getStoreList();
                                if (newStoreLists != null && !newStoreLists.isEmpty() && newStoreLists.size() > 0) {
                                    newStoreList.addAll(newStoreLists);
                                    Constant.mStoreList = newStoreLists;
                                    mNewBusinessAdapter = new NewBusinessAdapter(context, newStoreList);
                                    ((RecyclerView) headView.findViewById(R.id.rv_new_store)).setAdapter(mNewBusinessAdapter);

                                }

                                //公告
                                List<HomeBean.MessageList> messageLists = homeBean.getMessageList();
                                if (messageLists != null && !messageLists.isEmpty() && messageLists.size() > 0) {
                                    messageList.addAll(messageLists);
                                    initSetNotice(messageLists);
                                }

                                //资讯
                                List<HomeBean.InformationMenu> newsList = homeBean.getInformationMenu();
                                if (newsList != null && !newsList.isEmpty() && newsList.size() > 0) {
                                    // The news menu is only stored in SPUtil under "newsList" and
                                    // is not shown here.
                                    SPUtil.putList(context, "newsList", newsList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    //初始化社区分类
    @SuppressLint("HandlerLeak")
    private void initData(List<HomeBean.ClassifyList> classifyList) {
        // Page count is rounded up so a partial last page still gets a grid: 10 categories give
        // ceil(10 / 8) = 2 pages, the second holding 2 items.
        mTotalPage = (int) Math.ceil(classifyList.size() * 1.0 / mPageSize);
        viewPagerList = new ArrayList<>();

        Log.i("6666", "initData: " + classifyList.size());
        //给ViewPager准备数据(以页为单位)
        for (int i = 0; i < mTotalPage; i++) {
            // This local view shadows the fragment's view field and is one page of the pager.
            View view = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
            GridView gridView = view.findViewById(R.id.gridView);
            gridView.setAdapter(new MyGridViewAdpter(getActivity(), classifyList, i, mPageSize));

            // The loop index is copied so the click lambda can capture it; each grid needs its own
            // page number to turn a cell position into a list index.
            int finalI = i;
            gridView.setOnItemClickListener((parent, itemView, position, id) -> {
                //position是当前item在当前页(gridview)中的位置
                //pos: 在总数据中的位置
                int pos = position + mPageSize * finalI;
                // With mPageSize 8, tapping the fourth cell (position 3) on the second page
                // (finalI 1) gives pos 3 + 8 = 11.
                Bundle bundle = new Bundle();
                bundle.putString("firstClassifyTitle", classifyList.get(pos).getFirstClassifyTitle());
                bundle.putString("firstClassifyId", classifyList.get(pos).getFirstClassifyId());
                bundle.putSerializable("firstClassifyList", (Serializable) classifyList.get(pos).getFirstClassifyList());
                MyApplication.openActivity(context, ClassifyActivity.class, bundle);

            });
            viewPagerList.add(view);
        }

        myViewPagerAdapter = new MyViewPagerAdapter(viewPagerList);
        viewPager.setAdapter(myViewPagerAdapter);
        ivPoints = new ImageView[mTotalPage];
        // With a single page, no dots, page listener or auto-turn handler are created, and
        // mHandler stays null.
        if (mTotalPage > 1) {
            for (int i = 0; i < mTotalPage; i++) {
                ivPoints[i] = new ImageView(context);
                if (i == 0) {
                    ivPoints[i].setImageResource(R.drawable.dot_selected);
                } else {
                    ivPoints[i].setImageResource(R.drawable.dot_unselected);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);

                // Each dot is dotSize pixels square with half of dotSpace on every side, so with
                // 30 and 30 neighbouring dots are 60 pixels apart, centre to centre.
                layoutParams.leftMargin = dotSpace / 2;
                layoutParams.rightMargin = dotSpace / 2;
                layoutParams.topMargin = dotSpace / 2;
                layoutParams.bottomMargin = dotSpace / 2;
                group.addView(ivPoints[i], layoutParams);
            }
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Only the dot at the selected position shows the selected drawable; all
                    // others are reset.
                    for (int i = 0; i < mTotalPage; i++) {

                        if (i == position) {
                            ivPoints[i].setImageResource(R.drawable.dot_selected);
                        } else {
                            ivPoints[i].setImageResource(R.drawable.dot_unselected);
                        }
                    }
                    //把当前位置赋值为Viewpager的最新位置
                    currentPosition = position;
                }
            });
            // On message 0 it moves one page forward, wrapping from the last page back to the
            // first. With 3 pages and currentPosition 2, it sets currentPosition to 0 and shows
            // page 0; otherwise currentPosition is changed only by onPageSelected.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            if (currentPosition == viewPagerList.size() - 1) {
                                currentPosition = 0;
                                viewPager.setCurrentItem(currentPosition, true);
                            } else {
                                viewPager.setCurrentItem(currentPosition + 1, true);
                            }
                            break;
                    }
                }
            };

            // The runnable reschedules itself every 5000 ms before sending the turn message.
            // Because post runs it at once, the first turn from page 0 to page 1 happens right
            // away and later ones follow every 5 seconds until onDestroy clears the handler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.postDelayed(this, 5000);
                    mHandler.sendEmptyMessage(0);
                }
            });

        }

    }


    //设置公告
    private void initSetNotice(List<HomeBean.MessageList> messageLists) {
        //公告
        List<String> textArrays = new ArrayList<>();
        // Titles go to the marquee in list order, so a click at position p maps back to
        // messageList entry p.
        for (int i = 0; i < messageLists.size(); i++) {
            textArrays.add(messageLists.get(i).getMessageTitle());
        }
        marqueeTv.setTextArraysAndClickListener(context, textArrays, new MarqueeTextView.MyOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // The notice's link and title are passed to WebDetailsActivity as "about" and
                // "title".
                Bundle bundle = new Bundle();
                bundle.putString("about", messageList.get(position).getMessageLink());
                bundle.putString("title", messageList.get(position).getMessageTitle());
                MyApplication.openActivity(context, WebDetailsActivity.class, bundle);
            }
        });

    }

    /**
     * Requests the first page for the current firstClassifyId, then adds a fixed first tab plus
     * one tab per category. The listener is attached after the tabs, so the automatic selection of
     * the first added tab does not send a second request.
     */
    private void initTabLayoutTitle(List<HomeBean.ClassifyList> classifyLists) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        requestData(false);
        // The loop runs size + 1 times because of the leading tab; 5 categories give 6 tabs, and
        // tab i shows category i - 1.
        for (int i = 0; i < classifyLists.size() + 1; i++) {
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText("推荐"), i);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(classifyLists.get(i - 1).getFirstClassifyTitle()), i);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs always starts again from page 1 with an empty list; tab 0 clears
                // the category filter.
                nowPage = 1;
                mList.clear();
                if (tab.getPosition() == 0) {
                    firstClassifyId = "";
                } else {
                    firstClassifyId = classifyLists.get(tab.getPosition() - 1).getFirstClassifyId();
                }

                requestData(false);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }


    /**
     * Builds a getMianReleaseInfo request from cityId, firstClassifyId and nowPage, with an empty
     * second-level id and pflag "0". On success it replaces totalPage with the server's value,
     * appends the page to mList and, for a logged-in user, refreshes the unread-message state.
     */
    private void requestData(boolean isShowDialog) {
        Map<String, String> params = new HashMap<>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setCmd("getMianReleaseInfo");
        bean.setCityId(cityId);
        bean.setFirstClassifyId(firstClassifyId);
        bean.setSecondClassifyId("");
        bean.setPflag("0");
        bean.setNowPage("" + nowPage);
        params.put("json", new Gson().toJson(bean));
        if (isShowDialog) {
            dialog.show();
        }

        OkHttpUtils
                .post()
                .url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog.dismiss();
                        // the next pull asks for the page that failed again
                        nowPage--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("6666", "onResponse: " + response);
                        Gson gson = new Gson();
                        dialog.dismiss();
                        MianReleaseBean mianReleaseBean = gson.fromJson(response, MianReleaseBean.class);
                        if (mianReleaseBean.getResult().equals("1")) {
                            ToastUtils.makeText(context, mianReleaseBean.getResultNote());
                        } else {
                            // onLoadMore compares against this value, so it follows whatever the
                            // latest response reported.
                            totalPage = mianReleaseBean.getTotalPage();
                            List<MianReleaseBean.PublisherList> publisherLists = mianReleaseBean.getPublisherList();
                            // Rows are appended, never replaced; starting again from page 1
                            // depends on callers clearing mList first.
                            mList.addAll(publisherLists);

                            mAdapter.notifyDataSetChanged();

                            if (SPUtil.getString(context, "uid") != null && !"".equals(SPUtil.getString(context, "uid"))) {
                                getMessageInfo();
                            }
                        }
                    }
                });

    }


    /**
     * Each ad adds exactly one entry, its first picture or an empty string when it has none, so
     * image index i always matches ad index i.
     */
    private void initTopViewData(List<HomeBean.RotateAdvertisement> rotateTopList) {
        imag = new ArrayList<>();
        for (int i = 0; i < rotateTopList.size(); i++) {
            if (rotateTopList.get(i).getPublisherPicture().size() > 0) {
                imag.add(rotateTopList.get(i).getPublisherPicture().get(0));
            } else {
                imag.add("");
            }

        }
        mSlideshow.setImages(imag).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setImageLoader(new GlideImageLoader()).start();
    }


    /**
     * The click position is treated as 1-based: the first banner image (position 1) opens the ad
     * at index 0 of rotateAdvertisementList.
     */
    @Override
    public void OnBannerClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", rotateAdvertisementList.get(position - 1));
        MyApplication.openActivity(context, AdDetailActivity.class, bundle);
    }

    private EditText keySearch;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_home_city_location:
                // "select" is set to "0" before the province picker opens, which the picker can
                // read from SPUtil.
                SPUtil.putString(context, "select", "0");
                MyApplication.openActivity(context, SelectProvinceActivity.class);
                break;
            case R.id.iv_home_share:
                // 跳转 信息页面
                if (TextUtils.isEmpty(SPUtil.getString(context, "uid"))) {
                    MyApplication.openActivity(getActivity(), LoginActivity.class);
                } else {
                    ivMessage.setImageResource(R.mipmap.iv_message);
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
                SPUtil.putString(context, "message", "");
                Intent intent = new Intent();
                intent.setAction("com.dorrivik.fabuhui.message");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                break;

            case R.id.ivAdPublish:
                // Publishing needs a logged-in user; AdPublishActivity receives type "1" and the
                // current cityId.
                if ("".equals(SPUtil.getString(context, "uid"))) {
                    MyApplication.openActivity(context, LoginActivity.class);
                    return;
                }
                Intent intent1 = new Intent(context, AdPublishActivity.class);
                intent1.putExtra("type", "1");
                intent1.putExtra("cityId", cityId);
                startActivity(intent1);
                break;

            case R.id.ivCityPartner:
                if ("".equals(SPUtil.getString(context, "uid"))) {
                    MyApplication.openActivity(context, LoginActivity.class);
                    return;
                }
                MyApplication.openActivity(context, CityPartnerActivity.class);
                break;
        }
    }

    /**
     * On "home.changed" it reloads page 1 of the current tab, keeping firstClassifyId, and clears
     * the list first so the response replaces the old rows.
     */
    private BroadcastReceiver mAllBroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            nowPage = 1;
            mList.clear();
            requestData(false);
            mAdapter.notifyDataSetChanged();
            mXRecyclerView.refreshComplete();

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the activity-level registration made in onAttach.
        getActivity().unregisterReceiver(mAllBroad);
        // registered through LocalBroadcastManager, so it has to be removed there
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        // the category pages' turning loop reposts itself, so it ends with the fragment
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }
}
