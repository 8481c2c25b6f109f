/*
 * Gives names to slot positions inside twenty-one fixed int arrays, so code holding an
 * xxxStyleable array can read a known slot by name instead of by a bare number. There are no
 * methods, only static data, and the class is abstract, so it is used statically and never
 * instantiated. A reader pairs an array with index constants of the same ordinal. For example,
 * twentiethStyleable[twentiethStyleableIndex5] reads that array's sixth entry. One value can sit
 * at different slots in different arrays, so an index constant means something only against its
 * own array.
 */
package app.resources;

// Each xxxStyleableIndexN is the position N inside the xxxStyleable array of the same ordinal.
public abstract class Attributes {
    /**
     * Every index is a hex literal: 0x0000000c is 12, so secondStyleable[secondStyleableIndex12]
     * reads the thirteenth entry, 0x7f03008f. The declarations below mix the index constants of
     * several arrays in no particular order. Only each constant's value and the ordinal in its
     * name matter.
     */
    public static final int secondStyleableIndex12 =   0x0000000c;
    /**
     * Extra leading zeros in a hex literal change neither its value nor its type. 0x0000000001 is
     * still the int 1, and 0x05 further down equals 0x0000000005.
     */
    public static final int ninthStyleableIndex1 =  0x0000000001;
    /**
     * seventeenthStyleable has eight entries, so its valid indexes run from 0 to 7. Index 4 reads
     * its fifth entry, 0x7f030049.
     */
    public static final int seventeenthStyleableIndex4 =  0x04;
    /**
     * twentiethStyleable is the longest array here, with 62 entries, so its indexes reach 0x3d
     * (61). Index 0x1f is 31 and reads 0x7f030156.
     */
    public static final int twentiethStyleableIndex31 =  0x0000001f;
    public static final int secondStyleableIndex13 =   0x0000000d;
    public static final int ninthStyleableIndex2 =  0x0000000002;
    public static final int seventeenthStyleableIndex5 =  0x05;
    public static final int twentiethStyleableIndex32 =  0x00000020;
    public static final int secondStyleableIndex14 =   0x0000000e;
    public static final int ninthStyleableIndex3 =  0x0000000003;
    public static final int seventeenthStyleableIndex6 =  0x06;
    public static final int twentiethStyleableIndex33 =  0x00000021;
    public static final int secondStyleableIndex15 =   0x0000000f;
    public static final int ninthStyleableIndex4 =  0x0000000004;
    public static final int seventeenthStyleableIndex7 =  0x07;
    public static final int twentiethStyleableIndex34 =  0x00000022;
    /**
     * Each index value must stay below its array's length, or reading through it throws
     * ArrayIndexOutOfBoundsException. secondStyleable has 41 entries, so 0x10 (16) is inside that
     * range.
     */
    public static final int secondStyleableIndex16 = 0x00000010;
    public static final int ninthStyleableIndex5 = 0x05;
    public static final int twentiethStyleableIndex35 = 0x00000023;
    public static final int secondStyleableIndex17 = 0x00000011;
    public static final int ninthStyleableIndex6 = 0x0000000006;
    /**
     * eighteenthStyleable has 16 entries. Its index 0 reads the first slot, which holds
     * 0x01010095.
     */
    public static final int eighteenthStyleableIndex0 = 0x00000000;
    public static final int twentiethStyleableIndex36 = 0x00000024;
    public static final int secondStyleableIndex18 = 0x00000012;
    public static final int ninthStyleableIndex7 = 0x0000000007;
    public static final int eighteenthStyleableIndex1 = 0x00000001;
    public static final int twentiethStyleableIndex37 = 0x00000025;
    public static final int secondStyleableIndex19 = 0x00000013;
    public static final int ninthStyleableIndex8 = 0x00000008;
    public static final int eighteenthStyleableIndex2 = 0x00000002;
    public static final int twentiethStyleableIndex38 = 0x00000026;
    public static final int secondStyleableIndex20 = 0x00000014;
    public static final int ninthStyleableIndex9 = 0x0000000009;
    public static final int eighteenthStyleableIndex3 = 0x00000003;
    public static final int twentiethStyleableIndex39 = 0x00000027;
    public static final int secondStyleableIndex21 = 0x00000015;
    /**
     * 0x000000000a is 10, and in ninthStyleable that slot holds 0x7f0301a7.
     */
    public static final int ninthStyleableIndex10 = 0x000000000a;
    public static final int eighteenthStyleableIndex4 = 0x00000004;
    public static final int twentiethStyleableIndex40 = 0x00000028;
    public static final int secondStyleableIndex22 = 0x00000016;
    public static final int ninthStyleableIndex11 = 0x0000000b;
    public static final int eighteenthStyleableIndex5 = 0x00000005;
    public static final int twentiethStyleableIndex41 = 0x00000029;
    public static final int secondStyleableIndex23 = 0x00000017;
    public static final int ninthStyleableIndex12 = 0x0000000c;
    public static final int eighteenthStyleableIndex6 = 0x00000006;
    public static final int twentiethStyleableIndex42 = 0x0000002a;
    public static final int secondStyleableIndex24 = 0x00000018;
    public static final int ninthStyleableIndex13 = 0x0000000d;
    public static final int eighteenthStyleableIndex7 = 0x00000007;
    public static final int twentiethStyleableIndex43 = 0x0000002b;
    public static final int secondStyleableIndex25 = 0x00000019;
    public static final int ninthStyleableIndex14 = 0x0000000e;
    public static final int eighteenthStyleableIndex8 = 0x00000008;
    public static final int twentiethStyleableIndex44 = 0x0000002c;
    public static final int secondStyleableIndex26 = 0x0000001a;
    public static final int ninthStyleableIndex15 = 0x0000000f;
    public static final int eighteenthStyleableIndex9 = 0x00000009;
    public static final int twentiethStyleableIndex45 = 0x0000002d;
    public static final int secondStyleableIndex27 = 0x0000001b;
    public static final int ninthStyleableIndex16 = 0x00000010;
    public static final int eighteenthStyleableIndex10 = 0x0000000a;
    public static final int twentiethStyleableIndex46 = 0x0000002e;
    public static final int secondStyleableIndex28 = 0x0000001c;
    /**
     * 0x13 is 19, which reads 0x7f0302e3 in ninthStyleable. The number at the end of each name
     * matches its value, which gives a quick check when editing.
     */
    public static final int ninthStyleableIndex19 = 0x00000013;
    /**
     * 0x0c is 12, which reads 0x7f030185 in eighteenthStyleable.
     */
    public static final int eighteenthStyleableIndex12 = 0x0000000c;
    public static final int twentiethStyleableIndex47 = 0x0000002f;
    public static final int secondStyleableIndex29 = 0x0000001d;
    /**
     * 0x0000000014 is 20, the last slot of the 21-entry ninthStyleable, which holds 0x7f0302e4.
     */
    public static final int ninthStyleableIndex20 = 0x0000000014;
    public static final int eighteenthStyleableIndex14 = 0x0000000e;
    public static final int twentiethStyleableIndex48 = 0x00000030;
    public static final int secondStyleableIndex30 = 0x0000001e;
    public static final int twentiethStyleableIndex49 = 0x00000031;
    public static final int secondStyleableIndex31 = 0x0000001f;
    /**
     * tenthStyleable and eleventhStyleable have identical contents, yet each array keeps its own
     * index constants. If one array is later reordered, only its own indexes need to move.
     */
    public static final int tenthStyleableIndex0 = 0x00000000;
    /**
     * nineteenthStyleable has a single entry, so 0 is its only valid index.
     */
    public static final int nineteenthStyleableIndex0 = 0x00000000;
    public static final int twentiethStyleableIndex50 = 0x00000032;
    public static final int secondStyleableIndex32 = 0x00000020;
    public static final int tenthStyleableIndex1 = 0x00000001;
    public static final int twentiethStyleableIndex51 = 0x00000033;
    public static final int secondStyleableIndex33 = 0x00000021;
    /**
     * twentiethStyleable index 0 reads 0x0101000e.
     */
    public static final int twentiethStyleableIndex0 = 0x00000000;
    public static final int twentiethStyleableIndex54 = 0x00000036;
    public static final int secondStyleableIndex34 = 0x00000022;
    public static final int eleventhStyleableIndex0 = 0x00000000;
    public static final int twentiethStyleableIndex1 = 0x00000001;
    public static final int twentiethStyleableIndex55 = 0x00000037;
    public static final int secondStyleableIndex35 = 0x00000023;
    public static final int eleventhStyleableIndex1 = 0x00000001;
    public static final int twentiethStyleableIndex2 = 0x00000002;
    public static final int twentiethStyleableIndex56 = 0x00000038;
    public static final int secondStyleableIndex36 = 0x00000024;
    public static final int twentiethStyleableIndex3 = 0x00000003;
    public static final int twentiethStyleableIndex57 = 0x00000039;
    /**
     * 0x26 is 38, which reads 0x7f0302c0 in secondStyleable.
     */
    public static final int secondStyleableIndex38 = 0x00000026;
    public static final int twelfthStyleableIndex0 = 0x00000000;
    public static final int twentiethStyleableIndex4 = 0x00000004;
    public static final int twentiethStyleableIndex58 = 0x0000003a;
    public static final int secondStyleableIndex39 = 0x00000027;
    public static final int twelfthStyleableIndex1 = 0x00000001;
    public static final int twentiethStyleableIndex5 = 0x00000005;
    public static final int twentiethStyleableIndex59 = 0x0000003b;
    /**
     * firstStyleable has 13 entries, and index 0 reads 0x01010440.
     */
    public static final int firstStyleableIndex0 = 0x00000000;
    /**
     * 0x28 is 40, the last slot of the 41-entry secondStyleable, which holds 0x7f03032e.
     */
    public static final int secondStyleableIndex40 = 0x00000028;
    public static final int twentiethStyleableIndex6 = 0x00000006;
    public static final int twentiethStyleableIndex60 = 0x0000003c;
    public static final int firstStyleableIndex1 = 0x00000001;
    /**
     * thirteenthStyleable index 0 holds 0x0101057f. fourteenthStyleable holds the same value at
     * index 1, because its list starts with one extra value.
     */
    public static final int thirteenthStyleableIndex0 = 0x00000000;
    public static final int twentiethStyleableIndex7 = 0x00000007;
    public static final int twentiethStyleableIndex61 = 0x0000003d;
    public static final int firstStyleableIndex2 = 0x00000002;
    /**
     * thirdStyleable has seven entries, so its valid indexes run from 0 to 6.
     */
    public static final int thirdStyleableIndex0 = 0x00000000;
    public static final int thirteenthStyleableIndex1 = 0x00000001;
    public static final int twentiethStyleableIndex8 = 0x00000008;
    public static final int firstStyleableIndex3 = 0x00000003;
    public static final int thirdStyleableIndex1 = 0x00000001;
    public static final int twentiethStyleableIndex9 = 0x00000009;
    /**
     * twentyFirstStyleable has three entries. Index 0 reads 0x01010034, the same value that
     * secondStyleable and fourteenthStyleable also hold at their index 0.
     */
    public static final int twentyFirstStyleableIndex0 = 0x00000000;
    public static final int firstStyleableIndex4 = 0x00000004;
    public static final int thirdStyleableIndex2 = 0x00000002;
    /**
     * fourteenthStyleable's slots 1 and 2 hold the values found at thirteenthStyleable's slots 0
     * and 1. The same value is therefore reached through a different index in each array.
     */
    public static final int fourteenthStyleableIndex0 = 0x00000000;
    public static final int twentiethStyleableIndex10 = 0x0000000a;
    public static final int twentyFirstStyleableIndex1 = 0x00000001;
    public static final int firstStyleableIndex5 = 0x00000005;
    public static final int thirdStyleableIndex3 = 0x00000003;
    public static final int fourteenthStyleableIndex1 = 0x00000001;
    public static final int twentiethStyleableIndex11 = 0x0000000b;
    public static final int twentyFirstStyleableIndex2 = 0x00000002;
    public static final int firstStyleableIndex6 = 0x00000006;
    public static final int thirdStyleableIndex4 = 0x00000004;
    public static final int fourteenthStyleableIndex2 = 0x00000002;
    public static final int twentiethStyleableIndex12 = 0x0000000c;
    public static final int firstStyleableIndex7 = 0x00000007;
    public static final int thirdStyleableIndex5 = 0x00000005;
    public static final int twentiethStyleableIndex13 = 0x0000000d;
    public static final int firstStyleableIndex8 = 0x00000008;
    public static final int thirdStyleableIndex6 = 0x00000006;
    /**
     * fifteenthStyleable holds one value, 0x7f030059, at index 0.
     */
    public static final int fifteenthStyleableIndex0 = 0x00000000;
    public static final int twentiethStyleableIndex14 = 0x0000000e;
    public static final int firstStyleableIndex9 = 0x00000009;
    public static final int twentiethStyleableIndex15 = 0x0000000f;
    public static final int firstStyleableIndex10 = 0x0000000a;
    /**
     * fourthStyleable has two entries. Its first value, 0x7f030052, is also the only value in
     * fifthStyleable.
     */
    public static final int fourthStyleableIndex0 = 0x00000000;
    public static final int sixteenthStyleableIndex0 = 0x00000000;
    public static final int twentiethStyleableIndex16 = 0x00000010;
    /**
     * 0x0b is 11, which reads 0x7f0302b9. That value also appears at secondStyleable[36],
     * ninthStyleable[17], twelfthStyleable[0] and twentiethStyleable[52], so using another array's
     * index for it would read a different entry.
     */
    public static final int firstStyleableIndex11 = 0x0000000b;
    public static final int fourthStyleableIndex1 = 0x00000001;
    public static final int sixteenthStyleableIndex1 = 0x00000001;
    public static final int twentiethStyleableIndex17 = 0x00000011;
    public static final int sixteenthStyleableIndex2 = 0x00000002;
    public static final int twentiethStyleableIndex18 = 0x00000012;
    /**
     * secondStyleable index 0 reads 0x01010034.
     */
    public static final int secondStyleableIndex0 = 0x00000000;
    public static final int fifthStyleableIndex0 = 0x00000000;
    public static final int sixteenthStyleableIndex3 = 0x00000003;
    public static final int twentiethStyleableIndex19 = 0x00000013;
    public static final int secondStyleableIndex1 = 0x00000001;
    public static final int sixteenthStyleableIndex4 = 0x00000004;
    public static final int twentiethStyleableIndex20 = 0x00000014;
    public static final int secondStyleableIndex2 = 0x00000002;
    /**
     * sixthStyleable has two entries, 0x7f0301c7 and 0x7f030219, at indexes 0 and 1.
     */
    public static final int sixthStyleableIndex0 = 0x00000000;
    public static final int sixteenthStyleableIndex5 = 0x00000005;
    public static final int twentiethStyleableIndex21 = 0x00000015;
    public static final int secondStyleableIndex3 = 0x00000003;
    public static final int sixthStyleableIndex1 = 0x00000001;
    public static final int sixteenthStyleableIndex6 = 0x00000006;
    public static final int twentiethStyleableIndex22 = 0x00000016;
    public static final int secondStyleableIndex4 = 0x00000004;
    public static final int sixteenthStyleableIndex7 = 0x00000007;
    public static final int twentiethStyleableIndex23 = 0x00000017;
    public static final int secondStyleableIndex5 = 0x00000005;
    /**
     * seventhStyleable has three entries, so its valid indexes run from 0 to 2.
     */
    public static final int seventhStyleableIndex0 = 0x00000000;
    public static final int sixteenthStyleableIndex8 = 0x00000008;
    public static final int twentiethStyleableIndex24 = 0x00000018;
    public static final int secondStyleableIndex6 = 0x00000006;
    public static final int seventhStyleableIndex1 = 0x00000001;
    public static final int sixteenthStyleableIndex9 = 0x00000009;
    public static final int twentiethStyleableIndex25 = 0x00000019;
    public static final int secondStyleableIndex7 = 0x00000007;
    public static final int seventhStyleableIndex2 = 0x00000002;
    public static final int twentiethStyleableIndex26 = 0x0000001a;
    public static final int secondStyleableIndex8 = 0x00000008;
    public static final int seventeenthStyleableIndex0 = 0x00000000;
    public static final int twentiethStyleableIndex27 = 0x0000001b;
    public static final int secondStyleableIndex9 = 0x00000009;
    /**
     * eighthStyleable holds one value at index 0.
     */
    public static final int eighthStyleableIndex0 = 0x00000000;
    public static final int seventeenthStyleableIndex1 = 0x00000001;
    public static final int twentiethStyleableIndex28 = 0x0000001c;
    public static final int secondStyleableIndex10 = 0x0000000a;
    public static final int seventeenthStyleableIndex2 = 0x00000002;
    public static final int twentiethStyleableIndex29 = 0x0000001d;
    public static final int secondStyleableIndex11 = 0x0000000b;
    public static final int ninthStyleableIndex0 = 0x00000000;
    public static final int seventeenthStyleableIndex3 = 0x00000003;
    /**
     * 0x1e is 30, which reads 0x7f030155 in twentiethStyleable.
     */
    public static final int twentiethStyleableIndex30 = 0x0000001e;
    /**
     * Each index constant is a compile-time constant, so javac copies its value into every class
     * that uses it. The arrays, by contrast, are read through the field at run time. Reordering an
     * array therefore means updating its index constants and recompiling every user. final fixes
     * only the array reference, not its elements, and every reader shares one array, so callers
     * must treat the contents as read-only.
     */
    public static final int[] firstStyleable = new int[]{0x01010440,0x7f030049,0x7f030054,0x7f030055,0x7f030056,0x7f030057,0x7f030058,0x7f03005a,0x7f03005b,0x7f03005c,0x7f030192,0x7f0302b9,0x7f0302bc};
    /**
     * Every array here lists its values in ascending numeric order. If a value is inserted while
     * keeping that order, every later slot shifts by one, and each index constant past it must
     * grow by one too.
     */
    public static final int[] secondStyleable = new int[]{0x01010034,0x01010098,0x010100ab,0x0101011f,0x0101014f,0x010101e5,0x7f030088,0x7f030089,0x7f03008a,0x7f03008b,0x7f03008d,0x7f03008e,0x7f03008f,0x7f030091,0x7f030092,0x7f030093,0x7f030094,0x7f030095,0x7f030096,0x7f030097,0x7f03009c,0x7f03009d,0x7f03009e,0x7f0300a0,0x7f0300a8,0x7f0300a9,0x7f0300aa,0x7f0300ab,0x7f0300ac,0x7f0300ad,0x7f0300ae,0x7f030150,0x7f03019c,0x7f0301a8,0x7f0301ac,0x7f03029f,0x7f0302b9,0x7f0302bc,0x7f0302c0,0x7f03032a,0x7f03032e};
    /**
     * Seven entries; index 6 reads 0x7f0302c7.
     */
    public static final int[] thirdStyleable = new int[]{0x7f030087,0x7f030098,0x7f030099,0x7f03009a,0x7f0302b8,0x7f0302c6,0x7f0302c7};
    public static final int[] fourthStyleable = new int[]{0x7f030052,0x7f030053};
    public static final int[] fifthStyleable = new int[]{0x7f030052};
    public static final int[] sixthStyleable = new int[]{0x7f0301c7,0x7f030219};
    public static final int[] seventhStyleable = new int[]{0x01010109,0x01010200,0x7f03018f};
    public static final int[] eighthStyleable = new int[]{0x01010220};
    /**
     * 21 entries, from 0x010100d4 at index 0 to 0x7f0302e4 at index 20.
     */
    public static final int[] ninthStyleable = new int[]{0x010100d4,0x010101b7,0x010101b8,0x010101b9,0x010101ba,0x010101e5,0x7f030049,0x7f03004a,0x7f0300e7,0x7f030145,0x7f0301a7,0x7f0301a9,0x7f0301aa,0x7f0301ab,0x7f0301ad,0x7f0301ae,0x7f03029f,0x7f0302b9,0x7f0302bc,0x7f0302e3,0x7f0302e4};
    public static final int[] tenthStyleable = new int[]{0x7f03007a,0x7f030366};
    public static final int[] eleventhStyleable = new int[]{0x7f03007a,0x7f030366};
    public static final int[] twelfthStyleable = new int[]{0x7f0302b9,0x7f0302bc};
    public static final int[] thirteenthStyleable = new int[]{0x0101057f,0x7f030218};
    public static final int[] fourteenthStyleable = new int[]{0x01010034,0x0101057f,0x7f030218};
    public static final int[] fifteenthStyleable = new int[]{0x7f030059};
    /**
     * Ten entries, all in the 0x7f0300e2 to 0x7f0300ec range, at indexes 0 through 9.
     */
    public static final int[] sixteenthStyleable = new int[]{0x7f0300e2,0x7f0300e3,0x7f0300e4,0x7f0300e5,0x7f0300e6,0x7f0300e8,0x7f0300e9,0x7f0300ea,0x7f0300eb,0x7f0300ec};
    /**
     * Eight entries; index 0 reads 0x0101011f, which is also at secondStyleable[3].
     */
    public static final int[] seventeenthStyleable = new int[]{0x0101011f,0x7f030023,0x7f030032,0x7f030046,0x7f030049,0x7f03004a,0x7f030145,0x7f030240};
    /**
     * 16 entries; index 14 reads 0x7f030311 and index 15 reads 0x7f03032d.
     */
    public static final int[] eighteenthStyleable = new int[]{0x01010095,0x01010096,0x01010097,0x01010098,0x0101009a,0x0101009b,0x01010161,0x01010162,0x01010163,0x01010164,0x010103ac,0x01010585,0x7f030185,0x7f03018d,0x7f030311,0x7f03032d};
    public static final int[] nineteenthStyleable = new int[]{0x7f03032b};
    /**
     * 62 entries; 0x7f0302b9 and 0x7f0302bc sit at slots 52 and 53 here, but at slots 0 and 1 of
     * twelfthStyleable.
     */
    public static final int[] twentiethStyleable = new int[]{0x0101000e,0x0101009a,0x01010150,0x7f030063,0x7f030064,0x7f030065,0x7f030066,0x7f030067,0x7f030068,0x7f030069,0x7f03006a,0x7f03006b,0x7f03006c,0x7f03006d,0x7f0300ed,0x7f0300ee,0x7f0300ef,0x7f0300f0,0x7f0300f1,0x7f0300f2,0x7f030148,0x7f030149,0x7f03014a,0x7f03014b,0x7f03014c,0x7f03014d,0x7f030151,0x7f030152,0x7f030153,0x7f030154,0x7f030155,0x7f030156,0x7f030157,0x7f030198,0x7f030199,0x7f03019a,0x7f03019b,0x7f03019f,0x7f0301a0,0x7f0301a1,0x7f0301a2,0x7f030276,0x7f030277,0x7f030278,0x7f030279,0x7f03027a,0x7f030283,0x7f030284,0x7f030285,0x7f03028b,0x7f03028c,0x7f03028d,0x7f0302b9,0x7f0302bc,0x7f0302d5,0x7f0302d6,0x7f0302d7,0x7f0302d8,0x7f0302d9,0x7f0302eb,0x7f0302ec,0x7f0302ed};
    /**
     * Three entries, read through twentyFirstStyleableIndex0 to twentyFirstStyleableIndex2.
     */
    public static final int[] twentyFirstStyleable = new int[]{0x01010034,0x7f03014e,0x7f03014f};
}
