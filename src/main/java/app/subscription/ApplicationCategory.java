/*
 * Immutable value describing one application category for display: a title, an icon resource id, a
 * description and a used/maximum slot pair, with value equality, hashing and a string form that
 * cover all five fields.
 */
package app.subscription;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationCategory {
    private final String categoryDescription;
    private final String categoryTitle;
    private final int iconResId;
    private final int maxSlots;
    private final int slotsUsed;

    /**
     * Only the two strings are null-checked, and Intrinsics.checkNotNullParameter throws before
     * any field is assigned. The icon id and both slot counts are stored as given, so slotsUsed
     * can be negative or larger than maxSlots.
     */
    public ApplicationCategory(String categoryTitle, int iconResId, String categoryDescription, int slotsUsed, int maxSlots) {
        Intrinsics.checkNotNullParameter(categoryTitle, "categoryTitle");
        Intrinsics.checkNotNullParameter(categoryDescription, "categoryDescription");
        this.categoryTitle = categoryTitle;
        this.iconResId = iconResId;
        this.categoryDescription = categoryDescription;
        this.slotsUsed = slotsUsed;
        this.maxSlots = maxSlots;
    }

    public final String getCategoryDescription() {
        return this.categoryDescription;
    }

    public final String getCategoryTitle() {
        return this.categoryTitle;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final int getMaxSlots() {
        return this.maxSlots;
    }

    public final int getSlotsUsed() {
        return this.slotsUsed;
    }

    /**
     * Two categories are equal only when all five fields match. Titles and descriptions compare by
     * string content through Intrinsics.areEqual.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApplicationCategory)) {
            return false;
        }
        ApplicationCategory applicationCategory = (ApplicationCategory) other;
        if (!Intrinsics.areEqual(this.categoryTitle, applicationCategory.categoryTitle)) {
            return false;
        }
        if (this.iconResId != applicationCategory.iconResId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categoryDescription, applicationCategory.categoryDescription)) {
            return false;
        }
        if (this.slotsUsed != applicationCategory.slotsUsed) {
            return false;
        }
        return this.maxSlots == applicationCategory.maxSlots;
    }

    public int hashCode() {
        // Folds the fields with multiplier 31 in the same order that equals checks them, so equal
        // categories always hash alike. Each int contributes its own value through
        // Integer.hashCode.
        return (((((((this.categoryTitle.hashCode() * 31) + Integer.hashCode(this.iconResId)) * 31) + this.categoryDescription.hashCode()) * 31) + Integer.hashCode(this.slotsUsed)) * 31) + Integer.hashCode(this.maxSlots);
    }

    public String toString() {
        String title = this.categoryTitle;
        return "ApplicationCategory(categoryTitle=" + title + ", iconResId=" + this.iconResId + ", categoryDescription=" + this.categoryDescription + ", slotsUsed=" + this.slotsUsed + ", maxSlots=" + this.maxSlots + ")";
    }
}
