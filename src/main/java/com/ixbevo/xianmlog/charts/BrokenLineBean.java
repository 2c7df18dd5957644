package com.ixbevo.xianmlog.charts;

/**
 * One point of BrokenLineView: its label, its value (0 to 100 of the chart's height) and where it
 * was drawn.
 */
public class BrokenLineBean {
    private String xName;
    private float yAxis;
    private float coordinateX;
    private float coordinateY;

    public String getXName() {
        return xName;
    }

    public float getYAxis() {
        return yAxis;
    }

    public float getCoordinateX() {
        return coordinateX;
    }

    public void setCoordinateX(float coordinateX) {
        this.coordinateX = coordinateX;
    }

    public float getCoordinateY() {
        return coordinateY;
    }

    public void setCoordinateY(float coordinateY) {
        this.coordinateY = coordinateY;
    }
}
