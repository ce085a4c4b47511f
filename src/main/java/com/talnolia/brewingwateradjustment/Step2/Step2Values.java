/*
 * Serializable, mutable record of source-water inputs and derived diagnostics that the list
 * adapter reads and writes in place; all numbers start at zero.
 */
package com.talnolia.brewingwateradjustment.Step2;

import java.io.Serializable;

public class Step2Values implements Serializable {
    public double calciumInput = 0;
    public double magnesiumInput=0;
    public double sulfateInput=0;
    public double chlorideInput=0;
    public double sodiumInput=0;
    public double waterPHInput=0;
    public double bicarbAlkInput=0;
    public double cationSum=0;
    public double anionSum=0;
    public double residualAlkalinity=0;
    public double sulfateChlorideRatio=0;
    public double estSRMLow=0;
    public double estSRMHigh=0;
    /**
     * getTDS converts bicarbAlkInput only when the selector holds this default value.
     */
    public String bicarbAlkSelector = "Alkalinity as CaCO3";
}
