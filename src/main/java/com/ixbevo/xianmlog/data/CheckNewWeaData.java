/*
 * Holds one status string; the field is package-private, so code in the same package can also set
 * it directly.
 */
package com.ixbevo.xianmlog.data;

public class CheckNewWeaData {
    String status;



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
