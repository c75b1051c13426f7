/*
 * Lets the user edit a profile made of nickname, gender, birthday, signature and avatar.
 * setDefaultData fills the screen from the stored login entity and seeds the selected gender and
 * birthday fields, which the gender dialog and date picker can later overwrite. Picking an avatar
 * opens the image picker, uploads the chosen file right away, and keeps the returned avatar value
 * in mUserHead. Saving collects the current values and sends only the non-empty ones in one
 * UserEditInfo request. On success it posts a modify-success event and closes the screen.
 */
package com.quatara.footish.activity.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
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
import com.quatara.footish.entity.eventbus.EventMessage;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.quatara.footish.utils.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.magic.commonlib.utils.DimensionUtil;
import com.magic.commonlib.utils.LogUtil;
import com.magic.commonlib.utils.ToastUtil;
import com.magic.commonlib.widget.ClearEditText;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑资料
 */
public class MyModifyActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult in pickImage and checked in onActivityResult
     * to recognise the picker's reply.
     */
    public static final int PICK_IMAGE = 0x1000;

    @BindView(R.id.common_title) TextView mTvCommonTitle;
    @BindView(R.id.common_func_btn) TextView mTvCommonFun;
    @BindView(R.id.tv_modify_uid) TextView mTvUserId;
    @BindView(R.id.edit_modify_nickname) ClearEditText mTvNickname;
    @BindView(R.id.tv_modify_sex) TextView mTvSex;
    @BindView(R.id.tv_modify_birthday) TextView mTvBirthday;
    @BindView(R.id.edit_modify_sign) ClearEditText mEditSign;
    @BindView(R.id.iv_modify_head) ImageView mIvUserHead;

    /**
     * A value of -1 means unset: the save sends gender only when it is 0 or more, and a birthday
     * only when all three date parts are above 0.
     */
    private int selectedSex = -1;
    private int selectedYear = -1;
    private int selectedMonth = -1;
    private int selectedDay = -1;
    /**
     * Avatar value sent with the save request; it starts as the login entity's avatar and is
     * replaced after each successful upload.
     */
    private String mUserHead = "";

    @Override
    protected int getLayout() {
        return R.layout.my_activity_modify;
    }

    @Override
    protected void initStateBar() {
    }

    @Override
    public void setTitle() {
        mTvCommonTitle.setText(getString(R.string.my_modify));

        mTvCommonFun.setText(getString(R.string.common_save));
        mTvCommonFun.setTextColor(Color.parseColor("#DC3235"));
        mTvCommonFun.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void init() {
        setDefaultData();
    }

    private void setDefaultData(){
        LoginEntitiy loginEntitiy = getLoginEntity();
        // Without a login entity every field keeps its -1 or empty default, so a save can send
        // only what the user types or picks.
        if(loginEntitiy != null){
            mUserHead = loginEntitiy.getAvatar();
            Glide.with(mActivity).load(mUserHead).error(R.drawable.icon_default_head_large).into(mIvUserHead);
            setTextCheckNull(mTvNickname, loginEntitiy.getNickname());
            setTextCheckNull(mTvUserId, loginEntitiy.getFoot_love_id());
            // Codes 0, 1 and 2 match the item order in showSexSelectDialog, so the dialog index
            // and the stored code are interchangeable.
            selectedSex = loginEntitiy.getGender();//0未知 1男 2女
            if(1 == selectedSex){
                mTvSex.setHint(getString(R.string.common_male));
            }else if(2 == selectedSex){
                mTvSex.setHint(getString(R.string.common_female));
            }else{
                mTvSex.setHint(getString(R.string.common_unknow));
            }
            // Seeds the date picker and the save request with the stored birthday, even though the
            // screen shows it only as a hint.
            parseTime(loginEntitiy.getBirthday());
            if(!TextUtils.isEmpty(loginEntitiy.getBirthday())) {
                mTvBirthday.setHint(loginEntitiy.getBirthday());
            }
            if(!TextUtils.isEmpty(loginEntitiy.getSignature())) {
                // The signature appears only as a hint, so the edit text stays empty until typed,
                // and an unchanged signature is left out of the save request.
                mEditSign.setHint(loginEntitiy.getSignature());
            }
        }
    }

    private void parseTime(String timeFormat){
        // Expects year, month and day separated by dashes; any other shape leaves the -1 defaults
        // in place.
        if(!TextUtils.isEmpty(timeFormat) && timeFormat.contains("-")){
            String[] strs = timeFormat.split("-");
            if(strs.length == 3){
                // Example: "1995-07-03" gives 1995, 7 and 3.
                selectedYear = parseInt(strs[0]);
                selectedMonth  = parseInt(strs[1]);
                selectedDay = parseInt(strs[2]);
            }
        }
    }

    private int parseInt(String intStr){
        int i = 0;
        try {
            // Parsing through Float accepts strings such as "3.0" and truncates them to 3; on any
            // failure the result is 0, which later fails the greater-than-0 check, so no birthday
            // is sent.
            i = (int) Float.parseFloat(intStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    @Override
    @OnClick({R.id.common_back_btn, R.id.common_func_btn, R.id.tv_modify_sex, R.id.tv_modify_birthday, R.id.tv_modify_update_head, R.id.iv_modify_head})
    public void onClick(View v) {
        super.onClick(v);
        // The handled ids are all distinct, so at most one of these independent checks matches a
        // given click.
        if (v.getId() == R.id.common_back_btn) {
            finish();
        }
        if(v.getId() == R.id.tv_modify_sex){
            showSexSelectDialog();
        }
        if(v.getId() == R.id.tv_modify_birthday){
            showTimePicker();
        }
        if(v.getId() == R.id.tv_modify_update_head || v.getId() == R.id.iv_modify_head){
            pickImage();
        }
        if(v.getId() == R.id.common_func_btn){
            String nickname = mTvNickname.getText().toString().trim();
            String sexStr = "";
            // Example: selectedSex 2 gives "2", while -1 leaves the string empty, so gender is
            // left out.
            if(selectedSex >= 0){
                sexStr = sexStr + selectedSex;
            }
            String birthStr = "";
            // The month is already stored 1-based, so 1995, 7 and 3 become "1995-7-3" with no zero
            // padding.
            if(selectedYear > 0 && selectedMonth > 0 && selectedDay > 0){
                birthStr = selectedYear + "-" + selectedMonth + "-" + selectedDay;
            }
            String signStr = mEditSign.getText().toString().trim();

            // An empty nickname blocks the save and shows the field's hint as the toast message.
            if(TextUtils.isEmpty(nickname)){
                ToastUtil.show(mActivity, mTvNickname.getHint().toString());
            }else {
                updateUserInfo(nickname, sexStr, birthStr, signStr);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's item-result code for PICK_IMAGE is handled; other replies are ignored.
        if(data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == PICK_IMAGE) {
            List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if(images != null && images.size() > 0){
                // The picker is limited to one image, so only the first item is used.
                File file = new File(images.get(0).path);
                if(file.exists()) {
                    uploadFile(file);
                }else{
                    ToastUtil.show(mActivity, getString(R.string.common_file_not_exists));
                }
            }else{
                ToastUtil.show(mActivity, getString(R.string.common_operator_fail));
            }
        }
    }

    /**
     * 上传文件到服务器
     * @param file
     */
    private void uploadFile(final File file) {
        // Sends the session id and the file together as multipart form parts.
        MultiPartHelper helper = MultiPartHelper.create()
                .params("sessionid", getSessionId())
                .params("file", file.getName(), file);
        HttpUtil.getInstance(mActivity).postFile("UserUploadAvatar", helper, UploadImageEntity.class, new RequestCallback<UploadImageEntity>(mActivity){
            @Override
            public void onSuccess(UploadImageEntity result) {
                if(result != null && !TextUtils.isEmpty(result.getAvatar())){
                    ToastUtil.show(mActivity, getString(R.string.common_upload_success));
                    // The new avatar value is also sent as avatar in the next save request.
                    mUserHead = result.getAvatar();
                    // Shows the local file instead of loading the returned avatar.
                    Glide.with(mActivity).load(file).into(mIvUserHead);
                }
            }
        });
    }

    /**
     * 选择图片
     */
    private void pickImage() {
        // The picker comes from ImagePicker.getInstance, and every setting below is applied to
        // that instance before each pick.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        // Configures a 250dp square crop area with a circular mask, single-image mode, and a
        // camera option in the grid.
        imagePicker.setFocusWidth(DimensionUtil.getPxFromDp(mActivity, 250));
        imagePicker.setFocusHeight(DimensionUtil.getPxFromDp(mActivity, 250));
        imagePicker.setCrop(true);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
        imagePicker.setSelectLimit(1);
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);
        Intent pickIntent = new Intent(mActivity, ImageGridActivity.class);
        startActivityForResult(pickIntent, PICK_IMAGE);
    }

    /**
     * 更新用户信息
     * @param nickname 用户昵称
     * @param sex 性别
     * @param birth 生日
     * @param sign 签名
     */
    private void updateUserInfo(String nickname, String sex, String birth, String sign){
        // Only non-empty values are added, so a blank field is left out of the request entirely.
        Map<String, String> params = new TreeMap<>();
        if(!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        if(!TextUtils.isEmpty(sex)) {
            params.put("gender", sex);
        }
        if(!TextUtils.isEmpty(birth)) {
            params.put("birthday", birth);
        }
        if(!TextUtils.isEmpty(sign)) {
            params.put("signature", sign);
        }
        if(!TextUtils.isEmpty(mUserHead)) {
            params.put("avatar", mUserHead);
        }
        HttpUtil.getInstance(mActivity).post("UserEditInfo", params, String.class, new RequestCallback<String>(mActivity){
            @Override
            public void onSuccess(String result) {
                ToastUtil.show(mActivity, getString(R.string.common_operator_success));
                // Posted on the default EventBus so that subscribers can react to the edit before
                // this screen finishes.
                EventBus.getDefault().post(new EventMessage(EventMessage.MSG_MODIFY_SUCCESS));
                finish();
            }
        });
    }

    /**
     * 弹出日期选择器
     */
    private void showTimePicker() {
        // With no birthday set yet, the picker opens on today.
        Calendar today = Calendar.getInstance();
        // DatePicker months are 0-based, so the picked month is stored plus 1 and passed back
        // minus 1; for example, July arrives as 6, is stored as 7, and reopens as 6.
        DatePickerDialog dateDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                LogUtil.i(year + ", " + month + ", " + dayOfMonth);
                selectedYear = year;
                selectedMonth = month + 1;
                selectedDay = dayOfMonth;
                // Set as text, which takes the place of the hint filled in from the stored
                // birthday.
                mTvBirthday.setText(selectedYear + "-" + selectedMonth + "-" + selectedDay);
            }
        }, selectedYear > 0 ? selectedYear : today.get(Calendar.YEAR),
                selectedMonth > 0 ? selectedMonth - 1 : today.get(Calendar.MONTH),
                selectedDay > 0 ? selectedDay : today.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }

    /**
     * 弹出性别选择框
     */
    private void showSexSelectDialog(){
        // Array positions 0, 1 and 2 line up with the gender codes, so the tapped index is stored
        // directly as selectedSex.
        String[] sexSelect = new String[]{getString(R.string.common_unknow), getString(R.string.common_male), getString(R.string.common_female)};
        // A selectedSex of -1 opens the list with no item checked.
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle("").setSingleChoiceItems(sexSelect, selectedSex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedSex = which;
                        if(1 == selectedSex){
                            mTvSex.setText(getString(R.string.common_male));
                        }else if(2 == selectedSex){
                            mTvSex.setText(getString(R.string.common_female));
                        }else{
                            mTvSex.setText(getString(R.string.common_unknow));
                        }
                        // The first tap both stores the choice and closes the dialog, since there
                        // is no confirm button.
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }
}
