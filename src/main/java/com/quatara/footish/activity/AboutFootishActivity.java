/*
 * Screen that shows the installed app version, with a header title and a back control. getLayout
 * names the layout, setTitle fills the header from a string resource, and init writes the
 * versionName with a v prefix.
 */
package com.quatara.footish.activity;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.base.BaseActivity;

public class AboutFootishActivity extends BaseActivity {
    @BindView(R.id.common_title)
    TextView mTvTitle;

    @BindView(R.id.fade_version)
    TextView mTvVersion;


    @Override
    protected int getLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    public void setTitle() {
        super.setTitle();
        mTvTitle.setText(getString(R.string.about_footish));
    }

    @Override
    protected void init() {
        try {
            // Reads this app's own package info; for versionName 2.1 the label shows v2.1. If the
            // lookup fails, the stack trace is printed and the label keeps its layout text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            mTvVersion.setText("v" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.v_common_left_part})
    @Override
    public void onClick(View view) {
        // Base handling runs first; a tap on the back area then closes the screen.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.v_common_left_part:
                finish();
                break;
            default:
                break;
        }
    }
}
