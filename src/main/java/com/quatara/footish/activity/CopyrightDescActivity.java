package com.quatara.footish.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.base.BaseActivity;

public class CopyrightDescActivity extends BaseActivity {
    @BindView(R.id.common_title)
    TextView mTvTitle;

    @Override
    protected int getLayout() {
        return R.layout.activity_copyright_desc;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    public void setTitle() {
        super.setTitle();
        mTvTitle.setText(getString(R.string.copyright_desc));
    }

    /**
     * Nothing to load, because all content is in the layout.
     */
    @Override
    protected void init() {
    }

    @OnClick({R.id.v_common_left_part})
    @Override
    public void onClick(View view) {
        // Base handling runs before a tap on the back area finishes the screen.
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
