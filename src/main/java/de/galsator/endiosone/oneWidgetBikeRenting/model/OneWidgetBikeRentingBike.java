/*
 * Holds one rental bike as read from JSON by Jackson, with fields mapped from snake_case keys and
 * unknown keys skipped, plus values the app fills in itself. The mapped ids default to -1 and the
 * strings to empty, so a key missing from the response leaves a known placeholder instead of null.
 * getLatLng turns the gps string into a map coordinate, and getCellType gives the constant row
 * type under which bikes are shown as content items.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIStappyContentItem;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OneWidgetBikeRentingBike implements OneWidgetBikeRentingIStappyContentItem {
    /**
     * Excluded from JSON; it stays 0 until setCategoryId is called.
     */
    @JsonIgnore
    private long categoryId;
    /**
     * -1 marks a bike whose response had no station key.
     */
    @JsonProperty("station")
    private long stationId = -1l;
    @JsonProperty("bike")
    private long bikeId = -1l;
    @JsonProperty("gps")
    private String gps = "";
    @JsonProperty("state")
    private String state = "";
    @JsonProperty("description")
    private String description = "";
    @JsonProperty("bike_group")
    private String bikeGroup = "";
    @JsonProperty("todo_info")
    private String todoInfo = "";
    @JsonProperty("system")
    private String system = "";

    /**
     * Times are kept as the raw strings from the response; no parsing or time zone handling is
     * done here.
     */
    @JsonProperty("start_time")
    private String startTime = "";
    @JsonProperty("request_time")
    private String requestTime = "";
    @JsonProperty("end_time")
    private String endTime = "";
    @JsonProperty("timeCode")
    private String timeCode = "";

    @JsonIgnore
    private String cellType = "";

    @JsonIgnore
    private String stationType = "";

    /**
     * Not read from JSON; -1 until setRemainingTime is called.
     */
    @JsonIgnore
    private long remainingTime = -1;

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    //
    // Getter and setter methods
    //
    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getStationId() {
        return stationId;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public long getBikeId() {
        return bikeId;
    }

    public void setBikeId(long bikeId) {
        this.bikeId = bikeId;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBikeGroup() {
        return bikeGroup;
    }

    public void setBikeGroup(String bikeGroup) {
        this.bikeGroup = bikeGroup;
    }

    public String getTodoInfo() {
        return todoInfo;
    }

    public void setTodoInfo(String todoInfo) {
        this.todoInfo = todoInfo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
    }

    public LatLng getLatLng() {
        // gps has the format [lat,lng]
        String[] splitted = gps.split(",");
        double lat = Double.parseDouble(splitted[0]);
        double lng = Double.parseDouble(splitted[1]);

        return new LatLng(lat, lng);
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    /**
     * Returns one constant for every bike, so bike rows are told apart from history rows, which
     * return their own constant.
     */
    public String getCellType() {
        return "CellType.bikerenting.station.bike";
    }

    public String getStationType() {
        return stationType;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }
}
