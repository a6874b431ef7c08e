package de.galsator.endiosone.oneWidgetBikeRenting.core;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Class for acting as a single point of truth for multiple ObjectMapper usages.
 * Allows turning json strings into data classes and data classes into valid json strings and vice versa.
 */
public class OneWidgetBikeRentingJsonObjectMapper extends ObjectMapper {
    private static final String TAG = OneWidgetBikeRentingJsonObjectMapper.class.getSimpleName();

    private static OneWidgetBikeRentingJsonObjectMapper instance = null;


    /**
     * Private so that getInstance, which applies the configuration, is the only way to get an
     * instance.
     */
    private OneWidgetBikeRentingJsonObjectMapper() {
    }

    public static OneWidgetBikeRentingJsonObjectMapper getInstance() {
        if (instance == null) {
            instance = new OneWidgetBikeRentingJsonObjectMapper();
            // Unknown JSON fields are ignored instead of failing, and "" for an object-typed field
            // becomes null.
            instance.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            instance.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
        }

        return instance;
    }

}
