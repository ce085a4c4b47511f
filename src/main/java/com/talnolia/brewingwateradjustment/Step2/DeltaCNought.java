/*
 * Serializable holder of eight public double fields, each reset to zero by the no-argument
 * constructor; the shown code only stores these values and computes nothing from them.
 */
package com.talnolia.brewingwateradjustment.Step2;

import java.io.Serializable;

/**
 * Holds the Delta C Naught values
 */

public class DeltaCNought implements Serializable {
    public double multiplicationFactorForBiCarbmEq;
    public double totalPercentageAlk;
    public double chargemEq;
    public double f3;
    public double f2;
    public double f1;
    public double r2;
    public double r1;
    public DeltaCNought() {
        multiplicationFactorForBiCarbmEq = 0;
        totalPercentageAlk = 0;
        chargemEq = 0;
        f3 = 0;
        f2 = 0;
        f1 = 0;
        r2 = 0;
        r1 = 0;

    }
}
