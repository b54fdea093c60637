/*
 * Helpers for an Android camera screen, reached through a lazily created shared instance or static
 * methods. They set preview rotation, choose preview sizes, measure the distance between two touch
 * pointers, build a focus area from a touch and set the flash mode. selectSizeAtLeastWidth sorts
 * the list it receives, while choosePreviewSize sorts a copy. getFocusAreas divides by
 * DensityUtil's screen width and height, so both must be non-zero.
 */
package com.torravel.health.wristband.util;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;

import com.torravel.health.other.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraHelper {
    private static CameraHelper cameraHelper = null;
    private CameraHelper.DescendingWidthComparator widthComparator = new CameraHelper.DescendingWidthComparator();
    private CameraHelper.AscendingWidthComparator ascendingWidthComparator = new CameraHelper.AscendingWidthComparator();

    private CameraHelper() {
    }

    public static CameraHelper getInstance() {
        return cameraHelper == null ? (cameraHelper = new CameraHelper()) : cameraHelper;
    }

    /**
     * Maps display rotation 0 to 3 to 0, 90, 180 and 270 degrees and combines that with the sensor
     * orientation; a front camera (facing 1) is also mirrored. A front sensor at 270 with rotation
     * 1 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0. A back sensor at 90 with rotation 0
     * gives 90.
     */
    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch(rotation) {
            case 0:
                degrees = 0;
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
        }

        int result;
        if(info.facing == 1) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);
    }

    /**
     * Sorts sizes in place by ascending width and returns the first size at least threshold wide.
     * If none qualifies, index equals the list size and the narrowest size is returned. For widths
     * 320, 640 and 1280, threshold 700 gives 1280 and threshold 2000 gives 320. An empty list
     * throws.
     */
    public Camera.Size selectSizeAtLeastWidth(List<Camera.Size> sizes, int threshold) {
        Collections.sort(sizes, this.ascendingWidthComparator);
        int index = 0;

        Camera.Size szSize;
        for(Iterator iterator = sizes.iterator(); iterator.hasNext(); ++index) {
            szSize = (Camera.Size)iterator.next();
            if(szSize.width >= threshold) {
                break;
            }
        }

        return (Camera.Size)sizes.get(index == sizes.size()?0:index);
    }

    /**
     * Prefers an exact match with the screen. Otherwise it takes the largest size by area that has
     * at least 153600 pixels and an aspect ratio within 0.15 of the screen's. It falls back to the
     * current preview size when nothing qualifies or no supported list exists.
     */
    public static Camera.Size choosePreviewSize(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size result = params.getPreviewSize();
        List supportedPreviewSizes = params.getSupportedPreviewSizes();
        if(supportedPreviewSizes != null) {
            ArrayList sizeList = new ArrayList(supportedPreviewSizes);
            Collections.sort(sizeList, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs) {
                    int left = lhs.height * lhs.width;
                    int right = rhs.height * rhs.width;
                    return right < left?-1:(right > left?1:0);
                }
            });
            StringBuilder sb = new StringBuilder();
            Iterator sizeIterator = sizeList.iterator();

            while(sizeIterator.hasNext()) {
                Camera.Size size = (Camera.Size)sizeIterator.next();
                sb.append(size.width).append('x').append(size.height).append(' ');
            }

            // This screen ratio is compared with each candidate's short side over its long side; a
            // 1080x1920 screen gives 0.5625.
            double sourceAspectRatio = (double) DensityUtil.screenWidth / DensityUtil.screenHeight;
            Iterator iter = sizeList.iterator();

            while(iter.hasNext()) {
                Camera.Size s = (Camera.Size)iter.next();
                int w = s.width;
                int h = s.height;
                if(w * h < 153600) {
                    iter.remove();
                } else {
                    boolean isCandidateLandscape = w > h;
                    int shortSide = isCandidateLandscape ? h : w;
                    int longSide = isCandidateLandscape ? w : h;
                    double aspectRatio = (double)shortSide / (double)longSide;
                    double distance = Math.abs(aspectRatio - sourceAspectRatio);
                    // Returns at once on an exact match, before later entries are examined.
                    if(shortSide == DensityUtil.screenWidth && longSide == DensityUtil.screenHeight) {
                        return s;
                    }

                    // 1280x720 gives 0.5625 and distance 0, so it is kept; 640x480 gives 0.75 and
                    // distance 0.1875, so it is removed.
                    if(distance > 0.15D) {
                        iter.remove();
                    }
                }
            }

            // The copy is sorted largest area first, so index 0 is the biggest size that remains.
            if(!sizeList.isEmpty()) {
                result = (Camera.Size)sizeList.get(0);
            }
        }

        return result;
    }

    /**
     * The Euclidean distance between pointers 0 and 1; the event must carry at least two pointers.
     */
    public static float getFingerSpacing(MotionEvent event) {
        if(event == null) {
            return 0.0F;
        } else {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float)Math.sqrt((double)(x * x + y * y));
        }
    }

    public List<Camera.Area> getFocusAreas(int x, int y) {
        ArrayList areas = new ArrayList();
        // Map the touch point into the camera's -1000..1000 coordinate space
        int centerY = 1000 - x * 2000 / DensityUtil.screenWidth;
        // Screen x drives the camera's vertical axis, inverted, and screen y drives its horizontal
        // axis. On a 1080x1920 screen, a touch at (540, 960) gives centre (0, 0) and the rectangle
        // (-100, -100, 100, 100).
        int centerX = y * 2000 / DensityUtil.screenHeight - 1000;
        byte areaRadius = 100;
        int left;
        // Each edge is clamped to -1000 or 1000, so near a border the area shrinks instead of
        // shifting.
        if(centerX < -1000 + areaRadius) {
            left = -1000;
        } else {
            left = centerX - areaRadius;
        }

        int top;
        if(centerY < -1000 + areaRadius) {
            top = -1000;
        } else {
            top = centerY - areaRadius;
        }

        byte radius = 100;
        int right;
        if(centerX > 1000 - radius) {
            right = 1000;
        } else {
            right = centerX + radius;
        }

        int bottom;
        if(centerY > 1000 - radius) {
            bottom = 1000;
        } else {
            bottom = centerY + radius;
        }

        Rect rect = new Rect(left, top, right, bottom);
        // Weight 800 lies in the 1 to 1000 range that Camera.Area accepts.
        areas.add(new Camera.Area(rect, 800));
        return areas;
    }

    /**
     * Applies only "off", "on" or "auto", and only when the camera lists that mode; any other
     * value leaves the parameters unchanged.
     */
    public void setFlashMode(Camera camera, String flashMode) {
        if(camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null) {
            Camera.Parameters parameters = camera.getParameters();
            List mFlashModes = camera.getParameters().getSupportedFlashModes();
            if("off".equals(flashMode) && mFlashModes.contains("off")) {
                parameters.setFlashMode("off");
                camera.setParameters(parameters);
            } else if("on".equals(flashMode) && mFlashModes.contains("on")) {
                parameters.setFlashMode("on");
                camera.setParameters(parameters);
            } else if("auto".equals(flashMode) && mFlashModes.contains("auto")) {
                parameters.setFlashMode("auto");
                camera.setParameters(parameters);
            }

        }
    }

    /**
     * Puts wider sizes first; equal widths compare equal whatever their heights.
     */
    public class DescendingWidthComparator implements Comparator<Camera.Size> {
        public int compareSizes(Camera.Size sz0, Camera.Size sz1) {
            return sz0.width == sz1.width?0:sz0.width < sz1.width?1:-1;
        }

        @Override
        public int compare(Camera.Size s1, Camera.Size s2) {
            return this.compareSizes(s1, s2);
        }
    }

    /**
     * Puts narrower sizes first; Collections.sort is stable, so sizes of equal width keep their
     * input order.
     */
    public class AscendingWidthComparator implements Comparator<Camera.Size> {
        public int compareSizes(Camera.Size sz0, Camera.Size sz1) {
            return sz0.width == sz1.width?0:(sz0.width > sz1.width?1:-1);
        }

        @Override
        public int compare(Camera.Size s1, Camera.Size s2) {
            return this.compareSizes(s1, s2);
        }
    }
}
