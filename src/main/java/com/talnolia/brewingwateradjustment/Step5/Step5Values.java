/*
 * Holds the salt step's six gram amounts entered by the user and the nine values computed from
 * them, all starting at zero. The list adapter writes the inputs and reads the outputs, and
 * Serializable lets the object be written out with Java serialization.
 */
package com.talnolia.brewingwateradjustment.Step5;

import java.io.Serializable;

public class Step5Values implements Serializable {

    public double gypsumInput = 0.0;
    public double calciumChlorideInput = 0.0;
    public double epsomSaltInput = 0.0;
    public double calciumHydroxideInput = 0.0;
    public double bakingSodaInput = 0.0;
    public double canningSaltInput = 0.0;

    public double calciumOutput = 0.0;
    public double magnesiumOutput = 0.0;
    public double sulfateOutput = 0.0;
    public double chlorideOutput = 0.0;
    public double sodiumOutput = 0.0;
    public double alkFromHydroxideOutput = 0.0;
    public double alkFromBicarbonateOutput = 0.0;
    public double adjustedResidualAlkalinity = 0.0;
    public double adjustedSulfateToChlorideRatio = 0.0;


}
