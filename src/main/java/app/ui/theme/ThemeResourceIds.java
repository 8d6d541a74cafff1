/*
 * Defines constant tables only: int arrays of attribute ids, and int positions that each name one
 * entry of those arrays. There are no methods and no state beyond these fields. Every position
 * constant shares its leading name with one array declared here, and its value lies inside that
 * array's bounds, so attrs74From101000eIndex73 (73) picks the last of the 74 ids in
 * attrs74From101000e. The position constants are compile-time constants that other classes copy in
 * when they are compiled. The arrays are built once, when the class initializes. A position stays
 * correct only while its array keeps the same order.
 */
package app.ui.theme;

// Styleable attribute id sets and the positions of single attributes within them.
public final class ThemeResourceIds {
   /**
    * Position 12 of attrs24From101011f, which holds 2130968696 there. That array has 24 ids, at
    * positions 0 to 23. Every one of those positions has a constant in this class except 22, the
    * slot holding 2130969632, so that entry has no name here.
    */
   public static final int attrs24From101011fIndex12 = 12;
   /**
    * Position 34 of attrs42From1010034, which holds 2130969181. The array has 42 ids, and
    * constants cover positions 0 to 41 except 38, where 2130969632 sits. Entry 37, 2130969624,
    * does have a constant.
    */
   public static final int attrs42From1010034Index34 = 34;
   /**
    * Position 3 of attrs5From7f04004f, whose five ids are 2130968655 to 2130968658 followed by
    * 2130968662, so this constant selects 2130968658. Positions 0 to 4 each have a constant.
    */
   public static final int attrs5From7f04004fIndex3 = 3;
   /**
    * Position 4 of attrs10From10101b7, the first slot after its four small ids 16843191 to
    * 16843194, so it selects 2130969215. The same four ids sit at positions 1 to 4 of
    * attrs22From10100d4, one place later. Constants from the two sets are therefore not
    * interchangeable, even where the ids match.
    */
   public static final int attrs10From10101b7Index4 = 4;
   /**
    * Position 0 of attrs5From1010155, holding 16843093. All five positions of that array have a
    * constant, from 0 up to 4, which holds 2130969624.
    */
   public static final int attrs5From1010155Index0 = 0;
   /**
    * Position 21 of attrs27From7f040479, which holds 2130969742. Position 22 holds 2130969744,
    * because the array skips 2130969743 while its positions stay consecutive. A position therefore
    * cannot be worked out from an id by subtracting the first id, 2130969721.
    */
   public static final int attrs27From7f040479Index21 = 21;
   /**
    * Position 29 of attrs74From101000e, which holds 2130969033. That array is the largest one here
    * that has position constants. Its positions 0 to 73 are covered except 62 and 63, which hold
    * 2130969624 and 2130969632.
    */
   public static final int attrs74From101000eIndex29 = 29;
   public static final int attrs24From101011fIndex13 = 13;
   public static final int attrs42From1010034Index35 = 35;
   public static final int attrs5From7f04004fIndex4 = 4;
   public static final int attrs10From10101b7Index5 = 5;
   public static final int attrs5From1010155Index1 = 1;
   /**
    * Position 2 of attrs8From101011f, holding 16843840. That array's constants cover only
    * positions 2 to 6. Positions 0, 1 and 7, which hold 16843039, 16843040 and 2130969632, have
    * none.
    */
   public static final int attrs8From101011fIndex2 = 2;
   public static final int attrs27From7f040479Index22 = 22;
   public static final int attrs74From101000eIndex30 = 30;
   public static final int attrs24From101011fIndex14 = 14;
   public static final int attrs42From1010034Index36 = 36;
   public static final int attrs10From10101b7Index6 = 6;
   public static final int attrs5From1010155Index2 = 2;
   public static final int attrs8From101011fIndex3 = 3;
   public static final int attrs27From7f040479Index23 = 23;
   public static final int attrs74From101000eIndex31 = 31;
   public static final int attrs24From101011fIndex15 = 15;
   public static final int attrs42From1010034Index37 = 37;
   public static final int attrs10From10101b7Index7 = 7;
   public static final int attrs5From1010155Index3 = 3;
   public static final int attrs8From101011fIndex4 = 4;
   public static final int attrs27From7f040479Index24 = 24;
   public static final int attrs74From101000eIndex32 = 32;
   public static final int attrs24From101011fIndex16 = 16;
   public static final int attrs42From1010034Index39 = 39;
   /**
    * Position 0 of attrs7From1010220, holding 16843296. Each of the seven positions of that array,
    * 0 to 6, has a constant.
    */
   public static final int attrs7From1010220Index0 = 0;
   public static final int attrs10From10101b7Index8 = 8;
   public static final int attrs5From1010155Index4 = 4;
   public static final int attrs8From101011fIndex5 = 5;
   public static final int attrs27From7f040479Index25 = 25;
   public static final int attrs74From101000eIndex33 = 33;
   public static final int attrs24From101011fIndex17 = 17;
   public static final int attrs42From1010034Index40 = 40;
   /**
    * Position 0 of attrs2From7f04006d, holding 2130968685. The one-id array attrs1From7f04006d
    * holds the same id at the same position, so attrs1From7f04006dIndex0 and this constant agree
    * both in value and in the id they reach.
    */
   public static final int attrs2From7f04006dIndex0 = 0;
   public static final int attrs7From1010220Index1 = 1;
   public static final int attrs10From10101b7Index9 = 9;
   public static final int attrs8From101011fIndex6 = 6;
   public static final int attrs27From7f040479Index26 = 26;
   public static final int attrs74From101000eIndex34 = 34;
   /**
    * Position 0 of attrs27From7f040042, holding 2130968642. Every position from 0 to 26 has a
    * constant. Positions 2 to 17 run from 2130968664 to 2130968680 with 2130968669 left out, so
    * position 6 holds 2130968668 and position 7 holds 2130968670.
    */
   public static final int attrs27From7f040042Index0 = 0;
   public static final int attrs24From101011fIndex18 = 18;
   public static final int attrs42From1010034Index41 = 41;
   public static final int attrs2From7f04006dIndex1 = 1;
   public static final int attrs7From1010220Index2 = 2;
   /**
    * Position 0 of attrs16From7f040027, holding 2130968615. Its position 1 holds 2130968662, the
    * same id found at position 4 of attrs5From7f04004f and at position 3 of attrs24From101011f.
    * One id can therefore carry a different position in each set.
    */
   public static final int attrs16From7f040027Index0 = 0;
   public static final int attrs74From101000eIndex35 = 35;
   public static final int attrs27From7f040042Index1 = 1;
   public static final int attrs24From101011fIndex19 = 19;
   public static final int attrs7From1010220Index3 = 3;
   public static final int attrs16From7f040027Index1 = 1;
   /**
    * Position 0 of attrs16From1010095, holding 16842901. Constants for that array cover positions
    * 0 to 10, 12 and 14 only. Positions 11, 13 and 15, which hold 16844165, 2130969134 and
    * 2130969810, have no constant.
    */
   public static final int attrs16From1010095Index0 = 0;
   public static final int attrs74From101000eIndex36 = 36;
   public static final int attrs27From7f040042Index2 = 2;
   public static final int attrs24From101011fIndex20 = 20;
   /**
    * Position 0 of attrs17From101000e, holding 16842766. Constants cover positions 0 to 12, 15 and
    * 16. The gap at 13 and 14 is where 2130969624 and 2130969632 sit.
    */
   public static final int attrs17From101000eIndex0 = 0;
   public static final int attrs7From1010220Index4 = 4;
   /**
    * Position 0 of attrs11From1010107, holding 16843015. Positions 0 to 10 have constants except
    * 5, which holds 2130968735. That id, together with 2130969913 from position 10, makes up the
    * two-id array attrs2From7f04009f.
    */
   public static final int attrs11From1010107Index0 = 0;
   public static final int attrs16From7f040027Index2 = 2;
   public static final int attrs16From1010095Index1 = 1;
   public static final int attrs74From101000eIndex37 = 37;
   public static final int attrs27From7f040042Index3 = 3;
   public static final int attrs24From101011fIndex21 = 21;
   public static final int attrs17From101000eIndex1 = 1;
   public static final int attrs7From1010220Index5 = 5;
   public static final int attrs11From1010107Index1 = 1;
   public static final int attrs16From7f040027Index3 = 3;
   /**
    * Position 0 of attrs10From101011f, holding 16843039. Unlike several sets here, this ten-id
    * array has a constant for every position, including 8 and 9, which hold 2130969624 and
    * 2130969632.
    */
   public static final int attrs10From101011fIndex0 = 0;
   public static final int attrs16From1010095Index2 = 2;
   public static final int attrs74From101000eIndex38 = 38;
   public static final int attrs27From7f040042Index4 = 4;
   public static final int attrs24From101011fIndex23 = 23;
   /**
    * Position 0 of attrs2From7f0400ec, holding 2130968812. Position 1 of that array holds
    * 2130968815.
    */
   public static final int attrs2From7f0400ecIndex0 = 0;
   public static final int attrs17From101000eIndex2 = 2;
   public static final int attrs7From1010220Index6 = 6;
   public static final int attrs11From1010107Index2 = 2;
   public static final int attrs16From7f040027Index4 = 4;
   public static final int attrs10From101011fIndex1 = 1;
   public static final int attrs16From1010095Index3 = 3;
   public static final int attrs74From101000eIndex39 = 39;
   public static final int attrs27From7f040042Index5 = 5;
   public static final int attrs2From7f0400ecIndex1 = 1;
   public static final int attrs17From101000eIndex3 = 3;
   public static final int attrs11From1010107Index3 = 3;
   public static final int attrs16From7f040027Index5 = 5;
   public static final int attrs10From101011fIndex2 = 2;
   public static final int attrs16From1010095Index4 = 4;
   public static final int attrs74From101000eIndex40 = 40;
   public static final int attrs27From7f040042Index6 = 6;
   public static final int attrs17From101000eIndex4 = 4;
   /**
    * Position 0 of attrs22From10100d4, holding 16842964. Constants cover positions 0 to 16 and 19
    * to 21. Positions 17 and 18, which hold 2130969624 and 2130969632, have none.
    */
   public static final int attrs22From10100d4Index0 = 0;
   public static final int attrs11From1010107Index4 = 4;
   public static final int attrs16From7f040027Index6 = 6;
   public static final int attrs10From101011fIndex3 = 3;
   public static final int attrs16From1010095Index5 = 5;
   public static final int attrs74From101000eIndex41 = 41;
   public static final int attrs27From7f040042Index7 = 7;
   /**
    * Position 0 of attrs3From7f0400ed, holding 2130968813. Positions 1 and 2 hold 2130969413 and
    * 2130969622. The id 2130969413 is also the only entry of attrs1From7f040345, where it sits at
    * position 0.
    */
   public static final int attrs3From7f0400edIndex0 = 0;
   public static final int attrs17From101000eIndex5 = 5;
   public static final int attrs22From10100d4Index1 = 1;
   public static final int attrs11From1010107Index6 = 6;
   public static final int attrs16From7f040027Index7 = 7;
   public static final int attrs10From101011fIndex4 = 4;
   public static final int attrs16From1010095Index6 = 6;
   public static final int attrs74From101000eIndex42 = 42;
   public static final int attrs27From7f040042Index8 = 8;
   public static final int attrs3From7f0400edIndex1 = 1;
   public static final int attrs17From101000eIndex6 = 6;
   public static final int attrs22From10100d4Index2 = 2;
   public static final int attrs11From1010107Index7 = 7;
   public static final int attrs16From7f040027Index8 = 8;
   public static final int attrs10From101011fIndex5 = 5;
   public static final int attrs16From1010095Index7 = 7;
   public static final int attrs74From101000eIndex43 = 43;
   public static final int attrs27From7f040042Index9 = 9;
   /**
    * Position 0 of attrs11From7f0400b0, and the only position of that eleven-id array that has a
    * constant here. Its last valid position is 10.
    */
   public static final int attrs11From7f0400b0Index0 = 0;
   public static final int attrs3From7f0400edIndex2 = 2;
   public static final int attrs17From101000eIndex7 = 7;
   public static final int attrs22From10100d4Index3 = 3;
   public static final int attrs11From1010107Index8 = 8;
   public static final int attrs16From7f040027Index9 = 9;
   public static final int attrs10From101011fIndex6 = 6;
   public static final int attrs16From1010095Index8 = 8;
   public static final int attrs74From101000eIndex44 = 44;
   public static final int attrs27From7f040042Index10 = 10;
   public static final int attrs17From101000eIndex8 = 8;
   public static final int attrs22From10100d4Index4 = 4;
   public static final int attrs11From1010107Index9 = 9;
   public static final int attrs16From7f040027Index10 = 10;
   public static final int attrs10From101011fIndex7 = 7;
   public static final int attrs16From1010095Index9 = 9;
   public static final int attrs74From101000eIndex45 = 45;
   public static final int attrs27From7f040042Index11 = 11;
   /**
    * Position 0 of attrs24From7f0400fb, holding 2130968827. All 24 positions of that array, 0 to
    * 23, have constants. Position 23 holds 2130969865.
    */
   public static final int attrs24From7f0400fbIndex0 = 0;
   public static final int attrs17From101000eIndex9 = 9;
   public static final int attrs22From10100d4Index5 = 5;
   public static final int attrs11From1010107Index10 = 10;
   public static final int attrs16From7f040027Index11 = 11;
   public static final int attrs10From101011fIndex8 = 8;
   public static final int attrs16From1010095Index10 = 10;
   public static final int attrs74From101000eIndex46 = 46;
   public static final int attrs27From7f040042Index12 = 12;
   /**
    * Position 0 of attrs42From1010034, holding 16842804. The same id opens attrs7From1010034,
    * attrs22From1010034, attrs13From1010034, attrs29From1010034, attrs9From1010034 and both arrays
    * named attrs3From1010034To. Their entries at position 1 all differ, so only the constants
    * declared for a given array fit that array.
    */
   public static final int attrs42From1010034Index0 = 0;
   public static final int attrs24From7f0400fbIndex1 = 1;
   public static final int attrs17From101000eIndex10 = 10;
   public static final int attrs22From10100d4Index6 = 6;
   public static final int attrs16From7f040027Index12 = 12;
   public static final int attrs10From101011fIndex9 = 9;
   public static final int attrs16From1010095Index12 = 12;
   public static final int attrs74From101000eIndex47 = 47;
   public static final int attrs27From7f040042Index13 = 13;
   public static final int attrs42From1010034Index1 = 1;
   public static final int attrs24From7f0400fbIndex2 = 2;
   public static final int attrs17From101000eIndex11 = 11;
   public static final int attrs22From10100d4Index7 = 7;
   public static final int attrs16From7f040027Index13 = 13;
   public static final int attrs16From1010095Index14 = 14;
   public static final int attrs74From101000eIndex48 = 48;
   public static final int attrs27From7f040042Index14 = 14;
   public static final int attrs42From1010034Index2 = 2;
   public static final int attrs24From7f0400fbIndex3 = 3;
   public static final int attrs17From101000eIndex12 = 12;
   public static final int attrs22From10100d4Index8 = 8;
   public static final int attrs16From7f040027Index14 = 14;
   public static final int attrs74From101000eIndex49 = 49;
   public static final int attrs27From7f040042Index15 = 15;
   public static final int attrs42From1010034Index3 = 3;
   public static final int attrs24From7f0400fbIndex4 = 4;
   public static final int attrs17From101000eIndex15 = 15;
   public static final int attrs22From10100d4Index9 = 9;
   /**
    * Position 0 of attrs2From7f04009f, holding 2130968735. The same id sits at position 5 of
    * attrs11From1010107, so the position of an id depends on which array is read.
    */
   public static final int attrs2From7f04009fIndex0 = 0;
   public static final int attrs16From7f040027Index15 = 15;
   /**
    * Position 0 of attrs1From7f0404cd, which holds the single id 2130969805. Zero is the only
    * valid position in a one-element array.
    */
   public static final int attrs1From7f0404cdIndex0 = 0;
   public static final int attrs74From101000eIndex50 = 50;
   public static final int attrs27From7f040042Index16 = 16;
   public static final int attrs42From1010034Index4 = 4;
   public static final int attrs24From7f0400fbIndex5 = 5;
   public static final int attrs17From101000eIndex16 = 16;
   public static final int attrs22From10100d4Index10 = 10;
   public static final int attrs2From7f04009fIndex1 = 1;
   public static final int attrs74From101000eIndex51 = 51;
   public static final int attrs27From7f040042Index17 = 17;
   public static final int attrs42From1010034Index5 = 5;
   public static final int attrs24From7f0400fbIndex6 = 6;
   public static final int attrs22From10100d4Index11 = 11;
   /**
    * Position 0 of attrs74From101000e, holding 16842766. That id is also at position 0 of
    * attrs17From101000e, attrs4From101000e, attrs6From101000e and attrs30From101000e.
    */
   public static final int attrs74From101000eIndex0 = 0;
   public static final int attrs74From101000eIndex52 = 52;
   public static final int attrs27From7f040042Index18 = 18;
   public static final int attrs42From1010034Index6 = 6;
   public static final int attrs24From7f0400fbIndex7 = 7;
   public static final int attrs1From7f04006dIndex0 = 0;
   public static final int attrs22From10100d4Index12 = 12;
   /**
    * Position 0 of attrs2From7f040418. Its two ids, 2130969624 and 2130969632, are the same pair
    * that has no constants at positions 62 and 63 of attrs74From101000e.
    */
   public static final int attrs2From7f040418Index0 = 0;
   public static final int attrs74From101000eIndex1 = 1;
   public static final int attrs74From101000eIndex53 = 53;
   public static final int attrs27From7f040042Index19 = 19;
   public static final int attrs42From1010034Index7 = 7;
   public static final int attrs24From7f0400fbIndex8 = 8;
   public static final int attrs22From10100d4Index13 = 13;
   public static final int attrs2From7f040418Index1 = 1;
   public static final int attrs74From101000eIndex2 = 2;
   public static final int attrs74From101000eIndex54 = 54;
   public static final int attrs27From7f040042Index20 = 20;
   public static final int attrs42From1010034Index8 = 8;
   public static final int attrs24From7f0400fbIndex9 = 9;
   public static final int attrs22From10100d4Index14 = 14;
   public static final int attrs74From101000eIndex3 = 3;
   public static final int attrs74From101000eIndex55 = 55;
   public static final int attrs27From7f040042Index21 = 21;
   public static final int attrs42From1010034Index9 = 9;
   public static final int attrs24From7f0400fbIndex10 = 10;
   public static final int attrs22From10100d4Index15 = 15;
   /**
    * Position 0 of attrs3From1010002, holding 16842754. attrs23From1010002 also starts with
    * 16842754, but at position 1 it holds 16842766 where this array holds 16842994. So
    * attrs3From1010002Index1 does not carry over to the longer set.
    */
   public static final int attrs3From1010002Index0 = 0;
   public static final int attrs74From101000eIndex4 = 4;
   public static final int attrs74From101000eIndex56 = 56;
   public static final int attrs27From7f040042Index22 = 22;
   public static final int attrs42From1010034Index10 = 10;
   public static final int attrs24From7f0400fbIndex11 = 11;
   public static final int attrs22From10100d4Index16 = 16;
   /**
    * Position 0 of attrs3From10104b6, holding 16843958. Positions 1 and 2 hold 16844159 and
    * 2130969335, the same ids as positions 1 and 2 of attrs3From1010034To7f0402f7, so only
    * position 0 tells the two arrays apart.
    */
   public static final int attrs3From10104b6Index0 = 0;
   public static final int attrs3From1010002Index1 = 1;
   public static final int attrs74From101000eIndex5 = 5;
   public static final int attrs74From101000eIndex57 = 57;
   public static final int attrs27From7f040042Index23 = 23;
   public static final int attrs42From1010034Index11 = 11;
   public static final int attrs24From7f0400fbIndex12 = 12;
   /**
    * Position 0 of attrs3From1010109, holding 16843017. Positions 1 and 2 of that array hold
    * 16843264 and 2130969138.
    */
   public static final int attrs3From1010109Index0 = 0;
   public static final int attrs22From10100d4Index19 = 19;
   public static final int attrs3From10104b6Index1 = 1;
   public static final int attrs3From1010002Index2 = 2;
   public static final int attrs74From101000eIndex6 = 6;
   public static final int attrs74From101000eIndex58 = 58;
   public static final int attrs27From7f040042Index24 = 24;
   public static final int attrs42From1010034Index12 = 12;
   public static final int attrs24From7f0400fbIndex13 = 13;
   public static final int attrs3From1010109Index1 = 1;
   public static final int attrs22From10100d4Index20 = 20;
   public static final int attrs3From10104b6Index2 = 2;
   public static final int attrs1From7f040345Index0 = 0;
   public static final int attrs74From101000eIndex7 = 7;
   public static final int attrs74From101000eIndex59 = 59;
   public static final int attrs27From7f040042Index25 = 25;
   public static final int attrs42From1010034Index13 = 13;
   public static final int attrs24From7f0400fbIndex14 = 14;
   public static final int attrs3From1010109Index2 = 2;
   public static final int attrs22From10100d4Index21 = 21;
   /**
    * Position 0 of attrs27From7f040479, holding its smallest id, 2130969721. The entries of that
    * array ascend and end with 2130969749 at position 26.
    */
   public static final int attrs27From7f040479Index0 = 0;
   public static final int attrs74From101000eIndex8 = 8;
   public static final int attrs74From101000eIndex60 = 60;
   public static final int attrs27From7f040042Index26 = 26;
   public static final int attrs42From1010034Index14 = 14;
   public static final int attrs24From7f0400fbIndex15 = 15;
   /**
    * Position 0 of attrs3From1010034To7f0402f7, whose three ids are 16842804, 16844159 and
    * 2130969335. attrs3From1010034To7f0401cf starts with the same id but continues with 2130969038
    * and 2130969039.
    */
   public static final int attrs3From1010034To7f0402f7Index0 = 0;
   public static final int attrs27From7f040479Index1 = 1;
   public static final int attrs74From101000eIndex9 = 9;
   public static final int attrs74From101000eIndex61 = 61;
   public static final int attrs42From1010034Index15 = 15;
   public static final int attrs24From7f0400fbIndex16 = 16;
   /**
    * Position 0 of attrs4From101000e. Positions 1 to 3 hold 2130968769, 2130969621 and 2130969655.
    */
   public static final int attrs4From101000eIndex0 = 0;
   public static final int attrs3From1010034To7f0402f7Index1 = 1;
   public static final int attrs27From7f040479Index2 = 2;
   public static final int attrs74From101000eIndex10 = 10;
   public static final int attrs74From101000eIndex64 = 64;
   public static final int attrs42From1010034Index16 = 16;
   public static final int attrs24From7f0400fbIndex17 = 17;
   public static final int attrs4From101000eIndex1 = 1;
   public static final int attrs3From1010034To7f0402f7Index2 = 2;
   /**
    * Position 0 of attrs12From10100c4, and the only position of that twelve-id array with a
    * constant here. It holds 16842948, which also opens attrs1From10100c4, attrs76From10100c4,
    * attrs115From10100c4, attrs123From10100c4 and attrs124From10100c4.
    */
   public static final int attrs12From10100c4Index0 = 0;
   public static final int attrs27From7f040479Index3 = 3;
   public static final int attrs74From101000eIndex11 = 11;
   public static final int attrs74From101000eIndex65 = 65;
   public static final int attrs42From1010034Index17 = 17;
   public static final int attrs24From7f0400fbIndex18 = 18;
   public static final int attrs4From101000eIndex2 = 2;
   public static final int attrs27From7f040479Index4 = 4;
   public static final int attrs74From101000eIndex12 = 12;
   public static final int attrs74From101000eIndex66 = 66;
   /**
    * Position 0 of attrs5From1010140, holding 16843072. Constants for that array stop at position
    * 2. Positions 3 and 4 hold 2130969624 and 2130969632.
    */
   public static final int attrs5From1010140Index0 = 0;
   public static final int attrs42From1010034Index18 = 18;
   public static final int attrs24From7f0400fbIndex19 = 19;
   public static final int attrs4From101000eIndex3 = 3;
   public static final int attrs27From7f040479Index5 = 5;
   public static final int attrs74From101000eIndex13 = 13;
   public static final int attrs74From101000eIndex67 = 67;
   /**
    * Position 0 of attrs9From10100d4, holding 16842964. All nine positions of that array, 0 to 8,
    * have constants, and position 3 holds 2130969024.
    */
   public static final int attrs9From10100d4Index0 = 0;
   public static final int attrs5From1010140Index1 = 1;
   public static final int attrs42From1010034Index19 = 19;
   public static final int attrs24From7f0400fbIndex20 = 20;
   /**
    * Position 0 of attrs5From7f04030b, holding 2130969355. Positions 0 to 4 each have a constant.
    */
   public static final int attrs5From7f04030bIndex0 = 0;
   /**
    * Position 0 of attrs1From7f040074, whose only id is 2130968692.
    */
   public static final int attrs1From7f040074Index0 = 0;
   public static final int attrs27From7f040479Index6 = 6;
   public static final int attrs74From101000eIndex14 = 14;
   public static final int attrs74From101000eIndex68 = 68;
   public static final int attrs9From10100d4Index1 = 1;
   public static final int attrs5From1010140Index2 = 2;
   public static final int attrs42From1010034Index20 = 20;
   public static final int attrs24From7f0400fbIndex21 = 21;
   /**
    * Position 1 of attrs11From101020d, holding 2130968662. This set's constants start at 1 and
    * skip 6, so positions 0 and 6, holding 16843277 and 2130969515, have no name here.
    */
   public static final int attrs11From101020dIndex1 = 1;
   public static final int attrs5From7f04030bIndex1 = 1;
   public static final int attrs27From7f040479Index7 = 7;
   public static final int attrs74From101000eIndex15 = 15;
   public static final int attrs74From101000eIndex69 = 69;
   public static final int attrs9From10100d4Index2 = 2;
   public static final int attrs42From1010034Index21 = 21;
   public static final int attrs24From7f0400fbIndex22 = 22;
   public static final int attrs11From101020dIndex2 = 2;
   public static final int attrs5From7f04030bIndex2 = 2;
   public static final int attrs27From7f040479Index8 = 8;
   public static final int attrs74From101000eIndex16 = 16;
   public static final int attrs74From101000eIndex70 = 70;
   public static final int attrs9From10100d4Index3 = 3;
   public static final int attrs24From101011fIndex0 = 0;
   public static final int attrs42From1010034Index22 = 22;
   public static final int attrs24From7f0400fbIndex23 = 23;
   public static final int attrs11From101020dIndex3 = 3;
   public static final int attrs5From7f04030bIndex3 = 3;
   public static final int attrs27From7f040479Index9 = 9;
   public static final int attrs74From101000eIndex17 = 17;
   public static final int attrs74From101000eIndex71 = 71;
   public static final int attrs9From10100d4Index4 = 4;
   public static final int attrs24From101011fIndex1 = 1;
   public static final int attrs42From1010034Index23 = 23;
   public static final int attrs11From101020dIndex4 = 4;
   public static final int attrs5From7f04030bIndex4 = 4;
   /**
    * Position 0 of attrs10From7f04016c, holding 2130968940. The ten ids run from 2130968940 to
    * 2130968950 without 2130968945, so position 4 holds 2130968944 and position 5 holds
    * 2130968946.
    */
   public static final int attrs10From7f04016cIndex0 = 0;
   public static final int attrs27From7f040479Index10 = 10;
   public static final int attrs74From101000eIndex18 = 18;
   public static final int attrs74From101000eIndex72 = 72;
   public static final int attrs9From10100d4Index5 = 5;
   public static final int attrs24From101011fIndex2 = 2;
   public static final int attrs42From1010034Index24 = 24;
   /**
    * Position 0 of attrs2From7f0402b1, holding 2130969265. Position 1 holds 2130969266.
    */
   public static final int attrs2From7f0402b1Index0 = 0;
   public static final int attrs11From101020dIndex5 = 5;
   public static final int attrs10From7f04016cIndex1 = 1;
   public static final int attrs27From7f040479Index11 = 11;
   public static final int attrs74From101000eIndex19 = 19;
   public static final int attrs74From101000eIndex73 = 73;
   public static final int attrs9From10100d4Index6 = 6;
   public static final int attrs24From101011fIndex3 = 3;
   public static final int attrs42From1010034Index25 = 25;
   public static final int attrs2From7f0402b1Index1 = 1;
   public static final int attrs11From101020dIndex7 = 7;
   public static final int attrs10From7f04016cIndex2 = 2;
   public static final int attrs27From7f040479Index12 = 12;
   public static final int attrs74From101000eIndex20 = 20;
   public static final int attrs9From10100d4Index7 = 7;
   public static final int attrs24From101011fIndex4 = 4;
   public static final int attrs42From1010034Index26 = 26;
   public static final int attrs11From101020dIndex8 = 8;
   public static final int attrs10From7f04016cIndex3 = 3;
   public static final int attrs27From7f040479Index13 = 13;
   public static final int attrs74From101000eIndex21 = 21;
   /**
    * Position 0 of attrs3From1010034To7f0401cf, holding 16842804. Positions 1 and 2 hold
    * 2130969038 and 2130969039.
    */
   public static final int attrs3From1010034To7f0401cfIndex0 = 0;
   public static final int attrs9From10100d4Index8 = 8;
   public static final int attrs24From101011fIndex5 = 5;
   public static final int attrs42From1010034Index27 = 27;
   public static final int attrs11From101020dIndex9 = 9;
   public static final int attrs10From7f04016cIndex4 = 4;
   public static final int attrs27From7f040479Index14 = 14;
   public static final int attrs74From101000eIndex22 = 22;
   public static final int attrs3From1010034To7f0401cfIndex1 = 1;
   public static final int attrs24From101011fIndex6 = 6;
   public static final int attrs42From1010034Index28 = 28;
   public static final int attrs11From101020dIndex10 = 10;
   public static final int attrs10From7f04016cIndex5 = 5;
   public static final int attrs27From7f040479Index15 = 15;
   public static final int attrs74From101000eIndex23 = 23;
   public static final int attrs3From1010034To7f0401cfIndex2 = 2;
   public static final int attrs24From101011fIndex7 = 7;
   public static final int attrs42From1010034Index29 = 29;
   public static final int attrs10From7f04016cIndex6 = 6;
   public static final int attrs27From7f040479Index16 = 16;
   public static final int attrs74From101000eIndex24 = 24;
   /**
    * Position 0 of attrs3From7f0402ef, whose three ids, 2130969327 to 2130969329, are consecutive.
    */
   public static final int attrs3From7f0402efIndex0 = 0;
   public static final int attrs24From101011fIndex8 = 8;
   public static final int attrs42From1010034Index30 = 30;
   /**
    * Position 0 of attrs10From10101b7, the first of its ten constants. Those constants are
    * declared in two runs: values 0 to 3 appear here and 4 to 9 earlier in the class. Source order
    * has no effect on their values.
    */
   public static final int attrs10From10101b7Index0 = 0;
   public static final int attrs10From7f04016cIndex7 = 7;
   public static final int attrs27From7f040479Index17 = 17;
   public static final int attrs74From101000eIndex25 = 25;
   public static final int attrs3From7f0402efIndex1 = 1;
   public static final int attrs24From101011fIndex9 = 9;
   public static final int attrs42From1010034Index31 = 31;
   public static final int attrs5From7f04004fIndex0 = 0;
   public static final int attrs10From10101b7Index1 = 1;
   public static final int attrs10From7f04016cIndex8 = 8;
   public static final int attrs27From7f040479Index18 = 18;
   public static final int attrs74From101000eIndex26 = 26;
   public static final int attrs3From7f0402efIndex2 = 2;
   public static final int attrs24From101011fIndex10 = 10;
   public static final int attrs42From1010034Index32 = 32;
   public static final int attrs5From7f04004fIndex1 = 1;
   public static final int attrs10From10101b7Index2 = 2;
   public static final int attrs10From7f04016cIndex9 = 9;
   public static final int attrs27From7f040479Index19 = 19;
   public static final int attrs74From101000eIndex27 = 27;
   public static final int attrs24From101011fIndex11 = 11;
   public static final int attrs42From1010034Index33 = 33;
   public static final int attrs5From7f04004fIndex2 = 2;
   public static final int attrs10From10101b7Index3 = 3;
   public static final int attrs27From7f040479Index20 = 20;
   /**
    * Position 28 of attrs74From101000e, holding 2130969032. A position is a plain int, and nothing
    * at compile time checks that it is used with the array it names. An index past the end, such
    * as 74 on attrs74From101000e, throws ArrayIndexOutOfBoundsException when read.
    */
   public static final int attrs74From101000eIndex28 = 28;
   /**
    * Holds 29 ids in ascending order, from 2130968653 to 2130969863. Reading this or any other
    * array field triggers initialization of the class, which builds the arrays in declaration
    * order; reading a position constant does not. This array shares several ids with
    * attrs6From7f04004d at other positions: 2130969161 is entry 13 here and entry 3 there.
    */
   public static final int[] attrs29From7f04004d = new int[]{2130968653, 2130968660, 2130968661, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968968, 2130968991, 2130968992, 2130969024, 2130969161, 2130969169, 2130969175, 2130969176, 2130969180, 2130969200, 2130969223, 2130969354, 2130969510, 2130969567, 2130969575, 2130969576, 2130969707, 2130969711, 2130969849, 2130969863};
   /**
    * One-element array holding 16842931. That id is at position 0 of attrs4From10100b3,
    * attrs7From10100b3 and attrs36From10100b3.
    */
   public static final int[] attrs1From10100b3 = new int[]{16842931};
   /**
    * One-element array holding 16843071, which is also position 0 of attrs13From101013f.
    */
   public static final int[] attrs1From101013f = new int[]{16843071};
   /**
    * Zero-length array, so reading any index throws ArrayIndexOutOfBoundsException, and no
    * position constant refers to it. It is a separate object from emptyAttrsCopy: emptyAttrs ==
    * emptyAttrsCopy is false, while Arrays.equals on the two returns true.
    */
   public static final int[] emptyAttrs = new int[0];
   /**
    * Six ids that overlap attrs29From7f04004d. 2130968823, at position 2, is the only one not
    * found in that larger array.
    */
   public static final int[] attrs6From7f04004d = new int[]{2130968653, 2130968660, 2130968823, 2130969161, 2130969711, 2130969863};
   public static final int[] attrs2From7f0401dd = new int[]{2130969053, 2130969207};
   /**
    * Opens with 16842994, the same id held at position 1 of both attrs3From1010002 and
    * attrs3From10100d0.
    */
   public static final int[] attrs8From10100f2 = new int[]{16842994, 2130968728, 2130968731, 2130969342, 2130969343, 2130969505, 2130969645, 2130969653};
   /**
    * Its six ids match attrs6From101011cCopy entry for entry, but the two fields hold distinct
    * array objects, so writing to an element of one would not show in the other.
    */
   public static final int[] attrs6From101011c = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   /**
    * Two ids, 16842960 and 16843161. The second is the only entry of attrs1From1010199 and
    * position 0 of attrs4From1010199.
    */
   public static final int[] attrs2From10100d0To1010199 = new int[]{16842960, 16843161};
   public static final int[] attrs4From1010199 = new int[]{16843161, 16843849, 16843850, 16843851};
   public static final int[] attrs9From10100d4 = new int[]{16842964, 16843919, 16844096, 2130969024, 2130969054, 2130969331, 2130969332, 2130969333, 2130969697};
   public static final int[] attrs4From7f040458 = new int[]{2130969688, 2130969689, 2130969693, 2130969694};
   public static final int[] attrs3From7f0402ef = new int[]{2130969327, 2130969328, 2130969329};
   /**
    * Second zero-length array. It compares unequal to emptyAttrs with == because each initializer
    * creates its own array.
    */
   public static final int[] emptyAttrsCopy = new int[0];
   public static final int[] attrs4From1010119 = new int[]{16843033, 2130969675, 2130969846, 2130969847};
   public static final int[] attrs4From1010142 = new int[]{16843074, 2130969840, 2130969841, 2130969842};
   public static final int[] attrs7From1010034 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   /**
    * Holds 22 ids, and positions 1 to 5 are the consecutive run 2130968646 to 2130968650.
    * 2130969124 and 2130969134 sit at positions 16 and 17 here, but at 12 and 13 in
    * attrs16From1010095.
    */
   public static final int[] attrs22From1010034 = new int[]{16842804, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130969004, 2130969005, 2130969006, 2130969007, 2130969009, 2130969010, 2130969011, 2130969012, 2130969028, 2130969088, 2130969124, 2130969134, 2130969251, 2130969335, 2130969755, 2130969810};
   /**
    * Opens with the small ids 16842839 and 16842926, followed by larger ids from 2130968579 upward
    * in ascending order. No position constant shares its name.
    */
   public static final int[] attrs127From1010057 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617, 2130968620, 2130968621, 2130968622, 2130968623, 2130968644, 2130968701, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968733, 2130968734, 2130968768, 2130968779, 2130968836, 2130968837, 2130968838, 2130968840, 2130968841, 2130968842, 2130968843, 2130968868, 2130968870, 2130968892, 2130968937, 2130968988, 2130968989, 2130968990, 2130968994, 2130968999, 2130969017, 2130969018, 2130969021, 2130969022, 2130969023, 2130969175, 2130969193, 2130969338, 2130969339, 2130969340, 2130969341, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969538, 2130969539, 2130969540, 2130969566, 2130969568, 2130969583, 2130969585, 2130969586, 2130969587, 2130969615, 2130969618, 2130969619, 2130969620, 2130969663, 2130969664, 2130969719, 2130969778, 2130969780, 2130969781, 2130969782, 2130969784, 2130969785, 2130969786, 2130969787, 2130969798, 2130969799, 2130969866, 2130969867, 2130969869, 2130969870, 2130969918, 2130969932, 2130969933, 2130969934, 2130969935, 2130969936, 2130969937, 2130969938, 2130969939, 2130969940, 2130969941};
   public static final int[] attrs27From7f040042 = new int[]{2130968642, 2130968654, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130969177, 2130969178, 2130969250, 2130969435, 2130969439, 2130969517, 2130969519, 2130969916, 2130969917};
   public static final int[] attrs10From1010139 = new int[]{16843065, 2130969166, 2130969201, 2130969206, 2130969449, 2130969637, 2130969639, 2130969878, 2130969881, 2130969888};
   /**
    * Holds 2130969530, 2130969532 and 2130969533 at positions 13 to 15. attrs24From101011f holds
    * the same three ids at positions 17 to 19.
    */
   public static final int[] attrs17From7f04002b = new int[]{2130968619, 2130968662, 2130969024, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969170, 2130969444, 2130969509, 2130969530, 2130969532, 2130969533, 2130969597};
   public static final int[] attrs5From1010140 = new int[]{16843072, 2130968912, 2130969217, 2130969624, 2130969632};
   /**
    * The array that the attrs24From101011fIndex constants select from. Its first three ids,
    * 16843039, 16843040 and 16843840, are also the first three of attrs8From101011f, whose
    * constants start only at position 2.
    */
   public static final int[] attrs24From101011f = new int[]{16843039, 16843040, 16843840, 2130968662, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968693, 2130968694, 2130968695, 2130968696, 2130969143, 2130969382, 2130969383, 2130969384, 2130969530, 2130969532, 2130969533, 2130969537, 2130969624, 2130969632, 2130969636};
   public static final int[] attrs1From7f040030 = new int[]{2130968624};
   public static final int[] attrs2From7f0403ee = new int[]{2130969582, 2130969635};
   /**
    * Positions 8 to 12 hold 2130968928, 2130968929, 2130968931, 2130968932 and 2130968934.
    * attrs11From7f040160 holds the same ids at positions 0, 1, 3, 4 and 6.
    */
   public static final int[] attrs13From101013f = new int[]{16843071, 16843072, 2130968744, 2130968745, 2130968746, 2130968748, 2130968749, 2130968750, 2130968928, 2130968929, 2130968931, 2130968932, 2130968934};
   /**
    * Eleven consecutive ids with no gaps, so entry i equals 2130968752 plus i for i from 0 to 10.
    * For example, position 10 holds 2130968762.
    */
   public static final int[] attrs11From7f0400b0 = new int[]{2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762};
   public static final int[] attrs4From1010108 = new int[]{16843016, 2130968765, 2130968766, 2130968767};
   /**
    * Seven small ids fill positions 0 to 6, so position 7 holds the first larger id, 2130968771.
    * That id sits at position 2 of attrs13From10101e5.
    */
   public static final int[] attrs42From1010034 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968771, 2130968772, 2130968776, 2130968777, 2130968780, 2130968781, 2130968782, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968795, 2130968796, 2130968797, 2130968799, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130969040, 2130969167, 2130969181, 2130969185, 2130969600, 2130969624, 2130969632, 2130969642, 2130969800, 2130969815};
   public static final int[] attrs7From7f0400c2 = new int[]{2130968770, 2130968791, 2130968792, 2130968793, 2130969621, 2130969654, 2130969655};
   public static final int[] attrs3From7f040272 = new int[]{2130969202, 2130969204, 2130969205};
   public static final int[] attrs2From7f0400ec = new int[]{2130968812, 2130968815};
   public static final int[] attrs3From7f0400ed = new int[]{2130968813, 2130969413, 2130969622};
   /**
    * Positions 4 to 11 hold the consecutive run 2130969056 to 2130969063, so within that span the
    * entry equals 2130969052 plus the position.
    */
   public static final int[] attrs24From7f0400fb = new int[]{2130968827, 2130968828, 2130968829, 2130968935, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969071, 2130969136, 2130969438, 2130969609, 2130969611, 2130969698, 2130969849, 2130969851, 2130969852, 2130969859, 2130969862, 2130969865};
   public static final int[] attrs2From7f0402b1 = new int[]{2130969265, 2130969266};
   public static final int[] attrs5From10101a5 = new int[]{16843173, 16843551, 16844359, 2130968625, 2130969246};
   /**
    * Shares 16843015 and 2130968725 with attrs11From1010107 at the same positions, 0 and 1.
    * 2130968735 is at position 2 here but at position 5 there.
    */
   public static final int[] attrs4From1010107 = new int[]{16843015, 2130968725, 2130968735, 2130968736};
   /**
    * Matches attrs123From10100c4 through position 12 and then diverges. That array inserts
    * 16843189 and 16843190 at positions 13 and 14, so 16843551, at position 13 here, sits at
    * position 15 there.
    */
   public static final int[] attrs124From10100c4 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968633, 2130968682, 2130968683, 2130968684, 2130968764, 2130968917, 2130968918, 2130969003, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969157, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969325, 2130969330, 2130969499, 2130969500, 2130969546, 2130969553, 2130969559, 2130969577, 2130969578, 2130969579, 2130969891, 2130969893, 2130969895, 2130969923};
   /**
    * Position 1 holds 16842965 rather than the 16842960 found in attrs124From10100c4, so the two
    * arrays already disagree at their second entry.
    */
   public static final int[] attrs115From10100c4 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968682, 2130968683, 2130968684, 2130968764, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968914, 2130968917, 2130968918, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969157, 2130969259, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969325, 2130969326, 2130969330};
   public static final int[] attrs2From7f040158 = new int[]{2130968920, 2130969558};
   /**
    * Within its run from 2130969267 to 2130969330, this array leaves out 2130969285 and
    * 2130969308, which attrs124From10100c4 keeps. Positions past those points therefore drift
    * further from that array than the two-slot shift at 13 and 14.
    */
   public static final int[] attrs123From10100c4 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968633, 2130968682, 2130968683, 2130968684, 2130968764, 2130968913, 2130968917, 2130968918, 2130968986, 2130969003, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969157, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969309, 2130969310, 2130969311, 2130969312, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969325, 2130969330, 2130969499, 2130969500, 2130969546, 2130969553, 2130969559, 2130969579, 2130969686, 2130969893, 2130969895};
   public static final int[] attrs2From7f04029d = new int[]{2130969245, 2130969696};
   public static final int[] attrs7From10100b3 = new int[]{16842931, 2130969262, 2130969263, 2130969264, 2130969313, 2130969323, 2130969324};
   public static final int[] attrs11From7f040041 = new int[]{2130968641, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968969, 2130968970, 2130968971, 2130969446};
   public static final int[] attrs8From7f04003f = new int[]{2130968639, 2130968640, 2130968681, 2130968835, 2130969008, 2130969142, 2130969662, 2130969821};
   public static final int[] attrs1From7f0401c0 = new int[]{2130969024};
   public static final int[] attrs7From7f0400fa = new int[]{2130968826, 2130969024, 2130969064, 2130969065, 2130969167, 2130969642, 2130969646};
   public static final int[] attrs2From7f04006d = new int[]{2130968685, 2130968686};
   public static final int[] attrs17From101000e = new int[]{16842766, 2130968662, 2130968663, 2130968700, 2130969024, 2130969040, 2130969079, 2130969080, 2130969167, 2130969179, 2130969437, 2130969573, 2130969600, 2130969624, 2130969632, 2130969642, 2130969911};
   /**
    * One-element array whose id, 2130968685, equals position 0 of attrs2From7f04006d.
    */
   public static final int[] attrs1From7f04006d = new int[]{2130968685};
   public static final int[] attrs2From7f040292 = new int[]{2130969234, 2130969336};
   public static final int[] attrs8From7f040225 = new int[]{2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132};
   /**
    * Five small ids, 16844082, 16844083, 16844095, 16844143 and 16844144, come before five larger
    * ones. 2130969134, at position 7, also appears in attrs16From1010095 and attrs22From1010034.
    */
   public static final int[] attrs10From1010532 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969123, 2130969133, 2130969134, 2130969135, 2130969900};
   public static final int[] attrs3From1010109 = new int[]{16843017, 16843264, 2130969138};
   public static final int[] attrs3From1010003 = new int[]{16842755, 16842960, 16842961};
   /**
    * Equals attrs3From1010003 with its middle id, 16842960, removed, so 16842961 moves from
    * position 2 there to position 1 here.
    */
   public static final int[] attrs2From1010003 = new int[]{16842755, 16842961};
   /**
    * No position constant shares its name. Its last four entries are the consecutive ids 16844048
    * to 16844051.
    */
   public static final int[] attrs12From101019d = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
   public static final int[] attrs2From10101a5 = new int[]{16843173, 16844052};
   public static final int[] attrs14From7f040033 = new int[]{2130968627, 2130968697, 2130968719, 2130968936, 2130968957, 2130969194, 2130969195, 2130969196, 2130969197, 2130969528, 2130969602, 2130969603, 2130969605, 2130969925};
   public static final int[] attrs8From7f040326 = new int[]{2130969382, 2130969383, 2130969384, 2130969530, 2130969532, 2130969533, 2130969535, 2130969537};
   /**
    * The only array opening with 16843551 that keeps 16843552 and 16843553 at positions 1 and 2.
    * Both attrs21From101031f arrays go straight from 16843551 to 16843554.
    */
   public static final int[] attrs19From101031f = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968961, 2130969139, 2130969499, 2130969501, 2130969891, 2130969893, 2130969895};
   /**
    * Shares its first 16 entries with attrs21From101031fTo7f04054a and then ends with 2130969927
    * to 2130969931. The other array ends with 2130969926 to 2130969930, so 2130969927 is at
    * position 16 here and 17 there.
    */
   public static final int[] attrs21From101031fTo7f04054b = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968961, 2130969139, 2130969499, 2130969501, 2130969893, 2130969895, 2130969927, 2130969928, 2130969929, 2130969930, 2130969931};
   public static final int[] attrs12From7f040181 = new int[]{2130968961, 2130969003, 2130969139, 2130969243, 2130969501, 2130969546, 2130969548, 2130969549, 2130969550, 2130969551, 2130969656, 2130969893};
   public static final int[] attrs21From101031fTo7f04054a = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968961, 2130969139, 2130969499, 2130969501, 2130969893, 2130969895, 2130969926, 2130969927, 2130969928, 2130969929, 2130969930};
   public static final int[] attrs13From7f040233 = new int[]{2130969139, 2130969501, 2130969502, 2130969503, 2130969520, 2130969522, 2130969523, 2130969897, 2130969898, 2130969899, 2130969920, 2130969921, 2130969922};
   public static final int[] attrs76From10100c4 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968682, 2130968683, 2130968684, 2130968764, 2130968917, 2130968918, 2130969157, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969325, 2130969330, 2130969436, 2130969441, 2130969448, 2130969452};
   public static final int[] attrs9From10100af = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968992, 2130968997, 2130969442, 2130969640};
   public static final int[] attrs4From10100b3 = new int[]{16842931, 16842996, 16842997, 16843137};
   public static final int[] attrs3From7f04026f = new int[]{2130969199, 2130969203, 2130969887};
   public static final int[] attrs2From10102ac = new int[]{16843436, 16843437};
   /**
    * The first four ids are consecutive, 2130968655 to 2130968658, and the fifth, 2130968662,
    * breaks the run. Entry 4 is therefore not the first id plus 4.
    */
   public static final int[] attrs5From7f04004f = new int[]{2130968655, 2130968656, 2130968657, 2130968658, 2130968662};
   public static final int[] attrs6From7f040329 = new int[]{2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390};
   /**
    * Positions 3 to 6 hold the consecutive ids 2130969649 to 2130969652.
    */
   public static final int[] attrs7From1010220 = new int[]{16843296, 16843916, 2130969016, 2130969649, 2130969650, 2130969651, 2130969652};
   /**
    * Positions 1 to 4 repeat the first four entries of attrs10From10101b7, 16843191 to 16843194,
    * shifted by one because 16842964 comes first.
    */
   public static final int[] attrs22From10100d4 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968945, 2130969024, 2130969180, 2130969182, 2130969183, 2130969184, 2130969186, 2130969187, 2130969600, 2130969624, 2130969632, 2130969699, 2130969700, 2130969864};
   public static final int[] attrs4From101000e = new int[]{16842766, 2130968769, 2130969621, 2130969655};
   /**
    * Ends with the run 2130969942 to 2130969944 at positions 8 to 10, and all three have
    * constants.
    */
   public static final int[] attrs11From101020d = new int[]{16843277, 2130968662, 2130968974, 2130968975, 2130968976, 2130968977, 2130969515, 2130969584, 2130969942, 2130969943, 2130969944};
   public static final int[] attrs10From10101b7 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969215, 2130969227, 2130969228, 2130969235, 2130969236, 2130969241};
   public static final int[] attrs13From10101e5 = new int[]{16843237, 2130968747, 2130968771, 2130968773, 2130968774, 2130968775, 2130968776, 2130969600, 2130969624, 2130969632, 2130969690, 2130969699, 2130969700};
   public static final int[] attrs11From1010107 = new int[]{16843015, 2130968725, 2130968727, 2130968729, 2130968730, 2130968735, 2130968763, 2130968778, 2130969042, 2130969049, 2130969913};
   public static final int[] attrs2From7f04045b = new int[]{2130969691, 2130969692};
   public static final int[] attrs5From7f0401a1 = new int[]{2130968993, 2130968995, 2130968996, 2130968998, 2130969252};
   public static final int[] attrs2From7f04009f = new int[]{2130968735, 2130969913};
   public static final int[] attrs2From7f040418 = new int[]{2130969624, 2130969632};
   public static final int[] attrs7From7f0404e1 = new int[]{2130969825, 2130969826, 2130969827, 2130969828, 2130969882, 2130969883, 2130969884};
   public static final int[] attrs3From10104b6 = new int[]{16843958, 16844159, 2130969335};
   public static final int[] attrs3From1010034To7f0402f7 = new int[]{16842804, 16844159, 2130969335};
   public static final int[] attrs3From7f040056 = new int[]{2130968662, 2130968814, 2130969244};
   public static final int[] attrs5From7f04030b = new int[]{2130969355, 2130969357, 2130969509, 2130969708, 2130969850};
   /**
    * Every id but the last, 16843232, also appears in attrs23From1010002, at positions 1, 2, 4, 5
    * and 6 there.
    */
   public static final int[] attrs6From101000e = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   public static final int[] attrs23From1010002 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968626, 2130968921, 2130969186, 2130969187, 2130969518, 2130969638, 2130969872};
   /**
    * Positions 1 to 6 are the consecutive ids 16843052 to 16843057.
    */
   public static final int[] attrs9From10100ae = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969572, 2130969701};
   public static final int[] attrs6From7f04036d = new int[]{2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458};
   public static final int[] attrs10From7f040036 = new int[]{2130968630, 2130968633, 2130969003, 2130969498, 2130969500, 2130969546, 2130969577, 2130969578, 2130969579, 2130969893};
   public static final int[] attrs2From7f0403b1 = new int[]{2130969521, 2130969524};
   public static final int[] attrs6From7f04003c = new int[]{2130968636, 2130968958, 2130969259, 2130969459, 2130969499, 2130969643};
   public static final int[] attrs2From7f040192 = new int[]{2130968978, 2130969260};
   public static final int[] attrs3From7f040498 = new int[]{2130969752, 2130969753, 2130969754};
   /**
    * Position 2 holds 16843173, the same id that opens attrs5From10101a5 and attrs2From10101a5.
    */
   public static final int[] attrs5From1010155 = new int[]{16843093, 16843097, 16843173, 2130969381, 2130969624};
   /**
    * Position 13 holds 2130969241, which is also the last entry of attrs10From10101b7, at position
    * 9.
    */
   public static final int[] attrs16From7f040027 = new int[]{2130968615, 2130968662, 2130969024, 2130969213, 2130969214, 2130969219, 2130969220, 2130969224, 2130969225, 2130969226, 2130969238, 2130969239, 2130969240, 2130969241, 2130969249, 2130969443};
   public static final int[] attrs8From7f040248 = new int[]{2130969160, 2130969222, 2130969445, 2130969530, 2130969535, 2130969537, 2130969624, 2130969632};
   /**
    * Positions 0 to 3 hold the small ids 16842931, 16842964, 16842973 and 16843039. From position
    * 4 the ids are larger and ascend, ending with 2130969873 at position 35.
    */
   public static final int[] attrs36From10100b3 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968703, 2130968995, 2130968996, 2130969014, 2130969024, 2130969160, 2130969214, 2130969216, 2130969218, 2130969219, 2130969220, 2130969221, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969237, 2130969239, 2130969241, 2130969242, 2130969443, 2130969624, 2130969632, 2130969702, 2130969703, 2130969704, 2130969705, 2130969873};
   public static final int[] attrs2From7f0400eb = new int[]{2130968811, 2130969750};
   public static final int[] attrs19From7f040043 = new int[]{2130968643, 2130969000, 2130969001, 2130969002, 2130969334, 2130969432, 2130969440, 2130969504, 2130969513, 2130969526, 2130969601, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969874, 2130969875, 2130969876};
   public static final int[] attrs3From1010176 = new int[]{16843126, 16843465, 2130969527};
   public static final int[] attrs1From7f040457 = new int[]{2130969687};
   public static final int[] attrs5From10100dc = new int[]{16842972, 16843551, 2130969301, 2130969499, 2130969923};
   public static final int[] attrs1From7f040345 = new int[]{2130969413};
   public static final int[] attrs2From7f04036a = new int[]{2130969450, 2130969915};
   public static final int[] attrs2From7f0403b9 = new int[]{2130969529, 2130969536};
   /**
    * Positions 3 to 7 hold the consecutive ids 2130969081 to 2130969085, and only position 0 has a
    * constant.
    */
   public static final int[] attrs12From10100c4 = new int[]{16842948, 16842987, 16842993, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969261, 2130969599, 2130969661, 2130969676};
   public static final int[] attrs1From7f040278 = new int[]{2130969208};
   public static final int[] attrs1From7f040074 = new int[]{2130968692};
   public static final int[] attrs13From1010034 = new int[]{16842804, 16843087, 16843088, 2130968662, 2130968979, 2130968982, 2130969024, 2130969137, 2130969168, 2130969509, 2130969699, 2130969700, 2130969848};
   public static final int[] attrs29From1010034 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968631, 2130968632, 2130968645, 2130968652, 2130968662, 2130968816, 2130968911, 2130968981, 2130969144, 2130969160, 2130969168, 2130969188, 2130969258, 2130969580, 2130969581, 2130969612, 2130969613, 2130969614, 2130969706, 2130969715, 2130969912, 2130969924};
   public static final int[] attrs10From7f04016c = new int[]{2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950};
   public static final int[] attrs11From7f040160 = new int[]{2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130969624, 2130969632, 2130969699, 2130969700};
   /**
    * Every id here also appears in attrs24From101011f except 2130968939, at position 5.
    */
   public static final int[] attrs8From101011f = new int[]{16843039, 16843040, 16843840, 2130968662, 2130968687, 2130968939, 2130969624, 2130969632};
   public static final int[] attrs30From101000e = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969158, 2130969159, 2130969247, 2130969248, 2130969451, 2130969822, 2130969823, 2130969824, 2130969829, 2130969830, 2130969831, 2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969843, 2130969844, 2130969845, 2130969878, 2130969879, 2130969880, 2130969885, 2130969886, 2130969887};
   public static final int[] attrs3From7f04043a = new int[]{2130969658, 2130969659, 2130969660};
   /**
    * Position 0, 16843039, is shared with attrs8From101011f and attrs24From101011f, but position 1
    * already differs. Each of the three arrays therefore has its own set of position constants.
    */
   public static final int[] attrs10From101011f = new int[]{16843039, 2130968613, 2130968634, 2130968659, 2130968662, 2130968663, 2130969024, 2130969433, 2130969624, 2130969632};
   public static final int[] attrs5From10100b2 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969567};
   public static final int[] attrs2From10100d0To7f040157 = new int[]{16842960, 2130968919};
   /**
    * Same six ids in the same order as attrs6From101011c, so a position valid in one is valid in
    * the other, though the two are separate objects.
    */
   public static final int[] attrs6From101011cCopy = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   public static final int[] attrs1From1010199 = new int[]{16843161};
   public static final int[] attrs1From7f040197 = new int[]{2130968983};
   public static final int[] attrs14From1010124 = new int[]{16843044, 16843045, 16843074, 2130969644, 2130969669, 2130969717, 2130969718, 2130969720, 2130969832, 2130969833, 2130969834, 2130969877, 2130969889, 2130969890};
   /**
    * One-element array holding 2130969913, the id at position 1 of attrs2From7f04009f and at
    * position 10 of attrs11From1010107.
    */
   public static final int[] attrs1From7f040539 = new int[]{2130969913};
   public static final int[] attrs3From1010002 = new int[]{16842754, 16842994, 16843087};
   public static final int[] attrs27From7f040479 = new int[]{2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969744, 2130969745, 2130969747, 2130969748, 2130969749};
   /**
    * Positions 0 to 3 are 16842901 to 16842904, and positions 4 and 5 are 16842906 and 16842907,
    * skipping 16842905.
    */
   public static final int[] attrs16From1010095 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969124, 2130969134, 2130969755, 2130969810};
   public static final int[] attrs1From7f0404cd = new int[]{2130969805};
   /**
    * The longest run of consecutive ids is 2130968708 to 2130968718 at positions 7 to 17. For
    * those positions the entry equals 2130968701 plus the position, so position 7 gives
    * 2130968708. The rule fails at position 18, which holds 2130968951.
    */
   public static final int[] attrs74From101000e = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968959, 2130968960, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969050, 2130969051, 2130969055, 2130969162, 2130969163, 2130969164, 2130969165, 2130969171, 2130969172, 2130969173, 2130969174, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969555, 2130969556, 2130969557, 2130969569, 2130969570, 2130969571, 2130969624, 2130969632, 2130969679, 2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969712, 2130969713, 2130969714};
   public static final int[] attrs3From1010034To7f0401cf = new int[]{16842804, 2130969038, 2130969039};
   /**
    * Positions 5 to 10 hold 2130968922 to 2130968927, the same run that sits at positions 3 to 8
    * of attrs29From7f04004d.
    */
   public static final int[] attrs30From10100af = new int[]{16842927, 16843072, 2130968726, 2130968824, 2130968825, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130969354, 2130969356, 2130969434, 2130969443, 2130969507, 2130969508, 2130969567, 2130969707, 2130969709, 2130969710, 2130969849, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969860, 2130969861};
   /**
    * 16842904, at position 1, is at position 2 of attrs42From1010034 and at position 3 of
    * attrs16From1010095.
    */
   public static final int[] attrs9From1010034 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968662, 2130969641};
   /**
    * Its first eleven ids appear in attrs19From101031f one position later, at 1 to 11. Its last
    * id, 2130969891, sits at position 16 of that array.
    */
   public static final int[] attrs12From1010320 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969891};
   /**
    * 2130969260, at position 5, is also the second entry of attrs2From7f040192.
    */
   public static final int[] attrs11From10100d0 = new int[]{16842960, 2130968651, 2130968915, 2130968916, 2130969019, 2130969260, 2130969496, 2130969546, 2130969677, 2130969892, 2130969894};
   /**
    * 2130968919, at position 0 here, is position 1 of attrs2From10100d0To7f040157.
    */
   public static final int[] attrs5From7f040157 = new int[]{2130968919, 2130969593, 2130969594, 2130969595, 2130969596};
   /**
    * 16842970, at position 1, is also position 1 of attrs29From1010034.
    */
   public static final int[] attrs5From1010000 = new int[]{16842752, 16842970, 2130969531, 2130969534, 2130969820};
   /**
    * Its three ids appear in attrs22From10100d4 at positions 0, 6 and 7, and 16842964 also opens
    * attrs9From10100d4.
    */
   public static final int[] attrs3From10100d4 = new int[]{16842964, 2130968662, 2130968663};
   /**
    * One-element array holding 16842948, the id that opens every array named with 10100c4 in this
    * class.
    */
   public static final int[] attrs1From10100c4 = new int[]{16842948};
   /**
    * 16842960, at position 0, also opens attrs11From10100d0, attrs2From10100d0To7f040157 and
    * attrs2From10100d0To1010199. It sits at position 1 of attrs124From10100c4.
    */
   public static final int[] attrs3From10100d0 = new int[]{16842960, 16842994, 16842995};
}
