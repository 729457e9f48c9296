package app.resources;

// Attribute id arrays (ATTRS_nn) and positions within them (ATTRS_nn_INDEX_k).
public final class AttributeIds {
    /**
     * Each ATTRS_nn_INDEX_k constant holds k and is read against the array ATTRS_nn declared
     * further down. For example, ATTRS_04_INDEX_7 = 7 selects ATTRS_04[7], the eighth and last of
     * its eight entries, 2130969025. The declarations are interleaved across arrays rather than
     * grouped, which has no effect because each is an independent static final int with a constant
     * initializer. Java inlines such constants into the classes that read them, so a changed value
     * reaches callers only once they are recompiled.
     */
    public static final int ATTRS_04_INDEX_7 = 7;
    /**
     * ATTRS_08 holds 40 entries, so its constants must stay within 0 to 39. This one reads
     * ATTRS_08[24], which is 2130968777.
     */
    public static final int ATTRS_08_INDEX_24 = 24;
    public static final int ATTRS_14_INDEX_1 = 1;
    public static final int ATTRS_20_INDEX_8 = 8;
    public static final int ATTRS_28_INDEX_16 = 16;
    public static final int ATTRS_35_INDEX_18 = 18;
    /**
     * An index has meaning only with its own array. ATTRS_37_INDEX_30 and ATTRS_08_INDEX_30 are
     * both 30, yet ATTRS_37[30] is 2130969019 while ATTRS_08[30] is 2130968947. Pairing a constant
     * with a different-numbered array therefore reads an unrelated id without any error.
     */
    public static final int ATTRS_37_INDEX_30 = 30;
    public static final int ATTRS_08_INDEX_25 = 25;
    public static final int ATTRS_14_INDEX_2 = 2;
    public static final int ATTRS_28_INDEX_17 = 17;
    public static final int ATTRS_35_INDEX_19 = 19;
    public static final int ATTRS_37_INDEX_31 = 31;
    /**
     * For ATTRS_05, only position 0 and positions 9 through 19 get constants. The eight entries at
     * positions 1 to 8, 2130968693 through 2130968700, have none, so code needing them must index
     * by literal or gain new constants named in the same ATTRS_05_INDEX_k pattern.
     */
    public static final int ATTRS_05_INDEX_0 = 0;
    public static final int ATTRS_08_INDEX_26 = 26;
    public static final int ATTRS_14_INDEX_3 = 3;
    public static final int ATTRS_21_INDEX_0 = 0;
    public static final int ATTRS_28_INDEX_18 = 18;
    public static final int ATTRS_35_INDEX_20 = 20;
    public static final int ATTRS_37_INDEX_32 = 32;
    public static final int ATTRS_05_INDEX_9 = 9;
    public static final int ATTRS_08_INDEX_27 = 27;
    public static final int ATTRS_14_INDEX_4 = 4;
    public static final int ATTRS_21_INDEX_1 = 1;
    public static final int ATTRS_28_INDEX_19 = 19;
    public static final int ATTRS_35_INDEX_21 = 21;
    public static final int ATTRS_37_INDEX_33 = 33;
    public static final int ATTRS_05_INDEX_10 = 10;
    public static final int ATTRS_08_INDEX_28 = 28;
    public static final int ATTRS_14_INDEX_5 = 5;
    public static final int ATTRS_21_INDEX_2 = 2;
    public static final int ATTRS_28_INDEX_20 = 20;
    public static final int ATTRS_35_INDEX_22 = 22;
    public static final int ATTRS_37_INDEX_34 = 34;
    public static final int ATTRS_05_INDEX_11 = 11;
    public static final int ATTRS_08_INDEX_29 = 29;
    public static final int ATTRS_14_INDEX_6 = 6;
    public static final int ATTRS_21_INDEX_3 = 3;
    public static final int ATTRS_35_INDEX_23 = 23;
    public static final int ATTRS_37_INDEX_35 = 35;
    public static final int ATTRS_05_INDEX_12 = 12;
    public static final int ATTRS_08_INDEX_30 = 30;
    public static final int ATTRS_14_INDEX_7 = 7;
    public static final int ATTRS_21_INDEX_4 = 4;
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_35_INDEX_24 = 24;
    public static final int ATTRS_37_INDEX_36 = 36;
    public static final int ATTRS_05_INDEX_13 = 13;
    public static final int ATTRS_08_INDEX_31 = 31;
    public static final int ATTRS_14_INDEX_8 = 8;
    public static final int ATTRS_21_INDEX_5 = 5;
    public static final int ATTRS_37_INDEX_37 = 37;
    public static final int ATTRS_05_INDEX_14 = 14;
    public static final int ATTRS_08_INDEX_32 = 32;
    public static final int ATTRS_14_INDEX_9 = 9;
    public static final int ATTRS_21_INDEX_6 = 6;
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_36_INDEX_0 = 0;
    public static final int ATTRS_37_INDEX_38 = 38;
    public static final int ATTRS_05_INDEX_15 = 15;
    public static final int ATTRS_08_INDEX_33 = 33;
    public static final int ATTRS_14_INDEX_10 = 10;
    public static final int ATTRS_21_INDEX_7 = 7;
    public static final int ATTRS_36_INDEX_1 = 1;
    public static final int ATTRS_37_INDEX_39 = 39;
    public static final int ATTRS_05_INDEX_16 = 16;
    public static final int ATTRS_08_INDEX_34 = 34;
    public static final int ATTRS_14_INDEX_11 = 11;
    public static final int ATTRS_21_INDEX_8 = 8;
    public static final int ATTRS_31_INDEX_0 = 0;
    public static final int ATTRS_36_INDEX_2 = 2;
    public static final int ATTRS_37_INDEX_40 = 40;
    public static final int ATTRS_05_INDEX_17 = 17;
    public static final int ATTRS_08_INDEX_35 = 35;
    /**
     * ATTRS_14 has 16 entries, and its constants run from 0 to 11 and then 14 and 15. Positions 12
     * and 13 hold 2130969430 and 2130969433. The same adjacent pair sits at ATTRS_18[16] and [17]
     * and at ATTRS_37[43] and [44], and none of those positions have constants either.
     */
    public static final int ATTRS_14_INDEX_14 = 14;
    public static final int ATTRS_21_INDEX_9 = 9;
    public static final int ATTRS_31_INDEX_1 = 1;
    public static final int ATTRS_36_INDEX_3 = 3;
    public static final int ATTRS_37_INDEX_41 = 41;
    public static final int ATTRS_05_INDEX_18 = 18;
    /**
     * The ATTRS_08 constants skip 36, the position of 2130969433. They continue with 37 to 39 for
     * the last three entries, 2130969442, 2130969557 and 2130969561.
     */
    public static final int ATTRS_08_INDEX_37 = 37;
    public static final int ATTRS_14_INDEX_15 = 15;
    public static final int ATTRS_31_INDEX_2 = 2;
    public static final int ATTRS_36_INDEX_4 = 4;
    public static final int ATTRS_37_INDEX_42 = 42;
    public static final int ATTRS_05_INDEX_19 = 19;
    public static final int ATTRS_08_INDEX_38 = 38;
    public static final int ATTRS_22_INDEX_0 = 0;
    public static final int ATTRS_31_INDEX_3 = 3;
    public static final int ATTRS_36_INDEX_5 = 5;
    /**
     * ATTRS_37_INDEX_45 resumes after 42, so of ATTRS_37's 50 entries only positions 43 and 44
     * lack a constant. Positions 45 through 49 cover its final five ids, 2130969471 to 2130969475.
     */
    public static final int ATTRS_37_INDEX_45 = 45;
    public static final int ATTRS_08_INDEX_39 = 39;
    public static final int ATTRS_15_INDEX_0 = 0;
    public static final int ATTRS_22_INDEX_1 = 1;
    public static final int ATTRS_31_INDEX_4 = 4;
    public static final int ATTRS_36_INDEX_6 = 6;
    public static final int ATTRS_37_INDEX_46 = 46;
    /**
     * ATTRS_06 has eleven entries with constants for 0 to 9. ATTRS_06_INDEX_9 reads 2130969430,
     * and the last position, 10, holding 2130969433, has no constant.
     */
    public static final int ATTRS_06_INDEX_0 = 0;
    public static final int ATTRS_22_INDEX_2 = 2;
    public static final int ATTRS_31_INDEX_5 = 5;
    public static final int ATTRS_36_INDEX_7 = 7;
    public static final int ATTRS_37_INDEX_47 = 47;
    public static final int ATTRS_06_INDEX_1 = 1;
    public static final int ATTRS_09_INDEX_0 = 0;
    public static final int ATTRS_16_INDEX_0 = 0;
    public static final int ATTRS_22_INDEX_3 = 3;
    public static final int ATTRS_31_INDEX_6 = 6;
    public static final int ATTRS_36_INDEX_8 = 8;
    public static final int ATTRS_37_INDEX_48 = 48;
    public static final int ATTRS_06_INDEX_2 = 2;
    public static final int ATTRS_09_INDEX_1 = 1;
    public static final int ATTRS_16_INDEX_1 = 1;
    public static final int ATTRS_22_INDEX_4 = 4;
    public static final int ATTRS_31_INDEX_7 = 7;
    public static final int ATTRS_36_INDEX_9 = 9;
    public static final int ATTRS_37_INDEX_49 = 49;
    public static final int ATTRS_06_INDEX_3 = 3;
    public static final int ATTRS_09_INDEX_2 = 2;
    /**
     * ATTRS_22 has ten entries with constants for 0 to 4, 8 and 9. Positions 5, 6 and 7
     * (2130969430, 2130969433, 2130969479) have none, so this constant reads ATTRS_22[8],
     * 2130969485.
     */
    public static final int ATTRS_22_INDEX_8 = 8;
    public static final int ATTRS_31_INDEX_8 = 8;
    public static final int ATTRS_36_INDEX_10 = 10;
    public static final int ATTRS_06_INDEX_4 = 4;
    public static final int ATTRS_09_INDEX_3 = 3;
    public static final int ATTRS_17_INDEX_0 = 0;
    public static final int ATTRS_22_INDEX_9 = 9;
    public static final int ATTRS_31_INDEX_9 = 9;
    public static final int ATTRS_36_INDEX_12 = 12;
    public static final int ATTRS_38_INDEX_0 = 0;
    public static final int ATTRS_06_INDEX_5 = 5;
    public static final int ATTRS_09_INDEX_4 = 4;
    public static final int ATTRS_17_INDEX_1 = 1;
    public static final int ATTRS_36_INDEX_14 = 14;
    public static final int ATTRS_38_INDEX_1 = 1;
    public static final int ATTRS_06_INDEX_6 = 6;
    public static final int ATTRS_09_INDEX_5 = 5;
    public static final int ATTRS_17_INDEX_2 = 2;
    public static final int ATTRS_23_INDEX_0 = 0;
    public static final int ATTRS_32_INDEX_0 = 0;
    public static final int ATTRS_38_INDEX_2 = 2;
    public static final int ATTRS_06_INDEX_7 = 7;
    public static final int ATTRS_23_INDEX_1 = 1;
    public static final int ATTRS_32_INDEX_1 = 1;
    public static final int ATTRS_37_INDEX_0 = 0;
    public static final int ATTRS_06_INDEX_8 = 8;
    public static final int ATTRS_10_INDEX_0 = 0;
    public static final int ATTRS_18_INDEX_0 = 0;
    public static final int ATTRS_32_INDEX_2 = 2;
    public static final int ATTRS_37_INDEX_1 = 1;
    public static final int ATTRS_06_INDEX_9 = 9;
    public static final int ATTRS_10_INDEX_1 = 1;
    public static final int ATTRS_18_INDEX_1 = 1;
    public static final int ATTRS_24_INDEX_0 = 0;
    public static final int ATTRS_32_INDEX_3 = 3;
    public static final int ATTRS_37_INDEX_2 = 2;
    public static final int ATTRS_10_INDEX_2 = 2;
    public static final int ATTRS_18_INDEX_2 = 2;
    public static final int ATTRS_32_INDEX_4 = 4;
    public static final int ATTRS_37_INDEX_3 = 3;
    /**
     * ATTRS_07 has thirteen entries, but this is the only constant for it; it points at
     * ATTRS_07[3], 2130968733.
     */
    public static final int ATTRS_07_INDEX_3 = 3;
    public static final int ATTRS_10_INDEX_3 = 3;
    public static final int ATTRS_18_INDEX_3 = 3;
    public static final int ATTRS_25_INDEX_0 = 0;
    public static final int ATTRS_32_INDEX_5 = 5;
    public static final int ATTRS_37_INDEX_4 = 4;
    /**
     * An id can sit in several arrays at different positions. 2130968932 is ATTRS_01[3],
     * ATTRS_04[1], ATTRS_05[9], ATTRS_12[0], ATTRS_14[3], ATTRS_18[8], ATTRS_28[3] and
     * ATTRS_32[4]. A position must therefore be taken from the constant of the array actually
     * being read.
     */
    public static final int ATTRS_01_INDEX_0 = 0;
    public static final int ATTRS_10_INDEX_4 = 4;
    public static final int ATTRS_18_INDEX_4 = 4;
    public static final int ATTRS_25_INDEX_1 = 1;
    public static final int ATTRS_37_INDEX_5 = 5;
    public static final int ATTRS_01_INDEX_1 = 1;
    public static final int ATTRS_08_INDEX_0 = 0;
    public static final int ATTRS_10_INDEX_5 = 5;
    public static final int ATTRS_18_INDEX_5 = 5;
    public static final int ATTRS_33_INDEX_0 = 0;
    public static final int ATTRS_37_INDEX_6 = 6;
    public static final int ATTRS_01_INDEX_2 = 2;
    public static final int ATTRS_08_INDEX_1 = 1;
    public static final int ATTRS_10_INDEX_6 = 6;
    public static final int ATTRS_18_INDEX_6 = 6;
    public static final int ATTRS_26_INDEX_0 = 0;
    public static final int ATTRS_37_INDEX_7 = 7;
    public static final int ATTRS_01_INDEX_3 = 3;
    public static final int ATTRS_08_INDEX_2 = 2;
    public static final int ATTRS_10_INDEX_7 = 7;
    public static final int ATTRS_18_INDEX_7 = 7;
    public static final int ATTRS_26_INDEX_1 = 1;
    public static final int ATTRS_34_INDEX_0 = 0;
    public static final int ATTRS_37_INDEX_8 = 8;
    public static final int ATTRS_01_INDEX_4 = 4;
    public static final int ATTRS_08_INDEX_3 = 3;
    public static final int ATTRS_10_INDEX_8 = 8;
    public static final int ATTRS_18_INDEX_8 = 8;
    public static final int ATTRS_34_INDEX_1 = 1;
    public static final int ATTRS_37_INDEX_9 = 9;
    public static final int ATTRS_01_INDEX_5 = 5;
    public static final int ATTRS_08_INDEX_4 = 4;
    public static final int ATTRS_10_INDEX_9 = 9;
    public static final int ATTRS_18_INDEX_9 = 9;
    public static final int ATTRS_27_INDEX_0 = 0;
    public static final int ATTRS_34_INDEX_2 = 2;
    public static final int ATTRS_37_INDEX_10 = 10;
    public static final int ATTRS_01_INDEX_6 = 6;
    public static final int ATTRS_08_INDEX_5 = 5;
    public static final int ATTRS_10_INDEX_10 = 10;
    public static final int ATTRS_18_INDEX_10 = 10;
    public static final int ATTRS_27_INDEX_1 = 1;
    public static final int ATTRS_37_INDEX_11 = 11;
    public static final int ATTRS_01_INDEX_7 = 7;
    public static final int ATTRS_08_INDEX_6 = 6;
    public static final int ATTRS_10_INDEX_11 = 11;
    public static final int ATTRS_18_INDEX_11 = 11;
    public static final int ATTRS_27_INDEX_2 = 2;
    public static final int ATTRS_35_INDEX_0 = 0;
    public static final int ATTRS_37_INDEX_12 = 12;
    public static final int ATTRS_08_INDEX_7 = 7;
    public static final int ATTRS_10_INDEX_12 = 12;
    public static final int ATTRS_18_INDEX_12 = 12;
    public static final int ATTRS_35_INDEX_1 = 1;
    public static final int ATTRS_37_INDEX_13 = 13;
    public static final int ATTRS_02_INDEX_0 = 0;
    public static final int ATTRS_08_INDEX_8 = 8;
    public static final int ATTRS_10_INDEX_13 = 13;
    public static final int ATTRS_18_INDEX_13 = 13;
    public static final int ATTRS_28_INDEX_0 = 0;
    public static final int ATTRS_35_INDEX_2 = 2;
    public static final int ATTRS_37_INDEX_14 = 14;
    public static final int ATTRS_02_INDEX_1 = 1;
    public static final int ATTRS_08_INDEX_9 = 9;
    public static final int ATTRS_10_INDEX_14 = 14;
    public static final int ATTRS_18_INDEX_14 = 14;
    public static final int ATTRS_28_INDEX_1 = 1;
    public static final int ATTRS_35_INDEX_3 = 3;
    public static final int ATTRS_37_INDEX_15 = 15;
    public static final int ATTRS_08_INDEX_10 = 10;
    public static final int ATTRS_10_INDEX_15 = 15;
    public static final int ATTRS_18_INDEX_15 = 15;
    public static final int ATTRS_28_INDEX_2 = 2;
    public static final int ATTRS_35_INDEX_4 = 4;
    public static final int ATTRS_37_INDEX_16 = 16;
    public static final int ATTRS_03_INDEX_0 = 0;
    public static final int ATTRS_08_INDEX_11 = 11;
    /**
     * ATTRS_18 has twenty entries, with constants for 0 to 15 and for 18 and 19. Positions 16 and
     * 17 have none, so ATTRS_18_INDEX_18 reads 2130969485.
     */
    public static final int ATTRS_18_INDEX_18 = 18;
    public static final int ATTRS_28_INDEX_3 = 3;
    public static final int ATTRS_35_INDEX_5 = 5;
    public static final int ATTRS_37_INDEX_17 = 17;
    public static final int ATTRS_03_INDEX_1 = 1;
    public static final int ATTRS_08_INDEX_12 = 12;
    public static final int ATTRS_11_INDEX_0 = 0;
    public static final int ATTRS_18_INDEX_19 = 19;
    public static final int ATTRS_28_INDEX_4 = 4;
    public static final int ATTRS_35_INDEX_6 = 6;
    public static final int ATTRS_37_INDEX_18 = 18;
    public static final int ATTRS_03_INDEX_2 = 2;
    public static final int ATTRS_08_INDEX_13 = 13;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_28_INDEX_5 = 5;
    public static final int ATTRS_35_INDEX_7 = 7;
    public static final int ATTRS_37_INDEX_19 = 19;
    public static final int ATTRS_03_INDEX_3 = 3;
    public static final int ATTRS_08_INDEX_14 = 14;
    public static final int ATTRS_19_INDEX_0 = 0;
    public static final int ATTRS_28_INDEX_6 = 6;
    public static final int ATTRS_35_INDEX_8 = 8;
    public static final int ATTRS_37_INDEX_20 = 20;
    public static final int ATTRS_03_INDEX_4 = 4;
    public static final int ATTRS_08_INDEX_15 = 15;
    /**
     * ATTRS_12 starts its constants at 1, and ATTRS_20 likewise has INDEX_1 to INDEX_8 but no
     * INDEX_0. Their first entries, 2130968932 and 16843277, are reachable only by the literal
     * index 0.
     */
    public static final int ATTRS_12_INDEX_1 = 1;
    public static final int ATTRS_19_INDEX_1 = 1;
    public static final int ATTRS_28_INDEX_7 = 7;
    public static final int ATTRS_35_INDEX_9 = 9;
    public static final int ATTRS_37_INDEX_21 = 21;
    public static final int ATTRS_08_INDEX_16 = 16;
    public static final int ATTRS_12_INDEX_2 = 2;
    public static final int ATTRS_28_INDEX_8 = 8;
    public static final int ATTRS_35_INDEX_10 = 10;
    public static final int ATTRS_37_INDEX_22 = 22;
    public static final int ATTRS_04_INDEX_0 = 0;
    public static final int ATTRS_08_INDEX_17 = 17;
    public static final int ATTRS_12_INDEX_3 = 3;
    public static final int ATTRS_20_INDEX_1 = 1;
    public static final int ATTRS_28_INDEX_9 = 9;
    public static final int ATTRS_35_INDEX_11 = 11;
    public static final int ATTRS_37_INDEX_23 = 23;
    public static final int ATTRS_04_INDEX_1 = 1;
    public static final int ATTRS_08_INDEX_18 = 18;
    public static final int ATTRS_12_INDEX_4 = 4;
    public static final int ATTRS_20_INDEX_2 = 2;
    public static final int ATTRS_28_INDEX_10 = 10;
    public static final int ATTRS_35_INDEX_12 = 12;
    public static final int ATTRS_37_INDEX_24 = 24;
    public static final int ATTRS_04_INDEX_2 = 2;
    public static final int ATTRS_08_INDEX_19 = 19;
    public static final int ATTRS_20_INDEX_3 = 3;
    public static final int ATTRS_28_INDEX_11 = 11;
    public static final int ATTRS_35_INDEX_13 = 13;
    public static final int ATTRS_37_INDEX_25 = 25;
    public static final int ATTRS_04_INDEX_3 = 3;
    public static final int ATTRS_08_INDEX_20 = 20;
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_20_INDEX_4 = 4;
    public static final int ATTRS_28_INDEX_12 = 12;
    public static final int ATTRS_35_INDEX_14 = 14;
    public static final int ATTRS_37_INDEX_26 = 26;
    public static final int ATTRS_04_INDEX_4 = 4;
    public static final int ATTRS_08_INDEX_21 = 21;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_20_INDEX_5 = 5;
    public static final int ATTRS_28_INDEX_13 = 13;
    public static final int ATTRS_35_INDEX_15 = 15;
    public static final int ATTRS_37_INDEX_27 = 27;
    public static final int ATTRS_04_INDEX_5 = 5;
    public static final int ATTRS_08_INDEX_22 = 22;
    public static final int ATTRS_20_INDEX_6 = 6;
    public static final int ATTRS_28_INDEX_14 = 14;
    public static final int ATTRS_35_INDEX_16 = 16;
    public static final int ATTRS_37_INDEX_28 = 28;
    public static final int ATTRS_04_INDEX_6 = 6;
    public static final int ATTRS_08_INDEX_23 = 23;
    public static final int ATTRS_14_INDEX_0 = 0;
    public static final int ATTRS_20_INDEX_7 = 7;
    public static final int ATTRS_28_INDEX_15 = 15;
    public static final int ATTRS_35_INDEX_17 = 17;
    public static final int ATTRS_37_INDEX_29 = 29;
    /**
     * Every array lists its ids in strictly ascending order, with no repeats inside one array.
     * Inserting or removing an id shifts every later position, so each ATTRS_nn_INDEX_k at or
     * beyond that point must be renumbered to keep naming the same id, and the order must be kept.
     * The final modifier fixes only the array reference; the elements can still be written, and
     * any write is seen by every reader of that array.
     */
    public static final int[] ATTRS_01 = {16842964, 16843919, 16844096, 2130968932, 2130968975, 2130969161, 2130969162, 2130969483};
    public static final int[] ATTRS_02 = {2130969158, 2130969159};
    public static final int[] ATTRS_03 = {2130968643, 2130968653, 2130968655, 2130969208, 2130969262};
    public static final int[] ATTRS_04 = {2130968651, 2130968932, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130969025};
    public static final int[] ATTRS_05 = {2130968651, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968932, 2130969058, 2130969061, 2130969063, 2130969064, 2130969067, 2130969079, 2130969080, 2130969081, 2130969087, 2130969214};
    public static final int[] ATTRS_06 = {16843840, 2130968651, 2130968685, 2130968686, 2130968687, 2130968688, 2130968690, 2130968691, 2130968692, 2130969430, 2130969433};
    public static final int[] ATTRS_07 = {16843071, 16843072, 2130968732, 2130968733, 2130968734, 2130968736, 2130968737, 2130968738, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825};
    public static final int[] ATTRS_08 = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968749, 2130968750, 2130968752, 2130968754, 2130968755, 2130968756, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968769, 2130968770, 2130968771, 2130968773, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968947, 2130969023, 2130969036, 2130969041, 2130969349, 2130969430, 2130969433, 2130969442, 2130969557, 2130969561};
    public static final int[] ATTRS_09 = {2130968748, 2130968765, 2130968766, 2130968767, 2130969458, 2130969460};
    /**
     * ATTRS_10 has sixteen entries, and every position from 0 to 15 has a constant;
     * ATTRS_10_INDEX_15 reads its last id, 2130969586.
     */
    public static final int[] ATTRS_10 = {2130968786, 2130968787, 2130968826, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130969412, 2130969414, 2130969484, 2130969575, 2130969576, 2130969586};
    public static final int[] ATTRS_11 = {2130969095, 2130969096};
    public static final int[] ATTRS_12 = {2130968932, 2130968983, 2130969023, 2130969442, 2130969455};
    public static final int[] ATTRS_13 = {2130968683, 2130968684};
    public static final int[] ATTRS_14 = {2130968651, 2130968652, 2130968701, 2130968932, 2130968947, 2130968990, 2130968991, 2130969023, 2130969034, 2130969210, 2130969333, 2130969349, 2130969430, 2130969433, 2130969442, 2130969617};
    /**
     * ATTRS_15, ATTRS_24, ATTRS_29, ATTRS_30 and ATTRS_33 each hold a single id, so INDEX_0 is
     * their only valid position. ATTRS_24 and ATTRS_33 hold equal contents, {2130969618}, yet are
     * separate array objects, so a reference comparison tells them apart while Arrays.equals does
     * not. ATTRS_23 carries that same id at index 1.
     */
    public static final int[] ATTRS_15 = {2130968683};
    public static final int[] ATTRS_16 = {2130969075, 2130969167};
    public static final int[] ATTRS_17 = {16843017, 16843264, 2130969013};
    public static final int[] ATTRS_18 = {16843191, 16843192, 16843193, 16843194, 16843237, 2130968651, 2130968652, 2130968835, 2130968932, 2130969035, 2130969037, 2130969038, 2130969039, 2130969042, 2130969043, 2130969349, 2130969430, 2130969433, 2130969485, 2130969486};
    public static final int[] ATTRS_19 = {2130968747, 2130969460};
    public static final int[] ATTRS_20 = {16843277, 2130968880, 2130968881, 2130968882, 2130968883, 2130969341, 2130969670, 2130969671, 2130969672};
    public static final int[] ATTRS_21 = {16843191, 16843192, 16843193, 16843194, 2130969059, 2130969068, 2130969069, 2130969076, 2130969077, 2130969081};
    public static final int[] ATTRS_22 = {16843237, 2130968735, 2130968749, 2130968751, 2130969349, 2130969430, 2130969433, 2130969479, 2130969485, 2130969486};
    public static final int[] ATTRS_23 = {2130968729, 2130969618};
    public static final int[] ATTRS_24 = {2130969618};
    public static final int[] ATTRS_25 = {2130969430, 2130969433};
    public static final int[] ATTRS_26 = {16844159, 2130969166};
    public static final int[] ATTRS_27 = {16842804, 16844159, 2130969166};
    /**
     * ATTRS_28 has 21 entries, with a constant for each of positions 0 to 20. As a worked case,
     * ATTRS_28_INDEX_16 reads 2130969073, since the first three entries are the three smaller ids
     * ahead of 2130968932 at position 3.
     */
    public static final int[] ATTRS_28 = {16842964, 16842973, 16843039, 2130968932, 2130969017, 2130969058, 2130969060, 2130969062, 2130969063, 2130969064, 2130969065, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969078, 2130969081, 2130969214};
    public static final int[] ATTRS_29 = {2130969053};
    public static final int[] ATTRS_30 = {2130968689};
    public static final int[] ATTRS_31 = {2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840};
    public static final int[] ATTRS_32 = {16843039, 2130968610, 2130968629, 2130968648, 2130968932, 2130969206};
    public static final int[] ATTRS_33 = {2130969618};
    public static final int[] ATTRS_34 = {16842754, 16842994, 16843087};
    /**
     * ATTRS_35 runs through consecutive ids, with ATTRS_35[k] = 2130969506 + k for k from 0 to 21.
     * Because 2130969528 is absent, from index 22 onward the entry is 2130969507 + k, so
     * ATTRS_35_INDEX_22 reads 2130969529. Positions therefore cannot be found from ids by
     * subtraction. All 25 positions have constants.
     */
    public static final int[] ATTRS_35 = {2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969529, 2130969530, 2130969531};
    /**
     * ATTRS_36 has 16 entries, with constants for 0 to 10, 12 and 14. Positions 11, 13 and 15
     * (16844165, 2130969011, 2130969559) have none.
     */
    public static final int[] ATTRS_36 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969002, 2130969011, 2130969532, 2130969559};
    /**
     * ATTRS_37 is the longest array at 50 entries, with valid positions 0 to 49. Indexing past
     * ATTRS_37_INDEX_49, or using any constant against a shorter array, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_37 = {16842906, 16843088, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130969019, 2130969020, 2130969021, 2130969022, 2130969028, 2130969029, 2130969030, 2130969031, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969430, 2130969433, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475};
    /**
     * ATTRS_38 has three entries, each covered by ATTRS_38_INDEX_0 to ATTRS_38_INDEX_2. Its first
     * entry, 16842804, also opens ATTRS_08 and ATTRS_27.
     */
    public static final int[] ATTRS_38 = {16842804, 2130968945, 2130968946};
}
