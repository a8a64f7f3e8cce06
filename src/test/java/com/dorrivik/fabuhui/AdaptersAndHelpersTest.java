/*
 * Robolectric tests that drive the app's list adapters, the HeadBuilder HEAD request and
 * CrashHandler directly, outside the screens that normally own them. Each adapter test builds
 * model beans from JSON or from StandInServer's state with beans(), mounts the adapter with host()
 * in a bare Activity, then clicks views in bound rows and checks text, visibility, started intents
 * or listener calls. The taps list collects the positions adapter listeners report and is read
 * after the clicks. setUp runs TestSupport.freshServer() and then builds the host activity that
 * every test uses as context.
 */
package com.dorrivik.fabuhui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.dorrivik.fabuhui.activity.*;
import com.dorrivik.fabuhui.adapter.*;
import com.dorrivik.fabuhui.bean.CommentListBean;
import com.dorrivik.fabuhui.model.*;
import com.dorrivik.fabuhui.okhttp.budiler.HeadBuilder;
import com.dorrivik.fabuhui.okhttp.budiler.StringCallback;
import com.dorrivik.fabuhui.uitls.CrashHandler;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import standin.server.ServerState;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersAndHelpersTest {

    /**
     * Plain activity built in setUp; adapters get it as their context, and its shadow records the
     * activities they start, which started() reads.
     */
    private Activity activity;
    /**
     * Set by host(); row() reads view holders from it, so host() must run before any row() call.
     */
    private RecyclerView list;
    /**
     * Positions handed to adapter listeners, in call order; JUnit makes a new instance per test,
     * so each test starts with it empty.
     */
    private final List<Integer> taps = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.freshServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Round-trips through Gson so that a JSON string or any object, such as server state records,
     * becomes a list of the bean type; non-strings are serialised first, so their field names must
     * match the bean's. The ArrayList copy is resizable, unlike Arrays.asList, so adapters and
     * listeners that remove rows can change it.
     */
    private static <T> List<T> beans(Object json, Class<T[]> type) {
        Gson gson = new Gson();
        return new ArrayList<>(Arrays.asList(gson.fromJson(json instanceof String ? (String) json : gson.toJson(json), type)));
    }

    private void host(RecyclerView.Adapter<?> adapter) {
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Waits until every item has a laid-out child, so row() finds a holder for each position;
        // this assumes all rows fit in the visible area.
        TestSupport.waitUntil(() -> list.getChildCount() == list.getAdapter().getItemCount());
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // makes this throw NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent started(Class<?> screen) {
        // Takes the next started intent off the shadow, so each call consumes one start; the
        // class-name check confirms which screen it targets.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void collectedStoresShowCallAfterConfirmAndOpenTheStore() {
        List<ServerState.Store> stores = StandInServer.state().stores;
        // Only the first two stores are shown, so both rows fit; store index 1 is the second row.
        host(new MyCollectionBusinessAdapter(activity, beans(stores.subList(0, 2), MyCollection.StoreList[].class)));
        ServerState.Store store = stores.get(1);
        View row = row(1);
        assertEquals(store.businessName, TestSupport.text(row, R.id.text_store_name));
        row.findViewById(R.id.iv_store_phone).performClick();
        // The phone icon opens a confirm dialog showing the number; the call intent is read only
        // after its sure button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(store.businessPhone, TestSupport.text(confirm.findViewById(android.R.id.content), R.id.dialog_logout_message));
        confirm.findViewById(R.id.dialog_logout_sure).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + store.businessPhone, call.getDataString());
        // The call intent was already consumed above, so started() sees the details start from
        // this row click.
        row.performClick();
        assertEquals(store.businessId, started(StoreDetailsActivity.class).getStringExtra("businessId"));
    }

    @Test
    public void aCollectedPostOpensItsDetails() {
        host(new MyCollectionPublisherAdapter(activity, beans("[{publisherId:'p1'},"
                + "{publisherId:'p2',publisherTeyp:'租房',isTop:'1'}]", MyCollection.PublisherList[].class)));
        // a post sent without its top flag shows no badge
        assertEquals(View.GONE, row(0).findViewById(R.id.text_collection_publisher_is_top).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.text_collection_publisher_is_top).getVisibility());
        // The tap goes to the description view, not to the whole row.
        row(1).findViewById(R.id.text_collection_publisher_dec).performClick();
        Intent details = started(PublisherDetailsActivity.class);
        assertEquals("p2", details.getStringExtra("publisherId"));
        // The bean's publisherTeyp field arrives as the publisherType extra.
        assertEquals("租房", details.getStringExtra("publisherType"));
    }

    @Test
    public void deletingMyNewsRemovesTheRowAndTheServersItem() {
        List<ServerState.News> news = StandInServer.state().news;
        ServerState.News gone = news.get(0), kept = news.get(1);
        // The first three server news items are shown, with u1 as the adapter's user id.
        host(new MyNewsAdapter(activity, beans(news.subList(0, 3), Mineinformation.InformationList[].class), "u1"));
        // a delete that fails keeps the row
        TestSupport.unreachable(() -> row(0).findViewById(R.id.iv_news_information_delete).performClick());
        assertEquals(3, list.getAdapter().getItemCount());
        row(0).findViewById(R.id.iv_news_information_delete).performClick();
        // the row below, tapped before the answer, opens its own news
        row(1).findViewById(R.id.ll_news).performClick();
        // Row 1 still holds kept (news index 1) because the successful delete has not answered
        // yet.
        assertEquals(kept.informationID, started(NewsDetailsActivity.class).getStringExtra("informationID"));
        // Waits for the delete's success toast before checking the server list and the rows.
        TestSupport.waitUntil(() -> "资讯删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(news.stream().noneMatch(n -> n.informationID.equals(gone.informationID)));
        // Three rows minus the deleted one leaves two.
        assertEquals(2, list.getChildCount());
        // kept has moved up to position 0 once gone's row was removed.
        assertEquals(kept.informationTitle, TestSupport.text(row(0), R.id.text_news_information_title));
    }

    @Test
    public void myPostsHandDeleteToTheListenerAndStartTheEditForm() {
        MyPublisherAdapter adapter = new MyPublisherAdapter(activity, beans("[{publisherId:'p1',isTop:'0'},"
                + "{publisherId:'p2',isTop:'1',publisherContent:'两居室'}]", MinePublisher.PublisherList[].class), "u1");
        // taps::add records the position the delete listener receives.
        adapter.setOnDeleteListener(taps::add);
        host(adapter);
        row(1).findViewById(R.id.tvDelete).performClick();
        assertEquals(Arrays.asList(1), taps);
        row(1).findViewById(R.id.tvModify).performClick();
        // The modify button starts the form for a result with request code 100, passing type "1"
        // and the whole bean as a Serializable extra.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, edit.requestCode);
        assertEquals(ReleaseInformationActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("1", edit.intent.getStringExtra("type"));
        assertEquals("两居室", ((MinePublisher.PublisherList) edit.intent.getSerializableExtra("bean")).getPublisherContent());
    }

    @Test
    public void releasedPostsReportTheDeletedPostsPositionAfterARowAboveLeft() {
        List<MianReleaseBean.PublisherList> posts = beans("[{publisherId:'p1'},{publisherId:'p2'},{publisherId:'p3'}]",
                MianReleaseBean.PublisherList[].class);
        // posts is the very list the adapter holds, so the listener's remove and notifyItemRemoved
        // keep data and rows in step.
        MyReleaseAdapter adapter = new MyReleaseAdapter(activity, posts, "1");
        adapter.setOnDeleteListener(position -> {
            taps.add(position);
            posts.remove(position);
            adapter.notifyItemRemoved(position);
        });
        host(adapter);
        row(0).findViewById(R.id.ivDelete).performClick();
        // Waits for the removal to reach the layout before the second tap.
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        // p3's row, not bound again after p1 left, now stands second
        row(1).findViewById(R.id.ivDelete).performClick();
        // Reported 0 then 1: the second report is p3's current position, not its original 2.
        assertEquals(Arrays.asList(0, 1), taps);
        // p1 and p3 are removed, leaving only p2.
        assertEquals("p2", posts.get(0).getPublisherId());
    }

    @Test
    public void aStoreCommentWithoutAScoreShowsNoneInARecycledRow() {
        RecyclerView.Adapter adapter = new CommentAdapter(activity, beans("[{commentScore:'4.5'},{commentScore:''}]",
                CommentBean.CommentList[].class), "2");
        // One holder bound twice imitates a recycled row: the second bind must clear the score
        // text and the rating set by the first.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new LinearLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // A score of 4.5 is shown with the 分 suffix.
        assertEquals("4.5分", TestSupport.text(holder.itemView, R.id.text_comment_score));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", TestSupport.text(holder.itemView, R.id.text_comment_score));
        assertEquals(0f, ((RatingBar) holder.itemView.findViewById(R.id.rb_comment_rc_rate)).getRating(), 0f);
    }

    @Test
    public void receivedCommentsShowTheReplyRowOnlyForLevelOne() {
        // Level 0 rows hide the reply row and get the 我回复： prefix; level 1 rows show it and get
        // 回复我：, as the checks below expect.
        MyReceiveAdapter adapter = new MyReceiveAdapter(activity, beans("[{commentLevel:'0',commentContent:'好的'},"
                + "{commentLevel:'1',commentContent:'几点？'}]", CommentListBean.MyCommentBean[].class));
        adapter.setmOnCommentListener(taps::add);
        host(adapter);
        assertEquals(View.GONE, row(0).findViewById(R.id.linearReply).getVisibility());
        assertEquals("我回复：好的", TestSupport.text(row(0), R.id.tvContent));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.linearReply).getVisibility());
        assertEquals("回复我：几点？", TestSupport.text(row(1), R.id.tvContent));
        // The comment button hands the row's position to the listener set with
        // setmOnCommentListener.
        row(1).findViewById(R.id.tvComment).performClick();
        assertEquals(Arrays.asList(1), taps);
    }

    @Test
    public void balanceRowsShowAmountAndNote() {
        host(new MoneyAdapter(activity, beans("[{money:'+10.00',content:'置顶退款'}]", WalletBean.BalanceDetail[].class)));
        assertEquals("+10.00", TestSupport.text(row(0), R.id.text_item_money_dec));
        assertEquals("置顶退款", TestSupport.text(row(0), R.id.text_item_money_dec_content));
    }

    @Test
    public void theTappedPinOptionAloneIsMarkedAndReported() {
        List<ServerState.Pin> pins = StandInServer.state().pins;
        ChooseMoneyAdapter adapter = new ChooseMoneyAdapter(activity, beans(pins, TopMoney.TopList[].class));
        adapter.setOnItemPosClickListener(taps::add);
        // ChooseMoneyAdapter feeds a ListView, so this test mounts its own ListView instead of
        // calling host().
        ListView options = new ListView(activity);
        options.setAdapter(adapter);
        activity.setContentView(options);
        TestSupport.waitUntil(() -> options.getChildCount() == pins.size());
        // Option text is built from the pin's topTime and topMoney.
        assertEquals("置顶" + pins.get(1).topTime + "天(收费" + pins.get(1).topMoney + "元)", TestSupport.text(options.getChildAt(1), R.id.tvContent));
        options.getChildAt(1).findViewById(R.id.linearItem).performClick();
        TestSupport.waitUntil(() -> true);
        assertEquals(Arrays.asList(1), taps);
        // Only the tapped option shows the selected mipmap; every other row shows the unselected
        // one.
        for (int i = 0; i < pins.size(); i++) {
            ImageView mark = options.getChildAt(i).findViewById(R.id.ivSelect);
            assertEquals(i == 1 ? R.mipmap.iv_money_select : R.mipmap.iv_money_noselect, shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void mapRowsPutTheUsersPlaceFirstAndColourTheChosenOne() {
        MyMapAdapter adapter = new MyMapAdapter();
        // The user's own place is set apart from the data list and is shown as row 0, so the
        // single data item lands in row 1.
        adapter.setmUserPoiInfo(new PoiItem("me", new LatLonPoint(39.98, 116.31), "我", "中关村大街1号"));
        adapter.setDatas(new ArrayList<>(Arrays.asList(new PoiItem("a", new LatLonPoint(39.99, 116.32), "医院", "中关村大街29号"))), false);
        host(adapter);
        assertEquals("中关村大街1号", TestSupport.text(row(0), R.id.im_bigtv));
        assertEquals("中关村大街29号", TestSupport.text(row(1), R.id.im_bigtv));
        int red = ContextCompat.getColor(activity, R.color.text_fraction_red);
        // Marking index 1 as chosen should turn row 1's im_migtv red while row 0's main text keeps
        // the main colour.
        adapter.setmIndexTag(1);
        TestSupport.waitUntil(() -> true);
        assertEquals(red, ((TextView) row(1).findViewById(R.id.im_migtv)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.text_color_main), ((TextView) row(0).findViewById(R.id.im_bigtv)).getCurrentTextColor());
    }

    /** HEAD through HeadBuilder: [method, onResponse's text or onError's message]. */
    private String[] head(String url) {
        // answer[0] is set only on error, so null there means onResponse ran; answer[1] is filled
        // on both paths and ends the wait.
        String[] answer = new String[2];
        new HeadBuilder().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                answer[0] = call.request().method();
                answer[1] = e.getMessage();
            }

            @Override
            public void onResponse(String response, int id) {
                answer[1] = response;
            }
        });
        TestSupport.waitUntil(() -> answer[1] != null);
        return answer;
    }

    @Test
    public void headRequestsAnswerAsGetWouldAndKeepTheConnectionUsable() {
        // Path of a picture the server serves under its files base.
        String picture = StandInServer.state().filesBase() + "post1.png";
        for (int i = 0; i < 2; i++) {
            // a served picture: 200 without a body; a missing path: 404; the second round reuses the connection
            String[] found = head(picture);
            // No error was reported, so no method was recorded, and a 200 HEAD answer has an empty
            // body.
            assertEquals(null, found[0]);
            assertEquals("", found[1]);
            String[] missing = head(StandInServer.state().filesBase() + "missing.png");
            assertEquals("HEAD", missing[0]);
            // The 404 reaches onError with the status code in the message.
            assertEquals("请求失败，状态码：404", missing[1]);
        }
    }

    @Test
    public void theCrashHandlerMyApplicationInstallsWritesTheReportThenHandsTheCrashOn() throws Exception {
        // The default handler in place when the test starts must already be a CrashHandler,
        // installed during app start-up.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);
        List<Throwable> handedOn = new ArrayList<>();
        // Swaps in a recorder; a CrashHandler built after this hands the crash on to it, as the
        // last assertion checks.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            Throwable crash = new IllegalStateException("crash report check");
            new CrashHandler(activity.getApplication()).uncaughtException(Thread.currentThread(), crash);
            // The report is expected under this fixed file name at the external storage root.
            File report = new File(Environment.getExternalStorageDirectory(), "同城信息错误报告.txt");
            assertTrue(new String(Files.readAllBytes(report.toPath()), "UTF-8").contains("crash report check"));
            assertEquals(Arrays.asList(crash), handedOn);
        } finally {
            // Puts the installed handler back so later tests see the same default.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }
}
