// Stand-in for the Aliyun short-video SDK's EffectText: a text paster (named by the editor's paster API only).
package com.aliyun.struct.effect;

public class EffectText {
}
