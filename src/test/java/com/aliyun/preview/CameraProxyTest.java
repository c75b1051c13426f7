package com.aliyun.preview;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraProxyTest {

    /** A tap to focus whose callback never came (camera switched or closed) doesn't block the next tap. */
    @Test
    public void tapToFocusWorksAfterSwitchingOrReopeningTheCamera() {
        addBackAndFrontCameras();
        CameraProxy proxy = new CameraProxy();
        proxy.openCam(480, 640, 0);
        proxy.manualFocus(0.5f, 0.5f);
        assertTrue(shadowOf(proxy.camera).hasRequestedAutoFocus());

        proxy.switchCamera();
        proxy.manualFocus(0.5f, 0.5f);
        assertTrue(shadowOf(proxy.camera).hasRequestedAutoFocus());

        proxy.closeCam();
        proxy.openCam(480, 640, 0);
        proxy.manualFocus(0.5f, 0.5f);
        assertTrue(shadowOf(proxy.camera).hasRequestedAutoFocus());
    }

    /** The device's back and front cameras, as Robolectric's camera shadow knows them. */
    public static void addBackAndFrontCameras() {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }
}
