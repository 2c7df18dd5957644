/*
 * Models a reservoir response shaped like the river one: status and message, a Result with a count
 * and Items, and per-item Records series holding stage, storage, and inflow and outflow discharge.
 * Result and Items are inner classes, not static, so every instance holds a hidden reference to an
 * enclosing WaterRsvrResData and needs one to be created, written as outer.new Items(). Records
 * alone is static. Serializing a Result or Items also writes that enclosing object, which is
 * itself Serializable.
 */
package com.ixbevo.xianmlog.data;

import java.io.Serializable;
import java.util.List;

public class WaterRsvrResData implements Serializable {

    private int status;
    private String message;
    private Result result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    /**
     * As an inner class, a plain new Result() compiles only where an enclosing WaterRsvrResData
     * instance is in scope.
     */
    public class Result implements Serializable {

        /**
         * count and items.size() are stored apart and never checked against each other.
         */
        private int count;
        private List<Items> items;

        public int getCount() {
            return count;
        }

        public List<Items> getItems() {
            return items;
        }
    }

    public class Items implements Serializable{

        private String code;
        private String name;
        private String country;
        private String town;
        private String addr;
        /**
         * Coordinates are floats here but doubles in the river items, so these keep only about
         * seven significant digits.
         */
        private float lng;
        private float lat;
        /**
         * warnDischarge, storageLimit and the descriptive totals below are strings, while the
         * stage values are floats. Callers must parse the strings before comparing them with
         * numbers.
         */
        private String warnDischarge;
        private float maxStage;
        private String begin;
        private String end;
        /**
         * stageLimit and currentStage are both floats, and nothing here compares them.
         */
        private float stageLimit;
        private String storageLimit;
        private String totalstorage;
        private String basinarea;
        private String designflood;
        private String normalhigh;
        private float currentStage;
        private float currentStorage;
        private int count;
        private float avg1;
        private float max1;
        private float avg24;
        private float max24;
        private String toriver;

        private String currentStamp;
        private List<Records> records;

        public String getNormalhigh() {
            return normalhigh;
        }

        public void setNormalhigh(String normalhigh) {
            this.normalhigh = normalhigh;
        }

        public String getDesignflood() {
            return designflood;
        }

        public void setDesignflood(String designflood) {
            this.designflood = designflood;
        }

        public String getTotalstorage() {
            return totalstorage;
        }

        public void setTotalstorage(String totalstorage) {
            this.totalstorage = totalstorage;
        }

        public String getBasinarea() {
            return basinarea;
        }

        public void setBasinarea(String basinarea) {
            this.basinarea = basinarea;
        }

        /**
         * grade is declared among the methods, which Java allows without affecting its use. It
         * defaults to null.
         */
        private String grade;

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getCountry() {
            return country;
        }

        public String getTown() {
            return town;
        }

        public String getAddr() {
            return addr;
        }

        public float getLng() {
            return lng;
        }

        public float getLat() {
            return lat;
        }

        public String getWarnDischarge() {
            return warnDischarge;
        }

        public float getMaxStage() {
            return maxStage;
        }

        public String getBegin() {
            return begin;
        }

        public String getEnd() {
            return end;
        }

        public float getStageLimit() {
            return stageLimit;
        }

        public String getStorageLimit() {
            return storageLimit;
        }

        public float getCurrentStage() {
            return currentStage;
        }

        public float getCurrentStorage() {
            return currentStorage;
        }

        public int getCount() {
            return count;
        }

        public List<Records> getRecords() {
            return records;
        }

        public float getAvg1() {
            return avg1;
        }

        public float getMax1() {
            return max1;
        }

        public float getAvg24() {
            return avg24;
        }

        public float getMax24() {
            return max24;
        }

        public String getToriver() {
            return toriver;
        }

        public void setToriver(String toriver) {
            this.toriver = toriver;
        }

        public String getCurrentStamp() {
            return currentStamp;
        }

        public void setCurrentStamp(String currentStamp) {
            this.currentStamp = currentStamp;
        }
    }

    /**
     * Static, unlike Result and Items, so new Records() works anywhere and a Records object
     * serializes without an outer object.
     */
    public static class Records implements Serializable {

        private long timestamp;
        private float stage;
        private float storage;
        private float outflowDischarge;

        /**
         * Only timestamp and stage have setters, so storage and both discharge fields can be read
         * but not set through this class.
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setStage(float stage) {
            this.stage = stage;
        }

        public float getStage() {
            return stage;
        }

        public float getInflowDischarge() {
            return inflowDischarge;
        }

        public float getStorage() {
            return storage;
        }

        public float getOutflowDischarge() {
            return outflowDischarge;
        }

        /**
         * Declared after its getter, which is legal because field order does not matter to
         * methods. It defaults to 0.0.
         */
        private float inflowDischarge;


    }
}
