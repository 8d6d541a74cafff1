/*
 * Orders DeviceType items by the localized text of the string resource each returns from getType,
 * using compareValues; arguments that are not DeviceType fail the cast.
 */
package app.device2;

import app.device3.DeviceType;

import com.lantavia.centralmgmt.GlobalApp;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ResourceNameComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        DeviceType first = (DeviceType) a;
        String firstName = GlobalApp.getAppContext().getString(first.getType());
        DeviceType second = (DeviceType) b;
        return ComparisonsKt.compareValues(firstName, GlobalApp.getAppContext().getString(second.getType()));
    }
}
