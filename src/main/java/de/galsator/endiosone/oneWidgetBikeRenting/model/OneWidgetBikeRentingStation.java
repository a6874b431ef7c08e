/*
 * Holds one rental station parsed by Jackson from snake_case JSON keys, skipping unknown keys,
 * with -1 and empty strings as defaults for absent values. Unlike the bike and history models,
 * getCellType returns whatever setCellType stored, which is empty until then. getLatLng converts
 * the gps string into a map coordinate and returns null when a part is not a number.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import de.galsator.endiosone.foundation.components.UtilsComponent;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIStappyContentItem;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OneWidgetBikeRentingStation implements OneWidgetBikeRentingIStappyContentItem {
    @JsonProperty("station")
    private long stationId = -1l;
    @JsonProperty("state")
    private String state = "";
    @JsonProperty("description")
    private String description = "";
    @JsonProperty("gps")
    private String gps = "";
    /**
     * bike_ist and bike_soll are kept as strings, not numbers, so callers must parse them before
     * comparing.
     */
    @JsonProperty("bike_ist")
    private String bikeIst = "";
    @JsonProperty("bike_soll")
    private String bikeSoll = "";
    @JsonProperty("station_group")
    private String stationGroup = "";

    /**
     * Excluded from JSON; stays 0 until setCategoryId is called.
     */
    @JsonIgnore
    private long categoryId;
    @JsonIgnore
    private String cellType = "";

    //
    // Getter and setter methods
    //
    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getStationId() {
        return stationId;
    }

    public String getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public String getGps() {
        return gps;
    }

    public String getBikeIst() {
        return bikeIst;
    }

    public String getBikeSoll() {
        return bikeSoll;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setBikeIst(String bikeIst) {
        this.bikeIst = bikeIst;
    }

    public void setBikeSoll(String bikeSoll) {
        this.bikeSoll = bikeSoll;
    }

    public String getStationGroup() {
        return stationGroup;
    }

    public void setStationGroup(String stationGroup) {
        this.stationGroup = stationGroup;
    }

    public LatLng getLatLng() {
        // gps has the format [lat,lng]
        UtilsComponent.INSTANCE.getLogger().d("BikeRentingStation", "gps = " + gps);
        String[] splitted = gps.split(",");
        double lat, lng;

        // For "48.14,11.58" this gives LatLng(48.14, 11.58). Only NumberFormatException is caught,
        // turning into a null result that callers must handle; a value without a comma throws
        // ArrayIndexOutOfBoundsException from splitted[1] instead.
        try {
            lat = Double.parseDouble(splitted[0]);
            lng = Double.parseDouble(splitted[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }

        return new LatLng(lat, lng);
    }
}
