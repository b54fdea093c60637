/*
 * Stand-in for android-gif-drawable's native GIF decoder (libpl_droidsonroids_gif, behind
 * pl.droidsonroids.gif.GifInfoHandle), which ships for Android devices only and can't load on the host's
 * JVM. A Robolectric shadow (robolectric.properties): it reads the GIF the app opens (an
 * AssetFileDescriptor, as GifDrawable(AssetFileDescriptor) passes it) with javax.imageio and keeps its
 * real size, frames, frame delays and NETSCAPE loop count; each renderFrame draws the next frame's
 * pixels into the drawable's bitmap at the frame's offset (no transparency compositing or disposal) and
 * returns that frame's delay, so GifDrawable's own render task, loop counting and AnimationListener
 * calls run. Only the AssetFileDescriptor opener (the one the app uses) is stood in for; the library's
 * other native calls keep Robolectric's defaults for an instrumented native method (no-ops).
 */
package stubs.device;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Node;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private int width;
    private int height;
    private int[][] pixels;
    private int[][] bounds;
    private int[] delays;
    private int loopCount = 1;
    /** The frame shown (-1 before the first) and the loop it belongs to. */
    private int frame = -1;
    private int loop;
    private boolean completed;
    private boolean recycled;

    /** The library loads its native code here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        try (InputStream in = afd.createInputStream()) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(in));
            int n = reader.getNumImages(true);
            if (n < 1) throw new IOException("not a GIF");
            Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            width = attr(screen, "logicalScreenWidth");
            height = attr(screen, "logicalScreenHeight");
            pixels = new int[n][];
            bounds = new int[n][];
            delays = new int[n];
            for (int i = 0; i < n; i++) {
                Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                Node d = child(meta, "ImageDescriptor");
                BufferedImage image = reader.read(i);
                bounds[i] = new int[]{attr(d, "imageLeftPosition"), attr(d, "imageTopPosition"), image.getWidth(), image.getHeight()};
                pixels[i] = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
                Node control = child(meta, "GraphicControlExtension");
                int delay = control == null ? 0 : attr(control, "delayTime");
                // As the library does: a delay under 20 ms plays at 100 ms.
                delays[i] = delay > 1 ? delay * 10 : 100;
                Node apps = child(meta, "ApplicationExtensions");
                for (Node a = apps == null ? null : apps.getFirstChild(); a != null; a = a.getNextSibling()) {
                    byte[] data = (byte[]) ((IIOMetadataNode) a).getUserObject();
                    if ("NETSCAPE".equals(((IIOMetadataNode) a).getAttribute("applicationID")) && data != null && data.length >= 3) {
                        loopCount = (data[1] & 0xff) | (data[2] & 0xff) << 8;
                    }
                }
            }
        }
    }

    /** Draws the next frame and returns its delay; -1 once the last loop has played. */
    @Implementation
    protected synchronized long renderFrame(Bitmap bitmap) {
        if (completed || recycled) return -1;
        if (frame == pixels.length - 1) {
            loop++;
            if (loopCount != 0 && loop >= loopCount) {
                completed = true;
                return -1;
            }
        }
        frame = (frame + 1) % pixels.length;
        int[] b = bounds[frame];
        int w = Math.min(b[2], width - b[0]);
        int h = Math.min(b[3], height - b[1]);
        if (w > 0 && h > 0) bitmap.setPixels(pixels[frame], 0, b[2], b[0], b[1], w, h);
        return delays[frame];
    }

    @Implementation
    protected synchronized int getWidth() {
        return width;
    }

    @Implementation
    protected synchronized int getHeight() {
        return height;
    }

    @Implementation
    protected synchronized int getNumberOfFrames() {
        return pixels.length;
    }

    @Implementation
    protected synchronized int getCurrentFrameIndex() {
        return Math.max(frame, 0);
    }

    @Implementation
    protected synchronized int getCurrentLoop() {
        return loop;
    }

    @Implementation
    protected synchronized int getLoopCount() {
        return loopCount;
    }

    @Implementation
    protected synchronized int getFrameDuration(int index) {
        return delays[index];
    }

    @Implementation
    protected synchronized boolean isAnimationCompleted() {
        return completed;
    }

    @Implementation
    protected synchronized boolean isRecycled() {
        return recycled;
    }

    @Implementation
    protected synchronized void recycle() {
        recycled = true;
    }

    private static Node child(Node parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) if (name.equals(n.getNodeName())) return n;
        return null;
    }

    private static int attr(Node node, String name) {
        return Integer.parseInt(node.getAttributes().getNamedItem(name).getNodeValue());
    }
}
