package com.ixbevo.xianmlog.data;

import java.util.List;

/**
 * When each kind of warning was last issued: [0] 临近预报, [1] 天气预报, [2] 暴雨预警, [3] 降雨强度.
 */
public class WarningData {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Long> timestamps;

        public List<Long> getTimestamps() {
            return timestamps;
        }
    }

    @Override
    public String toString() {
        return "WarningData{timestamps=" + (result == null ? null : result.timestamps) + "}";
    }
}
