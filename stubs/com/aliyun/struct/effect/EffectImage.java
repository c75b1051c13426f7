// Stand-in for the Aliyun short-video SDK's EffectImage: an image watermark (named by the editor's paster API only).
package com.aliyun.struct.effect;

public class EffectImage {
}
