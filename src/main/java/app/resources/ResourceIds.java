package app.resources;

/**
 * Holds two kinds of public static final data and no methods: int constants named
 * STYLEABLE_n_INDEX_k, each equal to k, and int arrays named STYLEABLE_n. A caller pairs them
 * itself, so STYLEABLE_19_INDEX_4 is meant to be read as STYLEABLE_19[4], which is 2130968716. The
 * index constants are compile-time constants, so classes compiled against them copy the literal
 * value, and a changed value only reaches those classes once they are recompiled. Reading one of
 * them does not start initialization of this class; touching any array field does.
 */
public final class ResourceIds {
    // Styleable index constants; STYLEABLE_n_INDEX_k is the position k inside the attribute set STYLEABLE_n
    public static final int STYLEABLE_19_INDEX_4 = 4;
    /**
     * Selects STYLEABLE_26[16], which is 2130968815. STYLEABLE_26 has 42 elements, so its valid
     * positions run 0 to 41; this class has constants for 0 to 37 and 39 to 41, and none for
     * position 38.
     */
    public static final int STYLEABLE_26_INDEX_16 = 16;
    /**
     * STYLEABLE_70 has three elements, and this class names all three positions: 0 gives 16843296,
     * 1 gives 2130969813 and 2 gives 2130969814. A value of 3 or more would throw
     * ArrayIndexOutOfBoundsException when used on it.
     */
    public static final int STYLEABLE_70_INDEX_0 = 0;
    /**
     * Selects STYLEABLE_96[15], which is 2130969269. STYLEABLE_96 has 35 elements (0 to 34);
     * constants exist for 0 to 27 and 30 to 34, while positions 28 and 29, holding 2130969782 and
     * 2130969785, have none.
     */
    public static final int STYLEABLE_96_INDEX_15 = 15;
    /**
     * Selects STYLEABLE_113[4], which is 2130968710. STYLEABLE_113 has eight elements and every
     * position 0 to 7 has its own constant here.
     */
    public static final int STYLEABLE_113_INDEX_4 = 4;
    /**
     * Selects STYLEABLE_123[14], which is 2130969914. STYLEABLE_123 has 16 elements; positions 0
     * to 10, 12 and 14 have constants, and 11, 13 and 15 have none.
     */
    public static final int STYLEABLE_123_INDEX_14 = 14;
    /**
     * Selects STYLEABLE_125[48], which is 2130969616. STYLEABLE_125 is the largest indexed array
     * here, with 67 elements, and its constants run from 0 to 66 apart from 57 and 58.
     */
    public static final int STYLEABLE_125_INDEX_48 = 48;
    /**
     * With STYLEABLE_19_INDEX_4 just above, this picks the neighbouring element: STYLEABLE_19[5]
     * is 2130968717 while STYLEABLE_19[4] is 2130968716. The value equals the number at the end of
     * the name, and code that uses the constant instead of a literal keeps that pairing visible.
     */
    public static final int STYLEABLE_19_INDEX_5 = 5;
    public static final int STYLEABLE_26_INDEX_17 = 17;
    public static final int STYLEABLE_70_INDEX_1 = 1;
    public static final int STYLEABLE_96_INDEX_16 = 16;
    public static final int STYLEABLE_113_INDEX_5 = 5;
    /**
     * Selects STYLEABLE_125[49], which is 2130969617. The constants for one array are spread among
     * those of other arrays rather than kept together. Each initializer is a plain literal with no
     * reference to another field, so the order of these declarations has no effect on any value.
     */
    public static final int STYLEABLE_125_INDEX_49 = 49;
    public static final int STYLEABLE_19_INDEX_6 = 6;
    public static final int STYLEABLE_26_INDEX_18 = 18;
    public static final int STYLEABLE_70_INDEX_2 = 2;
    /**
     * STYLEABLE_78 holds 2130968771 and 2130970064, so this selects 2130968771. STYLEABLE_76 holds
     * the same two values with 2130968792 between them, so 2130970064 sits at position 1 in
     * STYLEABLE_78 but at position 2 in STYLEABLE_76. An index is only meaningful for the array
     * its name carries.
     */
    public static final int STYLEABLE_78_INDEX_0 = 0;
    public static final int STYLEABLE_96_INDEX_17 = 17;
    public static final int STYLEABLE_113_INDEX_6 = 6;
    /**
     * STYLEABLE_124 has exactly one element, 2130969964, so 0 is its only valid index and this is
     * its only constant.
     */
    public static final int STYLEABLE_124_INDEX_0 = 0;
    public static final int STYLEABLE_125_INDEX_50 = 50;
    public static final int STYLEABLE_19_INDEX_7 = 7;
    public static final int STYLEABLE_26_INDEX_19 = 19;
    public static final int STYLEABLE_78_INDEX_1 = 1;
    public static final int STYLEABLE_96_INDEX_18 = 18;
    public static final int STYLEABLE_113_INDEX_7 = 7;
    public static final int STYLEABLE_125_INDEX_51 = 51;
    public static final int STYLEABLE_19_INDEX_8 = 8;
    public static final int STYLEABLE_26_INDEX_20 = 20;
    /**
     * STYLEABLE_45 holds 2130968724 and 2130968725; this selects the first. STYLEABLE_47 holds
     * only 2130968724, so STYLEABLE_45_INDEX_0 and STYLEABLE_47_INDEX_0 reach the same value
     * through different arrays.
     */
    public static final int STYLEABLE_45_INDEX_0 = 0;
    public static final int STYLEABLE_71_INDEX_0 = 0;
    public static final int STYLEABLE_96_INDEX_19 = 19;
    /**
     * Selects STYLEABLE_125[0], which is 16842766, the smallest value in that array. In
     * STYLEABLE_125 the values rise strictly from first to last, so a lower index always gives a
     * smaller number there.
     */
    public static final int STYLEABLE_125_INDEX_0 = 0;
    public static final int STYLEABLE_125_INDEX_52 = 52;
    public static final int STYLEABLE_19_INDEX_9 = 9;
    public static final int STYLEABLE_26_INDEX_21 = 21;
    public static final int STYLEABLE_45_INDEX_1 = 1;
    public static final int STYLEABLE_71_INDEX_1 = 1;
    /**
     * STYLEABLE_79 holds 2130969782 at 0 and 2130969785 at 1. The same pair sits at
     * STYLEABLE_125[57] and [58], STYLEABLE_96[28] and [29], STYLEABLE_71[17] and [18], and
     * STYLEABLE_46[13] and [14], none of which have a constant in this class.
     */
    public static final int STYLEABLE_79_INDEX_0 = 0;
    public static final int STYLEABLE_96_INDEX_20 = 20;
    public static final int STYLEABLE_125_INDEX_1 = 1;
    public static final int STYLEABLE_125_INDEX_53 = 53;
    public static final int STYLEABLE_19_INDEX_10 = 10;
    public static final int STYLEABLE_26_INDEX_22 = 22;
    public static final int STYLEABLE_71_INDEX_2 = 2;
    public static final int STYLEABLE_79_INDEX_1 = 1;
    public static final int STYLEABLE_96_INDEX_21 = 21;
    public static final int STYLEABLE_125_INDEX_2 = 2;
    public static final int STYLEABLE_125_INDEX_54 = 54;
    public static final int STYLEABLE_19_INDEX_11 = 11;
    public static final int STYLEABLE_26_INDEX_23 = 23;
    /**
     * Selects STYLEABLE_46[0], which is 16842766. STYLEABLE_46 has 17 elements; constants cover 0
     * to 12, 15 and 16, so STYLEABLE_46_INDEX_15 gives 2130969794 and STYLEABLE_46_INDEX_16 gives
     * 2130970063.
     */
    public static final int STYLEABLE_46_INDEX_0 = 0;
    public static final int STYLEABLE_71_INDEX_3 = 3;
    public static final int STYLEABLE_96_INDEX_22 = 22;
    public static final int STYLEABLE_125_INDEX_3 = 3;
    public static final int STYLEABLE_125_INDEX_55 = 55;
    public static final int STYLEABLE_26_INDEX_24 = 24;
    public static final int STYLEABLE_46_INDEX_1 = 1;
    public static final int STYLEABLE_71_INDEX_4 = 4;
    /**
     * STYLEABLE_80 and STYLEABLE_81 differ only at position 0 (16843958 against 16842804). Both
     * hold 16844159 at 1 and 2130969389 at 2, so the _INDEX_1 and _INDEX_2 constants of the two
     * arrays give equal values.
     */
    public static final int STYLEABLE_80_INDEX_0 = 0;
    public static final int STYLEABLE_96_INDEX_23 = 23;
    public static final int STYLEABLE_125_INDEX_4 = 4;
    public static final int STYLEABLE_125_INDEX_56 = 56;
    public static final int STYLEABLE_26_INDEX_25 = 25;
    public static final int STYLEABLE_46_INDEX_2 = 2;
    public static final int STYLEABLE_71_INDEX_5 = 5;
    public static final int STYLEABLE_80_INDEX_1 = 1;
    public static final int STYLEABLE_96_INDEX_24 = 24;
    public static final int STYLEABLE_125_INDEX_5 = 5;
    public static final int STYLEABLE_125_INDEX_59 = 59;
    public static final int STYLEABLE_26_INDEX_26 = 26;
    public static final int STYLEABLE_46_INDEX_3 = 3;
    public static final int STYLEABLE_71_INDEX_6 = 6;
    public static final int STYLEABLE_80_INDEX_2 = 2;
    public static final int STYLEABLE_96_INDEX_25 = 25;
    public static final int STYLEABLE_125_INDEX_6 = 6;
    public static final int STYLEABLE_125_INDEX_60 = 60;
    public static final int STYLEABLE_26_INDEX_27 = 27;
    public static final int STYLEABLE_46_INDEX_4 = 4;
    public static final int STYLEABLE_71_INDEX_7 = 7;
    public static final int STYLEABLE_96_INDEX_26 = 26;
    public static final int STYLEABLE_125_INDEX_7 = 7;
    public static final int STYLEABLE_125_INDEX_61 = 61;
    /**
     * Selects STYLEABLE_23[0], which is 16843039. STYLEABLE_23 has 22 elements; constants cover 0
     * to 20, and position 21, holding 2130969785, has none.
     */
    public static final int STYLEABLE_23_INDEX_0 = 0;
    public static final int STYLEABLE_26_INDEX_28 = 28;
    public static final int STYLEABLE_46_INDEX_5 = 5;
    public static final int STYLEABLE_71_INDEX_8 = 8;
    public static final int STYLEABLE_81_INDEX_0 = 0;
    public static final int STYLEABLE_96_INDEX_27 = 27;
    public static final int STYLEABLE_125_INDEX_8 = 8;
    public static final int STYLEABLE_125_INDEX_62 = 62;
    public static final int STYLEABLE_23_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_29 = 29;
    public static final int STYLEABLE_46_INDEX_6 = 6;
    public static final int STYLEABLE_71_INDEX_9 = 9;
    public static final int STYLEABLE_81_INDEX_1 = 1;
    public static final int STYLEABLE_96_INDEX_30 = 30;
    /**
     * Begins the constants for STYLEABLE_122, which has 26 elements, each with a constant from 0
     * to 25. Position 0 gives 2130969882 and position 25 gives 2130969909.
     */
    public static final int STYLEABLE_122_INDEX_0 = 0;
    public static final int STYLEABLE_125_INDEX_9 = 9;
    public static final int STYLEABLE_125_INDEX_63 = 63;
    public static final int STYLEABLE_23_INDEX_2 = 2;
    public static final int STYLEABLE_26_INDEX_30 = 30;
    public static final int STYLEABLE_46_INDEX_7 = 7;
    public static final int STYLEABLE_71_INDEX_10 = 10;
    public static final int STYLEABLE_81_INDEX_2 = 2;
    public static final int STYLEABLE_96_INDEX_31 = 31;
    public static final int STYLEABLE_122_INDEX_1 = 1;
    public static final int STYLEABLE_125_INDEX_10 = 10;
    public static final int STYLEABLE_125_INDEX_64 = 64;
    public static final int STYLEABLE_23_INDEX_3 = 3;
    public static final int STYLEABLE_26_INDEX_31 = 31;
    public static final int STYLEABLE_46_INDEX_8 = 8;
    public static final int STYLEABLE_71_INDEX_11 = 11;
    public static final int STYLEABLE_96_INDEX_32 = 32;
    public static final int STYLEABLE_122_INDEX_2 = 2;
    public static final int STYLEABLE_125_INDEX_11 = 11;
    public static final int STYLEABLE_125_INDEX_65 = 65;
    public static final int STYLEABLE_23_INDEX_4 = 4;
    public static final int STYLEABLE_26_INDEX_32 = 32;
    public static final int STYLEABLE_46_INDEX_9 = 9;
    public static final int STYLEABLE_71_INDEX_12 = 12;
    public static final int STYLEABLE_82_INDEX_0 = 0;
    public static final int STYLEABLE_96_INDEX_33 = 33;
    public static final int STYLEABLE_122_INDEX_3 = 3;
    public static final int STYLEABLE_125_INDEX_12 = 12;
    public static final int STYLEABLE_125_INDEX_66 = 66;
    public static final int STYLEABLE_23_INDEX_5 = 5;
    public static final int STYLEABLE_26_INDEX_33 = 33;
    public static final int STYLEABLE_46_INDEX_10 = 10;
    public static final int STYLEABLE_71_INDEX_13 = 13;
    public static final int STYLEABLE_82_INDEX_1 = 1;
    public static final int STYLEABLE_96_INDEX_34 = 34;
    public static final int STYLEABLE_122_INDEX_4 = 4;
    public static final int STYLEABLE_125_INDEX_13 = 13;
    public static final int STYLEABLE_23_INDEX_6 = 6;
    public static final int STYLEABLE_26_INDEX_34 = 34;
    public static final int STYLEABLE_46_INDEX_11 = 11;
    public static final int STYLEABLE_71_INDEX_14 = 14;
    public static final int STYLEABLE_122_INDEX_5 = 5;
    public static final int STYLEABLE_125_INDEX_14 = 14;
    /**
     * STYLEABLE_126 has three elements, 16842804, 2130969101 and 2130969102, and constants for all
     * three. 16842804 also opens STYLEABLE_16, STYLEABLE_17, STYLEABLE_26, STYLEABLE_81 and
     * STYLEABLE_128.
     */
    public static final int STYLEABLE_126_INDEX_0 = 0;
    public static final int STYLEABLE_23_INDEX_7 = 7;
    public static final int STYLEABLE_26_INDEX_35 = 35;
    public static final int STYLEABLE_46_INDEX_12 = 12;
    public static final int STYLEABLE_71_INDEX_15 = 15;
    public static final int STYLEABLE_83_INDEX_0 = 0;
    public static final int STYLEABLE_122_INDEX_6 = 6;
    public static final int STYLEABLE_125_INDEX_15 = 15;
    public static final int STYLEABLE_126_INDEX_1 = 1;
    public static final int STYLEABLE_23_INDEX_8 = 8;
    public static final int STYLEABLE_26_INDEX_36 = 36;
    public static final int STYLEABLE_46_INDEX_15 = 15;
    public static final int STYLEABLE_71_INDEX_16 = 16;
    public static final int STYLEABLE_83_INDEX_1 = 1;
    public static final int STYLEABLE_122_INDEX_7 = 7;
    public static final int STYLEABLE_125_INDEX_16 = 16;
    public static final int STYLEABLE_126_INDEX_2 = 2;
    public static final int STYLEABLE_23_INDEX_9 = 9;
    public static final int STYLEABLE_26_INDEX_37 = 37;
    public static final int STYLEABLE_46_INDEX_16 = 16;
    public static final int STYLEABLE_71_INDEX_19 = 19;
    public static final int STYLEABLE_83_INDEX_2 = 2;
    public static final int STYLEABLE_122_INDEX_8 = 8;
    public static final int STYLEABLE_125_INDEX_17 = 17;
    public static final int STYLEABLE_23_INDEX_10 = 10;
    public static final int STYLEABLE_26_INDEX_39 = 39;
    public static final int STYLEABLE_71_INDEX_20 = 20;
    public static final int STYLEABLE_83_INDEX_3 = 3;
    public static final int STYLEABLE_122_INDEX_9 = 9;
    public static final int STYLEABLE_125_INDEX_18 = 18;
    public static final int STYLEABLE_23_INDEX_11 = 11;
    public static final int STYLEABLE_26_INDEX_40 = 40;
    /**
     * STYLEABLE_47 has a single element, 2130968724, so this is its only valid index.
     */
    public static final int STYLEABLE_47_INDEX_0 = 0;
    public static final int STYLEABLE_83_INDEX_4 = 4;
    public static final int STYLEABLE_122_INDEX_10 = 10;
    public static final int STYLEABLE_125_INDEX_19 = 19;
    public static final int STYLEABLE_23_INDEX_12 = 12;
    public static final int STYLEABLE_26_INDEX_41 = 41;
    /**
     * STYLEABLE_72 holds 2130968799, 2130969778 and 2130969818. The last two also sit in
     * STYLEABLE_27 at positions 4 and 6, so STYLEABLE_72_INDEX_1 and STYLEABLE_27_INDEX_4 give the
     * same value by different numbers.
     */
    public static final int STYLEABLE_72_INDEX_0 = 0;
    /**
     * STYLEABLE_102 has a single element, 2130969474, which also appears as STYLEABLE_30[1] and is
     * named there by STYLEABLE_30_INDEX_1.
     */
    public static final int STYLEABLE_102_INDEX_0 = 0;
    public static final int STYLEABLE_122_INDEX_11 = 11;
    public static final int STYLEABLE_125_INDEX_20 = 20;
    public static final int STYLEABLE_23_INDEX_13 = 13;
    public static final int STYLEABLE_48_INDEX_0 = 0;
    public static final int STYLEABLE_72_INDEX_1 = 1;
    public static final int STYLEABLE_122_INDEX_12 = 12;
    public static final int STYLEABLE_125_INDEX_21 = 21;
    public static final int STYLEABLE_23_INDEX_14 = 14;
    /**
     * Selects STYLEABLE_27[0], which is 2130968800. STYLEABLE_27 has seven elements and constants
     * for each of 0 to 6.
     */
    public static final int STYLEABLE_27_INDEX_0 = 0;
    public static final int STYLEABLE_48_INDEX_1 = 1;
    public static final int STYLEABLE_72_INDEX_2 = 2;
    public static final int STYLEABLE_122_INDEX_13 = 13;
    public static final int STYLEABLE_125_INDEX_22 = 22;
    public static final int STYLEABLE_23_INDEX_15 = 15;
    public static final int STYLEABLE_27_INDEX_1 = 1;
    public static final int STYLEABLE_122_INDEX_14 = 14;
    public static final int STYLEABLE_125_INDEX_23 = 23;
    public static final int STYLEABLE_23_INDEX_16 = 16;
    public static final int STYLEABLE_27_INDEX_2 = 2;
    /**
     * STYLEABLE_73 has ten elements, but its constants start here at 1, so 2130969019 is reached
     * this way. Position 0 (16843277) and position 5 (2130969582) have no constant in this class.
     */
    public static final int STYLEABLE_73_INDEX_1 = 1;
    public static final int STYLEABLE_122_INDEX_15 = 15;
    public static final int STYLEABLE_125_INDEX_24 = 24;
    public static final int STYLEABLE_23_INDEX_17 = 17;
    public static final int STYLEABLE_27_INDEX_3 = 3;
    public static final int STYLEABLE_73_INDEX_2 = 2;
    /**
     * STYLEABLE_106 has a single element, 2130969255; any index other than 0 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_106_INDEX_0 = 0;
    public static final int STYLEABLE_122_INDEX_16 = 16;
    public static final int STYLEABLE_125_INDEX_25 = 25;
    public static final int STYLEABLE_23_INDEX_18 = 18;
    public static final int STYLEABLE_27_INDEX_4 = 4;
    /**
     * STYLEABLE_51 holds 16843017, 16843264 and 2130969196, with a constant for each position 0 to
     * 2.
     */
    public static final int STYLEABLE_51_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_3 = 3;
    public static final int STYLEABLE_122_INDEX_17 = 17;
    public static final int STYLEABLE_125_INDEX_26 = 26;
    public static final int STYLEABLE_23_INDEX_19 = 19;
    public static final int STYLEABLE_27_INDEX_5 = 5;
    public static final int STYLEABLE_51_INDEX_1 = 1;
    public static final int STYLEABLE_73_INDEX_4 = 4;
    /**
     * STYLEABLE_107 has a single element, 2130968731, so 0 is its only usable index.
     */
    public static final int STYLEABLE_107_INDEX_0 = 0;
    public static final int STYLEABLE_122_INDEX_18 = 18;
    public static final int STYLEABLE_125_INDEX_27 = 27;
    public static final int STYLEABLE_23_INDEX_20 = 20;
    public static final int STYLEABLE_27_INDEX_6 = 6;
    public static final int STYLEABLE_51_INDEX_2 = 2;
    /**
     * Skips from 4 to 6 for STYLEABLE_73 and selects 2130969677. Position 5 has no constant, so
     * nothing in this class names 2130969582.
     */
    public static final int STYLEABLE_73_INDEX_6 = 6;
    public static final int STYLEABLE_122_INDEX_19 = 19;
    public static final int STYLEABLE_125_INDEX_28 = 28;
    public static final int STYLEABLE_73_INDEX_7 = 7;
    public static final int STYLEABLE_122_INDEX_20 = 20;
    public static final int STYLEABLE_125_INDEX_29 = 29;
    public static final int STYLEABLE_73_INDEX_8 = 8;
    /**
     * Begins the constants for STYLEABLE_109, which has ten elements with a constant for each
     * position 0 to 9. Position 0 gives 2130968933, and position 9 gives 2130968943.
     */
    public static final int STYLEABLE_109_INDEX_0 = 0;
    public static final int STYLEABLE_122_INDEX_21 = 21;
    public static final int STYLEABLE_125_INDEX_30 = 30;
    /**
     * STYLEABLE_29 holds 2130968839 and 2130968842; this constant and STYLEABLE_29_INDEX_1 cover
     * both positions.
     */
    public static final int STYLEABLE_29_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_9 = 9;
    public static final int STYLEABLE_109_INDEX_1 = 1;
    public static final int STYLEABLE_122_INDEX_22 = 22;
    public static final int STYLEABLE_125_INDEX_31 = 31;
    /**
     * Selects STYLEABLE_26[0], which is 16842804. STYLEABLE_26 rises strictly from 16842804 at 0
     * to 2130969974 at 41, the position named by STYLEABLE_26_INDEX_41.
     */
    public static final int STYLEABLE_26_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_1 = 1;
    public static final int STYLEABLE_109_INDEX_2 = 2;
    public static final int STYLEABLE_122_INDEX_23 = 23;
    public static final int STYLEABLE_125_INDEX_32 = 32;
    public static final int STYLEABLE_26_INDEX_1 = 1;
    /**
     * STYLEABLE_74 has ten elements, each with a constant from 0 to 9; position 0 gives 16843191
     * and position 9 gives 2130969288.
     */
    public static final int STYLEABLE_74_INDEX_0 = 0;
    /**
     * Selects STYLEABLE_96[0], which is 16842931, the same value that makes up all of STYLEABLE_2
     * and opens STYLEABLE_40 and STYLEABLE_65.
     */
    public static final int STYLEABLE_96_INDEX_0 = 0;
    public static final int STYLEABLE_109_INDEX_3 = 3;
    public static final int STYLEABLE_122_INDEX_24 = 24;
    public static final int STYLEABLE_125_INDEX_33 = 33;
    public static final int STYLEABLE_26_INDEX_2 = 2;
    /**
     * STYLEABLE_30 holds 2130968840, 2130969474 and 2130969779; constants cover all three
     * positions.
     */
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_74_INDEX_1 = 1;
    public static final int STYLEABLE_96_INDEX_1 = 1;
    public static final int STYLEABLE_109_INDEX_4 = 4;
    public static final int STYLEABLE_122_INDEX_25 = 25;
    public static final int STYLEABLE_125_INDEX_34 = 34;
    /**
     * STYLEABLE_13 holds three consecutive numbers, 2130969380, 2130969381 and 2130969382, so
     * index k here gives 2130969380 plus k.
     */
    public static final int STYLEABLE_13_INDEX_0 = 0;
    public static final int STYLEABLE_26_INDEX_3 = 3;
    public static final int STYLEABLE_30_INDEX_1 = 1;
    public static final int STYLEABLE_74_INDEX_2 = 2;
    public static final int STYLEABLE_96_INDEX_2 = 2;
    public static final int STYLEABLE_109_INDEX_5 = 5;
    public static final int STYLEABLE_125_INDEX_35 = 35;
    public static final int STYLEABLE_13_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_4 = 4;
    public static final int STYLEABLE_30_INDEX_2 = 2;
    public static final int STYLEABLE_74_INDEX_3 = 3;
    public static final int STYLEABLE_96_INDEX_3 = 3;
    public static final int STYLEABLE_109_INDEX_6 = 6;
    /**
     * Selects STYLEABLE_123[0], which is 16842901. The constants for STYLEABLE_123 run without a
     * gap from 0 up to 10.
     */
    public static final int STYLEABLE_123_INDEX_0 = 0;
    public static final int STYLEABLE_125_INDEX_36 = 36;
    public static final int STYLEABLE_13_INDEX_2 = 2;
    public static final int STYLEABLE_26_INDEX_5 = 5;
    public static final int STYLEABLE_74_INDEX_4 = 4;
    public static final int STYLEABLE_96_INDEX_4 = 4;
    public static final int STYLEABLE_109_INDEX_7 = 7;
    public static final int STYLEABLE_123_INDEX_1 = 1;
    public static final int STYLEABLE_125_INDEX_37 = 37;
    public static final int STYLEABLE_26_INDEX_6 = 6;
    public static final int STYLEABLE_74_INDEX_5 = 5;
    public static final int STYLEABLE_96_INDEX_5 = 5;
    public static final int STYLEABLE_109_INDEX_8 = 8;
    public static final int STYLEABLE_123_INDEX_2 = 2;
    public static final int STYLEABLE_125_INDEX_38 = 38;
    public static final int STYLEABLE_26_INDEX_7 = 7;
    public static final int STYLEABLE_74_INDEX_6 = 6;
    public static final int STYLEABLE_96_INDEX_6 = 6;
    public static final int STYLEABLE_109_INDEX_9 = 9;
    public static final int STYLEABLE_123_INDEX_3 = 3;
    public static final int STYLEABLE_125_INDEX_39 = 39;
    public static final int STYLEABLE_26_INDEX_8 = 8;
    public static final int STYLEABLE_74_INDEX_7 = 7;
    public static final int STYLEABLE_96_INDEX_7 = 7;
    public static final int STYLEABLE_123_INDEX_4 = 4;
    public static final int STYLEABLE_125_INDEX_40 = 40;
    public static final int STYLEABLE_26_INDEX_9 = 9;
    public static final int STYLEABLE_74_INDEX_8 = 8;
    public static final int STYLEABLE_96_INDEX_8 = 8;
    public static final int STYLEABLE_123_INDEX_5 = 5;
    public static final int STYLEABLE_125_INDEX_41 = 41;
    public static final int STYLEABLE_26_INDEX_10 = 10;
    public static final int STYLEABLE_74_INDEX_9 = 9;
    public static final int STYLEABLE_96_INDEX_9 = 9;
    public static final int STYLEABLE_123_INDEX_6 = 6;
    public static final int STYLEABLE_125_INDEX_42 = 42;
    public static final int STYLEABLE_26_INDEX_11 = 11;
    public static final int STYLEABLE_96_INDEX_10 = 10;
    public static final int STYLEABLE_123_INDEX_7 = 7;
    public static final int STYLEABLE_125_INDEX_43 = 43;
    /**
     * Selects STYLEABLE_19[0], which is 2130968701. Together with the constants after it, every
     * one of the 12 positions of STYLEABLE_19 is named.
     */
    public static final int STYLEABLE_19_INDEX_0 = 0;
    public static final int STYLEABLE_26_INDEX_12 = 12;
    public static final int STYLEABLE_96_INDEX_11 = 11;
    /**
     * Selects STYLEABLE_113[0], which is 16843039, the only value in that array below 2130968619.
     */
    public static final int STYLEABLE_113_INDEX_0 = 0;
    public static final int STYLEABLE_123_INDEX_8 = 8;
    public static final int STYLEABLE_125_INDEX_44 = 44;
    public static final int STYLEABLE_19_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_13 = 13;
    /**
     * Selects STYLEABLE_76[0], which is 2130968771, the same as STYLEABLE_78[0]; from position 1
     * on, the two arrays no longer line up.
     */
    public static final int STYLEABLE_76_INDEX_0 = 0;
    public static final int STYLEABLE_96_INDEX_12 = 12;
    public static final int STYLEABLE_113_INDEX_1 = 1;
    public static final int STYLEABLE_123_INDEX_9 = 9;
    public static final int STYLEABLE_125_INDEX_45 = 45;
    public static final int STYLEABLE_19_INDEX_2 = 2;
    public static final int STYLEABLE_26_INDEX_14 = 14;
    public static final int STYLEABLE_76_INDEX_1 = 1;
    public static final int STYLEABLE_96_INDEX_13 = 13;
    public static final int STYLEABLE_113_INDEX_2 = 2;
    public static final int STYLEABLE_123_INDEX_10 = 10;
    public static final int STYLEABLE_125_INDEX_46 = 46;
    public static final int STYLEABLE_19_INDEX_3 = 3;
    public static final int STYLEABLE_26_INDEX_15 = 15;
    public static final int STYLEABLE_76_INDEX_2 = 2;
    public static final int STYLEABLE_96_INDEX_14 = 14;
    public static final int STYLEABLE_113_INDEX_3 = 3;
    /**
     * Jumps from 10 to 12 for STYLEABLE_123 and selects 2130969184. The position between them, 11,
     * holds 16844165 and has no constant.
     */
    public static final int STYLEABLE_123_INDEX_12 = 12;
    /**
     * Selects STYLEABLE_125[47], which is 2130969615, and is the last index constant before the
     * arrays.
     */
    public static final int STYLEABLE_125_INDEX_47 = 47;

