/*
 * Serializable record of one session's timing, device and app details. Gson's SerializedName
 * annotations map each capitalized field to a camel-case JSON key. Construction stamps both the
 * local creation time and the session start with the current time. The end time, end method,
 * versions, duration, device type and grade are filled in later through setters. The BPM values
 * have getters but no setters, so they stay 0 unless filled in by deserialization.
 */
package com.vellador.soft2breathe.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class SessionRecord implements Serializable {
    @SerializedName("createdLocallyAt")
    private java.util.Date CreatedLocallyAt;

    @SerializedName("sessionEnd")
    private java.util.Date SessionEnd;

    /**
     * Stays 0 until setSessionEndMethod is called.
     */
    @SerializedName("sessionEndMethod")
    private int SessionEndMethod = 0;

    @SerializedName("androidVersion")
    private String AndroidVersion;

    @SerializedName("appBuildVersion")
    private String AppBuildVersion;

    @SerializedName("sessionStart")
    private java.util.Date SessionStart;

    @SerializedName("sessionDurationInMinutes")
    private int SessionDurationInMinutes;

    @SerializedName("deviceType")
    private String DeviceType;

    /**
     * Starts as true and has no setter, so only deserialization changes it; isHybridSession reads
     * it.
     */
    @SerializedName("isHypridSession")
    private boolean IsHypridSession = true;

    @SerializedName("appVersion")
    private String AppVersion;

    @SerializedName("slowestBPM")
    private float SlowestBPM;

    @SerializedName("initialBPM")
    private float InitialBPM;

    @SerializedName("sessionGrade")
    private int SessionGrade;

    public SessionRecord() {
        // Uses two separate currentTimeMillis calls, so the two stamps can differ by a
        // millisecond.
        CreatedLocallyAt = new Date(System.currentTimeMillis());
        SessionStart = new Date(System.currentTimeMillis());
    }

    public void setSessionEnd(Date sessionEnd) {
        SessionEnd = sessionEnd;
    }

    public void setSessionEndMethod(int sessionEndMethod) {
        SessionEndMethod = sessionEndMethod;
    }

    public void setAndroidVersion(String androidVersion) {
        AndroidVersion = androidVersion;
    }

    /**
     * Stores the build number as its decimal string, so 42 becomes "42".
     */
    public void setAppBuildVersion(int appBuildVersion) {
        AppBuildVersion = "" + appBuildVersion;
    }

    public void setSessionDurationInMinutes(int sessionDurationInMinutes) {
        SessionDurationInMinutes = sessionDurationInMinutes;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public int getSessionDurationInMinutes() {
        return SessionDurationInMinutes;
    }

    public void setSessionGrade(int sessionGrade) {
        SessionGrade = sessionGrade;
    }

    public int getSessionGrade() {
        return SessionGrade;
    }

    public java.util.Date getCreatedLocallyAt() {
        return CreatedLocallyAt;
    }

    public Date getSessionEnd() {
        return SessionEnd;
    }

    public int getSessionEndMethod() {
        return SessionEndMethod;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public String getAppBuildVersion() {
        return AppBuildVersion;
    }

    public Date getSessionStart() {
        return SessionStart;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public boolean isHybridSession() {
        return IsHypridSession;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public float getSlowestBPM() {
        return SlowestBPM;
    }

    public float getInitialBPM() {
        return InitialBPM;
    }
}
