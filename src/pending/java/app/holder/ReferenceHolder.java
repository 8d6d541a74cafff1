package app.holder;

final class ReferenceHolder {

    /**
     * Starts at zero for every holder; the marker argument is ignored.
     */
    int count = 0;

    /**
     * Create a new reference holder
     */
    ReferenceHolder(HolderMarker marker) {
        super();
    }

    private ReferenceHolder() {
        super();
    }

}
