package com.aliyun.preview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicLong;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Camera preview drawn on a GLSurfaceView. The camera writes into an external (OES) texture through
 * a SurfaceTexture, and each new frame is drawn over the whole view. When the GL surface is created
 * the camera is opened on it and the preview gets its handle, which is what OnNativeReady reports.
 * Beauty, pasters and MVs belong to the native renderer and are not drawn here.
 */
public class CamView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                    + "}\n";
    /**
     * A full-view strip: x, y, then s, t for each corner.
     */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    private final GLSurfaceView mGLSurfaceView;
    private final FloatBuffer mQuad;
    private final float[] mTexMatrix = new float[16];
    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mViewWidth;
    private int mViewHeight;
    private int mCameraId;
    private CameraProxy mCameraProxy;
    private OnNativeReady mOnNativeReady;
    private OnTextureIdCallBack mOnTextureIdCallBack;
    private OnPictureCallBack mOnPictureCallBack;
    /**
     * Created on the GL thread; null until the GL surface exists.
     */
    private volatile SurfaceTexture mSurfaceTexture;
    private int mTextureId;
    private int mProgram;
    private volatile long mNativeHandle = -1;
    private volatile boolean mPictureRequested;

    public CamView(GLSurfaceView glSurfaceView, int width, int height) {
        mGLSurfaceView = glSurfaceView;
        mPreviewWidth = width;
        mPreviewHeight = height;
        mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuad.put(QUAD).position(0);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setOnNativeReadyListener(OnNativeReady listener) {
        mOnNativeReady = listener;
    }

    public void setCameraProxy(CameraProxy cameraProxy) {
        mCameraProxy = cameraProxy;
    }

    public void setDefaultCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    /**
     * The callback sees each frame's texture and returns the external texture to draw.
     */
    public void setOnTextureIdCallback(OnTextureIdCallBack callback) {
        mOnTextureIdCallBack = callback;
    }

    public void setOnPictureCallBack(OnPictureCallBack callback) {
        mOnPictureCallBack = callback;
    }

    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    /**
     * -1 until the GL surface has been created.
     */
    public long getNativeHandle() {
        return mNativeHandle;
    }

    /**
     * The native renderer stamps recorded frames from this time. The recorder here takes no frames
     * from the preview, so there is nothing to stamp.
     */
    public void setStartRecordTime(long startTime) {
    }

    public int getOutputWidth() {
        return mPreviewWidth;
    }

    public int getOutputHeight() {
        return mPreviewHeight;
    }

    /**
     * Snapshots the next drawn frame; OnPictureCallBack gets it on the GL thread.
     */
    public void takePicture() {
        mPictureRequested = true;
        mGLSurfaceView.requestRender();
    }

    /**
     * Closes the camera and frees the texture on the GL thread. The handle is invalid afterwards.
     */
    public void release() {
        mCameraProxy.closeCam();
        mNativeHandle = -1;
        if (mSurfaceTexture != null) {
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    releaseGl();
                }
            });
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new GL context invalidates the old texture, so texture, surface texture and camera are
        // all set up again.
        releaseGl();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mProgram = createProgram();
        SurfaceTexture surfaceTexture = new SurfaceTexture(mTextureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        mSurfaceTexture = surfaceTexture;
        mCameraProxy.setSurfaceTexture(surfaceTexture);
        mCameraProxy.openCam(mPreviewWidth, mPreviewHeight, mCameraId);
        mNativeHandle = NEXT_HANDLE.getAndIncrement();
        if (mOnNativeReady != null) {
            mOnNativeReady.onNativeReady(mNativeHandle);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        SurfaceTexture surfaceTexture = mSurfaceTexture;
        if (surfaceTexture == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(mTexMatrix);
        int textureId = mTextureId;
        if (mOnTextureIdCallBack != null) {
            textureId = mOnTextureIdCallBack.onTextureIdBack(mTextureId, mPreviewWidth, mPreviewHeight, mTexMatrix);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, mTexMatrix, 0);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mQuad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(position);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        if (mPictureRequested) {
            mPictureRequested = false;
            if (mOnPictureCallBack != null) {
                mOnPictureCallBack.onPicture(readFrame());
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mGLSurfaceView.requestRender();
    }

    /**
     * The drawn frame as a bitmap; GL rows run bottom-up, so it is flipped.
     */
    private Bitmap readFrame() {
        ByteBuffer pixels = ByteBuffer.allocateDirect(mViewWidth * mViewHeight * 4).order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, mViewWidth, mViewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap raw = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
        raw.copyPixelsFromBuffer(pixels);
        Matrix flip = new Matrix();
        flip.preScale(1f, -1f);
        return Bitmap.createBitmap(raw, 0, 0, mViewWidth, mViewHeight, flip, false);
    }

    private void releaseGl() {
        SurfaceTexture surfaceTexture = mSurfaceTexture;
        if (surfaceTexture != null) {
            mSurfaceTexture = null;
            surfaceTexture.release();
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            GLES20.glDeleteProgram(mProgram);
        }
    }

    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
