// Stand-in for the Aliyun short-video SDK's EffectCaption: a caption paster (named by the editor's paster API only).
package com.aliyun.struct.effect;

public class EffectCaption {
}
