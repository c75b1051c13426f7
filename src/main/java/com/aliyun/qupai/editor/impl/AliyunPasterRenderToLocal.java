/*
 * Implements paster rendering by delegating every call straight to the PlayerControl given at
 * construction. The add and watermark methods return the native status translated by
 * AliyunErrorCodeInternal.getErrorByNative. The display size, callback, remove, hide and show
 * calls return nothing and pass their arguments through unchanged.
 */
package com.aliyun.qupai.editor.impl;

import android.graphics.Bitmap;

import com.aliyun.querrorcode.AliyunErrorCodeInternal;
import com.aliyun.qupai.editor.AliyunPasterRender;
import com.aliyun.qupai.editor.OnPasterResumeAndSave;
import com.aliyun.struct.effect.EffectCaption;
import com.aliyun.struct.effect.EffectImage;
import com.aliyun.struct.effect.EffectPaster;
import com.aliyun.struct.effect.EffectText;

class AliyunPasterRenderToLocal implements AliyunPasterRender {
    /**
     * Final, so every effect added through this object lands in this one player for the object's
     * lifetime.
     */
    private final PlayerControl player;

    AliyunPasterRenderToLocal(PlayerControl player) {
        this.player = player;
    }

    @Override
    public void setDisplaySize(int width, int height) {
        player.setPasterDisplaySize(width, height);
    }

    @Override
    public void setOnPasterResumeAndSave(OnPasterResumeAndSave onPasterResumeAndSave) {
        player.setOnPasterResumeAndSave(onPasterResumeAndSave);
    }

    @Override
    public int addSubtitle(Bitmap bitmap, EffectText effectText) {
        // The bitmap and text effect are passed together to the player, and its native status is
        // converted to an SDK error code; the caption variant below follows the same pattern.
        return AliyunErrorCodeInternal.getErrorByNative(player.addSubtitle(bitmap, effectText));
    }

    @Override
    public int addEffectPaster(EffectPaster effect) {
        return AliyunErrorCodeInternal.getErrorByNative(player.addEffectPaster(effect));
    }

    @Override
    public int setEffectWaterMark(EffectImage effect) {
        return AliyunErrorCodeInternal.getErrorByNative(player.setEffectWaterMark(effect));
    }

    @Override
    public int addCaptionPaster(Bitmap bitmap, EffectCaption effectCaption) {
        return AliyunErrorCodeInternal.getErrorByNative(player.addCaptionPaster(bitmap, effectCaption));
    }

    @Override
    public void removePaster(EffectPaster effect) {
        player.removePaster(effect);
    }

    @Override
    public void hidePaster(EffectPaster effect) {
        player.hidePaster(effect);
    }

    @Override
    public void showPaster(EffectPaster effect) {
        player.showPaster(effect);
    }

    @Override
    public void showTextPaster(Bitmap bitmap, EffectText effectText) {
        player.showTextPaster(bitmap, effectText);
    }

    @Override
    public void showCaptionPaster(Bitmap bitmap, EffectCaption effectCaption) {
        player.showCaptionPaster(bitmap, effectCaption);
    }
}
