/*
 * Holds six public doubles, all set to 0.0 by the no-argument constructor, in a Serializable
 * object that can be stored or passed whole.
 */
package com.talnolia.brewingwateradjustment.Step8;

import java.io.Serializable;

public class DeltaCZ implements Serializable {

    public double chargemEq;
    public double f3;
    public double f2;
    public double f1;
    public double r2;
    public double r1;

    public DeltaCZ() {

        chargemEq = 0.0;
        f3 = 0.0;
        f2 = 0.0;
        f1 = 0.0;
        r2 = 0.0;
        r1 = 0.0;
    }
}
