/*
 * Holds four public doubles that default to 0.0, in a Serializable object.
 */
package com.talnolia.brewingwateradjustment.Step8;

import java.io.Serializable;

public class DeltaValues implements Serializable {

    public double zAlkalinity = 0.0;
    public double deltaCZ = 0.0;
    public double deltaCNot = 0.0;
    public double ct = 0.0;
}
