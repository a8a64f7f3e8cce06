/*
 * Common base for the app's screens: it colours the status bar, keeps the activity as context and
 * a loading dialog for subclasses, and registers each activity with AppManager. A subclass calls
 * super.onCreate, then its own setContentView, then hideBack to choose which parts of the shared
 * title bar are visible, and setTitleText. Both methods look the bar views up in whatever layout
 * is current at that moment. The location, search-icon and release views send their clicks to
 * onClick, which a subclass overrides to react.
 */
package com.dorrivik.fabuhui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;
import com.dorrivik.fabuhui.dialog.ProgressDialog;
import com.dorrivik.fabuhui.uitls.AppManager;
import com.dorrivik.fabuhui.uitls.StatusBarUtil;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mCityLocation;
    /**
     * Created in onCreate; subclasses show it before a network request and dismiss it in the
     * callbacks.
     */
    protected Dialog dialog1;
    /**
     * Bound only by hideBack, so it stays null in screens that never call it.
     */
    protected EditText editKey;
    private ImageView Iv_base_back;
    private LinearLayout lay_bg;
    /**
     * Assigned in onCreate, so it is null in any code that runs before super.onCreate.
     */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses replace this layout with their own setContentView right after super.onCreate.
        setContentView(R.layout.activity_base);
        setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // Must be set before the loading dialog is built, because that dialog is created with this
        // context.
        context = this;
        dialog1 = ProgressDialog.createLoadingDialog(context, "加载中.....");
        AppManager.addActivity(this);

    }

    /**
     *
     * @param position 公共布局，位置
     *                 1.标题、返回
     *                 2.标题
     *                 3.返回、搜索、发布
     *                 4.标题、返回、发布
     *                 5.标题（无返回按钮）
     */
    public void hideBack(int position) {
        // The lookups use the current content view, so a subclass layout must contain all these
        // ids or the listener calls below fail.
        LinearLayout mLeft = findViewById(R.id.ly_base_left);
        Iv_base_back = findViewById(R.id.Iv_base_back);
        LinearLayout mLocation = findViewById(R.id.ly_base_location);
        mCityLocation = findViewById(R.id.text_city_location);
        mLocation.setOnClickListener(this);
        LinearLayout mCenter = findViewById(R.id.ly_base_center);
        LinearLayout mBaseSearch = findViewById(R.id.base_search);
        editKey = findViewById(R.id.a_key_edt_search);
        ImageView mBaseImSearch = findViewById(R.id.im_search);
        mBaseImSearch.setOnClickListener(this);
        TextView mTitleText = findViewById(R.id.tv_base_titleText);
        LinearLayout mRight = findViewById(R.id.ly_base_right);
        TextView mRelease = findViewById(R.id.text_base_release);
        mRelease.setOnClickListener(this);
        // Back always finishes this activity, whichever mode is chosen.
        Iv_base_back.setOnClickListener(v -> finish());
        switch (position) {
            case 1:
                mLeft.setVisibility(View.VISIBLE);
                Iv_base_back.setVisibility(View.VISIBLE);
                mLocation.setVisibility(View.GONE);
                mCenter.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.VISIBLE);
                mBaseSearch.setVisibility(View.GONE);
                mRight.setVisibility(View.GONE);
                break;
            case 2:
                // Hiding the whole left group also hides the back button and location inside it,
                // so their own visibility is left unchanged.
                mLeft.setVisibility(View.GONE);
                mCenter.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.VISIBLE);
                mBaseSearch.setVisibility(View.GONE);
                mRight.setVisibility(View.GONE);
                break;
            case 3:
                mLeft.setVisibility(View.VISIBLE);
                Iv_base_back.setVisibility(View.VISIBLE);
                mLocation.setVisibility(View.GONE);
                mCenter.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.GONE);
                mBaseSearch.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.VISIBLE);
                break;
            case 4:
                mLeft.setVisibility(View.VISIBLE);
                Iv_base_back.setVisibility(View.VISIBLE);
                mLocation.setVisibility(View.GONE);
                mCenter.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.VISIBLE);
                mBaseSearch.setVisibility(View.GONE);
                mRight.setVisibility(View.VISIBLE);
                break;
            case 5:
                mLeft.setVisibility(View.VISIBLE);
                Iv_base_back.setVisibility(View.GONE);
                mLocation.setVisibility(View.GONE);
                mCenter.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.VISIBLE);
                mBaseSearch.setVisibility(View.GONE);
                mRight.setVisibility(View.GONE);
                break;
            // Any other value leaves every part as inflated; the click listeners above are still
            // attached.
            default:
                break;
        }

    }


    /**
     * Does nothing, so taps on location, search and release have no effect unless a subclass
     * overrides this.
     */
    @Override
    public void onClick(View v) {

    }

    public void setTitleText(String titleText) {
        TextView mTitleText = findViewById(R.id.tv_base_titleText);
        // Uses context, so it must be called after onCreate has assigned it.
        ColorStateList colors = context.getResources().getColorStateList(R.color.grey3);

        mTitleText.setText(titleText);
        mTitleText.setTextColor(colors);
    }

    public void setEditText(String text,String hint){

        // This local shadows the editKey field, so this method does not bind or change the field.
        EditText editKey = findViewById(R.id.a_key_edt_search);
        editKey.setText(text);
        editKey.setHint(hint);

    }
    //状态栏
    protected void setBarColor(int color) {
        // Runs in onCreate before context is set, which works because it only needs this activity.
        StatusBarUtil.setColor(this, color);
    }
}
