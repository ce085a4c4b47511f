/*
 * Holds the ten final values of step 7 as public doubles that start at 0.0. Step7ListAdapter reads
 * them to draw its rows, and the class is Serializable so the set can be stored or passed along as
 * one object.
 */
package com.talnolia.brewingwateradjustment.Step7;

import java.io.Serializable;

public class Step7Values implements Serializable {

    public double calciumOutput = 0.0;
    public double magnesiumOutput = 0.0;
    public double sulfateOutput = 0.0;
    public double chlorideOutput = 0.0;
    public double sodiumOutput = 0.0;
    public double alkFromBicarbonateOutput = 0.0;
    public double adjustedResidualAlkalinity = 0.0;
    public double adjustedSulfateToChlorideRatio = 0.0;
    public double estSRMLow = 0.0;
    public double estSRMHigh = 0.0;
}
