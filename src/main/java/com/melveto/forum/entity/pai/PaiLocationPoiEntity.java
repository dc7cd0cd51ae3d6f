/*
 * Maps a location lookup reply. It holds ret and text, then a ResultEntity with a formatted
 * address, the point's location as lat and lng, and a list of PoisEntity places. Each place has a
 * name, an address, a PointEntity coordinate and a hasSelected flag, so selection state is kept on
 * the place item itself.
 */
package com.melveto.forum.entity.pai;

import java.util.List;

/**
 * Geocoder answer for a point: its address and the places around it.
 */
public class PaiLocationPoiEntity {

    private int ret;
    private String text;
    /**
     * Named result rather than data as in the other replies, so it is read with getResult; it is
     * null until set.
     */
    private ResultEntity result;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        private String formatted_address;
        /**
         * This location uses lat and lng, while each place uses a PointEntity with x and y.
         * Comparing the two means pairing lat with y and lng with x.
         */
        private LocationEntity location;
        private List<PoisEntity> pois;

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        public LocationEntity getLocation() {
            return location;
        }

        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        public List<PoisEntity> getPois() {
            return pois;
        }

        public void setPois(List<PoisEntity> pois) {
            this.pois = pois;
        }

        public static class LocationEntity {

            /**
             * Doubles, so fractional degrees such as 12.5 are kept; both read 0.0 until set.
             */
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }

        public static class PoisEntity {

            private String name;
            private String addr;
            private PointEntity point;
            /**
             * Not part of the place data itself. It defaults to false, so every place starts
             * unselected until setHasSelected(true) is called.
             */
            private boolean hasSelected;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public PointEntity getPoint() {
                return point;
            }

            public void setPoint(PointEntity point) {
                this.point = point;
            }

            public boolean getHasSelected() {
                return hasSelected;
            }

            public void setHasSelected(boolean hasSelected) {
                this.hasSelected = hasSelected;
            }

            /**
             * x is the longitude, y the latitude.
             */
            public static class PointEntity {

                /**
                 * Example: a point at longitude 10.5 and latitude 20.25 has x 10.5 and y 20.25.
                 * Both read 0.0 until set.
                 */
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
}
