/*
 * Holds the step 8 inputs and outputs as public fields in a Serializable object. Inputs start at
 * 0.0 with "gallons" and "10% Hydrochloric", and the last three fields are the results shown as
 * output rows.
 */
package com.talnolia.brewingwateradjustment.Step8;

import java.io.Serializable;

public class Step8Values implements Serializable {

    public double targetSpargeWaterInput = 0.0;
    public double spargeWaterVolumeInput = 0.0;
    public double spargeWaterAdditionInput = 0.0;
    public String spargeWaterAcidification = "10% Hydrochloric";
    public String waterInputUnit = "gallons";
    public double rawSourceWaterpH = 0.0;
    public double estAcidAddition = 0.0;
    public double remainingAlkalinity = 0.0;
}
