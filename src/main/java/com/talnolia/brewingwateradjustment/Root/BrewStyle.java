/*
 * Holds one brewing water calculation: a style's suggested ranges, the per-step input and output
 * holders, and the carbonate speciation intermediates, and derives the step outputs from those
 * inputs. calculateTotalOutput runs steps 2 through 8 in order. Each step reads fields that
 * earlier steps wrote into the shared holder objects, so a single step gives current results only
 * when its upstream values are current. Source water data arrives through updateSourceDataEntries
 * and style ranges through refreshSuggestedValues. getExportContent turns whatever state is
 * present into CSV text without recalculating anything.
 */
package com.talnolia.brewingwateradjustment.Root;

import com.talnolia.brewingwateradjustment.Step2.DeltaCNought;
import com.talnolia.brewingwateradjustment.Step2.Step2Values;
import com.talnolia.brewingwateradjustment.Step3.Step3Values;
import com.talnolia.brewingwateradjustment.Step4.Step4Values;
import com.talnolia.brewingwateradjustment.Step5.Step5Values;
import com.talnolia.brewingwateradjustment.Step6.Step6Values;
import com.talnolia.brewingwateradjustment.Step7.Step7Values;
import com.talnolia.brewingwateradjustment.Step8.DeltaCZ;
import com.talnolia.brewingwateradjustment.Step8.DeltaValues;
import com.talnolia.brewingwateradjustment.Step8.Step8Values;

import java.io.Serializable;
import java.util.Locale;

import static java.lang.Math.exp;
import static java.lang.Math.pow;

/**
 * Java serialization writes every holder object referenced below, so serializing succeeds only if
 * each step and delta holder class is itself Serializable; otherwise writeObject throws
 * NotSerializableException.
 */
public class BrewStyle implements Serializable {
    /**
     * Style name; it is written unchanged after "Style," in the first line of the export.
     */
    private String sTYLELIST = "";
    /**
     * Each String in this block is a style's suggested value and is pasted verbatim into the
     * "Suggested Range for Style" export row. The paired Minus/Plus integers are only stored, read
     * and copied by refreshSuggestedValues, and are never used in a calculation here.
     */
    private String sRM = "";
    private Integer sRMMinus = 0;
    private Integer sRMPlus = 0;
    private String ca = "";
    private Integer caMinus = 0;
    private Integer caPlus = 0;
    private String mg = "";
    private Integer mgMinus = 0;
    private Integer mgPlus = 0;
    private String totalAlk = "";
    private Integer alkMinus = 0;
    private Integer alkPlus = 0;
    private String sO4 = "";
    private Integer sO4Minus = 0;
    private Integer sO4Plus = 0;
    private String cl = "";
    private Integer clMinus = 0;
    private Integer clPlus = 0;
    private String na = "";
    private Integer naMinus = 0;
    private Integer naPlus = 0;
    private String rA = "";
    private Integer rAMinus = 0;
    private Integer rAPlus = 0;

    /**
     * Every holder starts as a fresh instance, so the calculate methods can dereference them
     * immediately. A setter passed null would make the next calculation throw
     * NullPointerException.
     */
    private Step2Values step2Values = new Step2Values();
    private Step3Values step3Values = new Step3Values();
    private Step4Values step4Values = new Step4Values();
    private Step5Values step5Values = new Step5Values();
    private Step6Values step6Values = new Step6Values();
    private Step7Values step7Values = new Step7Values();
    private Step8Values step8Values = new Step8Values();
    private DeltaCNought deltaCNought = new DeltaCNought();
    private DeltaCZ deltaCZ = new DeltaCZ();
    private DeltaValues deltaValues = new DeltaValues();


    public Step2Values getStep2Values() {
        return step2Values;
    }

    public void setStep2Values(Step2Values step2Values) {
        this.step2Values = step2Values;
    }

    public Step3Values getStep3Values() {
        return step3Values;
    }

    public void setStep3Values(Step3Values step3Values) {
        this.step3Values = step3Values;
    }

    public Step4Values getStep4Values() {
        return step4Values;
    }

    public void setStep4Values(Step4Values step4Values) {
        this.step4Values = step4Values;
    }

    public Step5Values getStep5Values() {
        return step5Values;
    }

    public void setStep5Values(Step5Values step5Values) {
        this.step5Values = step5Values;
    }

    public Step6Values getStep6Values() {
        return step6Values;
    }

    public void setStep6Values(Step6Values step6Values) {
        this.step6Values = step6Values;
    }

    public Step7Values getStep7Values() {
        return step7Values;
    }

    public void setStep7Values(Step7Values step7Values) {
        this.step7Values = step7Values;
    }

    public Step8Values getStep8Values() {
        return step8Values;
    }

    public void setStep8Values(Step8Values step8Values) {
        this.step8Values = step8Values;
    }

    public DeltaCNought getDeltaCNought() {
        return deltaCNought;
    }

    public void setDeltaCNought(DeltaCNought deltaCNought) {
        this.deltaCNought = deltaCNought;
    }

    public DeltaCZ getDeltaCZ() {
        return deltaCZ;
    }

    public void setDeltaCZ(DeltaCZ deltaCZ) {
        this.deltaCZ = deltaCZ;
    }

