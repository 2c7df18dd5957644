package com.ixbevo.xianmlog.data;

import java.util.List;

/**
 * Rain by county or by valley: status 0 is success, message tells a failure.
 */
public class RainPositionData {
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

    public static class Result {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }
    }

    public static class Items {
        private String name;
        private String valleyName;
        private String code;
        /**
         * Stations in the area.
         */
        private int count;
        /**
         * Whether it rained in the last hour, and in the last 24 hours.
         */
        private boolean rainy1;
        private boolean rainy24;

        public String getName() {
            return name;
        }

        public String getValleyName() {
            return valleyName;
        }

        public String getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }

        public boolean isRainy1() {
            return rainy1;
        }

        public boolean isRainy24() {
            return rainy24;
        }
    }
}
