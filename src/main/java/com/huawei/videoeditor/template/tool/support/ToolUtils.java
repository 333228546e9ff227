package com.huawei.videoeditor.template.tool.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Size;

import androidx.core.content.ContextCompat;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.sdk.util.DeviceProfile;
import com.huawei.hms.videoeditor.ui.AppContext;
import com.huawei.hms.videoeditor.ui.common.utils.CapabilityChecker;
import com.huawei.hms.videoeditor.ui.common.utils.DeviceModelProvider;
import com.huawei.hms.videoeditor.ui.common.utils.ProductModelProvider;
import com.huawei.hms.videoeditor.ui.common.utils.ReflectionUtils;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.FileUploadInfo;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.FileUploadInfoResp;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * utils
 *
 */
public final class ToolUtils {
    /**
     * divide array stride
     */
    private static final int PAIR_COUNT = 2;

    /**
     * Get the resolution for the given index
     *
     * @param position position
     * @return resolution for the index
     */
    public static Size getResolutionSize(int position) {
        switch (position) {
            case 0:
                // 480P
                return new Size(853, 480);
            case 1:
                // 720P
                return new Size(1280, 720);
            case 2:
                // 1080P
                return new Size(1920, 1080);
            case 3:
                // 2K
                return new Size(2560, 1440);
            case 4:
                // 4K
                return new Size(3840, 2160);
            // Any out-of-range index falls back to 1080P.
            default:
                return new Size(1920, 1080);
        }
    }

    /**
     * Get the frame rate for the given index
     *
     * @param position position
     * @return frame rate
     */
    public static int getFrameRateForIndex(int position) {
        int frameRate;
        switch (position) {
            case 0:
                frameRate = 24;
                break;
            case 2:
                frameRate = 30;
                break;
            case 3:
                frameRate = 50;
                break;
            case 4:
                frameRate = 60;
                break;
            // Index 1 and any unknown index both give 25.
            default:
                frameRate = 25;
        }
        return frameRate;
    }

    /**
     * Index 1 is 1000/6 and index 2 is 1000/3. Index 0 and any out-of-range index fall to 100.
     */
    public static double getDurationForIndex(int i) {
        double duration;
        switch (i) {
            case 1:
                duration = 166.66666666666666;
                break;
            case 2:
                duration = 333.3333333333333;
                break;
            case 3:
                duration = 500;
                break;
            case 4:
                duration = 1000;
                break;
            case 5:
                duration = 2000;
                break;
            case 6:
                duration = 3000;
                break;

            case 7:
                duration = 5000;
                break;
            case 8:
                duration = 10000;
                break;
            case 9:
                duration = 20000;
                break;
            default:
                duration = 100;
                break;
        }
        return duration;
    }

    /**
     * Determine whether video lanes can be added
     *
     * @param hveEditor hveEditor
     * @return whether video lanes can be added
     */
    public static boolean canAddVideoLane(HuaweiVideoEditor hveEditor) {
        int phoneMaxNumber = DeviceProfile.getInstance().getMaxPipNum();
        // primary channel plus picture-in-picture channel
        int videoLaneMax = 1 + phoneMaxNumber;
        if (hveEditor == null) {
            return false;
        }
        HVETimeLine mHVETimeLine = hveEditor.getTimeLine();
        if (mHVETimeLine == null) {
            return false;
        }
        int laneCount = mHVETimeLine.getAllVideoLane().size();
        return laneCount < videoLaneMax;
    }

    /**
     * add music lane
     *
     * @param hveEditor hveEditor
     * @param startTime startTime
     * @param endTime   endTime
     * @return music lane
     */
    public static HVEAudioLane findOrAddAudioLane(final HuaweiVideoEditor hveEditor, long startTime, long endTime) {
        if (hveEditor == null || hveEditor.getTimeLine() == null) {
            return null;
        }
        HVETimeLine timeLine = hveEditor.getTimeLine();
        List<HVEAudioLane> allAudioLane = timeLine.getAllAudioLane();
        for (HVEAudioLane hveAudioLane : allAudioLane) {
            boolean vacant = true;
            List<HVEAsset> assets = hveAudioLane.getAssets();
            for (HVEAsset hveAsset : assets) {
                // An asset overlaps when the new range covers it, starts inside it, or ends inside
                // it. Touching ends count as free. With an asset at 1000-2000, a range of
                // 2000-3000 or 0-1000 leaves the lane vacant.
                if ((startTime <= hveAsset.getStartTime() && endTime >= hveAsset.getEndTime())
                        || (startTime >= hveAsset.getStartTime() && startTime < hveAsset.getEndTime())
                        || (endTime > hveAsset.getStartTime() && endTime <= hveAsset.getEndTime())) {
                    vacant = false;
                    break;
                }
            }
            if (vacant) {
                return hveAudioLane;
            }
        }
        if (!canAddAudioLane(hveEditor)) {
            return null;
        }
        return timeLine.appendAudioLane();
    }

