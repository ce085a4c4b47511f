/*
 * Holds the step 3 state as public fields: three user inputs and four computed outputs, all
 * starting at zero except the unit.
 */
package com.talnolia.brewingwateradjustment.Step3;

import java.io.Serializable;

public class Step3Values implements Serializable {

    // user defined inputs
    public double targetResidualAlkInput = 0;
    public double mashWaterVolInput = 0;
    /**
     * This default matches the first choice, "gallons", in the step 3 unit picker.
     */
    public String waterInputUnit = "gallons";

    // ui outputs
    public double alkalinityToBeReduced = 0;
    public double additionalAlkalinityNeeded = 0;
    public double targetRAEstSRMLow = 0;
    public double targetRAEstSRMHigh = 0;

    public Step3Values() {
    }
}
