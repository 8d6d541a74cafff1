package app.layout;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Plain holder of layout values; the defaults used by the masked constructor are weight 0, fillColor,
 * backgroundColor and strokeColor -1, and alpha 255.
 */
public class ItemLayout {

    public static final Companion DEFAULT = new Companion(null);

    private int alpha;
    private float weight;
    private int fillColor;
    private int backgroundColor;
    private int strokeColor;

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

    public final int getStrokeColor() {
        return this.strokeColor;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final float getWeight() {
        return this.weight;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public final void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return String.valueOf(this.weight);
    }

    public ItemLayout(float weight, int fillColor, int backgroundColor, int strokeColor, int alpha) {
        this.weight = weight;
        this.fillColor = fillColor;
        this.backgroundColor = backgroundColor;
        this.strokeColor = strokeColor;
        this.alpha = alpha;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public ItemLayout(float weight, int fillColor, int backgroundColor, int strokeColor, int alpha, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 keeps the given weight, strokeColor and alpha and sets fillColor and backgroundColor to
        // -1.
        this((mask & 1) != 0 ? 0.0f : weight, (mask & 2) != 0 ? -1 : fillColor, (mask & 4) != 0 ? -1 : backgroundColor,
                (mask & 8) != 0 ? -1 : strokeColor, (mask & 0x10) != 0 ? 255 : alpha);
    }

}