    /**
     * Determine whether music lanes can be added
     *
     * @param hveEditor hveEditor
     * @return Determine whether music lanes can be added
     */
    public static boolean canAddAudioLane(HuaweiVideoEditor hveEditor) {
        // The limit is 6 audio lanes, lowered to 3 when CapabilityChecker reports feature 4096.
        int audioLaneMax = 6;
        if (CapabilityChecker.isFeatureSupported(4096)) {
            audioLaneMax = 3;
        }

        return !((hveEditor == null) || (hveEditor.getTimeLine() == null)
                || (hveEditor.getTimeLine().getAllAudioLane().size() >= audioLaneMax));
    }

    /**
     * add video lane
     *
     * @param hveEditor hveEditor
     * @param startTime startTime
     * @param endTime   endTime
     * @return video lane
     */
    public static HVEVideoLane findOrAddVideoLane(final HuaweiVideoEditor hveEditor, long startTime, long endTime) {
        if ((hveEditor == null) || (hveEditor.getTimeLine() == null)) {
            return null;
        }
        HVETimeLine timeLine = hveEditor.getTimeLine();
        List<HVEVideoLane> allVideoLane = timeLine.getAllVideoLane();
        if (allVideoLane.size() > 1) {
            // Index 0 is the primary lane. It is never returned here, so video is only placed on
            // picture-in-picture lanes or on a new lane.
            for (int i = 1; i < allVideoLane.size(); i++) { /* 跳过主通道 */
                HVEVideoLane hveVideoLane = allVideoLane.get(i);
                boolean vacant = true;
                List<HVEAsset> assets = hveVideoLane.getAssets();
                for (HVEAsset hveAsset : assets) {
                    if ((startTime <= hveAsset.getStartTime() && endTime >= hveAsset.getEndTime())
                            || (startTime >= hveAsset.getStartTime() && startTime < hveAsset.getEndTime())
                            || (endTime > hveAsset.getStartTime() && endTime <= hveAsset.getEndTime())) {
                        vacant = false;
                        break;
                    }
                }
                if (vacant) {
                    return hveVideoLane;
                }
            }
        }

        // A new lane is appended only while the count stays under canAddVideoLane's limit;
        // otherwise the result is null.
        return !canAddVideoLane(hveEditor) ? null : timeLine.appendVideoLane();
    }

    /**
     * Find or add a sticker lane
     *
     * @param hveEditor hveEditor
     * @param startTime startTime
     * @param endTime   endTime
     * @return sticker lane
     */
    public static HVEStickerLane findOrAddStickerLane(final HuaweiVideoEditor hveEditor, long startTime, long endTime) {
        if ((hveEditor == null) || (hveEditor.getTimeLine() == null)) {
            return null;
        }
        HVETimeLine timeLine = hveEditor.getTimeLine();
        List<HVEStickerLane> allStickerLane = timeLine.getAllStickerLane();
        for (HVEStickerLane hveStickerLane : allStickerLane) {
            boolean vacant = true;
            List<HVEAsset> assets = hveStickerLane.getAssets();
            for (HVEAsset hveAsset : assets) {
                if ((startTime <= hveAsset.getStartTime() && endTime >= hveAsset.getEndTime())
                        || (startTime >= hveAsset.getStartTime() && startTime < hveAsset.getEndTime())
                        || (endTime > hveAsset.getStartTime() && endTime <= hveAsset.getEndTime())) {
                    vacant = false;
                    break;
                }
            }
            if (vacant) {
                return hveStickerLane;
            }
        }

        // Unlike audio and video, no lane limit is checked here. When no sticker lane is vacant, a
        // new one is always appended.
        return timeLine.appendStickerLane();
    }

    /**
     * Find or add an effect lane
     *
     * @param hveEditor hveEditor
     * @param startTime startTime
     * @param endTime   endTime
     * @return effect lane
     */
    public static HVEEffectLane findOrAddEffectLane(final HuaweiVideoEditor hveEditor, long startTime, long endTime) {
        return addEffectLaneOfType(hveEditor, startTime, endTime, HVEEffectLane.HVEEffectLaneType.EFFECT);
    }

    /**
     * Adjust
     *
     * @param hveEditor hveEditor
     * @param startTime startTime
     * @param endTime   endTime
     * @return Adjust
     */
    public static HVEEffectLane findOrAddAdjustLane(final HuaweiVideoEditor hveEditor, long startTime, long endTime) {
        return addEffectLaneOfType(hveEditor, startTime, endTime, HVEEffectLane.HVEEffectLaneType.ADJUST);
    }

