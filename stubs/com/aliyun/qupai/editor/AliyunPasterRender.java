// Stand-in for the Aliyun short-video SDK's AliyunPasterRender: pasters drawn over the editor preview.
package com.aliyun.qupai.editor;

import android.graphics.Bitmap;

import com.aliyun.struct.effect.EffectCaption;
import com.aliyun.struct.effect.EffectImage;
import com.aliyun.struct.effect.EffectPaster;
import com.aliyun.struct.effect.EffectText;

public interface AliyunPasterRender {
    void setDisplaySize(int width, int height);

    void setOnPasterResumeAndSave(OnPasterResumeAndSave onPasterResumeAndSave);

    int addSubtitle(Bitmap bitmap, EffectText effectText);

    int addEffectPaster(EffectPaster effect);

    int setEffectWaterMark(EffectImage effect);

    int addCaptionPaster(Bitmap bitmap, EffectCaption effectCaption);

    void removePaster(EffectPaster effect);

    void hidePaster(EffectPaster effect);

    void showPaster(EffectPaster effect);

    void showTextPaster(Bitmap bitmap, EffectText effectText);

    void showCaptionPaster(Bitmap bitmap, EffectCaption effectCaption);
}
