/*
 * Holds the description of one network device reached at an IP address: the address plus twelve
 * descriptive strings such as friendly name, manufacturer, model, serial number and several URLs,
 * each tagged for Gson. The address is fixed at construction. loadFromMap can later overwrite all
 * twelve descriptive fields from a key-value map, taking the keys from a caller-supplied list in
 * field order. equals, hashCode and toString all cover the address and the twelve fields, so a
 * reload that changes any value also changes equality and the hash. An instance should therefore
 * not be kept as a key in a hash-based collection across such a reload.
 */
package app.network2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UpnpDevice {

    private final String ip;
    /**
     * These twelve fields are not final because loadFromMap replaces them. The constructor rejects
     * null and loadFromMap substitutes "" for a missing value, so along those two paths each field
     * holds a string. hashCode depends on this, since it calls hashCode on every field directly.
     */
    @Expose @SerializedName("manufacturer_name") private String manufacturer;
    @Expose @SerializedName("friendly_name") private String friendlyName;
    @Expose @SerializedName("model_number") private String modelNumber;
    @Expose @SerializedName("description") private String modelDescription;
    @Expose @SerializedName("manufacturer_url") private String manufacturerURL;
    @Expose @SerializedName("upc") private String upc;
    @Expose @SerializedName("type") private String deviceType;
    @Expose @SerializedName("model_name") private String modelName;
    @Expose @SerializedName("presentation_url") private String presentationURL;
    @Expose @SerializedName("serial_number") private String serialNumber;
    @Expose @SerializedName("unique_device_name") private String udn;
    @Expose @SerializedName("model_url") private String modelURL;

    /**
     * Every argument must be non-null, and each check throws naming the offending parameter, for
     * example "UPC". Note that the parameters UPC and UDN are stored in the fields upc and udn.
     */
    public UpnpDevice(String ip, String manufacturer, String friendlyName, String modelNumber, String modelDescription, String manufacturerURL, String UPC, String deviceType, String modelName, String presentationURL, String serialNumber, String UDN, String modelURL) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        Intrinsics.checkNotNullParameter(manufacturer, "manufacturer");
        Intrinsics.checkNotNullParameter(friendlyName, "friendlyName");
        Intrinsics.checkNotNullParameter(modelNumber, "modelNumber");
        Intrinsics.checkNotNullParameter(modelDescription, "modelDescription");
        Intrinsics.checkNotNullParameter(manufacturerURL, "manufacturerURL");
        Intrinsics.checkNotNullParameter(UPC, "UPC");
        Intrinsics.checkNotNullParameter(deviceType, "deviceType");
        Intrinsics.checkNotNullParameter(modelName, "modelName");
        Intrinsics.checkNotNullParameter(presentationURL, "presentationURL");
        Intrinsics.checkNotNullParameter(serialNumber, "serialNumber");
        Intrinsics.checkNotNullParameter(UDN, "UDN");
        Intrinsics.checkNotNullParameter(modelURL, "modelURL");
        this.ip = ip;
        this.manufacturer = manufacturer;
        this.friendlyName = friendlyName;
        this.modelNumber = modelNumber;
        this.modelDescription = modelDescription;
        this.manufacturerURL = manufacturerURL;
        this.upc = UPC;
        this.deviceType = deviceType;
        this.modelName = modelName;
        this.presentationURL = presentationURL;
        this.serialNumber = serialNumber;
        this.udn = UDN;
        this.modelURL = modelURL;
    }

    public final String getIp() {
        return this.ip;
    }

    // Fills the fields from the map, looking them up by the given keys in field order; missing values become "".
    public final void loadFromMap(Map<String, String> map, List<String> keysToSearchFor) {
        String str2;
        String str3;
        String str4;
        String str5;
        String str6;
        String str7;
        String str8;
        String str9;
        String str10;
        String str11;
        String str12;
        String str13;
        // keysToSearchFor needs at least twelve entries, and any beyond the twelfth are ignored.
        // With fewer, the get for the first missing index throws IndexOutOfBoundsException after
        // the earlier fields have already been overwritten, leaving the device partly updated.
        Intrinsics.checkNotNullParameter(map, "map");
        Intrinsics.checkNotNullParameter(keysToSearchFor, "keysToSearchFor");
        // Key index 0 feeds manufacturer, 1 friendlyName, and so on up to 11 for modelURL, the
        // same order as the constructor parameters after ip.
        String obj = map.get(keysToSearchFor.get(0));
        if (obj == null) {
            str2 = "";
        } else {
            str2 = obj;
        }
        // Example: a map holding only a value "Maker" under the first key sets manufacturer to
        // "Maker" and the other eleven fields to "". A key mapped to null also yields "".
        this.manufacturer = str2;
        String obj2 = map.get(keysToSearchFor.get(1));
        if (obj2 == null) {
            str3 = "";
        } else {
            str3 = obj2;
        }
        this.friendlyName = str3;
        String obj3 = map.get(keysToSearchFor.get(2));
        if (obj3 == null) {
            str4 = "";
        } else {
            str4 = obj3;
        }
        this.modelNumber = str4;
        String obj4 = map.get(keysToSearchFor.get(3));
        if (obj4 == null) {
            str5 = "";
        } else {
            str5 = obj4;
        }
        this.modelDescription = str5;
        String obj5 = map.get(keysToSearchFor.get(4));
        if (obj5 == null) {
            str6 = "";
        } else {
            str6 = obj5;
        }
        this.manufacturerURL = str6;
        String obj6 = map.get(keysToSearchFor.get(5));
        if (obj6 == null) {
            str7 = "";
        } else {
            str7 = obj6;
        }
        this.upc = str7;
        String obj7 = map.get(keysToSearchFor.get(6));
        if (obj7 == null) {
            str8 = "";
        } else {
            str8 = obj7;
        }
        this.deviceType = str8;
        String obj8 = map.get(keysToSearchFor.get(7));
        if (obj8 == null) {
            str9 = "";
        } else {
            str9 = obj8;
        }
        this.modelName = str9;
        String obj9 = map.get(keysToSearchFor.get(8));
        if (obj9 == null) {
            str10 = "";
        } else {
            str10 = obj9;
        }
        this.presentationURL = str10;
        String obj10 = map.get(keysToSearchFor.get(9));
        if (obj10 == null) {
            str11 = "";
        } else {
            str11 = obj10;
        }
        this.serialNumber = str11;
        String obj11 = map.get(keysToSearchFor.get(10));
        if (obj11 == null) {
            str12 = "";
        } else {
            str12 = obj11;
        }
        this.udn = str12;
        String obj12 = map.get(keysToSearchFor.get(11));
        if (obj12 == null) {
            str13 = "";
        } else {
            str13 = obj12;
        }
        this.modelURL = str13;
    }

    /**
     * Compares the address and all twelve fields with null-tolerant equality, stopping at the
     * first difference. An object of any other class is never equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpnpDevice)) {
            return false;
        }
        UpnpDevice upnpDevice = (UpnpDevice) other;
        if (!Intrinsics.areEqual(this.ip, upnpDevice.ip)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.manufacturer, upnpDevice.manufacturer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.friendlyName, upnpDevice.friendlyName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.modelNumber, upnpDevice.modelNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.modelDescription, upnpDevice.modelDescription)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.manufacturerURL, upnpDevice.manufacturerURL)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.upc, upnpDevice.upc)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceType, upnpDevice.deviceType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.modelName, upnpDevice.modelName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.presentationURL, upnpDevice.presentationURL)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serialNumber, upnpDevice.serialNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.udn, upnpDevice.udn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.modelURL, upnpDevice.modelURL)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 polynomial over ip and then the twelve fields in
        // declaration order. These are the same fields equals compares, so equal devices hash
        // alike, and int overflow simply wraps. It assumes every field is non-null.
        return (((((((((((((((((((((((this.ip.hashCode() * 31) + this.manufacturer.hashCode()) * 31) + this.friendlyName.hashCode()) * 31) + this.modelNumber.hashCode()) * 31) + this.modelDescription.hashCode()) * 31) + this.manufacturerURL.hashCode()) * 31) + this.upc.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.modelName.hashCode()) * 31) + this.presentationURL.hashCode()) * 31) + this.serialNumber.hashCode()) * 31) + this.udn.hashCode()) * 31) + this.modelURL.hashCode();
    }

    @Override
    public String toString() {
        // upc and udn appear under the labels UPC and UDN, the constructor's parameter names
        // rather than the field names.
        return "UpnpDevice(ip=" + this.ip + ", manufacturer=" + this.manufacturer + ", friendlyName=" + this.friendlyName + ", modelNumber=" + this.modelNumber + ", modelDescription=" + this.modelDescription + ", manufacturerURL=" + this.manufacturerURL + ", UPC=" + this.upc + ", deviceType=" + this.deviceType + ", modelName=" + this.modelName + ", presentationURL=" + this.presentationURL + ", serialNumber=" + this.serialNumber + ", UDN=" + this.udn + ", modelURL=" + this.modelURL + ")";
    }

    // Default-arguments constructor: each argument whose bit is set in the mask is replaced by "".
    public UpnpDevice(String ip, String manufacturer, String friendlyName, String modelNumber, String modelDescription, String manufacturerURL, String upc, String deviceType, String modelName, String presentationURL, String serialNumber, String udn, String modelURL, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit value 1 is never tested, so ip is always passed through. Bits 2 through 4096 blank
        // manufacturer through modelURL in parameter order, so mask = 6 blanks only manufacturer and
        // friendlyName. The marker argument is not read.
        this(ip, (mask & 2) != 0 ? "" : manufacturer, (mask & 4) != 0 ? "" : friendlyName, (mask & 8) != 0 ? "" : modelNumber, (mask & 16) != 0 ? "" : modelDescription, (mask & 32) != 0 ? "" : manufacturerURL, (mask & 64) != 0 ? "" : upc, (mask & 128) != 0 ? "" : deviceType, (mask & 256) != 0 ? "" : modelName, (mask & 512) != 0 ? "" : presentationURL, (mask & 1024) != 0 ? "" : serialNumber, (mask & 2048) != 0 ? "" : udn, (mask & 4096) != 0 ? "" : modelURL);

    }
}
