package app.res;

public abstract class StyleableIds {

    /**
     * unsetIndex and unsetValue are both 0, and flagTrue and flagEnabled are both 1, so neither
     * pair can be told apart by value.
     */
    public static int unsetIndex;
    public static int flagTrue;
    public static int flagFalse;
    public static int unsetValue;
    public static int flagEnabled;
    public static int[] viewAttrs;
    public static int[] toolbarAttrs;
    public static int[] dialogAttrs;
    public static int[] linearAttrs;
    public static int[] frameAttrs;
    public static int[] textAttrs;
    public static int[] imageAttrs;

    static {
        StyleableIds.unsetIndex = 0;
        StyleableIds.flagTrue = 1;
        StyleableIds.flagFalse = 2;
        StyleableIds.unsetValue = 0;
        StyleableIds.flagEnabled = 1;
        // Each array lists its ids in ascending order, and its length is fixed at creation. Keep
        // the order and the size in step when adding entries.
        int[] viewArray = new int[5];
        viewArray[0] = 16843173;
        viewArray[1] = 16843551;
        viewArray[2] = 16844359;
        viewArray[3] = 2130968625;
        viewArray[4] = 2130969062;
        // The array object is shared and mutable, so a write through any reader changes it for
        // every reader.
        StyleableIds.viewAttrs = viewArray;
        int[] toolbarArray = new int[7];
        toolbarArray[0] = 2130968969;
        toolbarArray[1] = 2130968970;
        toolbarArray[2] = 2130968971;
        toolbarArray[3] = 2130968972;
        toolbarArray[4] = 2130968973;
        toolbarArray[5] = 2130968974;
        toolbarArray[6] = 2130968975;
        StyleableIds.toolbarAttrs = toolbarArray;
        int[] dialogArray = new int[10];
        dialogArray[0] = 16844082;
        dialogArray[1] = 16844083;
        dialogArray[2] = 16844095;
        dialogArray[3] = 16844143;
        dialogArray[4] = 16844144;
        dialogArray[5] = 2130968967;
        dialogArray[6] = 2130968976;
        dialogArray[7] = 2130968977;
        dialogArray[8] = 2130968978;
        dialogArray[9] = 2130969535;
        StyleableIds.dialogAttrs = dialogArray;
        int[] linearArray = new int[3];
        linearArray[0] = 16842755;
        linearArray[1] = 16842960;
        linearArray[2] = 16842961;
        StyleableIds.linearAttrs = linearArray;
        int[] frameArray = new int[2];
        // frameAttrs repeats the first and third entries of linearAttrs.
        frameArray[0] = 16842755;
        frameArray[1] = 16842961;
        StyleableIds.frameAttrs = frameArray;
        int[] textArray = new int[12];
        textArray[0] = 16843165;
        textArray[1] = 16843166;
        textArray[2] = 16843169;
        textArray[3] = 16843170;
        textArray[4] = 16843171;
        textArray[5] = 16843172;
        textArray[6] = 16843265;
        textArray[7] = 16843275;
        textArray[8] = 16844048;
        textArray[9] = 16844049;
        textArray[10] = 16844050;
        textArray[11] = 16844051;
        StyleableIds.textAttrs = textArray;
        int[] imageArray = new int[2];
        // The first entry is the same id as the first entry of viewAttrs.
        imageArray[0] = 16843173;
        imageArray[1] = 16844052;
        StyleableIds.imageAttrs = imageArray;
    }
}
