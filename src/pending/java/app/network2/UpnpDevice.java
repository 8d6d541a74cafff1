package app.network2;

import X7.j_2;
import X7.r_2;

import java.util.List;
import java.util.Map;

import o7.a_2;
import o7.c_2;

/**
 * Descriptive fields of one UPnP device. Only ip is final, and loadFromMap can overwrite the other
 * twelve. Because equals and hashCode read all thirteen, do not reload a device while it is a key
 * in a hash-based set or map.
 */
public final class UpnpDevice {

    private final String ip;
    @a_2 @c_2("manufacturer_name") private String manufacturer;
    @a_2 @c_2("friendly_name") private String friendlyName;
    @a_2 @c_2("model_number") private String modelNumber;
    @a_2 @c_2("description") private String modelDescription;
    @a_2 @c_2("manufacturer_url") private String manufacturerURL;
    @a_2 @c_2("upc") private String upc;
    @a_2 @c_2("type") private String deviceType;
    @a_2 @c_2("model_name") private String modelName;
    @a_2 @c_2("presentation_url") private String presentationURL;
    @a_2 @c_2("serial_number") private String serialNumber;
    @a_2 @c_2("unique_device_name") private String udn;
    @a_2 @c_2("model_url") private String modelURL;

    /**
     * This parameter order is the one the mask constructor forwards to: ip first, then the twelve
     * descriptive fields, with modelURL last.
     */
    public UpnpDevice(String ip, String manufacturer, String friendlyName, String modelNumber, String modelDescription, String manufacturerURL, String UPC, String deviceType, String modelName, String presentationURL, String serialNumber, String UDN, String modelURL) {
        r_2.g(ip, "ip");
        r_2.g(manufacturer, "manufacturer");
        r_2.g(friendlyName, "friendlyName");
        r_2.g(modelNumber, "modelNumber");
        r_2.g(modelDescription, "modelDescription");
        r_2.g(manufacturerURL, "manufacturerURL");
        r_2.g(UPC, "UPC");
        r_2.g(deviceType, "deviceType");
        r_2.g(modelName, "modelName");
        r_2.g(presentationURL, "presentationURL");
        r_2.g(serialNumber, "serialNumber");
        r_2.g(UDN, "UDN");
        r_2.g(modelURL, "modelURL");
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
        // Nothing is checked up front. If the list has fewer than 12 keys, get throws at the first
        // missing index, and fields assigned before that keep their new values.
        r_2.g(map, "map");
        r_2.g(keysToSearchFor, "keysToSearchFor");
        // Index 0 feeds manufacturer, then in turn friendlyName, modelNumber, modelDescription,
        // manufacturerURL, upc, deviceType, modelName, presentationURL, serialNumber and udn, with
        // index 11 feeding modelURL. Keys past index 11 are ignored and ip is left unchanged.
        String obj = map.get(keysToSearchFor.get(0));
        if (obj == null) {
            // An absent key and a key mapped to null both store "", so loadFromMap never stores
            // null and hashCode can call hashCode on every field.
            str2 = "";
        } else {
            str2 = obj;
        }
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

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpnpDevice)) {
            return false;
        }
        UpnpDevice upnpDevice = (UpnpDevice) other;
        // ip is part of the comparison, so the same description seen at two addresses gives two
        // unequal objects.
        if (!r_2.b(this.ip, upnpDevice.ip)) {
            return false;
        }
        if (!r_2.b(this.manufacturer, upnpDevice.manufacturer)) {
            return false;
        }
        if (!r_2.b(this.friendlyName, upnpDevice.friendlyName)) {
            return false;
        }
        if (!r_2.b(this.modelNumber, upnpDevice.modelNumber)) {
            return false;
        }
        if (!r_2.b(this.modelDescription, upnpDevice.modelDescription)) {
            return false;
        }
        if (!r_2.b(this.manufacturerURL, upnpDevice.manufacturerURL)) {
            return false;
        }
        if (!r_2.b(this.upc, upnpDevice.upc)) {
            return false;
        }
        if (!r_2.b(this.deviceType, upnpDevice.deviceType)) {
            return false;
        }
        if (!r_2.b(this.modelName, upnpDevice.modelName)) {
            return false;
        }
        if (!r_2.b(this.presentationURL, upnpDevice.presentationURL)) {
            return false;
        }
        if (!r_2.b(this.serialNumber, upnpDevice.serialNumber)) {
            return false;
        }
        if (!r_2.b(this.udn, upnpDevice.udn)) {
            return false;
        }
        if (!r_2.b(this.modelURL, upnpDevice.modelURL)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This is the 31-multiplier combination over the same thirteen fields equals compares, in
        // the same order, and int overflow wraps silently. With only two fields, ip "a" (hash 97)
        // and manufacturer "" (hash 0) would give 97 * 31 + 0 = 3007.
        return (((((((((((((((((((((((this.ip.hashCode() * 31) + this.manufacturer.hashCode()) * 31) + this.friendlyName.hashCode()) * 31) + this.modelNumber.hashCode()) * 31) + this.modelDescription.hashCode()) * 31) + this.manufacturerURL.hashCode()) * 31) + this.upc.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.modelName.hashCode()) * 31) + this.presentationURL.hashCode()) * 31) + this.serialNumber.hashCode()) * 31) + this.udn.hashCode()) * 31) + this.modelURL.hashCode();
    }

    @Override
    public String toString() {
        // upc and udn are labelled UPC and UDN here, matching the constructor parameter names
        // rather than the field names.
        return "UpnpDevice(ip=" + this.ip + ", manufacturer=" + this.manufacturer + ", friendlyName=" + this.friendlyName + ", modelNumber=" + this.modelNumber + ", modelDescription=" + this.modelDescription + ", manufacturerURL=" + this.manufacturerURL + ", UPC=" + this.upc + ", deviceType=" + this.deviceType + ", modelName=" + this.modelName + ", presentationURL=" + this.presentationURL + ", serialNumber=" + this.serialNumber + ", UDN=" + this.udn + ", modelURL=" + this.modelURL + ")";
    }

    // Default-arguments constructor: each argument whose bit is set in the mask is replaced by "".
    public UpnpDevice(String str, String str2, String str3, String str4, String description, String str5, String str6, String str7, String str8, String str9, String s11, String s12, String s13, int i, j_2 defaultConstructorMarker) {
        // Bit value 1 is never tested, so ip is always passed through. Bits 2 through 4096 blank
        // manufacturer through modelURL in parameter order, so i = 6 blanks only manufacturer and
        // friendlyName. The marker argument is not read.
        this(str, (i & 2) != 0 ? "" : str2, (i & 4) != 0 ? "" : str3, (i & 8) != 0 ? "" : str4, (i & 16) != 0 ? "" : description, (i & 32) != 0 ? "" : str5, (i & 64) != 0 ? "" : str6, (i & 128) != 0 ? "" : str7, (i & 256) != 0 ? "" : str8, (i & 512) != 0 ? "" : str9, (i & 1024) != 0 ? "" : s11, (i & 2048) != 0 ? "" : s12, (i & 4096) != 0 ? "" : s13);

    }
}
