/*
 * Holds shared constants and two static helpers for turning numbers and user text into safe
 * values. The acid labels, unit names and bicarbonate/alkalinity labels are plain strings. The
 * single brewStyle instance is shared: the activities and adapters read from it and write to it.
 */
package com.talnolia.brewingwateradjustment.Root;

public class Constants {

    public static final String tenPhosphoric = "10% Phosphoric";;
    public static final String eightyEightLactic = "88% Lactic";
    public static final String thirtySevenHydrochloric = "37% Hydrochloric";
    public static final String tenHydrochloric = "10% Hydrochloric";
    public static final String tenSulfuric = "10% Sulfuric";
    /**
     * One BrewStyle shared by the whole process; HomeActivity and RecordsListAdapter both fill it
     * from saved rows.
     */
    public static final BrewStyle brewStyle = new BrewStyle();
    public static final double tenPhosphoricNormality = 1.071;
    public static final double eightyEightLacticNormality = 11.811;
    public static final double thirtySevenHydrochloricNormality = 11.978;
    public static final double tenHydrochloricNormality = 2.875;
    public static final double tenSulfuricNormality = 2.182;
    public static final double tenPhosphoricAnion = 96.0;
    public static final double eightyEightLacticAnion = 89.0;
    public static final double thirtySevenHydrochloricAnion = 35.4;
    public static final double tenHydrochloricAnion = 35.4;
    public static final double tenSulfuricAnion = 48.0;
    public static final String bicarbonateValue = "Bicarbonate";
    public static final String alkalinityValue = "Alkalinity as CaCO3";
    public static final String gallonInput = "gallons";
    public static final String literInput = "liters";

    /**
     * Rounds an exact positive half to the even neighbour and anything else with Math.round: 2.5
     * gives 2, 3.5 gives 4, 2.6 gives 3. For -2.5 the difference is -0.5, so Math.round gives -2.
     * Infinity and NaN give 0.
     */
    public  static int getRoundedIntValue(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return 0;
        }
        int valueReplaced = (int) value;
        double diff = value - valueReplaced;
        if (diff == 0.5) {
            return (valueReplaced % 2 == 0) ? valueReplaced : valueReplaced + 1;
        }
        else {
            return (int) Math.round(value);
        }
    }


    /**
     * Returns 0.0 instead of throwing when the text is not a number, so an empty or partly typed
     * field counts as zero.
     */
    public static Double getValidDoubleInput(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
