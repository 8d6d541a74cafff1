/*
 * Holds the result of one optimization run as immutable values: three groups of ItemInfo entries
 * for disk space, registry keys and privacy data, totals of cleaned space and cleaned issues, and
 * the update time, which also goes to RecordBase. Each group wraps one list of ItemInfo and works
 * out its total size by summing item sizes each time it is asked. ItemInfo and OptimizeHeaderInfo
 * both extend the empty ItemBase, so either can sit in a list typed by ItemBase. Each class here
 * builds equals, hashCode and toString from all of its fields, so two reports match only when
 * every group, total and time match.
 */
package app.optimize;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class OptimizeReport extends RecordBase {

    /**
     * Single shared Companion instance, built through the constructor that takes a
     * DefaultConstructorMarker (passed null here), which just delegates to the private no-argument
     * constructor.
     */
    public static final Companion Companion = new Companion(null);
    public static final int CATEGORY_COUNT = 8;

    /**
     * Number of issues cleaned; ReportParser fills it from the "cleaned_issues" entry of the
     * statistics object, and a missing entry yields 0.
     */
    private final long cleanedIssues;
    /**
     * Space cleaned, filled by ReportParser from "cleaned_space" in statistics; 0 when the entry
     * is absent.
     */
    private final long cleanedSpace;
    private final DiskSpace diskSpace;
    /**
     * Same value as the one handed to RecordBase, kept here as well so that equals, hashCode and
     * toString include the update time; two reports with identical groups but different times are
     * not equal.
     */
    private final long lastUpdate;
    private final PrivacyData privacyData;
    private final RegistryKeys registryKeys;

    /**
     * lastUpdate is the update time and goes both to super and to the lastUpdate field. A null
     * group fails the checks before any field is stored.
     */
    public OptimizeReport(DiskSpace diskSpace, RegistryKeys registryKeys, PrivacyData privacyData, long cleanedSpace, long cleanedIssues, long lastUpdate)  {
        // Java requires the super call to come first, so RecordBase receives lastUpdate before the
        // null checks on the groups run.
        super(lastUpdate);
        Intrinsics.checkNotNullParameter(diskSpace, "diskSpace");
        Intrinsics.checkNotNullParameter(registryKeys, "registryKeys");
        Intrinsics.checkNotNullParameter(privacyData, "privacyData");
        this.diskSpace = diskSpace;
        this.registryKeys = registryKeys;
        this.privacyData = privacyData;
        this.cleanedSpace = cleanedSpace;
        this.cleanedIssues = cleanedIssues;
        this.lastUpdate = lastUpdate;
    }

    public final DiskSpace getDiskSpace()  {
        return this.diskSpace;
    }

    public final PrivacyData getPrivacyData()  {
        return this.privacyData;
    }

    public final RegistryKeys getRegistryKeys()  {
        return this.registryKeys;
    }

    public final long getCleanedIssues()  {
        return this.cleanedIssues;
    }

    public final long getCleanedSpace()  {
        return this.cleanedSpace;
    }

    @Override
    public int hashCode()  {
        // A chain with multiplier 31 over the fields in the order diskSpace, registryKeys,
        // privacyData, cleanedSpace, cleanedIssues, lastUpdate. It uses the same six fields as
        // equals, which keeps equal reports at equal hash codes. Int overflow during the
        // multiplication simply wraps.
        return ((((Long.hashCode(this.cleanedSpace) + ((this.privacyData.hashCode() + ((this.registryKeys.hashCode() + (this.diskSpace.hashCode() * 31)) * 31)) * 31)) * 31) + Long.hashCode(this.cleanedIssues)) * 31) + Long.hashCode(this.lastUpdate);
    }

    @Override
    public boolean equals(Object object)  {
        if (this == object) {
            return true;
        }
        if (!(object instanceof OptimizeReport)) {
            return false;
        }
        OptimizeReport other = (OptimizeReport) object;
        // Intrinsics.areEqual is a null-safe equals. The groups cannot be null here because the
        // constructor rejects null, so this delegates to each group's equals, which compares the
        // item lists element by element.
        if (!Intrinsics.areEqual(this.diskSpace, other.diskSpace)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.registryKeys, other.registryKeys)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.privacyData, other.privacyData)) {
            return false;
        }
        // Long fields compare by value; cleanedSpace, cleanedIssues and lastUpdate must all match.
        if (this.cleanedSpace != other.cleanedSpace) {
            return false;
        }
        if (this.cleanedIssues != other.cleanedIssues) {
            return false;
        }
        if (this.lastUpdate != other.lastUpdate) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()  {
        DiskSpace diskSpace1 = this.diskSpace;
        RegistryKeys registryKeys1 = this.registryKeys;
        PrivacyData privacyData1 = this.privacyData;
        long cleanedSpace1 = this.cleanedSpace;
        long cleanedIssues1 = this.cleanedIssues;
        long lastUpdate1 = this.lastUpdate;
        // Nested groups print through their own toString, so the output lists every item of all
        // three groups and can be long.
        return "OptimizeReport(diskSpace=" + diskSpace1 + ", registryKeys=" + registryKeys1 + ", privacyData=" + privacyData1 + ", cleanedSpace=" + cleanedSpace1 + ", cleanedIssues=" + cleanedIssues1 + ", lastUpdate=" + lastUpdate1 + ")";
    }

    /**
     * Disk space group. Equality and hashing rest entirely on the item list, so two groups with
     * the same items in the same order are equal.
     */
    public static final class DiskSpace {
        private final List<ItemInfo> items;

        /**
         * Keeps the list reference it is given. The null check rejects a missing list; an empty
         * list is accepted and gives a total of 0.
         */
        public DiskSpace(List<ItemInfo> list)  {
            Intrinsics.checkNotNullParameter(list, "items");
            final List list2 = list;
            this.items = list2;
        }

        public final List<ItemInfo> getItems()  {
            return this.items;
        }

        /**
         * Sums ItemInfo.getSize over the list on each call, with nothing cached. For sizes 100 and
         * 250 the result is 350, an empty list gives 0, and a sum beyond Long.MAX_VALUE wraps
         * without an error.
         */
        public final long getTotalSize()  {
            long jVar = 0;
            Iterator iterVar = this.items.iterator();
            while (iterVar.hasNext()) {
                jVar += ((ItemInfo) iterVar.next()).getSize();
            }
            return jVar;
        }

        @Override
        public int hashCode()  {
            return this.items.hashCode();
        }

        @Override
        public boolean equals(Object object)  {
            if (this == object) {
                return true;
            }
            if (!(object instanceof DiskSpace)) {
                return false;
            }
            DiskSpace other = (DiskSpace) object;
            if (!Intrinsics.areEqual(this.items, other.items)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString()  {
            return "DiskSpace(items=" + this.items + ")";
        }
    }

    /**
     * Holder for the static Companion field; it has no members of its own.
     */
    public static final class Companion {

        private Companion()  {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker0)  {
            this();
        }
    }

    /**
     * Empty common supertype that lets ItemInfo and OptimizeHeaderInfo be stored together in one
     * collection typed as ItemBase.
     */
    public static  class ItemBase {
    }

    /**
     * One line of a report group. ReportParser sets id to the JSON key the values were read from,
     * sets category to 2, 3 or 4 depending on the group, and fills size and files from the
     * resolvedSize and resolved objects.
     */
    public static final class ItemInfo extends ItemBase {
        private final int category;
        private final long files;
        private final String id;
        /**
         * Passed in as an int by the caller; nothing in this class interprets it.
         */
        private final int nameResId;
        private final long size;

        public ItemInfo(String id, long size, long files, int nameResId, int category)  {
            Intrinsics.checkNotNullParameter(id, "id");
            this.id = id;
            this.size = size;
            this.files = files;
            this.nameResId = nameResId;
            this.category = category;
        }

        public final long getSize()  {
            return this.size;
        }

        public final long getFiles()  {
            return this.files;
        }

        public final int getNameResId()  {
            return this.nameResId;
        }

        public final int getCategory()  {
            return this.category;
        }

        @Override
        public int hashCode()  {
            // Hash chain in the order id, size, files, nameResId, category, matching the five
            // fields that equals compares. With id hash h, size hash s and files hash f, the
            // result is (((h*31 + s)*31 + f)*31 + nameResId)*31 + category.
            int hashCode3 = this.id.hashCode() * 31;
            int hashCode2 = Long.hashCode(this.size);
            int hashCode7 = Long.hashCode(this.files);
            return (((((hashCode2 + hashCode3) * 31) + hashCode7) * 31) + this.nameResId) * 31 + this.category;
        }

        @Override
        public boolean equals(Object object)  {
            if (this == object) {
                return true;
            }
            if (!(object instanceof ItemInfo)) {
                return false;
            }
            ItemInfo other = (ItemInfo) object;
            // The id is compared first, so items read from different JSON keys differ even when
            // all their numbers match.
            if (!Intrinsics.areEqual(this.id, other.id)) {
                return false;
            }
            if (this.size != other.size) {
                return false;
            }
            if (this.files != other.files) {
                return false;
            }
            if (this.nameResId != other.nameResId) {
                return false;
            }
            if (this.category != other.category) {
                return false;
            }
            return true;
        }

        public final String getId()  {
            return this.id;
        }

        @Override
        public String toString()  {
            return "ItemInfo(id=" + this.id + ", size=" + this.size + ", files=" + this.files + ", nameResId=" + this.nameResId + ", category=" + this.category + ")";
        }
    }

    /**
     * Header entry for a list of ItemBase, carrying only an icon resource id and a title resource
     * id.
     */
    public static final class OptimizeHeaderInfo extends ItemBase {
        private final int iconResId;
        private final int titleResId;

        public OptimizeHeaderInfo(int iconResId, int titleResId)  {
            this.iconResId = iconResId;
            this.titleResId = titleResId;
        }

        public final int getTitleResId()  {
            return this.titleResId;
        }

        public final int getIconResId()  {
            return this.iconResId;
        }

        @Override
        public int hashCode()  {
            // With iconResId 2 and titleResId 5 this gives 2*31 + 5 = 67.
            return this.iconResId * 31 + this.titleResId;
        }

        @Override
        public boolean equals(Object object)  {
            if (this == object) {
                return true;
            }
            if (!(object instanceof OptimizeHeaderInfo)) {
                return false;
            }
            OptimizeHeaderInfo other = (OptimizeHeaderInfo) object;
            if (this.iconResId != other.iconResId) {
                return false;
            }
            if (this.titleResId != other.titleResId) {
                return false;
            }
            return true;
        }

        @Override
        public String toString()  {
            return "OptimizeHeaderInfo(iconResId=" + this.iconResId + ", titleResId=" + this.titleResId + ")";
        }
    }

    /**
     * Privacy group. As with DiskSpace, its equality, hash and total all come from the item list
     * alone.
     */
    public static final class PrivacyData {
        private final List<ItemInfo> items;

        public PrivacyData(List<ItemInfo> list)  {
            Intrinsics.checkNotNullParameter(list, "items");
            final List list2 = list;
            this.items = list2;
        }

        public final List<ItemInfo> getItems()  {
            return this.items;
        }

        /**
         * Sums item sizes on each call. ReportParser fills size from resolvedSize for these items,
         * so the total adds those values; an empty list gives 0.
         */
        public final long getTotalSize()  {
            long jVar = 0;
            Iterator iterVar = this.items.iterator();
            while (iterVar.hasNext()) {
                jVar += ((ItemInfo) iterVar.next()).getSize();
            }
            return jVar;
        }

        @Override
        public int hashCode()  {
            return this.items.hashCode();
        }

        @Override
        public boolean equals(Object object)  {
            if (this == object) {
                return true;
            }
            if (!(object instanceof PrivacyData)) {
                return false;
            }
            PrivacyData other = (PrivacyData) object;
            if (!Intrinsics.areEqual(this.items, other.items)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString()  {
            return "PrivacyData(items=" + this.items + ")";
        }
    }

    /**
     * Registry group. For each of its items, ReportParser puts the resolved count into size and 0
     * into files.
     */
    public static final class RegistryKeys {
        private final List<ItemInfo> items;

        public RegistryKeys(List<ItemInfo> list)  {
            Intrinsics.checkNotNullParameter(list, "items");
            final List list2 = list;
            this.items = list2;
        }

        public final List<ItemInfo> getItems()  {
            return this.items;
        }

        /**
         * Because of how ReportParser fills size in this group, this total adds resolved counts
         * rather than resolvedSize values; for counts 3 and 4 it returns 7.
         */
        public final long getTotalSize()  {
            long jVar = 0;
            Iterator iterVar = this.items.iterator();
            while (iterVar.hasNext()) {
                jVar += ((ItemInfo) iterVar.next()).getSize();
            }
            return jVar;
        }

        @Override
        public int hashCode()  {
            return this.items.hashCode();
        }

        @Override
        public boolean equals(Object object)  {
            if (this == object) {
                return true;
            }
            if (!(object instanceof RegistryKeys)) {
                return false;
            }
            RegistryKeys other = (RegistryKeys) object;
            if (!Intrinsics.areEqual(this.items, other.items)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString()  {
            return "RegistryKeys(items=" + this.items + ")";
        }
    }
}
