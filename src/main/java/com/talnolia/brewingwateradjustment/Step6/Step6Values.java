/*
 * Holds the acid step's inputs, a mash water volume and an acid label defaulting to the first
 * selector option, plus three outputs starting at zero.
 */
package com.talnolia.brewingwateradjustment.Step6;

import java.io.Serializable;

public class Step6Values implements Serializable {

    public double mashWaterVolInput = 0.0;
    public String estAcidAdjustment = "10% Hydrochloric";
    public double estAcidAddition = 0.0;

    public double alkalinityReduced = 0.0;
    public double anionContribution = 0.0;
}
