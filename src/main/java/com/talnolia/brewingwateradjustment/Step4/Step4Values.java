/*
 * Holds the step 4 state as public double fields, all initially zero: one user input, the dilution
 * rate, and twelve computed outputs that the step 4 list displays.
 */
package com.talnolia.brewingwateradjustment.Step4;

import java.io.Serializable;

public class Step4Values implements Serializable {

    /**
     * Entered as a percentage; the list's label reads 0 as undiluted and 100 as all distilled.
     */
    public double dilutionRateInput = 0;
    public double calciumOutput = 0;
    public double magnesiumOutput = 0;
    public double sulfateOutput = 0;
    public double chlorideOutput = 0;
    public double sodiumOutput = 0;
    public double totalAlkOutput = 0;
    public double volOfSourceWater = 0;
    public double volOfDistilledWater = 0;
    public double alkalinityToBeReduced = 0;
    public double additionalAlkalinityNeeded = 0;
    public double adjustedResidualAlkalinity = 0;
    public double adjustedSulfateToChlorideRatio = 0;

    public Step4Values() {
    }

}
