/*
 * Lets the user report another user by choosing one reason from the report_array string resource.
 * getIntentExtra takes the reported user's id from the "foot_love_id" extra. init lists the
 * reasons below an inflated header, and tapping one opens a confirmation dialog. Confirming posts
 * the id and the chosen text to "UserActionReport"; on success a toast is shown and the screen
 * closes.
 */
package com.quatara.footish.activity.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.adapter.CommonStringRVAdapter;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.adapter.HeaderAndFooterWrapper;
import com.magic.commonlib.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MessageReportActivity extends BaseActivity {


    @BindView(R.id.common_title)
    TextView mTvCommonTitle;
    @BindView(R.id.rv_list)
    RecyclerView mRvStringList;

    private CommonStringRVAdapter mStringRVAdapter;

    private HeaderAndFooterWrapper mWrapper;

    /**
     * Overwritten by getIntentExtra; getStringExtra returns null when the extra is absent, and
     * that value would then be sent as the id.
     */
    private String mUserId = "";

    @Override
    protected int getLayout() {
        return R.layout.message_activity_report;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    public void setTitle() {
        mTvCommonTitle.setText(getString(R.string.message_report));
    }

    @Override
    public void getIntentExtra(Intent in) {
        super.getIntentExtra(in);
        mUserId = in.getStringExtra("foot_love_id");
    }

    @Override
    protected void init() {
        mStringRVAdapter = new CommonStringRVAdapter(this);
        mStringRVAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, String data, int position) {
                // The reason text itself, not its position, is what ends up in the request.
                showReportDialog(data);
            }
        });
        // The wrapper adds the header row in front of the reason items; the RecyclerView is given
        // the wrapper, so header and items form one list.
        mWrapper = new HeaderAndFooterWrapper(mStringRVAdapter);
        mWrapper.addHeaderView(getLayoutInflater().inflate(R.layout.message_include_report_header, null));
        mRvStringList.setLayoutManager(new LinearLayoutManager(this));
        mRvStringList.setAdapter(mWrapper);
        String[] strs = getResources().getStringArray(R.array.report_array);
        // Arrays.asList yields a fixed-size list backed by the resource array.
        List<String> datas = Arrays.asList(strs);
        mStringRVAdapter.setList(datas);
        // The wrapper is what the RecyclerView observes, so it is the one notified once the
        // reasons are in place.
        mWrapper.notifyDataSetChanged();


    }

    /**
     * reason is final so the positive-button listener can pass it on; the negative button has no
     * listener and only closes the dialog.
     */
    private void showReportDialog(final String reason) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setMessage(R.string.report_confirm)
                .setNegativeButton(getString(R.string.common_cancel), null)
                .setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestReport(reason);
                    }
                }).create();

        dialog.show();

    }


    @Override
    @OnClick(R.id.btn_title_back)
    public void onClick(View view) {
        super.onClick(view);
        // Only the title back button closes the screen here.
        if (view.getId() == R.id.btn_title_back) {
            finish();
        }
    }


    private void requestReport(String reason) {
        Map<String, String> params = new TreeMap<>();
        params.put("report_foot_love_id", mUserId);
        params.put("reason", reason);
        // The reply is read as a plain String and never inspected; reaching onSuccess alone
        // triggers the toast and finish.
        HttpUtil.getInstance(mActivity).post("UserActionReport", params, String.class, new RequestCallback<String>(mActivity) {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show(mActivity, getString(R.string.report_success));
                finish();
            }
        });
    }

}
