/*
 * Holds one saved source-water profile: its name, mineral levels, pH, and which
 * bicarbonate/alkalinity measure the bicarbalk value uses. Fields match the columns DBHelper
 * reads.
 */
package com.talnolia.brewingwateradjustment.Root;

import java.io.Serializable;

public class SourceDataEntryItem implements Serializable {
        public double bicarbalk         = 0.0;
        public double so4               = 0.0;
        public double ph                = 0.0;
        public double na                = 0.0;
        public double mg                = 0.0;
        public double cl                = 0.0;
        public double ca                = 0.0;
        public String entryname         = "";
        public String bicarbalkselector = "";
    }
