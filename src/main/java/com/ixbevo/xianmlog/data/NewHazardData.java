/*
 * Holds a list of ItemsBean records, each a flat set of named string and int values plus an
 * optional center point and nested lists of x/y points. Every type here is a plain mutable holder:
 * setters store what they receive as-is, including null, and getters return the same references,
 * so nothing is validated, converted or copied. ItemsBean has the same fields as
 * TorrentsData.ItemsBean plus DISID.
 */
package com.ixbevo.xianmlog.data;

import java.util.List;

public class NewHazardData {

    /**
     * Starts null until setItems runs, so a loop over getItems() throws NullPointerException
     * unless it checks for null first.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up through getItems().
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * No constructor is declared, so every new record starts with its strings, center and DATA at
     * null and its int counts at 0.
     */
    public static class ItemsBean {
        private String ADCD;
        private String ADNM;
        private String PID;
        private String NAME;
        private String WSCD;
        /**
         * The int fields from here through HCOUNT4 cannot tell an absent value from a real 0,
         * since both read back as 0.
         */
        private int PTCOUNT;
        private int ETCOUNT;
        private int ECOUNT1;
        private int ECOUNT2;
        private int ECOUNT3;
        private int ECOUNT4;
        private int HTCOUNT;
        private int HCOUNT1;
        private int HCOUNT2;
        private int HCOUNT3;
        private int HCOUNT4;
        /**
         * DACOUNT is a String, unlike the int counts above, so any arithmetic on it needs parsing
         * plus a null and format check first.
         */
        private String DACOUNT;
        private String COMMENTS;
        private String MODITIME;
        private String district;
        /**
         * No counterpart to this field exists in TorrentsData.ItemsBean; it has its own getter and
         * setter below.
         */
        private String DISID;
        private CenterBean center;
        /**
         * Two levels of lists: each inner list holds DATABean points and the outer list groups
         * those inner lists, e.g. DATA.get(1).get(0) is the first point of the second inner list.
         */
        private List<List<DATABean>> DATA;

        public String getADNM() {
            return ADNM;
        }

        public void setADNM(String ADNM) {
            this.ADNM = ADNM;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getADCD() {
            return ADCD;
        }

        public String getDISID() {
            return DISID;
        }

        public void setDISID(String DISID) {
            this.DISID = DISID;
        }

        public void setADCD(String ADCD) {
            this.ADCD = ADCD;
        }

        public String getWSCD() {
            return WSCD;
        }

        public void setWSCD(String WSCD) {
            this.WSCD = WSCD;
        }

        public int getPTCOUNT() {
            return PTCOUNT;
        }

        public void setPTCOUNT(int PTCOUNT) {
            this.PTCOUNT = PTCOUNT;
        }

        public int getETCOUNT() {
            return ETCOUNT;
        }

        public void setETCOUNT(int ETCOUNT) {
            this.ETCOUNT = ETCOUNT;
        }

        public int getECOUNT1() {
            return ECOUNT1;
        }

        public void setECOUNT1(int ECOUNT1) {
            this.ECOUNT1 = ECOUNT1;
        }

        public int getECOUNT2() {
            return ECOUNT2;
        }

        public void setECOUNT2(int ECOUNT2) {
            this.ECOUNT2 = ECOUNT2;
        }

        public int getECOUNT3() {
            return ECOUNT3;
        }

        public void setECOUNT3(int ECOUNT3) {
            this.ECOUNT3 = ECOUNT3;
        }

        public int getECOUNT4() {
            return ECOUNT4;
        }

        public void setECOUNT4(int ECOUNT4) {
            this.ECOUNT4 = ECOUNT4;
        }

        public int getHTCOUNT() {
            return HTCOUNT;
        }

        public void setHTCOUNT(int HTCOUNT) {
            this.HTCOUNT = HTCOUNT;
        }

        public int getHCOUNT1() {
            return HCOUNT1;
        }

        public void setHCOUNT1(int HCOUNT1) {
            this.HCOUNT1 = HCOUNT1;
        }

        public int getHCOUNT2() {
            return HCOUNT2;
        }

        public void setHCOUNT2(int HCOUNT2) {
            this.HCOUNT2 = HCOUNT2;
        }

        public int getHCOUNT3() {
            return HCOUNT3;
        }

        public void setHCOUNT3(int HCOUNT3) {
            this.HCOUNT3 = HCOUNT3;
        }

        public int getHCOUNT4() {
            return HCOUNT4;
        }

        public void setHCOUNT4(int HCOUNT4) {
            this.HCOUNT4 = HCOUNT4;
        }

        public String getDACOUNT() {
            return DACOUNT;
        }

        public void setDACOUNT(String DACOUNT) {
            this.DACOUNT = DACOUNT;
        }

        public String getCOMMENTS() {
            return COMMENTS;
        }

        public void setCOMMENTS(String COMMENTS) {
            this.COMMENTS = COMMENTS;
        }

        public String getMODITIME() {
            return MODITIME;
        }

        public void setMODITIME(String MODITIME) {
            this.MODITIME = MODITIME;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public CenterBean getCenter() {
            return center;
        }

        public void setCenter(CenterBean center) {
            this.center = center;
        }

        /**
         * Returns the stored nested lists themselves, so edits made through the result change this
         * record.
         */
        public List<List<DATABean>> getDATA() {
            return DATA;
        }

        public void setDATA(List<List<DATABean>> DATA) {
            this.DATA = DATA;
        }

        /**
         * Coordinates are kept as text, unlike DATABean's doubles, so numeric use needs
         * Double.parseDouble or similar, which throws on null or non-numeric text.
         */
        public static class CenterBean {
            private String latitude;
            private String longitude;

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }
        }

        /**
         * Both coordinates default to 0.0, so an unset point cannot be told apart from one at
         * (0.0, 0.0).
         */
        public static class DATABean {
            private double x;
            private double y;

            public double getX() {
                return x;
            }

            public void setX(double x) {
                this.x = x;
            }

            public double getY() {
                return y;
            }

            public void setY(double y) {
                this.y = y;
            }
        }
    }
}