    public static HVEEffectLane addEffectLaneOfType(final HuaweiVideoEditor hveEditor,
        long startTime, long endTime, HVEEffectLane.HVEEffectLaneType laneType) {
        if ((hveEditor == null) || (hveEditor.getTimeLine() == null)) {
            return null;
        }
        HVETimeLine timeLine = hveEditor.getTimeLine();
        // Only lanes of the same type are searched, so an effect never lands on an adjust lane or
        // the reverse.
        List<HVEEffectLane> allEffectLane = timeLine.getAllEffectLane(laneType);
        for (HVEEffectLane hveEffectLane : allEffectLane) {
            boolean vacant = true;
            List<HVEEffect> effects = hveEffectLane.getEffects();
            for (HVEEffect hveEffect : effects) {
                if ((startTime <= hveEffect.getStartTime() && endTime >= hveEffect.getEndTime())
                        || (startTime >= hveEffect.getStartTime() && startTime < hveEffect.getEndTime())
                        || (endTime > hveEffect.getStartTime() && endTime <= hveEffect.getEndTime())) {
                    vacant = false;
                    break;
                }
            }
            if (vacant) {
                return hveEffectLane;
            }
        }
        // No lane limit applies: a new lane of the requested type is always appended when none of
        // that type is vacant.
        return timeLine.appendEffectLane(laneType);
    }

    /**
     * Determine whether a video can be placed at the current time
     *
     * @param hveEditor hveEditor
     * @return Whether a video can be placed at the current time
     */
    public static boolean canPlaceVideoAtCurrentTime(HuaweiVideoEditor hveEditor) {
        if (hveEditor == null || hveEditor.getTimeLine() == null) {
            return false;
        }

        List<HVEVideoLane> allVideoLanes = hveEditor.getTimeLine().getAllVideoLane();
        long startTime = hveEditor.getTimeLine().getCurrentTime();
        // The current time is probed as a 100-unit window using the same overlap rule as the
        // findOrAdd methods.
        long endTime = startTime + 100;
        // With only the primary lane, or none, this is true without consulting canAddVideoLane.
        if (allVideoLanes.size() <= 1) {
            return true;
        }
        for (int i = 1; i < allVideoLanes.size(); i++) { /* 跳过主通道 */
            HVEVideoLane hveVideoLane = allVideoLanes.get(i);
            boolean vacant = true;
            List<HVEAsset> assets = hveVideoLane.getAssets();
            for (HVEAsset hveAsset : assets) {
                if ((startTime <= hveAsset.getStartTime() && endTime >= hveAsset.getEndTime())
                        || (startTime >= hveAsset.getStartTime() && startTime < hveAsset.getEndTime())
                        || (endTime > hveAsset.getStartTime() && endTime <= hveAsset.getEndTime())) {
                    vacant = false;
                    break;
                }
            }
            if (vacant) {
                return true;
            }
        }
        return canAddVideoLane(hveEditor);
    }

    /**
     * Determine whether an audio can be placed at the current time
     *
     * @param hveEditor hveEditor
     * @return Whether an audio can be placed at the current time
     */
    public static boolean canPlaceAudioAtCurrentTime(HuaweiVideoEditor hveEditor) {
        if (hveEditor == null || hveEditor.getTimeLine() == null) {
            return false;
        }

        List<HVEAudioLane> audioLanes = hveEditor.getTimeLine().getAllAudioLane();
        long startTime = hveEditor.getTimeLine().getCurrentTime();
        long endTime = startTime + 100;
        // With zero or one audio lane this is true without checking assets. Past that, the scan
        // starts at index 0, since audio has no primary lane to skip.
        if (audioLanes.size() <= 1) {
            return true;
        }
        for (int i = 0; i < audioLanes.size(); i++) {
            HVEAudioLane hveAudioLane = audioLanes.get(i);
            // A null lane, or one with null or empty assets, counts as room for audio.
            if (hveAudioLane == null) {
                return true;
            }
            List<HVEAsset> assets = hveAudioLane.getAssets();
            if (assets == null) {
                return true;
            }
            if (assets.isEmpty()) {
                return true;
            }
            boolean vacant = true;
            for (HVEAsset hveAsset : assets) {
                if ((startTime <= hveAsset.getStartTime() && endTime >= hveAsset.getEndTime())
                        || (startTime >= hveAsset.getStartTime() && startTime < hveAsset.getEndTime())
                        || (endTime > hveAsset.getStartTime() && endTime <= hveAsset.getEndTime())) {
                    vacant = false;
                    break;
                }
            }
            if (vacant) {
                return true;
            }
        }
        return canAddAudioLane(hveEditor);
    }

    /**
     * Convert rectangles to coordinates
     * <p>[ Upper left，Upper right，Bottom right，Lower left]<p/>
     *
     * @param rect rectangles
     * @return Coordinates array
     */
    public static float[] rectToCorners(RectF rect) {
        // The order runs clockwise on screen with y pointing down, as x, y pairs.
        float[] coordinates = new float[8];
        coordinates[0] = rect.left; // Upper left x
        coordinates[1] = rect.top; // Upper left y
        coordinates[2] = rect.right; // Upper right x
        coordinates[3] = rect.top; // Upper right y
        coordinates[4] = rect.right; // Bottom right x
        coordinates[5] = rect.bottom; // Bottom right y
        coordinates[6] = rect.left; // Lower left x
        coordinates[7] = rect.bottom; // Lower left y
        return coordinates;
    }

