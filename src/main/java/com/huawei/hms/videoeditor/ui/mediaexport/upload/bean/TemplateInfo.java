package com.huawei.hms.videoeditor.ui.mediaexport.upload.bean;

import com.huawei.hms.videoeditor.sdk.materials.network.response.DescMultiLang;

import java.util.List;

public class TemplateInfo {
    /**
     * Int codes named for image and video assets; nothing in this class reads them or checks
     * segmentTypes against them.
     */
    public static final int TYPE_ASSET_IMAGE = 0;
    public static final int TYPE_ASSET_VIDEO = 1;

    private String tags;
    private List<String> materialsList;
    private String categoryId;
    private String elementName;
    private String coverImage;
    private String description;
    /**
     * Kept apart from description, and neither setter updates the other, so callers fill both when
     * both are needed.
     */
    private List<DescMultiLang> descMultilang;
    private String copyrightRegion;
    private String copyrightStartTime;
    private String copyrightEndTime;
    private String aspectRatio;
    /**
     * segments, segmentTypes and segmentDurations are set independently, and nothing keeps the
     * list sizes equal to segments, so a reader should check sizes before indexing one list by
     * another's count.
     */
    private int segments;
    private String artistName;
    /**
     * Plain long with no unit enforced; it stays 0 until setDuration is called.
     */
    private long duration;
    private String videoPath;
    private List<Integer> segmentTypes;
    private List<Long> segmentDurations;
    private String minSDKVer;
    private String code;

    private String columnUploadName;

    public String getArtistName() {
        return artistName;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCode() {
        return code;
    }

    public String getColumnUploadName() {
        return columnUploadName;
    }

    public String getCopyrightEndTime() {
        return copyrightEndTime;
    }

    public String getCopyrightRegion() {
        return copyrightRegion;
    }

    public String getCopyrightStartTime() {
        return copyrightStartTime;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public List<DescMultiLang> getDescMultilang() {
        return descMultilang;
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    public String getElementName() {
        return elementName;
    }

    public List<String> getMaterialsList() {
        return materialsList;
    }

    public String getMinSDKVer() {
        return minSDKVer;
    }

    public List<Long> getSegmentDurations() {
        return segmentDurations;
    }

    public List<Integer> getSegmentTypes() {
        return segmentTypes;
    }

    public int getSegments() {
        return segments;
    }

    public String getTags() {
        return tags;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColumnUploadName(String columnUploadName) {
        this.columnUploadName = columnUploadName;
    }

    public void setCopyrightEndTime(String copyrightEndTime) {
        this.copyrightEndTime = copyrightEndTime;
    }

    public void setCopyrightRegion(String copyrightRegion) {
        this.copyrightRegion = copyrightRegion;
    }

    public void setCopyrightStartTime(String copyrightStartTime) {
        this.copyrightStartTime = copyrightStartTime;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDescMultilang(List<DescMultiLang> descMultilang) {
        this.descMultilang = descMultilang;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getMaterialsList; the other list setters behave the same way.
     */
    public void setMaterialsList(List<String> materialsList) {
        this.materialsList = materialsList;
    }

    public void setMinSDKVer(String minSDKVer) {
        this.minSDKVer = minSDKVer;
    }

    public void setSegmentDurations(List<Long> segmentDurations) {
        this.segmentDurations = segmentDurations;
    }

    public void setSegmentTypes(List<Integer> segmentTypes) {
        this.segmentTypes = segmentTypes;
    }

    public void setSegments(int segments) {
        this.segments = segments;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