    public DeltaValues getDeltaValues() {
        return deltaValues;
    }

    public void setDeltaValues(DeltaValues deltaValues) {
        this.deltaValues = deltaValues;
    }

    // getter and setter below

    public String getSTYLELIST() {
        return sTYLELIST;
    }

    public void setSTYLELIST(String sTYLELIST) {
        this.sTYLELIST = sTYLELIST;
    }

    public String getSRM() {
        return sRM;
    }

    public void setSRM(String sRM) {
        this.sRM = sRM;
    }

    public Integer getSRMMinus() {
        return sRMMinus;
    }

    public void setSRMMinus(Integer sRMMinus) {
        this.sRMMinus = sRMMinus;
    }

    public Integer getSRMPlus() {
        return sRMPlus;
    }

    public void setSRMPlus(Integer sRMPlus) {
        this.sRMPlus = sRMPlus;
    }

    public String getCa() {
        return ca;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public Integer getCaMinus() {
        return caMinus;
    }

    public void setCaMinus(Integer caMinus) {
        this.caMinus = caMinus;
    }

    public Integer getCaPlus() {
        return caPlus;
    }

    public void setCaPlus(Integer caPlus) {
        this.caPlus = caPlus;
    }

    public String getMg() {
        return mg;
    }

    public void setMg(String mg) {
        this.mg = mg;
    }

    public Integer getMgMinus() {
        return mgMinus;
    }

    public void setMgMinus(Integer mgMinus) {
        this.mgMinus = mgMinus;
    }

    public Integer getMgPlus() {
        return mgPlus;
    }

    public void setMgPlus(Integer mgPlus) {
        this.mgPlus = mgPlus;
    }

    public String getTotalAlk() {
        return totalAlk;
    }

    public void setTotalAlk(String totalAlk) {
        this.totalAlk = totalAlk;
    }

    public Integer getAlkMinus() {
        return alkMinus;
    }

    public void setAlkMinus(Integer alkMinus) {
        this.alkMinus = alkMinus;
    }

    public Integer getAlkPlus() {
        return alkPlus;
    }

    public void setAlkPlus(Integer alkPlus) {
        this.alkPlus = alkPlus;
    }

    public String getSO4() {
        return sO4;
    }

    public void setSO4(String sO4) {
        this.sO4 = sO4;
    }

    public Integer getSO4Minus() {
        return sO4Minus;
    }

    public void setSO4Minus(Integer sO4Minus) {
        this.sO4Minus = sO4Minus;
    }

    public Integer getSO4Plus() {
        return sO4Plus;
    }

    public void setSO4Plus(Integer sO4Plus) {
        this.sO4Plus = sO4Plus;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public Integer getClMinus() {
        return clMinus;
    }

    public void setClMinus(Integer clMinus) {
        this.clMinus = clMinus;
    }

    public Integer getClPlus() {
        return clPlus;
    }

    public void setClPlus(Integer clPlus) {
        this.clPlus = clPlus;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public Integer getNaMinus() {
        return naMinus;
    }

    public void setNaMinus(Integer naMinus) {
        this.naMinus = naMinus;
    }

    public Integer getNaPlus() {
        return naPlus;
    }

    public void setNaPlus(Integer naPlus) {
        this.naPlus = naPlus;
    }

    public String getRA() {
        return rA;
    }

    public void setRA(String rA) {
        this.rA = rA;
    }

    public Integer getRAMinus() {
        return rAMinus;
    }

    public void setRAMinus(Integer rAMinus) {
        this.rAMinus = rAMinus;
    }

    public Integer getRAPlus() {
        return rAPlus;
    }

    public void setRAPlus(Integer rAPlus) {
        this.rAPlus = rAPlus;
    }

    /**
     * Copies the 25 style fields (name plus eight value/Minus/Plus triples) from another instance.
     * All step inputs, outputs and delta holders are left untouched, so a style can be swapped
     * without losing the user's water data.
     */
    public void refreshSuggestedValues(BrewStyle brewStyle) {
        this.sTYLELIST = brewStyle.getSTYLELIST();
        this.sRM = brewStyle.getSRM();
        this.sRMMinus = brewStyle.getSRMMinus();
        this.sRMPlus = brewStyle.getSRMPlus();
        this.ca = brewStyle.getCa();
        this.caMinus = brewStyle.getCaMinus();
        this.caPlus = brewStyle.getCaPlus();
        this.mg = brewStyle.getMg();
        this.mgMinus = brewStyle.getMgMinus();
        this.mgPlus = brewStyle.getMgPlus();
        this.totalAlk = brewStyle.getTotalAlk();
        this.alkMinus = brewStyle.getAlkMinus();
        this.alkPlus = brewStyle.getAlkPlus();
        this.sO4 = brewStyle.getSO4();
        this.sO4Minus = brewStyle.getSO4Minus();
        this.sO4Plus = brewStyle.getSO4Plus();
        this.cl = brewStyle.getCl();
        this.clMinus = brewStyle.getClMinus();
        this.clPlus = brewStyle.getClPlus();
        this.na = brewStyle.getNa();
        this.naMinus = brewStyle.getNaMinus();
        this.naPlus = brewStyle.getNaPlus();
        this.rA = brewStyle.getRA();
        this.rAMinus = brewStyle.getRAMinus();
        this.rAPlus = brewStyle.getRAPlus();
    }

    /**
     * Normalises the source alkalinity to "as CaCO3". When the selector matches "Alkalinity as
     * CaCO3" (case-insensitive), the input is returned as is. Otherwise the input is scaled by
     * multiplicationFactorForBiCarbmEq * 50 / 61; for example 122 with a factor of 1.0 gives 100.
     * That factor comes from calculateDeltaCNoughtValues, so the step 2 calculation must run
     * before any caller here, including steps 4 and 8.
     */
    double sourceAlkalinityAsCaCO3() {
        return step2Values.bicarbAlkSelector.equalsIgnoreCase("Alkalinity as CaCO3") ?
                step2Values.bicarbAlkInput : (deltaCNought.multiplicationFactorForBiCarbmEq * 50) * step2Values.bicarbAlkInput / 61;
    }

    /**
     * Needs deltaCNought (step 2) and deltaCZ (calculateDeltaCZValues) filled first. ct is the
     * source alkalinity in mEq (value / 50) divided by (-0.01 - source charge). zAlkalinity is ct
     * times the charge change between the target pH and the source pH. Both charges are negative,
     * and at a lower target pH the target charge is less negative, so deltaCZ and zAlkalinity come
     * out positive.
     */
    void calculateDeltaValues() {
        deltaValues.ct = (((sourceAlkalinityAsCaCO3() / 50)) / (-0.01 - deltaCNought.chargemEq));
        deltaValues.deltaCNot = (-0.01 - deltaCNought.chargemEq);
        deltaValues.deltaCZ = deltaCZ.chargemEq - deltaCNought.chargemEq;
        deltaValues.zAlkalinity = deltaValues.ct * deltaValues.deltaCZ;
    }

    /**
     * Same speciation as calculateDeltaCNoughtValues, but evaluated at the target sparge pH, so
     * step 8 can compare the target state with the source state.
     */
    void calculateDeltaCZValues() {
        deltaCZ.r1 = pow(10, step8Values.targetSpargeWaterInput - 6.38);
        deltaCZ.r2 = pow(10, step8Values.targetSpargeWaterInput - 10.38);
        // f1, f2 and f3 always sum to 1, because f1 * (1 + r1 + r1*r2) = 1. Worked example at pH
        // 6.38: r1 = 1 and r2 = 1e-4, so f1 ≈ f2 ≈ 0.49998 and f3 ≈ 0.00005.
        deltaCZ.f1 = (1 / (deltaCZ.r1 + 1 + (deltaCZ.r1 * deltaCZ.r2)));
        deltaCZ.f2 = deltaCZ.r1 * deltaCZ.f1;
        deltaCZ.f3 = deltaCZ.r2 * deltaCZ.f2;
        // Charge per unit of f: minus (f2 + 2*f3). At pH 6.38 this gives about -0.50008.
        deltaCZ.chargemEq = (deltaCZ.f2 + deltaCZ.f3 * 2) * -1;
    }

    /**
     * Splits the source water at its measured pH into three fractions using r1 = 10^(pH-6.38) and
     * r2 = 10^(pH-10.38). The results are stored in deltaCNought for later use by
     * sourceAlkalinityAsCaCO3 and calculateDeltaValues.
     */
    void calculateDeltaCNoughtValues() {
        deltaCNought.r1 = pow(10, step2Values.waterPHInput - 6.38);
        deltaCNought.r2 = pow(10, step2Values.waterPHInput - 10.38);
        deltaCNought.f1 = (1 / (deltaCNought.r1 + 1 + (deltaCNought.r1 * deltaCNought.r2)));
        deltaCNought.f2 = deltaCNought.r1 * deltaCNought.f1;
        deltaCNought.f3 = deltaCNought.r2 * deltaCNought.f2;
        deltaCNought.totalPercentageAlk = deltaCNought.f2 + deltaCNought.f3 * 2;
        // The factor is the reciprocal of f2 + 2*f3, so it grows without bound as that sum nears
        // zero at low pH. Example: a sum of 0.5 gives a factor of 2.
        deltaCNought.multiplicationFactorForBiCarbmEq = 1 / deltaCNought.totalPercentageAlk ;
        deltaCNought.chargemEq = (deltaCNought.f2 + deltaCNought.f3 * 2) * -1;
    }

    /**
     * The order matters. Step 2 fills deltaCNought and the residual alkalinity used by step 3.
     * Step 4 builds on the source alkalinity, step 5 on step 4, step 6 on step 5's adjusted RA,
     * step 7 on steps 4 to 6, and step 8 reuses deltaCNought.
     */
    public void calculateTotalOutput() {
        calculateStep2Output();
        calculateStep3Output();
        calculateStep4Output();
        calculateStep5Output();
        calculateStep6Output();
        calculateStep7Output();
        calculateStep8Output();
    }

    /**
     * Sparge water acidification. Copies the source pH, computes the target-pH speciation and the
     * delta values, then estimates the acid volume and the alkalinity left after the entered acid
     * volume.
     */
    public void calculateStep8Output() {
        step8Values.rawSourceWaterpH = step2Values.waterPHInput;
        calculateDeltaCZValues();
        calculateDeltaValues();

        double inputUnitMultiplier = 1;
        double acidNormality = 0;

        // Step 8 reads its own unit field, which is independent of step3Values.waterInputUnit. The
        // value 3.785 converts gallons to litres, and any other unit string is taken as litres.
        if(step8Values.waterInputUnit.equalsIgnoreCase("gallons")) {
            inputUnitMultiplier = 3.785;
        }

        // A String switch throws NullPointerException on a null selection. A selection matching no
        // case leaves acidNormality at 0, and the later divisions by it then yield Infinity or NaN
        // in double arithmetic.
        switch (step8Values.spargeWaterAcidification) {
            case Constants.tenSulfuric:
                acidNormality = Constants.tenSulfuricNormality;
                break;
            case Constants.tenPhosphoric:
                acidNormality = Constants.tenPhosphoricNormality;
                break;
            case Constants.tenHydrochloric:
                acidNormality = Constants.tenHydrochloricNormality;
                break;
            case Constants.thirtySevenHydrochloric:
                acidNormality = Constants.thirtySevenHydrochloricNormality;
                break;
            case Constants.eightyEightLactic:
                acidNormality = Constants.eightyEightLacticNormality;
                break;
        }

        // Acid is estimated only when the source pH is above the target; otherwise the result is
        // 0.0. Formula: litres * zAlkalinity / normality.
        step8Values.estAcidAddition = step8Values.rawSourceWaterpH > step8Values.targetSpargeWaterInput ?
                (step8Values.spargeWaterVolumeInput * inputUnitMultiplier * deltaValues.zAlkalinity) / acidNormality: 0.0 ;
        // Remaining alkalinity as CaCO3: (alkalinity * litres / 50 - entered ml * normality) * 50,
        // divided by litres plus ml / 1000. Example with 100 alkalinity, 10 L and 0 ml: 100 * 10 /
        // 50 = 20, times 50 = 1000, divided by 10 = 100. With no acid added, the source alkalinity
        // comes back unchanged.
        step8Values.remainingAlkalinity = (
                    (sourceAlkalinityAsCaCO3() * (step8Values.spargeWaterVolumeInput * inputUnitMultiplier) / 50)
                    - (step8Values.spargeWaterAdditionInput * acidNormality)) * 50
                    / ((step8Values.spargeWaterVolumeInput * inputUnitMultiplier)
                    + (step8Values.spargeWaterAdditionInput / 1000));
    }

    /**
     * Final water. Each ion is the diluted source value from step 4 plus the salt contribution
     * from step 5, with acid effects taken from step 6. Steps 4 to 6 must therefore be current.
     */
    public void calculateStep7Output() {
        step7Values.calciumOutput = step5Values.calciumOutput + step4Values.calciumOutput;
        step7Values.magnesiumOutput = step5Values.magnesiumOutput + step4Values.magnesiumOutput;
        // Final alkalinity is the bicarbonate and hydroxide alkalinity from salts, plus the
        // diluted source alkalinity, minus what the entered acid volume removes.
        step7Values.alkFromBicarbonateOutput = step5Values.alkFromBicarbonateOutput
                                            + step5Values.alkFromHydroxideOutput
                                            + step4Values.totalAlkOutput
                                            - step6Values.alkalinityReduced;
        // Only the literal "10% Sulfuric" adds the acid anion to sulfate. Phosphoric and lactic
        // anion contributions are not added to any final ion.
        step7Values.sulfateOutput = (step6Values.estAcidAdjustment.equalsIgnoreCase("10% Sulfuric") ?
                (step4Values.sulfateOutput
                + step5Values.sulfateOutput)
                + step6Values.anionContribution
                : step4Values.sulfateOutput
                + step5Values.sulfateOutput);
        // Either hydrochloric selection adds the acid anion to chloride; any other selection adds
        // 0.
        step7Values.chlorideOutput = step4Values.chlorideOutput
                                    + step5Values.chlorideOutput
                                    + (step6Values.estAcidAdjustment.equalsIgnoreCase("10% Hydrochloric")
                                            || step6Values.estAcidAdjustment.equalsIgnoreCase("37% Hydrochloric") ?
                                                                step6Values.anionContribution : 0);

        step7Values.sodiumOutput = step5Values.sodiumOutput + step4Values.sodiumOutput;
        // Same residual alkalinity formula as steps 2, 4 and 5, applied to the final totals:
        // alkalinity - Ca / 1.4 - Mg / 1.7.
        step7Values.adjustedResidualAlkalinity = step7Values.alkFromBicarbonateOutput - step7Values.calciumOutput / 1.4 - step7Values.magnesiumOutput / 1.7;
        // Plain double division, so a final chloride of 0 yields Infinity, or NaN when sulfate is
        // also 0.
        step7Values.adjustedSulfateToChlorideRatio = step7Values.sulfateOutput / step7Values.chlorideOutput;
        // Colour estimate from RA, clamped at 1.0 below the threshold and continuous there, since
        // exp(0) = 1. Example: an RA of 39 gives exp(114 / 57) = exp(2) ≈ 7.39 for the low
        // estimate; an RA of 55 gives exp(180 / 60) ≈ 20.1 for the high estimate.
        step7Values.estSRMLow = step7Values.adjustedResidualAlkalinity < -75.0 ? 1.0 :  1.0 * exp(((step7Values.adjustedResidualAlkalinity + 75.0) / 57.0));
        step7Values.estSRMHigh = step7Values.adjustedResidualAlkalinity < -125.0 ? 1.0 : 1.0 * exp(((step7Values.adjustedResidualAlkalinity + 125.0) / 60.0));
    }

    /**
     * Mash acid adjustment. It sizes the acid needed to bring step 5's adjusted RA down to the
     * step 3 target, then derives the alkalinity removed and the anion added by the acid volume
     * held in step6Values.mashWaterVolInput.
     */
    public void calculateStep6Output() {
        double inputUnitMultiplier = 1;
        double acidNormality = 0;
        double acidAnion = 0;

        // Steps 5 and 6 both take the unit from step 3, so the mash volume unit is chosen in one
        // place.
        if(step3Values.waterInputUnit.equalsIgnoreCase("gallons")) {
            inputUnitMultiplier = 3.785;
        }

        switch (step6Values.estAcidAdjustment) {
            case Constants.tenSulfuric:
                acidNormality = Constants.tenSulfuricNormality;
                acidAnion = Constants.tenSulfuricAnion;
                break;
            case Constants.tenPhosphoric:
                acidNormality = Constants.tenPhosphoricNormality;
                acidAnion = Constants.tenPhosphoricAnion;
                break;
            case Constants.tenHydrochloric:
                acidNormality = Constants.tenHydrochloricNormality;
                acidAnion = Constants.tenHydrochloricAnion;
                break;
            case Constants.thirtySevenHydrochloric:
                acidNormality = Constants.thirtySevenHydrochloricNormality;
                acidAnion = Constants.thirtySevenHydrochloricAnion;
                break;
            case Constants.eightyEightLactic:
                acidNormality = Constants.eightyEightLacticNormality;
                acidAnion = Constants.eightyEightLacticAnion;
                break;
        }

        // Acid is estimated only when the adjusted RA exceeds the target. Example: RA 100, target
        // 0 and 5 gallons gives 18.925 L * (100 / 50) / normality.
        step6Values.estAcidAddition = step5Values.adjustedResidualAlkalinity > step3Values.targetResidualAlkInput ?
                (step3Values.mashWaterVolInput * inputUnitMultiplier) *
                ((step5Values.adjustedResidualAlkalinity - step3Values.targetResidualAlkInput) / 50.0) / acidNormality : 0.0;
        // Both results use the acid volume stored in step6Values.mashWaterVolInput (exported as
        // Mash Water Addition (ml)), not estAcidAddition. They are divided by the mash volume in
        // litres, so a mash volume of 0 makes them Infinity or NaN.
        step6Values.alkalinityReduced = (step6Values.mashWaterVolInput * 50.0 * acidNormality )/ (step3Values.mashWaterVolInput * inputUnitMultiplier);
        step6Values.anionContribution = (acidAnion * step6Values.mashWaterVolInput * acidNormality) / (step3Values.mashWaterVolInput * inputUnitMultiplier);
    }

    /**
     * Salt additions in grams are converted to ppm contributions. Each weighted sum is divided by
     * the mash volume and then by the unit multiplier, so every output scales inversely with
     * volume in litres.
     */
    public void calculateStep5Output() {
        double inputUnitMultiplier = 1;

        if(step3Values.waterInputUnit.equalsIgnoreCase("gallons")) {
            inputUnitMultiplier = 3.785;
        }



        step5Values.calciumOutput = (
                (step5Values.calciumHydroxideInput * 540.91)
                        + (step5Values.gypsumInput * 232.8)
                        + (step5Values.calciumChlorideInput * 272.6)
        ) / step3Values.mashWaterVolInput / inputUnitMultiplier;

        step5Values.magnesiumOutput = (
                (step5Values.epsomSaltInput * 98.6)
        ) / step3Values.mashWaterVolInput / inputUnitMultiplier;

        step5Values.alkFromHydroxideOutput = (
                (step5Values.calciumHydroxideInput * 458.33 * 50.0) / 17.0
        ) / step3Values.mashWaterVolInput / inputUnitMultiplier;

        step5Values.alkFromBicarbonateOutput = (
                (step5Values.bakingSodaInput * 718.8 * 50.0) / 61.0
        ) / step3Values.mashWaterVolInput / inputUnitMultiplier;

        step5Values.sulfateOutput = (
                (step5Values.gypsumInput * 557.7)
                        + (step5Values.epsomSaltInput * 389.6)
        ) / step3Values.mashWaterVolInput / inputUnitMultiplier;

        step5Values.chlorideOutput = (
                (step5Values.calciumChlorideInput * 482.3)
                        + (step5Values.canningSaltInput * 606.61)
        ) / step3Values.mashWaterVolInput / inputUnitMultiplier;

        step5Values.sodiumOutput = (
                (step5Values.bakingSodaInput * 273.7)
                        + (step5Values.canningSaltInput * 393.4)
        ) / step3Values.mashWaterVolInput / inputUnitMultiplier;

        // Adds the RA change caused by the salts (their alkalinity minus Ca / 1.4 and Mg / 1.7) to
        // step 4's diluted RA, giving the RA before acid. Step 6 uses this value to size the acid.
        step5Values.adjustedResidualAlkalinity = step4Values.adjustedResidualAlkalinity
                                                + (step5Values.alkFromBicarbonateOutput
                                                    + step5Values.alkFromHydroxideOutput
                                                    - step5Values.calciumOutput / 1.4
                                                    - step5Values.magnesiumOutput / 1.7);

        // Uses combined diluted and salt sulfate over combined chloride, so this ratio reflects
        // the water after salts rather than the salts alone.
        step5Values.adjustedSulfateToChlorideRatio = (step4Values.sulfateOutput + step5Values.sulfateOutput)
                                                    / (step4Values.chlorideOutput + step5Values.chlorideOutput);

    }

    /**
     * Dilution with distilled water. dilutionRateInput is a percentage; 25 gives dilutedRate 0.75,
     * so 100 ppm calcium becomes 75 ppm. With a 10-unit mash, the split is 7.5 units of source
     * water and 2.5 of distilled.
     */
    public void calculateStep4Output() {
        double dilutedRate = 1.0 - (step4Values.dilutionRateInput / 100);

        step4Values.calciumOutput = step2Values.calciumInput * dilutedRate;

        step4Values.magnesiumOutput = step2Values.magnesiumInput * dilutedRate;

        step4Values.sulfateOutput = step2Values.sulfateInput * dilutedRate;

        step4Values.chlorideOutput  = step2Values.chlorideInput * dilutedRate;

        step4Values.sodiumOutput = step2Values.sodiumInput * dilutedRate;

        // Relies on deltaCNought from step 2 when the alkalinity was entered in the non-CaCO3
        // form.
        step4Values.totalAlkOutput = sourceAlkalinityAsCaCO3() * dilutedRate;

        step4Values.volOfSourceWater = step3Values.mashWaterVolInput * dilutedRate;

        step4Values.volOfDistilledWater = step3Values.mashWaterVolInput * (step4Values.dilutionRateInput / 100);

        step4Values.adjustedResidualAlkalinity = step4Values.totalAlkOutput
                                                -step4Values.calciumOutput / 1.4
                                                -step4Values.magnesiumOutput / 1.7;

        step4Values.adjustedSulfateToChlorideRatio = step4Values.sulfateOutput / step4Values.chlorideOutput;

        // At most one of the two results below is nonzero. When the RA equals the target, both are
        // 0.
        step4Values.alkalinityToBeReduced = step4Values.adjustedResidualAlkalinity > step3Values.targetResidualAlkInput ?
                step4Values.adjustedResidualAlkalinity - step3Values.targetResidualAlkInput : 0;
        step4Values.additionalAlkalinityNeeded = step4Values.adjustedResidualAlkalinity < step3Values.targetResidualAlkInput ?
                step3Values.targetResidualAlkInput - step4Values.adjustedResidualAlkalinity : 0;
    }

    /**
     * Compares the source water's RA from step 2 with the target RA and estimates the colour range
     * the target RA implies.
     */
    public void calculateStep3Output() {
        step3Values.waterInputUnit.equalsIgnoreCase("gallons");

        // Same rule as in step 4: only one of reduce/add is positive, and both are 0 when the
        // values are equal.
        step3Values.alkalinityToBeReduced = step2Values.residualAlkalinity
                                            > step3Values.targetResidualAlkInput ?
                                            step2Values.residualAlkalinity
                                            - step3Values.targetResidualAlkInput
                                            : 0;

        step3Values.additionalAlkalinityNeeded = step2Values.residualAlkalinity
                                                 < step3Values.targetResidualAlkInput ?
                                                 step3Values.targetResidualAlkInput
                                                 - step2Values.residualAlkalinity
                                                 : 0;

        // Same colour curve as steps 2 and 7, here applied to the target RA. A target of -75 or
        // below gives 1.0 for the low estimate.
        step3Values.targetRAEstSRMLow = step3Values.targetResidualAlkInput < -75 ? 1.0 :  1.0 * exp(((step3Values.targetResidualAlkInput + 75.0) / 57.0));
        step3Values.targetRAEstSRMHigh = step3Values.targetResidualAlkInput < -125 ? 1.0 : 1.0 * exp(((step3Values.targetResidualAlkInput + 125.0) / 60.0));

    }

    /**
     * Source water analysis. The speciation is computed first because sourceAlkalinityAsCaCO3,
     * called below, depends on its multiplication factor.
     */
    public void calculateStep2Output() {
        calculateDeltaCNoughtValues();
        // Ion ppm values are divided by per-ion constants to give a sum that can be checked
        // against anionSum.
        step2Values.cationSum = (step2Values.calciumInput / 20.0
                + step2Values.magnesiumInput / 12.1
                + step2Values.sodiumInput / 23.0
            );

        // The alkalinity term is divided by 50 or 61 depending on the selector. The cation sum
        // does not depend on the selector.
        step2Values.anionSum = (step2Values.sulfateInput / 48.0
                + step2Values.chlorideInput / 35.4
                + (step2Values.bicarbAlkSelector.equalsIgnoreCase("Alkalinity as CaCO3") ?
                        step2Values.bicarbAlkInput / 50.0 :
                        step2Values.bicarbAlkInput / 61.0 )
            );

        // Example: alkalinity 100, Ca 70 and Mg 17 gives 100 - 50 - 10 = 40.
        step2Values.residualAlkalinity = sourceAlkalinityAsCaCO3() - step2Values.calciumInput / 1.4 - step2Values.magnesiumInput / 1.7;

        // A chloride input of 0 makes this Infinity, or NaN when sulfate is also 0.
        step2Values.sulfateChlorideRatio = step2Values.sulfateInput / step2Values.chlorideInput;

        step2Values.estSRMLow = step2Values.residualAlkalinity < -75.0 ? 1.0 : 1.0 * exp(((step2Values.residualAlkalinity + 75.0) / 57.0));
        step2Values.estSRMHigh = step2Values.residualAlkalinity < -125.0 ? 1.0 : 1.0 * exp(((step2Values.residualAlkalinity + 125.0) / 60.0));
    }

    /**
     * Builds the CSV from the fields as they stand, without calling calculateTotalOutput, so the
     * calculations must run first for current outputs. Locale.US keeps '.' as the decimal
     * separator so commas only split columns. Blank lines ("\n\n") separate the sections.
     */
    public String getExportContent() {
        String STEP1_HEADER = "Style,"+sTYLELIST+"\n";
        String step2HeaderRow = "Calcium (ppm),Magnesium (ppm),Alkalinity as CaCO3,Sulfate (ppm),Chloride (ppm),Sodium (ppm),Water pH\n";
        String step2DataRow = String.format(Locale.US, "%.1f,%.1f,%.1f,%.1f,%.1f,%.1f,%.1f\n", step2Values.calciumInput,step2Values.magnesiumInput,step2Values.bicarbAlkInput,step2Values.sulfateInput,step2Values.chlorideInput,step2Values.sodiumInput,step2Values.waterPHInput);
        String step2Header2Row = "Cation Sum,Anion Sum, ,Residual Alkalinity as CaCO3,Sulfate to Chloride Ratio,Est. SRM (Low),Est. SRM (High)\n";
        String step2Data2Row = String.format(Locale.US, "%.1f,%.1f, ,%.1f,%.1f,%.1f,%.1f\n\n", step2Values.cationSum, step2Values.anionSum, step2Values.residualAlkalinity, step2Values.sulfateChlorideRatio, step2Values.estSRMLow, step2Values.estSRMHigh);
        String stepa2HeaderRow = "Target Residual Alkalinity,Mash Water Volume (gal),,Alkalinity to be Reduced,Additional Alkalinity Needed,  ,        Target RA Est. SRM (Low),Target RA Est. SRM (High)\n";
        String stepa2DataRow = String.format(Locale.US, "%.1f,%.1f,,%.1f,%.1f,,%.1f,%.1f\n\n",step3Values.targetResidualAlkInput,step3Values.mashWaterVolInput,step3Values.alkalinityToBeReduced,step3Values.additionalAlkalinityNeeded,step3Values.targetRAEstSRMLow,step3Values.targetRAEstSRMHigh);
        String step3HeaderRow = "Dilution Rate,Calcium (ppm),Magnesium (ppm),Total Alkalinity as CaCO3,Sulfate (ppm),Chloride (ppm),Sodium (ppm)\n";
        String step3DataRow = String.format(Locale.US, "%.1f,%.1f,%.1f,%.1f,%.1f,%.1f,%.1f\n", step4Values.dilutionRateInput, step4Values.calciumOutput, step4Values.magnesiumOutput, step4Values.totalAlkOutput, step4Values.sulfateOutput, step4Values.chlorideOutput, step4Values.sodiumOutput);
        String step3Data2Row = String.format(Locale.US, " ,%.1f,%.1f, ,%.1f,%.1f, , , ,%.1f,%.1f\n\n", step4Values.volOfSourceWater, step4Values.volOfDistilledWater, step4Values.alkalinityToBeReduced, step4Values.additionalAlkalinityNeeded, step4Values.adjustedResidualAlkalinity, step4Values.adjustedSulfateToChlorideRatio);
        String step4HeaderRow = "Salt Additions,Gypsum  CaSO4 *2H2O,Calcium Chloride  CaCl2*2H2O,Epsom Salt  MgSO4 *7H2O,Calcium Hydroxide Ca(OH)2,Baking Soda  NaHCO3,Canning Salt  NaCl\n";
        String step4DataRow = String.format(Locale.US, "(grams),%.1f,%.1f,%.1f,%.1f,%.1f,%.1f\n", step5Values.gypsumInput, step5Values.calciumChlorideInput, step5Values.epsomSaltInput, step5Values.calciumHydroxideInput, step5Values.bakingSodaInput, step5Values.canningSaltInput);
        String step4HeaderRow2 = "Salt Contributions,Calcium (ppm),Magnesium (ppm),Alkalinity from Hydroxide,Alkalinity from Bicarbonate,Sulfate (ppm),Chloride (ppm),Sodium (ppm),     ,Adjusted Residual Alkalinity as CaCO3,Adjusted Sulfate to Chloride Ratio\n";
        String step4DataRow2 = String.format(Locale.US, "(ppm),%.1f,%.1f,%.1f,%.1f,%.1f,%.1f,%.1f, ,%.1f,%.1f\n\n", step5Values.calciumOutput, step5Values.magnesiumOutput, step5Values.alkFromHydroxideOutput, step5Values.alkFromBicarbonateOutput, step5Values.sulfateOutput, step5Values.chlorideOutput, step5Values.sodiumOutput, step5Values.adjustedResidualAlkalinity, step5Values.adjustedSulfateToChlorideRatio);
        String step5HeaderRow = "Estimated Acid Adjustment to Reduce Remaining Residual Alkalinity to Target,Est. Acid Addition (ml),Mash Water Addition (ml),Alkalinity Reduced    (as CaCO3),Anion Contribution (ppm)\n";
        // The acid name is prepended raw. A comma in it would shift the remaining columns of this
        // row, as would commas in the style strings below.
        String step5DataRow = step6Values.estAcidAdjustment+String.format(Locale.US, ",%.1f,%.1f,%.1f,%.1f\n\n", step6Values.estAcidAddition, step6Values.mashWaterVolInput, step6Values.alkalinityReduced, step6Values.anionContribution);
        String step6HeaderRow = "Final Adjusted Water,Final Calcium (ppm),Final Magnesium (ppm),Final Total Alkalinity as CaCO3,Final Sulfate (ppm),Final Chloride (ppm),Final Sodium (ppm),Final Residual Alkalinity as CaCO3, ,Final Sulfate to Chloride Ratio,Est. SRM (Low),Est. SRM (High)\n";
        String step6DataRow = String.format(Locale.US, "(ppm),%.1f,%.1f,%.1f,%.1f,%.1f,%.1f,%.1f, ,%.1f,%.1f,%.1f\n", step7Values.calciumOutput, step7Values.magnesiumOutput, step7Values.alkFromBicarbonateOutput, step7Values.sulfateOutput, step7Values.chlorideOutput, step7Values.sodiumOutput, step7Values.adjustedResidualAlkalinity, step7Values.adjustedSulfateToChlorideRatio, step7Values.estSRMLow, step7Values.estSRMHigh);
        String step6HeaderRow2 = "Suggested Range for Style,Calcium (ppm),Magnesium (ppm),Alkalinity as CaCO3,Sulfate (ppm),Chloride (ppm),Sodium (ppm),Residual Alkalinity, , ,Color (SRM)\n";
        // Style values are inserted as plain strings, unformatted and unescaped, exactly as stored
        // by refreshSuggestedValues or the setters.
        String step6DataRow2 = "(ppm),"+ca+","+mg+","+totalAlk+","+sO4+","+cl+","+na+","+ rA +", , ,"+sRM+"\n\n";
        String step6HeaderRow3 = "Raw Source Water pH @ 20C,Target Sparge Water pH @ 20C,Sparge Water Volume (gal)\n";
        String step6DataRow3 = String.format(Locale.US, "%.1f,%.1f,%.1f\n", step8Values.rawSourceWaterpH, step8Values.targetSpargeWaterInput, step8Values.spargeWaterVolumeInput);
        String step6HeaderRow4 = "Sparge Water Acidification,Est. Acid Addition (ml),Sparge Water Addition (ml),Remaining Alkalinity    (as CaCO3)\n";
        String step6DataRow4 = step8Values.spargeWaterAcidification+String.format(Locale.US, ",%.1f,%.1f,%.1f\n", step8Values.estAcidAddition, step8Values.spargeWaterAdditionInput, step8Values.remainingAlkalinity);


        String outputs = STEP1_HEADER
                + step2HeaderRow
                + step2DataRow
                + step2Header2Row
                + step2Data2Row
                + stepa2HeaderRow
                + stepa2DataRow
                + step3HeaderRow
                + step3DataRow
                + step3Data2Row
                + step4HeaderRow
                + step4DataRow
                + step4HeaderRow2
                + step4DataRow2
                + step5HeaderRow
                + step5DataRow
                + step6HeaderRow
                + step6DataRow
                + step6HeaderRow2
                + step6DataRow2
                + step6HeaderRow3
                + step6DataRow3
                + step6HeaderRow4
                + step6DataRow4;

        return outputs;
    }

    /**
     * Copies a source water profile into the step 2 inputs only. No output is recalculated here,
     * so calculateTotalOutput is needed before reading results or exporting.
     */
    public void updateSourceDataEntries(SourceDataEntryItem sourceDb) {
        this.step2Values.calciumInput = sourceDb.ca;
        this.step2Values.magnesiumInput = sourceDb.mg;
        this.step2Values.sodiumInput = sourceDb.na;
        this.step2Values.chlorideInput = sourceDb.cl;
        this.step2Values.sulfateInput = sourceDb.so4;
        this.step2Values.waterPHInput = sourceDb.ph;
        this.step2Values.bicarbAlkInput = sourceDb.bicarbalk;
        this.step2Values.bicarbAlkSelector = sourceDb.bicarbalkselector;
    }
}
