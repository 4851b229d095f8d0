/*
 * Holds static attribute-id arrays and index constants, all filled in by the static initializer
 * when the class first loads. The index fields give positions inside fragmentAttrs and
 * fragmentContainerViewAttrs, so each index has to match the order of entries in its array.
 */
package app.res;

public abstract class StyleableIds {

    // Indexes into fragmentAttrs and fragmentContainerViewAttrs.
    public static int fragmentNameIndex;
    /**
     * fragmentIdIndex 1 and fragmentTagIndex 2 point at the second and third of fragmentAttrs'
     * three entries; an index of 3 or more would throw ArrayIndexOutOfBoundsException.
     */
    public static int fragmentIdIndex;
    public static int fragmentTagIndex;
    /**
     * The container-view indexes are smaller because fragmentContainerViewAttrs has only two
     * entries: the id at fragmentAttrs index 2 sits at index 1 here.
     */
    public static int fragmentContainerViewNameIndex;
    public static int fragmentContainerViewTagIndex;
    /**
     * Array lengths, in declaration order, are 5, 7, 10, 3, 2, 12 and 2.
     */
    public static int[] colorStateListItemAttrs;
    public static int[] fontFamilyAttrs;
    public static int[] fontFamilyFontAttrs;
    public static int[] fragmentAttrs;
    public static int[] fragmentContainerViewAttrs;
    public static int[] gradientColorAttrs;
    public static int[] gradientColorItemAttrs;

    static {
        StyleableIds.fragmentNameIndex = 0;
        StyleableIds.fragmentIdIndex = 1;
        StyleableIds.fragmentTagIndex = 2;
        StyleableIds.fragmentContainerViewNameIndex = 0;
        StyleableIds.fragmentContainerViewTagIndex = 1;
        // Each array is filled in a local and only then assigned to its field, so the field goes
        // from null straight to a full array. Every array lists its ids in ascending order, for
        // example 16843173 up to 2130969062 here.
        int[] colorStateListItemArray = new int[5];
        colorStateListItemArray[0] = 16843173;
        colorStateListItemArray[1] = 16843551;
        colorStateListItemArray[2] = 16844359;
        colorStateListItemArray[3] = 2130968625;
        colorStateListItemArray[4] = 2130969062;
        StyleableIds.colorStateListItemAttrs = colorStateListItemArray;
        int[] fontFamilyArray = new int[7];
        fontFamilyArray[0] = 2130968969;
        fontFamilyArray[1] = 2130968970;
        fontFamilyArray[2] = 2130968971;
        fontFamilyArray[3] = 2130968972;
        fontFamilyArray[4] = 2130968973;
        fontFamilyArray[5] = 2130968974;
        fontFamilyArray[6] = 2130968975;
        StyleableIds.fontFamilyAttrs = fontFamilyArray;
        int[] fontFamilyFontArray = new int[10];
        fontFamilyFontArray[0] = 16844082;
        fontFamilyFontArray[1] = 16844083;
        fontFamilyFontArray[2] = 16844095;
        fontFamilyFontArray[3] = 16844143;
        fontFamilyFontArray[4] = 16844144;
        fontFamilyFontArray[5] = 2130968967;
        fontFamilyFontArray[6] = 2130968976;
        fontFamilyFontArray[7] = 2130968977;
        fontFamilyFontArray[8] = 2130968978;
        fontFamilyFontArray[9] = 2130969535;
        StyleableIds.fontFamilyFontAttrs = fontFamilyFontArray;
        int[] fragmentArray = new int[3];
        fragmentArray[0] = 16842755;
        fragmentArray[1] = 16842960;
        fragmentArray[2] = 16842961;
        StyleableIds.fragmentAttrs = fragmentArray;
        int[] fragmentContainerViewArray = new int[2];
        // fragmentContainerViewAttrs repeats the first and third entries of fragmentAttrs.
        fragmentContainerViewArray[0] = 16842755;
        fragmentContainerViewArray[1] = 16842961;
        StyleableIds.fragmentContainerViewAttrs = fragmentContainerViewArray;
        int[] gradientColorArray = new int[12];
        gradientColorArray[0] = 16843165;
        gradientColorArray[1] = 16843166;
        gradientColorArray[2] = 16843169;
        gradientColorArray[3] = 16843170;
        gradientColorArray[4] = 16843171;
        gradientColorArray[5] = 16843172;
        gradientColorArray[6] = 16843265;
        gradientColorArray[7] = 16843275;
        gradientColorArray[8] = 16844048;
        gradientColorArray[9] = 16844049;
        gradientColorArray[10] = 16844050;
        gradientColorArray[11] = 16844051;
        StyleableIds.gradientColorAttrs = gradientColorArray;
        int[] gradientColorItemArray = new int[2];
        // The first entry is the same id as the first entry of colorStateListItemAttrs.
        gradientColorItemArray[0] = 16843173;
        gradientColorItemArray[1] = 16844052;
        StyleableIds.gradientColorItemAttrs = gradientColorItemArray;
    }
}
