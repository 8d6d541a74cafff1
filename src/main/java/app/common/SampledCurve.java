package app.common;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds sample points and the interpolator that evaluates them
 *
 */
public abstract class SampledCurve {

    /**
     * A null label makes toString start with "null"; with no samples toString returns the label
     * unchanged, null included.
     */
    public int scale = 0;
    private String label;
    ArrayList<Sample> samples = new ArrayList();
    private SampleInterpolator interpolator;
    private int count = 0;
    private String tag = null;

    /**
     * Interpolate the value at the point
     * @param _float point of the scale
     * @return the interpolated value
     */
    public float interpolate(float _float) {
        return (float) (interpolator.evaluate(_float));
    }

    /**
     * Converts the label and the samples to a string value
     * @return string value of the samples
     */
    public String toString() {
        String pattern = label;
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        for (Sample sample : samples){
            // Values keep at most two fraction digits and drop trailing zeros: position 3 with
            // value 3.14159 prints as "[3 , 3.14] ", and a value of 2.0 prints as "2".
            pattern += "[" + sample.position + " , " + decimalFormat.format(sample.value) + "] ";
        }
        return pattern;
    }

    /**
     * Interpolation class
     */
    static class SampleInterpolator {

        public double evaluate(float pos) {
            throw null;
        }

    }

    /**
     * Sample class
     */
    static class Sample {

        int position;
        float value;

    }

}
