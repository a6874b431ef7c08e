/*
 * Stand-in for the Places SDK's Place (replaces com.google.android.libraries.places:places): a place with
 * the fields that were asked for; parcelable, so that the autocomplete screen can return it in its result.
 */
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Place implements Parcelable {
    public enum Field {
        ID,
        NAME,
        ADDRESS,
        ADDRESS_COMPONENTS,
        LAT_LNG,
        PHONE_NUMBER,
        PRICE_LEVEL,
        OPENING_HOURS,
        WEBSITE_URI,
        PHOTO_METADATAS
    }

    /**
     * Only these five values are kept, though Field lists more; the real Place also has getters
     * for phone number, price level, opening hours, website and photo metadata, and those values
     * are lost here even when asked for.
     */
    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    private Place(String id, String name, String address, LatLng latLng, AddressComponents addressComponents) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(latLng == null ? 0 : 1);
        if (latLng != null) {
            dest.writeDouble(latLng.latitude);
            dest.writeDouble(latLng.longitude);
        }
        dest.writeInt(addressComponents == null ? -1 : addressComponents.asList().size());
        if (addressComponents != null) {
            for (AddressComponent component : addressComponents.asList()) {
                dest.writeString(component.getName());
                dest.writeStringList(component.getTypes());
            }
        }
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            Builder builder = builder().setId(source.readString()).setName(source.readString()).setAddress(source.readString());
            if (source.readInt() == 1) builder.setLatLng(new LatLng(source.readDouble(), source.readDouble()));
            int count = source.readInt();
            if (count >= 0) {
                List<AddressComponent> components = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    String name = source.readString();
                    List<String> types = new ArrayList<>();
                    source.readStringList(types);
                    components.add(new AddressComponent(name, types));
                }
                builder.setAddressComponents(AddressComponents.newInstance(components));
            }
            return builder.build();
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    public static final class Builder {
        private String id;
        private String name;
        private String address;
        private LatLng latLng;
        private AddressComponents addressComponents;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Builder setAddressComponents(AddressComponents addressComponents) {
            this.addressComponents = addressComponents;
            return this;
        }

        public Place build() {
            return new Place(id, name, address, latLng, addressComponents);
        }
    }
}
