// Stand-in for the Aliyun short-video SDK's OnTextureIdCallBack: lets the app process preview
// textures; it returns the texture to draw.
package com.qu.preview.callback;

public interface OnTextureIdCallBack {
    int onTextureIdBack(int textureId, int textureWidth, int textureHeight, float[] matrix);

    int onScaledIdBack(int scaledId, int textureWidth, int textureHeight, float[] matrix);
}