    /**
     * limit boundary
     *
     * @param rect        rect
     * @param coordinates x1, y1, x2, y2 ...
     */
    public static void clampToRect(RectF rect, float[] coordinates) {
        if (coordinates.length < PAIR_COUNT) {
            return;
        }
        // coordinates must hold whole x, y pairs, since each step reads i + 1. Each x is clamped
        // to left..right and each y to top..bottom.
        for (int i = 0; i < coordinates.length; i += 2) {
            coordinates[i] = Math.max(Math.min(coordinates[i], rect.right), rect.left);
            coordinates[i + 1] = Math.max(Math.min(coordinates[i + 1], rect.bottom), rect.top);
        }
    }

    /**
     * Get the offset of points to segments
     *
     * @param point   point
     * @param segment segment
     * @return Get the offset of points to segments
     */
    public static float[] getProjectionOffset(float[] point, float[] segment) {
        // Null or empty input yields a zero offset {0, 0}. Otherwise segment must hold x1, y1, x2,
        // y2 and point must hold x, y.
        if (segment == null || segment.length == 0 || point == null || point.length == 0) {
            return new float[PAIR_COUNT];
        }
        float x1 = segment[0];
        float x2 = segment[2];
        float y1 = segment[1];
        float y2 = segment[3];
        float dx = x2 - x1; /* dx, dy为直线段两端点的坐标差 */
        float dy = y2 - y1;
        float e = dx * dx + dy * dy; /* e为直线段长度的二次方 */
        // A zero-length segment yields an empty array rather than a two-element offset.
        if (dx == 0 && dy == 0) {
            return new float[0];
        }
        // u is the projection's position along the line: 0 at the first endpoint and 1 at the
        // second. It is not clamped, so the projection may fall outside the segment. For example,
        // segment (0,0)-(10,0) and point (3,4) give u 0.3, projection (3,0) and offset (0,-4).
        float u = (point[0] - x1) * dx + (point[1] - y1) * dy; /* u为投影点在线段上的比例，u=0为端点1，u=1为端点2 */
        u = u / e;
        float[] ret = new float[PAIR_COUNT];
        ret[0] = u * dx + x1; /* ret即为point在直线段上的投影的坐标 */
        ret[1] = u * dy + y1;

        ret[0] -= point[0];
        ret[1] -= point[1];
        return ret; /* point到其投影线段的偏移量 */
    }

    /**
     * Get the segment closest to point (x, y) in polygon 'polygon'
     *
     * @param point   point
     * @param polygon polygon
     * @return Get segment
     */
    public static float[] findNearestSegment(float[] point, float[] polygon) {
        // polygon is a flat x, y list. The modulo wraps the last vertex back to the first, so the
        // closing edge is included. Ties keep the earlier edge, and an empty polygon returns null.
        float[] segment = null;
        float minBetweenDistance = Float.POSITIVE_INFINITY; /* 相接的距离的最小值 */
        for (int i = 0; i < polygon.length; i += 2) {
            float[] tempSegment = new float[4]; /* polygon的边之一 */
            tempSegment[0] = polygon[i];
            tempSegment[1] = polygon[(i + 1) % polygon.length];
            tempSegment[2] = polygon[(i + 2) % polygon.length];
            tempSegment[3] = polygon[(i + 3) % polygon.length];

            float[] offset = getProjectionOffset(point, tempSegment);
            // A zero-length edge (two equal vertices) has no offset; its neighbours hold that
            // vertex.
            if (offset.length == 0) {
                continue;
            }
            float distance = (float) Math.sqrt(offset[0] * offset[0] + offset[1] * offset[1]);
            if (distance < minBetweenDistance) {
                minBetweenDistance = distance;
                segment = tempSegment;
            }
        }
        return segment;
    }

    /**
     * point1, point2为一条直线的两端坐标， point3, point4为另一条直线的两端坐标。
     *
     * @param line1 coordinates
     * @param line2 coordinates
     * @return intersection point
     */
    public static float[] lineIntersection(float[] line1, float[] line2) {
        final int pointsPerLine = 4;
        if (line1 == null || line1.length < pointsPerLine || line2 == null || line2.length < pointsPerLine) {
            return new float[0];
        }
        float x1 = line1[0]; /* 输入端点的 x坐标 */
        float y1 = line1[1]; /* 输入端点的 y坐标 */
        float x2 = line1[2];
        float y2 = line1[3];
        float x3 = line2[0];
        float y3 = line2[1];
        float x4 = line2[2];
        float y4 = line2[3];
        // Lines are treated as infinite, not as segments. d is zero for parallel or coincident
        // lines, which return an empty array.
        float d = (y1 - y2) * (x3 - x4) - (x1 - x2) * (y3 - y4);
        if (d == 0) { // 线段1和线段2平行
            return new float[0];
        }
        // ret is x2 + u * (x1 - x2). For example, lines (0,0)-(2,2) and (0,2)-(2,0) give d 8, u
        // 0.5 and the point (1,1).
        float u = ((y4 - y2) * (x3 - x4) + (y3 - y4) * (x2 - x4)) / d; /* 交点参数u */
        float[] ret = new float[PAIR_COUNT];
        ret[0] = u * (x1 - x2) + x2; /* 交点的x坐标 */
        ret[1] = u * (y1 - y2) + y2;
        return ret;
    }

