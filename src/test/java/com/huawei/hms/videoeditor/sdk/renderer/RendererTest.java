/*
 * Draws one frame through LaneRenderer, LutRenderer and MixRenderer under Robolectric. Results are
 * checked through the renderers' log messages, which ShadowLog captures by tag. A frame with zero
 * width is expected to be skipped with a log rather than drawn.
 */
package com.huawei.hms.videoeditor.sdk.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.sdk.RenderFrame;
import com.huawei.hms.videoeditor.sdk.engine.rendering.RenderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RendererTest {
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Returns only the newest message for the tag, so each assertion sees what the last call
        // logged.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /** One frame as the engine draws it: lane FBO to the display, a LUT on the lane, a blend onto the display. */
    @Test
    public void renderersDrawAFrameAndSkipAnEmptyOne() {
        RenderParams params = new RenderParams();
        params.width = 64;
        params.height = 36;
        params.highPrecision = true;
        params.fadeAmount = 0.25f;
        RenderManager manager = new RenderManager(64, 36);
        LaneRenderer lane = new LaneRenderer(params);
        // A framebuffer id of 0 would mean none was created.
        assertNotEquals(0, lane.getFboId());

        lane.render(new RenderFrame(64, 36, 0, 0, 1), manager, 0L);
        assertTrue(lastLog("renderXxx|LaneRenderer").startsWith("LaneRender draw this frame takes:"));
        lane.render(new RenderFrame(0, 36, 0, 0, 1), manager, 40L);
        // A zero width is enough to skip the draw; the message names both sizes.
        assertEquals("width and height should not null, but width is :0\t height is: 36", lastLog("renderXxx|LaneRenderer"));

        LutRenderer lut = new LutRenderer(lane.getFboId(), Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888));
        lut.setIntensity(0.5f);
        lut.render(64, 36, 0L, new RenderFrame(64, 36, 0, 0, 1));
        lut.release();
        // Release logs the freed texture id, which must be a positive integer.
        assertTrue(lastLog("renderXxx_Lut").matches("release texture:[1-9]\\d*"));

        params.blendMode = 3;
        MixRenderer mix = new MixRenderer(0, params);
        // params changes after the MixRenderer is built, so the render runs under blend mode 4
        // while construction saw 3; the mix pass only has to not throw.
        params.blendMode = 4;
        mix.render(new RenderFrame(64, 36, 0, lane.getFboId(), 0), manager, 0L);
        lane.deleteTexture(64, 36);
        lane.release();
    }
}