    // Styleable constants
    public static final int[] STYLEABLE_1 = new int[]{2130968700, 2130968708, 2130968709, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920,
            2130968921, 2130969013, 2130969041, 2130969042, 2130969088, 2130969207, 2130969214, 2130969220,
            2130969221, 2130969225, 2130969246, 2130969271, 2130969410, 2130969576, 2130969642, 2130969668,
            2130969669, 2130969859, 2130969863, 2130970000, 2130970013};
    /**
     * One-element array holding 16842931; index 0 is its only valid position.
     */
    public static final int[] STYLEABLE_2 = new int[]{16842931};
    /**
     * Holds only 16843071, which is also the first value of STYLEABLE_25 and the fourth of
     * STYLEABLE_125.
     */
    public static final int[] STYLEABLE_3 = new int[]{16843071};
    /**
     * Empty array: its length is 0, a loop over it runs no times, and reading any index, even 0,
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_4 = new int[]{};
    /**
     * Starts with 2130968700 and 2130968708, the same two values that open STYLEABLE_1, then
     * continues with other values.
     */
    public static final int[] STYLEABLE_5 = new int[]{2130968700, 2130968708, 2130968850, 2130969207, 2130969863, 2130970013};
    public static final int[] STYLEABLE_6 = new int[]{2130969113, 2130969252};
    public static final int[] STYLEABLE_7 = new int[]{16842994, 2130968766, 2130968767, 2130969396, 2130969397, 2130969572, 2130969798, 2130969815};
    /**
     * Holds the same six values in the same order as STYLEABLE_116, yet the two fields are
     * separate array objects. Comparing them with == gives false while Arrays.equals gives true,
     * and writing into one leaves the other unchanged.
     */
    public static final int[] STYLEABLE_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_9 = new int[]{16842960, 16843161};
    public static final int[] STYLEABLE_10 = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] STYLEABLE_11 = new int[]{16842964, 16843919, 16844096, 2130969088, 2130969114, 2130969384, 2130969385, 2130969849};
    public static final int[] STYLEABLE_12 = new int[]{2130969843, 2130969844, 2130969846, 2130969847};
    public static final int[] STYLEABLE_13 = new int[]{2130969380, 2130969381, 2130969382};
    public static final int[] STYLEABLE_14 = new int[]{16843033, 2130969834, 2130969998, 2130969999};
    public static final int[] STYLEABLE_15 = new int[]{16843074, 2130969994, 2130969995, 2130969996};
    public static final int[] STYLEABLE_16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] STYLEABLE_17 = new int[]{16842804, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130969054, 2130969055,
            2130969056, 2130969057, 2130969059, 2130969060, 2130969061, 2130969062, 2130969092, 2130969153,
            2130969184, 2130969193, 2130969309, 2130969389, 2130969914, 2130969969};
    public static final int[] STYLEABLE_18 = new int[]{16842839, 16842926, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590,
            2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968599,
            2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
            2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615,
            2130968616, 2130968617, 2130968621, 2130968668, 2130968669, 2130968670, 2130968671, 2130968693,
            2130968741, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968769, 2130968770,
            2130968798, 2130968808, 2130968863, 2130968864, 2130968866, 2130968868, 2130968869, 2130968870,
            2130968871, 2130968888, 2130968890, 2130968902, 2130968931, 2130969032, 2130969037, 2130969038,
            2130969044, 2130969049, 2130969066, 2130969067, 2130969071, 2130969072, 2130969074, 2130969220,
            2130969239, 2130969392, 2130969393, 2130969394, 2130969395, 2130969398, 2130969399, 2130969400,
            2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969611, 2130969612,
            2130969613, 2130969641, 2130969643, 2130969676, 2130969678, 2130969679, 2130969680, 2130969770,
            2130969773, 2130969775, 2130969776, 2130969826, 2130969827, 2130969878, 2130969937, 2130969939,
            2130969940, 2130969941, 2130969943, 2130969944, 2130969945, 2130969946, 2130969957, 2130969958,
            2130970016, 2130970017, 2130970019, 2130970020, 2130970069, 2130970085, 2130970086, 2130970087,
            2130970088, 2130970089, 2130970090, 2130970091, 2130970092, 2130970093, 2130970094};
    /**
     * Twelve elements, each with its own index constant. final fixes only the field's reference,
     * not the elements, so assigning into this array would change what every _INDEX_ constant for
     * it selects.
     */
    public static final int[] STYLEABLE_19 = new int[]{2130968701, 2130968712, 2130968713, 2130968715, 2130968716, 2130968717, 2130969222, 2130969223,
            2130969486, 2130969583, 2130970066, 2130970067};
    public static final int[] STYLEABLE_20 = new int[]{16843065, 2130969212, 2130969247, 2130969528, 2130969790, 2130969792, 2130970028, 2130970031,
            2130970033};
    public static final int[] STYLEABLE_21 = new int[]{2130968710, 2130969088, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969215,
            2130969575, 2130969604, 2130969606, 2130969607};
    public static final int[] STYLEABLE_22 = new int[]{16843072, 2130969265};
    /**
     * Twenty-two elements, with index constants for positions 0 to 20.
     */
    public static final int[] STYLEABLE_23 = new int[]{16843039, 16843040, 16843840, 2130968710, 2130968726, 2130968727, 2130968728, 2130968729,
            2130968730, 2130968732, 2130968733, 2130968734, 2130969201, 2130969433, 2130969434, 2130969435,
            2130969604, 2130969606, 2130969607, 2130969610, 2130969782, 2130969785};
    public static final int[] STYLEABLE_24 = new int[]{2130968675};
    public static final int[] STYLEABLE_25 = new int[]{16843071, 16843072, 2130968774, 2130968775, 2130968776, 2130968778, 2130968779, 2130968780,
            2130968922, 2130968923, 2130968925, 2130968926, 2130968928};
    /**
     * Forty-two elements in strictly rising order; positions 0 to 37 and 39 to 41 have index
     * constants.
     */
    public static final int[] STYLEABLE_26 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968801, 2130968802,
            2130968806, 2130968807, 2130968809, 2130968810, 2130968811, 2130968813, 2130968814, 2130968815,
            2130968816, 2130968817, 2130968818, 2130968819, 2130968824, 2130968825, 2130968826, 2130968828,
            2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130969103,
            2130969213, 2130969226, 2130969231, 2130969694, 2130969782, 2130969785, 2130969794, 2130969959,
            2130969974};
    /**
     * Seven elements, each with an index constant. Positions 4 and 6 hold the same values as
     * STYLEABLE_72[1] and STYLEABLE_72[2].
     */
    public static final int[] STYLEABLE_27 = new int[]{2130968800, 2130968820, 2130968821, 2130968822, 2130969778, 2130969816, 2130969818};
    public static final int[] STYLEABLE_28 = new int[]{2130969248, 2130969250, 2130969251};
    public static final int[] STYLEABLE_29 = new int[]{2130968839, 2130968842};
    public static final int[] STYLEABLE_30 = new int[]{2130968840, 2130969474, 2130969779};
    public static final int[] STYLEABLE_31 = new int[]{2130968854, 2130968855, 2130968856, 2130968929, 2130969116, 2130969117, 2130969118, 2130969119,
            2130969120, 2130969121, 2130969122, 2130969123, 2130969130, 2130969195, 2130969489, 2130969765,
            2130969767, 2130969850, 2130970000, 2130970002, 2130970003, 2130970010, 2130970015};
    public static final int[] STYLEABLE_32 = new int[]{2130969318, 2130969319};
    public static final int[] STYLEABLE_33 = new int[]{16843173, 16843551, 16844359, 2130968676, 2130969294};
    public static final int[] STYLEABLE_34 = new int[]{16843015, 2130968764, 2130968771, 2130968772};
    /**
     * One of the longest arrays here. None of the index constants in this class carry its number.
     */
    public static final int[] STYLEABLE_35 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968683, 2130968684,
            2130968721, 2130968722, 2130968723, 2130968793, 2130968911, 2130968912, 2130969053, 2130969164,
            2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
            2130969173, 2130969174, 2130969175, 2130969176, 2130969178, 2130969179, 2130969180, 2130969181,
            2130969182, 2130969203, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
            2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
            2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341,
            2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349,
            2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357,
            2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365,
            2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374,
            2130969375, 2130969378, 2130969383, 2130969561, 2130969562, 2130969619, 2130969632, 2130969639,
            2130969670, 2130969671, 2130969672, 2130970036, 2130970038, 2130970040, 2130970074};
    public static final int[] STYLEABLE_36 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968721, 2130968722, 2130968723,
            2130968793, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968908, 2130968911,
            2130968912, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170,
            2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969178, 2130969179,
            2130969180, 2130969181, 2130969182, 2130969203, 2130969312, 2130969320, 2130969321, 2130969322,
            2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330,
            2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338,
            2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
            2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354,
            2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362,
            2130969363, 2130969364, 2130969365, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
            2130969372, 2130969373, 2130969374, 2130969375, 2130969378, 2130969379, 2130969383};
    public static final int[] STYLEABLE_37 = new int[]{2130968914, 2130969638};
    public static final int[] STYLEABLE_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968683, 2130968684, 2130968721, 2130968722, 2130968723, 2130968793, 2130968907, 2130968911,
            2130968912, 2130969031, 2130969053, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168,
            2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176,
            2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969203, 2130969320, 2130969321,
            2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
            2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337,
            2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
            2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354,
            2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969362, 2130969363,
            2130969364, 2130969365, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372,
            2130969373, 2130969374, 2130969375, 2130969378, 2130969383, 2130969561, 2130969562, 2130969619,
            2130969632, 2130969639, 2130969672, 2130970038, 2130970040};
    public static final int[] STYLEABLE_39 = new int[]{2130969293, 2130969848};
    public static final int[] STYLEABLE_40 = new int[]{16842931, 2130969315, 2130969316, 2130969317, 2130969366, 2130969376, 2130969377};
    public static final int[] STYLEABLE_41 = new int[]{2130968691, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969016,
            2130969017, 2130969018, 2130969525};
    public static final int[] STYLEABLE_42 = new int[]{2130968689, 2130968690, 2130968719, 2130968862, 2130969058, 2130969200, 2130969825, 2130969981};
    public static final int[] STYLEABLE_43 = new int[]{2130969088};
    public static final int[] STYLEABLE_44 = new int[]{2130968853, 2130969088, 2130969124, 2130969213, 2130969794, 2130969799};
    /**
     * STYLEABLE_45_INDEX_0 and STYLEABLE_45_INDEX_1 cover both elements.
     */
    public static final int[] STYLEABLE_45 = new int[]{2130968724, 2130968725};
    /**
     * Seventeen elements; constants cover 0 to 12, 15 and 16.
     */
    public static final int[] STYLEABLE_46 = new int[]{16842766, 2130968710, 2130968711, 2130968740, 2130969088, 2130969103, 2130969136, 2130969137,
            2130969213, 2130969224, 2130969488, 2130969664, 2130969694, 2130969782, 2130969785, 2130969794,
            2130970063};
    /**
     * Single element, equal to STYLEABLE_45[0].
     */
    public static final int[] STYLEABLE_47 = new int[]{2130968724};
    public static final int[] STYLEABLE_48 = new int[]{2130969282, 2130969390};
    public static final int[] STYLEABLE_49 = new int[]{2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191};
    public static final int[] STYLEABLE_50 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969183, 2130969192, 2130969193, 2130969194,
            2130970045};
    public static final int[] STYLEABLE_51 = new int[]{16843017, 16843264, 2130969196};
    public static final int[] STYLEABLE_52 = new int[]{16842755, 16842960, 16842961};
    public static final int[] STYLEABLE_53 = new int[]{16842755, 16842961};
    public static final int[] STYLEABLE_54 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_55 = new int[]{16843173, 16844052};
    public static final int[] STYLEABLE_56 = new int[]{2130968681, 2130968736, 2130968758, 2130968930, 2130968998, 2130969240, 2130969241, 2130969242,
            2130969243, 2130969596, 2130969697, 2130969703, 2130969762, 2130970076};
    public static final int[] STYLEABLE_57 = new int[]{2130969433, 2130969434, 2130969435, 2130969604, 2130969606, 2130969607, 2130969610};
    public static final int[] STYLEABLE_58 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130969006, 2130969198, 2130969561, 2130969563, 2130970036, 2130970038,
            2130970040};
    public static final int[] STYLEABLE_59 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130969006, 2130969198, 2130969561, 2130969563, 2130970038, 2130970040, 2130970078,
            2130970079, 2130970080, 2130970081, 2130970082};
    public static final int[] STYLEABLE_60 = new int[]{2130969006, 2130969053, 2130969198, 2130969291, 2130969563, 2130969619, 2130969621, 2130969622,
            2130969623, 2130969624, 2130969819, 2130970038};
    public static final int[] STYLEABLE_61 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130969006, 2130969198, 2130969561, 2130969563, 2130970038, 2130970040, 2130970077,
            2130970078, 2130970079, 2130970080, 2130970081};
    public static final int[] STYLEABLE_62 = new int[]{2130969198, 2130969563, 2130969564, 2130969565, 2130969585, 2130969587, 2130969588, 2130970042,
            2130970043, 2130970044, 2130970071, 2130970072, 2130970073};
    public static final int[] STYLEABLE_63 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968721, 2130968722, 2130968723, 2130968793, 2130968911, 2130968912, 2130969203, 2130969320,
            2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
            2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
            2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344,
            2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352,
            2130969353, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
            2130969362, 2130969363, 2130969364, 2130969365, 2130969367, 2130969368, 2130969369, 2130969370,
            2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969378, 2130969383, 2130969487,
            2130969492, 2130969527, 2130969531};
    public static final int[] STYLEABLE_64 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969042, 2130969047, 2130969522, 2130969793};
    public static final int[] STYLEABLE_65 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_66 = new int[]{2130969245, 2130969249};
    public static final int[] STYLEABLE_67 = new int[]{16843436, 16843437};
    public static final int[] STYLEABLE_68 = new int[]{2130968703, 2130968704, 2130968705, 2130968706};
    public static final int[] STYLEABLE_69 = new int[]{2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451};
    /**
     * Three elements, all covered by the STYLEABLE_70 index constants.
     */
    public static final int[] STYLEABLE_70 = new int[]{16843296, 2130969813, 2130969814};
    /**
     * Twenty-one elements; constants cover 0 to 16, 19 and 20, so STYLEABLE_71_INDEX_20 gives the
     * last value, 2130969852.
     */
    public static final int[] STYLEABLE_71 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968710, 2130968711, 2130968938,
            2130969088, 2130969225, 2130969227, 2130969228, 2130969229, 2130969232, 2130969233, 2130969694,
            2130969782, 2130969785, 2130969851, 2130969852};
    public static final int[] STYLEABLE_72 = new int[]{2130968799, 2130969778, 2130969818};
    /**
     * Ten elements; constants cover 1 to 4 and 6 to 9.
     */
    public static final int[] STYLEABLE_73 = new int[]{16843277, 2130969019, 2130969020, 2130969021, 2130969022, 2130969582, 2130969677, 2130970095,
            2130970096, 2130970097};
    /**
     * Ten elements, each with an index constant.
     */
    public static final int[] STYLEABLE_74 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969263, 2130969275, 2130969276, 2130969283,
            2130969284, 2130969288};
    public static final int[] STYLEABLE_75 = new int[]{16843237, 2130968777, 2130968801, 2130968803, 2130968804, 2130968805, 2130968806, 2130969694,
            2130969782, 2130969785, 2130969845, 2130969851, 2130969852};
    /**
     * Three elements, each with an index constant; positions 0 and 2 hold the two values of
     * STYLEABLE_78.
     */
    public static final int[] STYLEABLE_76 = new int[]{2130968771, 2130968792, 2130970064};
    public static final int[] STYLEABLE_77 = new int[]{2130969043, 2130969045, 2130969046, 2130969048, 2130969310};
    /**
     * Two elements, both also present in STYLEABLE_76, but at different positions there.
     */
    public static final int[] STYLEABLE_78 = new int[]{2130968771, 2130970064};
    /**
     * Two elements, each named by one of the two STYLEABLE_79 index constants.
     */
    public static final int[] STYLEABLE_79 = new int[]{2130969782, 2130969785};
    /**
     * Three elements, each with an index constant; positions 1 and 2 match STYLEABLE_81.
     */
    public static final int[] STYLEABLE_80 = new int[]{16843958, 16844159, 2130969389};
    /**
     * Three elements, each with an index constant; only position 0 differs from STYLEABLE_80.
     */
    public static final int[] STYLEABLE_81 = new int[]{16842804, 16844159, 2130969389};
    /**
     * Two elements, 2130968841 and 2130969292, each with an index constant.
     */
    public static final int[] STYLEABLE_82 = new int[]{2130968841, 2130969292};
    /**
     * Five elements, each with an index constant from 0 to 4.
     */
    public static final int[] STYLEABLE_83 = new int[]{2130969411, 2130969413, 2130969575, 2130969860, 2130970001};
    public static final int[] STYLEABLE_84 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] STYLEABLE_85 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968598, 2130968618, 2130968620, 2130968680, 2130968915,
            2130969232, 2130969233, 2130969584, 2130969791, 2130970022};
    public static final int[] STYLEABLE_86 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969662, 2130969853};
    public static final int[] STYLEABLE_87 = new int[]{2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537};
    public static final int[] STYLEABLE_88 = new int[]{2130968683, 2130968684, 2130969053, 2130969560, 2130969562, 2130969619, 2130969670, 2130969671,
            2130969672, 2130970038};
    public static final int[] STYLEABLE_89 = new int[]{2130969586, 2130969589};
    public static final int[] STYLEABLE_90 = new int[]{2130968687, 2130969005, 2130969312, 2130969538, 2130969561, 2130969795};
    public static final int[] STYLEABLE_91 = new int[]{2130969023, 2130969313};
    public static final int[] STYLEABLE_92 = new int[]{2130969911, 2130969912, 2130969913};
    public static final int[] STYLEABLE_93 = new int[]{16843093, 16843097, 16843173, 2130969432, 2130969782};
    public static final int[] STYLEABLE_94 = new int[]{2130968710, 2130969088, 2130969261, 2130969262, 2130969267, 2130969268, 2130969272, 2130969273,
            2130969274, 2130969286, 2130969287, 2130969288, 2130969297, 2130969523};
    public static final int[] STYLEABLE_95 = new int[]{2130969206, 2130969270, 2130969524, 2130969604, 2130969610};
    /**
     * Thirty-five elements in strictly rising order; positions 28 and 29 have no index constant.
     */
    public static final int[] STYLEABLE_96 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968743, 2130969045, 2130969046, 2130969064,
            2130969088, 2130969206, 2130969262, 2130969264, 2130969266, 2130969267, 2130969268, 2130969269,
            2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
            2130969285, 2130969288, 2130969289, 2130969523, 2130969782, 2130969785, 2130969854, 2130969855,
            2130969856, 2130969857, 2130970023};
    public static final int[] STYLEABLE_97 = new int[]{2130968838, 2130969910};
    public static final int[] STYLEABLE_98 = new int[]{2130968692, 2130969050, 2130969051, 2130969052, 2130969388, 2130969483, 2130969491, 2130969566,
            2130969580, 2130969591, 2130969696, 2130969829, 2130969830, 2130969831, 2130969832, 2130969833,
            2130970024, 2130970025, 2130970026};
    public static final int[] STYLEABLE_99 = new int[]{16843126, 16843465, 2130969595};
    public static final int[] STYLEABLE_100 = new int[]{2130969842};
    public static final int[] STYLEABLE_101 = new int[]{16842972, 16843551, 2130969354, 2130969561, 2130970074};
    /**
     * Single element, the same value as STYLEABLE_30[1].
     */
    public static final int[] STYLEABLE_102 = new int[]{2130969474};
    public static final int[] STYLEABLE_103 = new int[]{2130969529, 2130970065};
    public static final int[] STYLEABLE_104 = new int[]{2130969603, 2130969609};
    public static final int[] STYLEABLE_105 = new int[]{16842948, 16842987, 16842993, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
            2130969314, 2130969692, 2130969824, 2130969835};
    /**
     * Single element; STYLEABLE_106_INDEX_0 is its only constant.
     */
    public static final int[] STYLEABLE_106 = new int[]{2130969255};
    /**
     * Single element; STYLEABLE_107_INDEX_0 is its only constant.
     */
    public static final int[] STYLEABLE_107 = new int[]{2130968731};
    public static final int[] STYLEABLE_108 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968843, 2130968906, 2130969024, 2130969202,
            2130969234, 2130969311, 2130969673, 2130969674, 2130969768, 2130969769, 2130969858, 2130969867,
            2130970075};
    /**
     * Ten consecutive-looking values with a gap: 2130968933 to 2130968937, then 2130968939 to
     * 2130968943. All ten positions have constants.
     */
    public static final int[] STYLEABLE_109 = new int[]{2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968939, 2130968940, 2130968941,
            2130968942, 2130968943};
    public static final int[] STYLEABLE_110 = new int[]{2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130969782,
            2130969785, 2130969851, 2130969852};
    public static final int[] STYLEABLE_111 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969204, 2130969205, 2130969295, 2130969296,
            2130969982, 2130969983, 2130969985, 2130969986, 2130969987, 2130969991, 2130969992, 2130969993,
            2130969997, 2130970028, 2130970029, 2130970030, 2130970032};
    public static final int[] STYLEABLE_112 = new int[]{2130969821, 2130969822, 2130969823};
    /**
     * Eight elements, each with an index constant.
     */
    public static final int[] STYLEABLE_113 = new int[]{16843039, 2130968619, 2130968685, 2130968707, 2130968710, 2130968711, 2130969088, 2130969484};
    public static final int[] STYLEABLE_114 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969642};
    public static final int[] STYLEABLE_115 = new int[]{16842960, 2130968913};
    /**
     * Same values and order as STYLEABLE_8, but a separate object; code that needs one of them
     * does not share state with the other.
     */
    public static final int[] STYLEABLE_116 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Single element 16843161, which is also STYLEABLE_9[1] and STYLEABLE_10[0].
     */
    public static final int[] STYLEABLE_117 = new int[]{16843161};
    public static final int[] STYLEABLE_118 = new int[]{2130969025};
    public static final int[] STYLEABLE_119 = new int[]{16843044, 16843045, 16843074, 2130969797, 2130969828, 2130969874, 2130969875, 2130969879,
            2130969988, 2130969989, 2130969990, 2130970027, 2130970034, 2130970035};
    /**
     * Single element 2130970064, the last value of both STYLEABLE_76 and STYLEABLE_78.
     */
    public static final int[] STYLEABLE_120 = new int[]{2130970064};
    public static final int[] STYLEABLE_121 = new int[]{16842754, 16842994, 16843087};
    /**
     * Twenty-six elements, each with an index constant. The values rise by one from 2130969882 to
     * 2130969903, then go on to 2130969905, 2130969907, 2130969908 and 2130969909.
     */
    public static final int[] STYLEABLE_122 = new int[]{2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889,
            2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897,
            2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969905, 2130969907,
            2130969908, 2130969909};
    /**
     * Sixteen elements; constants cover 0 to 10, 12 and 14.
     */
    public static final int[] STYLEABLE_123 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969184, 2130969193, 2130969914, 2130969969};
    /**
     * Single element, reached by STYLEABLE_124_INDEX_0.
     */
    public static final int[] STYLEABLE_124 = new int[]{2130969964};
    /**
     * Sixty-seven elements in strictly rising order; constants cover 0 to 56 and 59 to 66.
     */
    public static final int[] STYLEABLE_125 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968747, 2130968748,
            2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756,
            2130968757, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130969095,
            2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969106, 2130969107, 2130969108,
            2130969109, 2130969110, 2130969111, 2130969112, 2130969115, 2130969208, 2130969209, 2130969210,
            2130969211, 2130969216, 2130969217, 2130969218, 2130969219, 2130969614, 2130969615, 2130969616,
            2130969617, 2130969618, 2130969635, 2130969636, 2130969637, 2130969659, 2130969660, 2130969661,
            2130969782, 2130969785, 2130969837, 2130969838, 2130969839, 2130969840, 2130969841, 2130969864,
            2130969865, 2130969866};
    /**
     * Three elements, each reached by a STYLEABLE_126 index constant.
     */
    public static final int[] STYLEABLE_126 = new int[]{16842804, 2130969101, 2130969102};
    public static final int[] STYLEABLE_127 = new int[]{16842927, 16843072, 2130968765, 2130968851, 2130968852, 2130968916, 2130968917, 2130968918,
            2130968919, 2130968920, 2130968921, 2130969410, 2130969412, 2130969485, 2130969523, 2130969573,
            2130969574, 2130969642, 2130969859, 2130969861, 2130969862, 2130970000, 2130970004, 2130970005,
            2130970006, 2130970007, 2130970008, 2130970009, 2130970011, 2130970012};
    public static final int[] STYLEABLE_128 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968710};
    public static final int[] STYLEABLE_129 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130970036};
    public static final int[] STYLEABLE_130 = new int[]{16842960, 2130968699, 2130968909, 2130968910, 2130969069, 2130969313, 2130969558, 2130969619,
            2130969836, 2130970037, 2130970039};
    public static final int[] STYLEABLE_131 = new int[]{2130968913, 2130969686, 2130969687, 2130969688, 2130969689};
    public static final int[] STYLEABLE_132 = new int[]{16842752, 16842970, 2130969605, 2130969608, 2130969979};
    public static final int[] STYLEABLE_133 = new int[]{16842964, 2130968710, 2130968711};
    public static final int[] STYLEABLE_134 = new int[]{16842948};
    /**
     * Last array in the class: three elements and no index constants.
     */
    public static final int[] STYLEABLE_135 = new int[]{16842960, 16842994, 16842995};
}