    /**
     * Determine whether the point is within the rectangle
     *
     * @param rect rectangles
     * @param px   x
     * @param py   y
     * @return Determine whether the point is within the rectangle
     */
    public static boolean containsPoint(RectF rect, float px, float py) {
        // All four edges count as inside, unlike RectF.contains, which excludes the right and
        // bottom edges.
        return !(px > rect.right || px < rect.left || py > rect.bottom || py < rect.top);
    }

    /**
     * @param paramValue paramValue
     * @param reserve    Number of decimal digits reserved
     * @return The double value of the last n decimal places is rounded
     */
    public static double roundDouble(double paramValue, int reserve) {
        if (reserve < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the shortest decimal form of the double. So 2.675
        // rounded to 2 places gives 2.68, while new BigDecimal(2.675) would carry 2.67499... and
        // round down.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(paramValue));
        // Dividing by 1 at the given scale is just rounding to reserve places, half up. For
        // example, 1.2345 with reserve 2 gives 1.23.
        bigDecimal = bigDecimal.divide(new BigDecimal("1"), reserve, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * parameter1 * parameter2，(Floating point precision)
     *
     * @param parameter1 parameter1
     * @param parameter2 parameter2
     * @param reserve    digits
     * @return parameter1 * parameter2
     */
    public static double multiplyRounded(double parameter1, double parameter2, int reserve) {
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(parameter1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(parameter2));
        // The product is exact in BigDecimal but passes through a double before rounding. For
        // example, 0.1 and 0.2 multiply to 0.02 exactly. A negative reserve throws from
        // roundDouble.
        double result = bigDecimal1.multiply(bigDecimal2).doubleValue();
        result = roundDouble(result, reserve);
        return result;
    }

    /**
     * Whether 4K is restricted
     *
     * @return whether 4K is restricted
     */
    public static boolean isUhdRestricted() {
        // UHD is restricted on the listed models even when the device profile reports UHD support.
        return isSupportedDevice("productModelForNOVA9") || !DeviceProfile.getInstance().isSupportUHD();
    }

    /**
     * Whether the current device is in the model list of the given device type
     *
     * @param marketName marketName
     * @return Supported devices
     */
    public static boolean isSupportedDevice(final String marketName) {
        String deviceModel = DeviceModelProvider.getDeviceModel();
        if (isWhitespaceOnly(deviceModel)) {
            return false;
        }
        SmartLog.i("SystemUtils", "deviceModel==" + deviceModel);
        if (isWhitespaceOnly(marketName)) {
            return false;
        }
        SmartLog.i("SystemUtils", "deviceType==" + marketName);
        String modelNames = null;
        // An unrecognised marketName leaves modelNames null, and the result is false.
        if (TextUtils.equals("productModelForNOVA9SE", marketName)) {
            modelNames = ProductModelProvider.getInstance().getModelForNova9Se();
        } else if (TextUtils.equals("productModelForNOVA9", marketName)) {
            modelNames = ProductModelProvider.getInstance().getModelForNova9();
        } else if (TextUtils.equals("productModelForNOVA10", marketName)) {
            modelNames = ProductModelProvider.getInstance().getModelForNova10();
        } else if (TextUtils.equals("productModelForP50", marketName)) {
            modelNames = ProductModelProvider.getInstance().getModelForP50();
        } else if (TextUtils.equals("productModelForP50E", marketName)) {
            modelNames = ProductModelProvider.getInstance().getModelForP50e();
        } else if (TextUtils.equals("productModelForMate20Pro", marketName)) {
            modelNames = ProductModelProvider.getInstance().getModelForMate20Pro();
        } else if (TextUtils.equals("productModelForP40PRJ", marketName)) {
            modelNames = ProductModelProvider.getInstance().getModelForP40Prj();
        } else if (TextUtils.equals("productModelForMATE30", marketName)) {
            modelNames = ProductModelProvider.getInstance().getModelForMate30();
        } else if (TextUtils.equals("productModelForMATE50", marketName)) {
            modelNames = ProductModelProvider.getInstance().getModelForMate50();
        } else if (TextUtils.equals("productModelForMATE50E", marketName)) {
            modelNames = ProductModelProvider.getInstance().getModelForMate50e();
        } else if (TextUtils.equals("productModelForP50PocketSm7325", marketName)) {
            modelNames = ProductModelProvider.getInstance().getModelForP50PocketSm7325();
        }

        if (!TextUtils.isEmpty(modelNames)) {
            SmartLog.i("SystemUtils", "modelForDeviceType==" + modelNames);
            final List<String> mDeviceModelList = new ArrayList<>(Arrays.asList(modelNames.split(",")));
            SmartLog.i("SystemUtils", "mDeviceModelList==" + mDeviceModelList.toString());
            if (isCollectionEmpty(mDeviceModelList)) {
                SmartLog.i("SystemUtils", "unsupported device:" + deviceModel);
                return false;
            }
            for (String mDeviceModel : mDeviceModelList) {
                // This is a substring match against each comma-separated entry, trimmed. An entry
                // matches any device model that contains it.
                if (deviceModel.contains(mDeviceModel.trim())) {
                    SmartLog.i("SystemUtils", "supported device: " + deviceModel);
                    return true;
                }
            }
        }

        SmartLog.i("SystemUtils", "unsupported device:" + deviceModel);
        return false;
    }

    /**
     * Is it an empty collection
     *
     * @param collection collection
     * @return Is it an empty collection
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Is the string empty
     * <br>That is, all strings are spaces("")、null、""
     *
     * @param str str
     * @return Is the string empty
     */
    public static boolean isWhitespaceOnly(String str) {
        // Only space, tab, CR and LF count as blank. Any other character, including other Unicode
        // whitespace, makes this false.
        if (str == null || "".equals(str)) {
            return true;
        } else {
            for (int i = 0; i < str.length(); i++) {
                if (!(str.charAt(i) == ' ' || str.charAt(i) == '\t' || str.charAt(i) == '\r' || str.charAt(i)
                        == '\n')) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Is the string empty
     * <br>That is, the string is null、"" or only whitespace
     *
     * @param str str
     * @return Is the string empty
     */
    public static boolean isBlank(String str) {
        // This behaves exactly like isWhitespaceOnly.
        if (str == null || "".equals(str)) {
            return true;
        } else {
            for (int i = 0; i < str.length(); i++) {
                if (!(str.charAt(i) == ' ' || str.charAt(i) == '\t' || str.charAt(i) == '\r' || str.charAt(i)
                        == '\n')) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Remove spaces before and after strings
     *
     * @param str str
     * @return Remove spaces before and after strings
     */
    public static String trimToEmpty(final String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * Obtain the substring, retain indexes starting from index to the end
     *
     * @param content content
     * @param index   index
     * @return substring
     */
    public static String substringFrom(String content, int index) {
        String result = "";
        // An index equal to the length gives "". A null, empty or out-of-range input also gives
        // "".
        if (TextUtils.isEmpty(content) || content.length() < index || index < 0) {
            return result;
        }

        try {
            result = content.substring(index);
        } catch (Exception exception) {
            SmartLog.e("StringUtil", "substring exception", exception);
        }

        return result;
    }

    /**
     * Obtain the string resource id
     *
     * @param context context
     * @param name    name
     * @return string resource id
     */
    public static int getStringResourceId(Context context, String name) {
        try {
            // getIdentifier returns 0 when no resource has this name, and any exception also gives
            // 0.
            return context.getResources().getIdentifier(name, "string", context.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Obtain the drawable resource id
     *
     * @param context context
     * @param name    name
     * @return drawable resource id
     */
    public static int getDrawableResourceId(Context context, String name) {
        try {
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean getSystemBooleanProperty(String key, boolean defaultValue) {
        // read the system property through reflection
        Object getBoolean = ReflectionUtils.invoke(ReflectionUtils.getMethod("android.os.SystemProperties",
                "getBoolean", String.class, boolean.class), null, key, defaultValue);
        // A null or non-Boolean result from the reflective call falls back to defaultValue.
        if (getBoolean instanceof Boolean) {
            return (Boolean) getBoolean;
        }
        return defaultValue;
    }

    /**
     * Get string from the application context
     *
     * @param resId resId
     * @return string, or null if not found
     */
    @Deprecated
    public static String getAppString(int resId) {
        try {
            if (AppContext.getContext() == null) {
                return null;
            }
            return AppContext.getContext().getString(resId);
        } catch (Resources.NotFoundException e) {
            SmartLog.e("ResUtils", e.getMessage());
            return null;
        }
    }

    /**
     * Whether in multi screen mode
     *
     * @param activity activity
     * @return In multi screen mode
     */
    public static boolean isInMultiWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Multi-window mode exists only from API 24. Earlier versions always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return activity.isInMultiWindowMode();
        }
        return false;
    }

    /**
     * Whether there is permission
     *
     * @param context     context
     * @param permissions permissions
     * @return Whether there is permission
     */
    public static boolean hasAllPermissions(final Context context, List<String> permissions) {
        // An empty list counts as all granted.
        for (String permission : permissions) {
            int checkPermission = ContextCompat.checkSelfPermission(context,  permission);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scale bitmap
     * @param bitmap bitmap
     * @param dstWidth dstWidth
     * @param dstHeight dstHeight
     * @return Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double dstWidth, double dstHeight) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap scaleBitmap = null;
        try {
            float srcWidth = bitmap.getWidth();
            float srcHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Width and height scale independently, so the aspect ratio is not kept. For example,
            // 200x100 to 100x100 scales x by 0.5 and y by 1. An IllegalArgumentException from
            // createBitmap yields null.
            matrix.postScale((float) dstWidth / srcWidth, (float) dstHeight / srcHeight);
            scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) srcWidth, (int) srcHeight, matrix, true);
        } catch (IllegalArgumentException e) {
            SmartLog.e("BitmapUtils", e.getMessage());
        }
        return scaleBitmap;
    }

    /**
     * Cropped bitmap, gravity is in the center of bitmap
     *
     * @param bitmap  bitmap
     * @param newSize newSize
     * @return Bitmap
     */
    public static Bitmap cropBitmapSquare(Bitmap bitmap, int newSize) {
        if (bitmap == null) {
            SmartLog.d("BitmapUtils", "bitmap is null");
            return null;
        }
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            if (newSize == bitmap.getWidth() && bitmap.getWidth() == bitmap.getHeight()) {
                SmartLog.d("BitmapUtils", "newBitmap = bitmap");
                return bitmap;
            }
            float destWidth;
            float destHeight;
            float dstSize = newSize;
            Bitmap originalBitmap = bitmap;
            float originalWidth = originalBitmap.getWidth();
            float originalHeight = originalBitmap.getHeight();
            // This scales so that the shorter side becomes newSize and then centre-crops the
            // longer one. For example, 400x200 with newSize 100 gives a scale of 0.5 and a 200x100
            // image, then a crop starting at x 50, y 0 for a 100x100 result.
            if (originalWidth > originalHeight) {
                destHeight = dstSize;
                destWidth = dstSize * originalWidth / originalHeight;
            } else if (originalWidth < originalHeight) {
                destWidth = dstSize;
                destHeight = dstSize * originalHeight / originalWidth;
            } else {
                destWidth = dstSize;
                destHeight = dstSize;
            }
            Matrix matrix = new Matrix();
            // Both ratios equal newSize over the shorter side, so this is a single uniform scale.
            float scale = Math.min(destWidth / originalWidth, destHeight / originalHeight);
            matrix.postScale(scale, scale);
            // The input bitmap is recycled from here on, whatever the outcome, so callers must not
            // touch it after this call unless the early return above handed it back unchanged. At
            // a scale of one createBitmap may hand back the input itself, which is then kept for
            // the crop below. If newSize is zero or negative, the method still recycles it and
            // returns null.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) originalWidth, (int) originalHeight, matrix,
                                                   true);
            if (!bitmap.isRecycled() && newBitmap != bitmap) {
                bitmap.recycle();
            }

            if (newBitmap != null) {
                if (newBitmap.isRecycled()) {
                    return null;
                }
            } else {
                return null;
            }

            Bitmap ret = null;
            if (newSize > 0) {
                ret = newBitmap;
                int w = ret.getWidth();
                int h = ret.getHeight();
                // If rounding leaves the scaled image smaller than newSize on either side, the
                // uncropped scaled bitmap is returned as is.
                if (w >= newSize && h >= newSize) {
                    int leftX = (w - newSize) / 2, leftY = (h - newSize) / 2;
                    SmartLog.e("xTopLeft", "xTopLeft = " + leftX + " yTopLeft=" + leftY);
                    ret = null;
                    try {
                        ret = Bitmap.createBitmap(newBitmap, leftX, leftY, newSize, newSize);
                    } catch (Exception e) {
                        // A failed crop returns null, because ret was cleared just before the try.
                        return ret;
                    }
                }
            }
            return ret;
        } else {
            SmartLog.w("BitmapUtils", "bitmap damage");
            return null;
        }
    }

    /**
     * Get the string of the resource id
     *
     * @param context  context
     * @param resId    resId
     * @return String
     */
    public static String getResourceString(Context context, int resId) {
        if (context == null) {
            return "";
        }
        Resources res = context.getResources();
        // A missing resource throws Resources.NotFoundException; only a null context is handled
        // here.
        return res.getString(resId);
    }

    /**
     * Scale drawable
     *
     * @param drawable drawable
     * @param scaleWidth scaleWidth
     * @param scaleHeight scaleHeight
     * @return Drawable
     */
    public static Drawable scaleDrawable(Drawable drawable, int scaleWidth, int scaleHeight) {
        // The intrinsic size must be positive. Drawables without one report -1, which fails in
        // createBitmap.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap oldBitmap = drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        float sx = ((float) scaleWidth) / w;
        float sy = ((float) scaleHeight) / h;
        Bitmap newBitmap = null;
        matrix.postScale(sx, sy);
        newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, w, h, matrix, true);
        return new BitmapDrawable(null, newBitmap);
    }

    /**
     * Drawable to Bitmap
     *
     * @param drawable drawable
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Translucent drawables need ARGB_8888 to keep alpha. Opaque ones use RGB_565, which takes
        // half the memory per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // This overwrites the drawable's own bounds as a side effect.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Close closeable object
     *
     * @param closeable closeable
     */
    public static void closeQuietly(Closeable closeable) {
        boolean result = closeable == null;
        if (result) {
            return;
        }
        // Both IOException and runtime exceptions are logged and never propagated.
        try {
            closeable.close();
        } catch (IOException e) {
            SmartLog.e("CloseUtils", e.getMessage());
        } catch (Exception e) {
            SmartLog.e("CloseUtils", e.getMessage());
        }
    }

    /**
     * get string by context, statement is safe
     *
     * @param context context
     * @param resId   resId
     * @return string by context
     */
    public static String getContextString(Context context, int resId) {
        if (context == null) {
            return null;
        }
        // This returns null both for a null context and for a missing resource.
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            SmartLog.e("ResUtils", e.getMessage());
        }
        return null;
    }

    /**
     * Parse the file upload info response
     *
     * @param object response object
     * @return file upload info response
     * @throws JSONException if the headers cannot be parsed
     */
    public static FileUploadInfoResp parseFileUploadInfoResp(Object object) throws JSONException {
        FileUploadInfoResp resp = new FileUploadInfoResp();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(object.toString());
        } catch (Exception e) {
            SmartLog.e("JsonUtils", "cast object failed." + e.getMessage());
            // If the top-level parse fails, the response is returned without any FileUploadInfo
            // set.
            return resp;
        }
        FileUploadInfo fileUploadInfo = new FileUploadInfo();
        if (jsonObject.has("fileId")) {
            fileUploadInfo.setFileId(jsonObject.getString("fileId"));
        }
        if (jsonObject.has("url")) {
            fileUploadInfo.setUrl(jsonObject.getString("url"));
        }
        if (jsonObject.has("method")) {
            fileUploadInfo.setMethod(jsonObject.getString("method"));
        }
        if (jsonObject.has("maxUploadNum")) {
            // getInt accepts numeric strings and throws JSONException for anything non-numeric.
            fileUploadInfo.setMaxUploadNum(jsonObject.getInt("maxUploadNum"));
        }
        if (jsonObject.has("headers")) {
            // getString also returns a nested object's JSON text, so headers may be an embedded
            // object or a string holding one. Malformed headers throw JSONException to the caller,
            // unlike the top-level failure above.
            JSONObject headersObject = new JSONObject(jsonObject.getString("headers"));
            Map<String, String> headers = new HashMap<>();
            Iterator<String> keys = headersObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every header value becomes text, so numbers and booleans are stored as strings.
                headers.put(key, String.valueOf(headersObject.get(key)));
            }
            fileUploadInfo.setHeaders(headers);
        }
        resp.setFileUploadInfo(fileUploadInfo);
        return resp;
    }

    /**
     * String Highlight Color
     * spannableString    spannableString
     * substring    substring
     * color    color
     */
    public static void highlightSubstring(SpannableString spannableString, String substring, int color) {
        if (spannableString == null || isWhitespaceOnly(substring)) {
            SmartLog.d("Utils", "spannableString is null or number string is null");
            return;
        }
        int highlightColor;
        try {
            // color is a resource id, not a colour value. If the resource is missing, the colour
            // is 0, which is fully transparent.
            highlightColor = ToolUtils.getResources(AppContext.getContext()).getColor(color);
        } catch (Resources.NotFoundException e) {
            SmartLog.e("ResUtils", e.getMessage());
            highlightColor = 0;
        }
        // Only the first occurrence is highlighted.
        int startNum = spannableString.toString().indexOf(substring);
        int endNum = startNum + substring.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
        if (startNum >= 0 && endNum >= 0 && endNum >= startNum && startNum <= spannableString.length() && endNum
                <= spannableString.length()) {
            spannableString.setSpan(colorSpan, startNum, endNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static SpannableStringBuilder colorDigits(String text, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII digits are coloured, each with its own span.
            if (c >= '0' && c <= '9') {
                builder.setSpan(new ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static SpannableStringBuilder colorDigitsAndSlash(String text, int color1, int color2) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Digits before the first slash get color2, and digits after it get color1. The slash
        // itself stays uncoloured. For example, "3/10" colours 3 with color2 and 1 and 0 with
        // color1.
        boolean colorifyFlag = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (String.valueOf(c).equals("/")) {
                colorifyFlag = true; // digits after the slash use color1
                continue;
            } else if ((c < '0') || (c > '9')) {
                continue; // not a digit, do nothing
            }
            if (colorifyFlag) {
                builder.setSpan(new ForegroundColorSpan(color1), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(color2), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Obtain replaced string
     */
    public static String maskEveryOtherChar(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Even indices are masked, so "abcd" becomes "*b*d". Null or empty input is returned
            // unchanged.
            if (i % 2 == 0) {
                chars[i] = '*';
            }
        }
        return String.valueOf(chars);
    }

    /**
     * get(Resources)
     *
     * @param context context
     * @return (Resources)
     */
    public static Resources getResources(Context context) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                return resources;
            }
        }
        // This falls back to the application context when the given context, or its resources, is
        // null.
        return AppContext.getContext().getResources();
    }
}
