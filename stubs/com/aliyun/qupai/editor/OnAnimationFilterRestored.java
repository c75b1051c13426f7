// Stand-in for the Aliyun short-video SDK's OnAnimationFilterRestored.
package com.aliyun.qupai.editor;

import com.aliyun.struct.effect.EffectFilter;

import java.util.List;

public interface OnAnimationFilterRestored {
    void animationFilterRestored(List<EffectFilter> filters);
}
