/*
 * Holds one rental history entry, filled by Jackson from snake_case JSON keys with unknown keys
 * skipped. Prices, hours and times stay as the raw strings in the response, and absent keys leave
 * -1 or an empty string. Only getters exist for the JSON values, so Jackson sets them through the
 * annotated private fields, while category, booking id and cell type are set by the app through
 * their setters.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIStappyContentItem;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OneWidgetBikeRentingHistory implements OneWidgetBikeRentingIStappyContentItem {
    /**
     * -1 when the response has no bike key.
     */
    @JsonProperty("bike")
    private long bikeId = -1l;
    @JsonProperty("state")
    private String state = "";
    @JsonProperty("unit_price")
    private String unitPrice = "";
    @JsonProperty("start_time")
    private String startTime = "";
    @JsonProperty("real_hours")
    private String realHours = "";
    @JsonProperty("description")
    private String description = "";
    @JsonProperty("station")
    private String station = "";
    @JsonProperty("request_time")
    private String requestTime = "";
    @JsonProperty("end_time")
    private String endTime = "";
    @JsonProperty("timeCode")
    private String timeCode = "";
    @JsonProperty("computed_hours")
    private String computedHours = "";
    /**
     * Prices are not parsed here, so any number or currency formatting is left to the code that
     * shows them.
     */
    @JsonProperty("total_price")
    private String totalPrice = "";
    @JsonProperty("bike_group")
    private String bikeGroup = "";
    @JsonProperty("tariff_description")
    private String tariffDescription = "";

    /**
     * These three are excluded from JSON; bookingId has no initializer and stays null until
     * setBookingId is called.
     */
    @JsonIgnore
    private long categoryId;
    @JsonIgnore
    private String bookingId;
    @JsonIgnore
    private String cellType = "";

    //
    // Getter methods
    //
    public long getBikeId() {
        return bikeId;
    }

    public String getState() {
        return state;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getRealHours() {
        return realHours;
    }

    public String getDescription() {
        return description;
    }

    public String getStation() {
        return station;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public String getComputedHours() {
        return computedHours;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getBikeGroup() {
        return bikeGroup;
    }

    public String getTariffDescription() {
        return tariffDescription;
    }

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

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    /**
     * Returns one constant for every entry, so history rows are told apart from station bike rows.
     */
    public String getCellType() {
        return "CellType.bikerenting.history.bike";
    }
}
