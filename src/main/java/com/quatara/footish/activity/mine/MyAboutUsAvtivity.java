/*
 * Shows the about-us screen. The layout and title go to the base activity, and init reads the
 * installed package's version name into the version label. Clicks on the back button, the about
 * entry or the version-detail entry either close this screen or open another activity.
 */
package com.quatara.footish.activity.mine;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.activity.AboutFootishActivity;
import com.quatara.footish.activity.CopyrightDescActivity;
import com.quatara.footish.base.BaseActivity;

public class MyAboutUsAvtivity extends BaseActivity {


    @BindView(R.id.common_title)
    TextView mTvCommonTitle;
    @BindView(R.id.tv_version)
    TextView mTvVersion;


    @Override
    protected int getLayout() {
        return R.layout.my_activity_about_us;
    }

    @Override
    protected void initStateBar() {
    }

    @Override
    public void setTitle() {
        mTvCommonTitle.setText(getString(R.string.my_about));
    }

    @Override
    protected void init() {
        try {
            // Flag 0 asks for no extra package details because only versionName is read. Any
            // lookup failure is caught below, so the label keeps the text from its layout.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName;

                setTextCheckNull(mTvVersion, versionName);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.common_back_btn, R.id.fl_about_us, R.id.fl_version_detail})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The three id checks are separate ifs, but the ids differ, so each click runs at most one
        // branch.
        if (v.getId() == R.id.common_back_btn) {
            finish();
        }


        if (v.getId() == R.id.fl_about_us) {
            startDefaultActivity(AboutFootishActivity.class);
        }


        if (v.getId() == R.id.fl_version_detail) {
            startDefaultActivity(CopyrightDescActivity.class);
        }


    }
}
