package app.layout;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Plain holder of layout values; the defaults used by the masked constructor are weight 0, width,
 * height and gravity -1, and alpha 255.
 */
public class ItemLayout {

    public static final Companion DEFAULT = new Companion(null);

    private int alpha;
    private float weight;
    private int width;
    private int height;
    private int gravity;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ItemLayout() {
        // Mask 31 sets all five bits, so every field takes its default.
        this(0f, 0, 0, 0, 0, 31, null);
    }

    public final int getAlpha() {
        return this.alpha;
    }

    public final int getGravity() {
        return this.gravity;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final float getWeight() {
        return this.weight;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return String.valueOf(this.weight);
    }

    public ItemLayout(float weight, int width, int height, int gravity, int alpha) {
        this.weight = weight;
        this.width = width;
        this.height = height;
        this.gravity = gravity;
        this.alpha = alpha;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public ItemLayout(float weight, int width, int height, int gravity, int alpha, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 keeps the given weight, gravity and alpha and sets width and height to
        // -1.
        this((mask & 1) != 0 ? 0.0f : weight, (mask & 2) != 0 ? -1 : width, (mask & 4) != 0 ? -1 : height,
                (mask & 8) != 0 ? -1 : gravity, (mask & 0x10) != 0 ? 255 : alpha);
    }

}
