/*
 * Holds one day's values from a weekly forecast as strings and floats, each with a getter and
 * setter. clone returns a field-by-field copy, and toString lists every field. Because all fields
 * are Strings or primitive floats, a clone shares no mutable state with its source.
 */
package com.bravetra.weather.data;

public class WeekWeatherData implements Cloneable {
    private String time;
    private String wcode_am;
    private String wcode_pm;
    private String w_am;
    private String w_pm;
    /**
     * Stored as a float, but the setter only accepts an int.
     */
    private float aqi;
    private String tip_aqi;
    private float wdir;
    private float ws;
    private String wdirdesc;
    private float tmax;
    private float tmin;
    private String wclass;

    @Override
    public WeekWeatherData clone() {
        // Object.clone copies every field value. Strings are immutable, so changing the copy
        // through its setters never affects the original.
        WeekWeatherData o = null;
        try {
            o = (WeekWeatherData) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here. In this branch
            // the same instance is returned rather than a copy.
            o = this;
        }
        return o;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWcode_am() {
        return wcode_am;
    }

    public void setWcode_am(String wcode_am) {
        this.wcode_am = wcode_am;
    }

    public String getWcode_pm() {
        return wcode_pm;
    }

    public void setWcode_pm(String wcode_pm) {
        this.wcode_pm = wcode_pm;
    }

    public String getW_am() {
        return w_am;
    }

    public void setW_am(String w_am) {
        this.w_am = w_am;
    }

    public String getW_pm() {
        return w_pm;
    }

    public void setW_pm(String w_pm) {
        this.w_pm = w_pm;
    }

    public float getAqi() {
        return aqi;
    }

    /**
     * The int is widened to float, so setAqi(75) stores 75.0f and getAqi returns 75.0.
     */
    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public String getTip_aqi() {
        return tip_aqi;
    }

    public void setTip_aqi(String tip_aqi) {
        this.tip_aqi = tip_aqi;
    }

    public float getWdir() {
        return wdir;
    }

    public void setWdir(float wdir) {
        this.wdir = wdir;
    }

    public float getWs() {
        return ws;
    }

    public void setWs(float ws) {
        this.ws = ws;
    }

    public String getWdirdesc() {
        return wdirdesc;
    }

    public void setWdirdesc(String wdirdesc) {
        this.wdirdesc = wdirdesc;
    }

    public float getTmax() {
        return tmax;
    }

    public void setTmax(float tmax) {
        this.tmax = tmax;
    }

    public float getTmin() {
        return tmin;
    }

    public void setTmin(float tmin) {
        this.tmin = tmin;
    }

    public String getWclass() {
        return wclass;
    }

    public void setWclass(String wclass) {
        this.wclass = wclass;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and floats are printed as-is. For example,
        // tmax 30 prints as "tmax=30.0", and an unset string prints as 'null'.
        return "WeekWeatherData{" +
                "time='" + time + '\'' +
                ", wcode_am='" + wcode_am + '\'' +
                ", wcode_pm='" + wcode_pm + '\'' +
                ", w_am='" + w_am + '\'' +
                ", w_pm='" + w_pm + '\'' +
                ", aqi=" + aqi +
                ", tip_aqi='" + tip_aqi + '\'' +
                ", wdir=" + wdir +
                ", ws=" + ws +
                ", wdirdesc='" + wdirdesc + '\'' +
                ", tmax=" + tmax +
                ", tmin=" + tmin +
                ", wclass='" + wclass + '\'' +
                '}';
    }
}
