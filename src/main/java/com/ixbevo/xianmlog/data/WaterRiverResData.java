/*
 * Models a river-station response: a status and message, then a Result holding a count and a list
 * of Items. Each item carries station details, discharge figures and a list of Records readings.
 * All nested classes are static, so each can be created without an outer instance and implements
 * Serializable on its own. Most fields expose getters only, and Items has setters just for
 * currentStamp, currentstage and grade.
 */
package com.ixbevo.xianmlog.data;

import java.io.Serializable;
import java.util.List;

public class WaterRiverResData implements Serializable {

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

    public static class Result implements Serializable {

        /**
         * count is stored separately from items, and nothing checks that it equals items.size().
         */
        private int count;
        private List<Items> items;

        public int getCount() {
            return count;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller's changes show up in this
         * Result. It is null if items was never assigned.
         */
        public List<Items> getItems() {
            return items;
        }
    }

    public static class Items implements Serializable{

        private String code;
        private String name;
        private String country;
        private String town;
        private String riverName;
        private String addr;
        /**
         * Coordinates are doubles here, and unset values read 0.0.
         */
        private double lng;
        private double lat;
        /**
         * warnDischarge, maxDischarge and currentDischarge are plain floats with no link between
         * them, and this class never compares anything against the warning value.
         */
        private float warnDischarge;
        private float maxDischarge;
        private float currentDischarge;
        /**
         * Like Result.count, this count is kept separate from records.size().
         */
        private int count;
        /**
         * These four float statistics read 0.0 when absent, like every primitive field.
         */
        private float avg1;
        private float max1;
        private float avg24;
        private float max24;
        private List<Records> records;

        /**
         * currentStamp is a string, unlike Records.timestamp, which is a long.
         */
        private String currentStamp;
        private float currentstage;
        private String grade;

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

        public String getRiverName() {
            return riverName;
        }

        public String getAddr() {
            return addr;
        }

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }

        public float getWarnDischarge() {
            return warnDischarge;
        }

        public float getMaxDischarge() {
            return maxDischarge;
        }

        public float getCurrentDischarge() {
            return currentDischarge;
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

        public String getCurrentStamp() {
            return currentStamp;
        }

        public void setCurrentStamp(String currentStamp) {
            this.currentStamp = currentStamp;
        }

        public float getCurrentstage() {
            return currentstage;
        }

        public void setCurrentstage(float currentstage) {
            this.currentstage = currentstage;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }
    }

    public static class Records implements Serializable {

        /**
         * Stored as a long, and nothing here states its unit.
         */
        private long timestamp;
        private float stage;
        private float discharge;

        public long getTimestamp() {
            return timestamp;
        }

        public float getStage() {
            return stage;
        }

        public float getDischarge() {
            return discharge;
        }
    }
}
