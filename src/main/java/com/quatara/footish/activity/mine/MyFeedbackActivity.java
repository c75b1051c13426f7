/*
 * Sends a feedback text, an optional contact and at most one image to the server. The grid always
 * ends with an "add" cell. Picking an image goes through ImagePicker, onActivityResult uploads the
 * chosen file, and a successful upload inserts the image at the front of the grid with its
 * returned URL. The send button checks the content, takes that URL when one image is present, and
 * posts it with the category chosen by the two toggle labels. The grid adapter decides each cell's
 * look from its position, so the placeholder must stay the last item.
 */
package com.quatara.footish.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quatara.footish.R;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.MultiPartHelper;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.account.UploadImageEntity;
import com.quatara.footish.utils.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.magic.commonlib.adapter.CommonAdapter;
import com.magic.commonlib.utils.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 意见反馈
 */
public class MyFeedbackActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult in pickImage and matched again in
     * onActivityResult.
     */
    public static final int PICK_IMAGE = 4096;

    @BindView(R.id.common_title)
    TextView mTvCommonTitle;
    @BindView(R.id.common_func_btn)
    TextView mTvCommonFun;
    @BindView(R.id.tv_feedback_func)
    TextView mTvFunc;
    @BindView(R.id.tv_feedback_perform)
    TextView mTvPerform;
    @BindView(R.id.edit_content)
    EditText mEditContent;
    @BindView(R.id.edit_contact)
    EditText mEditContact;
    @BindView(R.id.gv_feedback_image_list)
    GridView mGvImageList;

    /**
     * Feedback category sent as question_id: 1 for the function label, 2 for the performance
     * label. It stays 1 until the user taps a label.
     */
    private int currentType = 1;
    private UpdateImageAdapter mAdapter;

    @Override
    protected int getLayout() {
        return R.layout.my_activity_feedback;
    }

    @Override
    protected void initStateBar() {
    }

    @Override
    public void setTitle() {
        mTvCommonTitle.setText(getString(R.string.my_setting_feedback));

        mTvCommonFun.setText(getString(R.string.common_send));
        mTvCommonFun.setTextColor(Color.parseColor("#DC3235"));

        mTvCommonFun.setVisibility(View.VISIBLE);
    }

    @Override
    protected void init() {
        mAdapter = new UpdateImageAdapter(mActivity);
        mGvImageList.setAdapter(mAdapter);
        // Placeholder with no file and an empty URL. As the last item it is drawn as the add cell
        // and is never sent.
        mAdapter.addItem(0, new ImageEntity(null, ""));

        mGvImageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the add cell, reacts to taps. With the placeholder plus one
                // uploaded image the count is 2, so a second pick is refused with a toast.
                if (position == mAdapter.getCount() - 1) {
                    if (mAdapter.getCount() >= 2) {
                        ToastUtil.show(mActivity, getString(R.string.my_allow_upload_image));
                    } else {
                        pickImage();
                    }

                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results that carry data and RESULT_CODE_ITEMS are handled. Anything else, including
        // a picker closed without a choice, is ignored without a message.
        if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == PICK_IMAGE) {
                List<ImageItem> items = (List<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (items != null && items.size() > 0) {
                    // Only the first selected item is used, which matches the select limit of 1
                    // set in pickImage.
                    File iconFile = new File(items.get(0).path);
                    if (iconFile.exists()) {
                        uploadFile(iconFile);
                    } else {
                        ToastUtil.show(mActivity, getString(R.string.common_file_not_exists));
                    }
                } else {
                    ToastUtil.show(mActivity, getString(R.string.common_operator_fail));
                }
            }
        }
    }

    @OnClick({R.id.common_back_btn, R.id.common_func_btn, R.id.tv_feedback_func, R.id.tv_feedback_perform})
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.common_back_btn) {
            finish();
        }

        if (v.getId() == R.id.common_func_btn) {
            String strContent = mEditContent.getText().toString();
            String strContact = mEditContact.getText().toString();

            if (TextUtils.isEmpty(strContent)) {
                // When the content is empty, the field's hint text is shown as the toast.
                ToastUtil.show(mActivity, mEditContent.getHint().toString());
                return;
            }

            String image = "";
            // A count of 2 means one uploaded image at index 0 followed by the placeholder. A
            // count of 1 sends no picture.
            if (mAdapter.getCount() == 2) {
                image = mAdapter.getList().get(0).getUrl();
            }

            uploadQuestion(strContent, strContact, image);
        }

        if (v.getId() == R.id.tv_feedback_func) {
            showSelected(mTvFunc);
            showUnselected(mTvPerform);
            currentType = 1;
        }
        if (v.getId() == R.id.tv_feedback_perform) {
            showSelected(mTvPerform);
            showUnselected(mTvFunc);
            currentType = 2;
        }
    }

    private void uploadQuestion(String strContent, String strContact, String image) {
        Map<String, String> mapParam = new TreeMap<>();
        mapParam.put("question_id", currentType + "");
        mapParam.put("content", strContent);
        // An empty contact or picture is left out of the request rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(strContact)) {
            mapParam.put("contact", strContact);
        }

        if (!TextUtils.isEmpty(image)) {
            mapParam.put("picture", image);
        }

        HttpUtil.getInstance(mActivity).post("UserSubmitFeedback", mapParam, String.class, new RequestCallback<String>(mActivity) {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show(mActivity, getString(R.string.common_operator_success));
                // finish runs only from onSuccess, so the form stays open unless the server
                // accepts the feedback.
                finish();
            }
        });
    }

    private void pickImage() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);
        Intent pickIntent = new Intent(mActivity, ImageGridActivity.class);
        startActivityForResult(pickIntent, PICK_IMAGE);
    }

    /**
     * Sends the file with the session id to the UserUploadAvatar endpoint. The avatar field of the
     * reply is used as the image URL.
     */
    private void uploadFile(final File file) {
        MultiPartHelper helper = MultiPartHelper.create()
                .params("sessionid", getSessionId())
                .params("file", file.getName(), file);

        HttpUtil.getInstance(mActivity).postFile("UserUploadAvatar", helper, UploadImageEntity.class, new RequestCallback<UploadImageEntity>(mActivity) {
            @Override
            public void onSuccess(UploadImageEntity result) {
                if (result != null && !TextUtils.isEmpty(result.getAvatar())) {
                    ToastUtil.show(mActivity, getString(R.string.common_upload_success));
                    ImageEntity entity = new ImageEntity(file, result.getAvatar());
                    // Inserting at index 0 keeps the placeholder last, so it remains the add cell.
                    mAdapter.addItem(0, entity);
                }
            }
        });
    }

    private void showSelected(TextView tv) {
        tv.setTextColor(getCompatColor(R.color.color_red));
        tv.setBackground(getCompatDrawable(R.drawable.shape_my_feedback_selected));
    }

    private void showUnselected(TextView tv) {
        tv.setTextColor(getCompatColor(R.color.colorWhite));
        tv.setBackground(getCompatDrawable(R.drawable.shape_my_feedback_normal));
    }

    /**
     * Pairs a picked local file, used for the thumbnail, with its server URL, used when sending.
     */
    static class ImageEntity {
        private File mFile;
        private String url;

        public ImageEntity(File file, String url) {
            mFile = file;
            this.url = url;
        }

        public File getFile() {
            return mFile;
        }

        public void setFile(File file) {
            mFile = file;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    static class UpdateImageAdapter extends CommonAdapter<ImageEntity> {

        public UpdateImageAdapter(Context mContext) {
            super(mContext);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.my_grid_item_update_image, null);
                holder.ivContent = convertView.findViewById(R.id.iv_feedback_image_content);
                holder.ivDelete = convertView.findViewById(R.id.iv_feedback_image_delete);
                holder.ivAdd = convertView.findViewById(R.id.iv_feedback_image_add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // At the last position only the add icon shows. Every other cell shows the local
            // file's thumbnail and a delete icon.
            if (position == getCount() - 1) {
                holder.ivContent.setVisibility(View.INVISIBLE);
                holder.ivDelete.setVisibility(View.INVISIBLE);
                holder.ivAdd.setVisibility(View.VISIBLE);
            } else {
                holder.ivContent.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.VISIBLE);
                holder.ivAdd.setVisibility(View.INVISIBLE);

                //删除
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the image at the position captured for this bind. Once the
                        // single image is removed only the placeholder is left, so the add cell
                        // allows picking again.
                        remove(position);
                    }
                });

                //显示图片
                ImageEntity entity = getList().get(position);
                // Loads the local file, not the URL, so the thumbnail appears without a download.
                Glide.with(mContext).load(entity.getFile()).into(holder.ivContent);
            }

            return convertView;
        }

        private static class ViewHolder {
            ImageView ivContent;
            ImageView ivDelete;
            ImageView ivAdd;
        }
    }
}
