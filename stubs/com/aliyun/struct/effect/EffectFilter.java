// Stand-in for the Aliyun short-video SDK's EffectFilter: a colour filter resource.
package com.aliyun.struct.effect;

public class EffectFilter extends EffectBean {
}
