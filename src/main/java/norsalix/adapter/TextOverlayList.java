/*
 * Builds a fixed, ordered catalogue of forty birthday text layouts and publishes it through a
 * static list. Each entry pairs a greeting with the current PickerState.sampleText as the name,
 * and gives both a position, size, color and font path. Because the list is static, building a new
 * instance replaces the list every reader of the field sees, and the field stays null until the
 * first construction. An entry's index is one less than the number prefix of its font path, from
 * 1_ at index 0 to 40_ at index 39.
 */
package norsalix.adapter;

import java.util.ArrayList;

public class TextOverlayList {
    /**
     * Static, so every instance shares one field, and each constructor call rebinds it to a new
     * list; code still holding the previous list keeps the previous entries and name.
     */
    public static ArrayList<TextOverlay> overlays;

    /**
     * PickerState.sampleText is read once per entry, at construction time. Each entry keeps the
     * string it got then, so a later change to the name shows up only after a new TextOverlayList
     * is built. Every entry uses kind 2, and the greeting and the name always share the same size,
     * color and font file.
     */
    public TextOverlayList() {
        // A new list is assigned rather than the old one cleared, so constructing twice still
        // leaves 40 entries, not 80, and the earlier list object is left unchanged.
        overlays = new ArrayList<>();
        // The name goes into the name* slots, which carry its own size, color, position and
        // font. Here the greeting sits at (160, 386) and the name at (260, 446), 100 right of it
        // and 60 down.
        overlays.add(new TextOverlay(2, "Happy Birthday", 14, "#92278f", 160, 386, "fonts/1_embosst3.ttf", PickerState.sampleText, 14, "#92278f", 260, 446, "fonts/1_embosst3.ttf"));
        // The greeting contains a newline, so split on '\n' it gives two lines, "  Happy " and "
        // Birthday", with leading spaces that shift each line right.
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 14, "#ed1c24", 280, 406, "fonts/2_From Me 2 You.ttf", PickerState.sampleText, 14, "#ed1c24", 370, 606, "fonts/2_From Me 2 You.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 19, "#ffeb3b", 180, 266, "fonts/3_HelveticaRoundedLT-Black_1.otf", PickerState.sampleText, 19, "#ffeb3b", 280, 366, "fonts/3_HelveticaRoundedLT-Black_1.otf"));
        // Greeting at (330, 576) and name at (405, 626) put the name 75 right and 50 down.
        overlays.add(new TextOverlay(2, "Happy Birthday", 17, "#ffeb3b", 330, 576, "fonts/4_Hilarious_0.ttf", PickerState.sampleText, 17, "#ffeb3b", 405, 626, "fonts/4_Hilarious_0.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 25, "#d50000", 80, 306, "fonts/5_Hillock_(BRK)_1.ttf", PickerState.sampleText, 25, "#d50000", 220, 426, "fonts/5_Hillock_(BRK)_1.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 25, "#32004b", 160, 286, "fonts/6_KeeponTruckin_1.ttf", PickerState.sampleText, 25, "#32004b", 205, 406, "fonts/6_KeeponTruckin_1.ttf"));
        // Size 35 is the largest of the forty entries; the name sits 120 right and 80 below the
        // greeting.
        overlays.add(new TextOverlay(2, "Happy Birthday", 35, "#095979", 160, 486, "fonts/7_LET'SEAT.TTF", PickerState.sampleText, 35, "#095979", 280, 566, "fonts/7_LET'SEAT.TTF"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 17, "#ffffff", 160, 376, "fonts/8_OogieBoogie_1.ttf", PickerState.sampleText, 17, "#ffffff", 185, 481, "fonts/8_OogieBoogie_1.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 25, "#120517", 210, 316, "fonts/9_Bubblegum_1.ttf", PickerState.sampleText, 25, "#120517", 275, 441, "fonts/9_Bubblegum_1.ttf"));
        // The greeting's y of 891 and the name's 936 are among the largest positions in the list,
        // so this layout places its text near the bottom of its area.
        overlays.add(new TextOverlay(2, "Happy Birthday", 15, "#120517", 180, 891, "fonts/10_AdLib_1.ttf", PickerState.sampleText, 15, "#120517", 280, 936, "fonts/10_AdLib_1.ttf"));
        // Here the name's y of 451 is smaller than the greeting's 566, so the name sits 115 above
        // the greeting rather than below it.
        overlays.add(new TextOverlay(2, "  Happy\n Birthday", 20, "#dd2c00", 200, 566, "fonts/11_ChokoPlain.ttf", PickerState.sampleText, 20, "#dd2c00", 295, 451, "fonts/11_ChokoPlain.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 15, "#ee3d47", 110, 666, "fonts/12_clingy_1.ttf", PickerState.sampleText, 15, "#ee3d47", 165, 746, "fonts/12_clingy_1.ttf"));
        overlays.add(new TextOverlay(2, "  Happy\n Birthday", 18, "#002157", 280, 416, "fonts/13_csnpwdt NFI_1.ttf", PickerState.sampleText, 18, "#002157", 320, 496, "fonts/13_csnpwdt NFI_1.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 27, "#aa0400", 160, 616, "fonts/14_cyrus.ttf", PickerState.sampleText, 27, "#aa0400", 200, 726, "fonts/14_cyrus.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 18, "#362f2d", 269, 356, "fonts/15_Anja Eliane_1.ttf", PickerState.sampleText, 18, "#362f2d", 285, 446, "fonts/15_Anja Eliane_1.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 20, "#ffffff", 230, 386, "fonts/16_Chrome-Normal.ttf", PickerState.sampleText, 20, "#ffffff", 285, 496, "fonts/16_Chrome-Normal.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 20, "#ff0000", 280, 586, "fonts/17_Decibel.ttf", PickerState.sampleText, 20, "#ff0000", 310, 676, "fonts/17_Decibel.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 22, "#0d004c", 257, 323, "fonts/18_Exquisite Corpse_1.ttf", PickerState.sampleText, 22, "#0d004c", 280, 423, "fonts/18_Exquisite Corpse_1.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 25, "#ed1c24", 130, 246, "fonts/19_Gloop.ttf", PickerState.sampleText, 25, "#ed1c24", 180, 371, "fonts/19_Gloop.ttf"));
        overlays.add(new TextOverlay(2, "Happy Birthday", 17, "#ed1c24", 250, 325, "fonts/20_HelveticaRounded-Bold_1.otf", PickerState.sampleText, 17, "#ed1c24", 330, 371, "fonts/20_HelveticaRounded-Bold_1.otf"));
        overlays.add(new TextOverlay(2, "Happy Birthday", 25, "#c2185b", 190, 536, "fonts/21_Hang_'Em_1.ttf", PickerState.sampleText, 25, "#c2185b", 270, 596, "fonts/21_Hang_'Em_1.ttf"));
        // The name's x of 160 is 10 less than the greeting's 170, one of the entries where the
        // name starts left of the greeting.
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 20, "#88121c", 170, 491, "fonts/22_JOKEWOOD_1.TTF", PickerState.sampleText, 20, "#88121c", 160, 631, "fonts/22_JOKEWOOD_1.TTF"));
        // This entry and the next share the color #ece8e9 but differ in greeting layout, size and
        // positions.
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 23, "#ece8e9", 310, 306, "fonts/23_Kinkee_1.ttf", PickerState.sampleText, 23, "#ece8e9", 350, 441, "fonts/23_Kinkee_1.ttf"));
        // Two spaces between the words and no newline, so this greeting stays on one line.
        overlays.add(new TextOverlay(2, "Happy  Birthday", 23, "#ece8e9", 190, 351, "fonts/24_KeeponTruckin_1.ttf", PickerState.sampleText, 23, "#ece8e9", 280, 416, "fonts/24_KeeponTruckin_1.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 20, "#311b92", 395, 401, "fonts/25_KOMIKABG.ttf", PickerState.sampleText, 20, "#311b92", 470, 556, "fonts/25_KOMIKABG.ttf"));
        overlays.add(new TextOverlay(2, "Happy Birthday", 28, "#00c3e4", 232, 666, "fonts/26_ITCEDSCR_1.TTF", PickerState.sampleText, 28, "#00c3e4", 260, 746, "fonts/26_ITCEDSCR_1.TTF"));
        overlays.add(new TextOverlay(2, "Happy Birthday", 20, "#fff799", 110, 616, "fonts/27_KaushanScript-Regular_1.ttf", PickerState.sampleText, 20, "#fff799", 180, 665, "fonts/27_KaushanScript-Regular_1.ttf"));
        // This entry and index 29 both end in HoboStd.otf but use different paths, 28_ and 30_, so
        // each points to its own file.
        overlays.add(new TextOverlay(2, "Happy Birthday", 20, "#32b42e", 233, 462, "fonts/28_HoboStd.otf", PickerState.sampleText, 20, "#32b42e", 310, 506, "fonts/28_HoboStd.otf"));
        // Three lines once split on '\n': "Happy ", " Birthday " and " To", so the greeting ends
        // with "To" before the separately placed name.
        overlays.add(new TextOverlay(2, "Happy \n Birthday \n To", 20, "#ffffff", 350, 312, "fonts/29_Neon 2 News.ttf", PickerState.sampleText, 20, "#ffffff", 380, 441, "fonts/29_Neon 2 News.ttf"));
        overlays.add(new TextOverlay(2, "Happy Birthday", 20, "#440e62", 215, 871, "fonts/30_HoboStd.otf", PickerState.sampleText, 20, "#440e62", 280, 921, "fonts/30_HoboStd.otf"));
        overlays.add(new TextOverlay(2, "Happy Birthday", 20, "#440e62", 164, 676, "fonts/31_LeckerliOne-Regular_1.ttf", PickerState.sampleText, 20, "#440e62", 240, 726, "fonts/31_LeckerliOne-Regular_1.ttf"));
        overlays.add(new TextOverlay(2, "Happy \n Birthday", 16, "#0d004c", 480, 446, "fonts/32_Mathematics_Boredom_1.ttf", PickerState.sampleText, 16, "#0d004c", 500, 526, "fonts/32_Mathematics_Boredom_1.ttf"));
        overlays.add(new TextOverlay(2, "  Happy \n Birthday", 25, "#85242d", 210, 316, "fonts/33_KR Heart Balloons.ttf", PickerState.sampleText, 25, "#85242d", 310, 431, "fonts/33_KR Heart Balloons.ttf"));
        overlays.add(new TextOverlay(2, "Happy \n Birthday", 25, "#7a0026", 177, 376, "fonts/34_Celebrater_Personal_Use_Demo.ttf", PickerState.sampleText, 25, "#7a0026", 230, 496, "fonts/34_Celebrater_Personal_Use_Demo.ttf"));
        overlays.add(new TextOverlay(2, "Happy \n Birthday", 22, "#bfab76", 230, 436, "fonts/35_Amadeus_1.ttf", PickerState.sampleText, 22, "#bfab76", 260, 606, "fonts/35_Amadeus_1.ttf"));
        overlays.add(new TextOverlay(2, "Happy \n Birthday", 18, "#d00034", 194, 606, "fonts/36_Captain_Howdy_1.ttf", PickerState.sampleText, 18, "#d00034", 250, 686, "fonts/36_Captain_Howdy_1.ttf"));
        overlays.add(new TextOverlay(2, "Happy \n Birthday", 18, "#ffffff", 159, 436, "fonts/37_Kingthings Bloone!.TTF", PickerState.sampleText, 18, "#ffffff", 200, 536, "fonts/37_Kingthings Bloone!.TTF"));
        // The greeting at y 178 and the name at y 392 are 214 apart, the largest vertical gap in
        // the list.
        overlays.add(new TextOverlay(2, "Happy \n Birthday", 22, "#ffffff", 210, 178, "fonts/38_HawaiiLover.ttf", PickerState.sampleText, 22, "#ffffff", 230, 392, "fonts/38_HawaiiLover.ttf"));
        // The name's y of 320 is 10 less than the greeting's 330, so the name sits slightly above
        // it and 34 to the right.
        overlays.add(new TextOverlay(2, "Happy \n Birthday", 20, "#ed1c24", 266, 330, "fonts/39_PineappleDemo.ttf", PickerState.sampleText, 20, "#ed1c24", 300, 320, "fonts/39_PineappleDemo.ttf"));
        // Last entry, index 39: the name is offset 50 right and 110 down from the greeting at
        // (180, 650).
        overlays.add(new TextOverlay(2, "Happy \n Birthday", 30, "#2c0f23", 180, 650, "fonts/40_KR Birthday Letters.ttf", PickerState.sampleText, 30, "#2c0f23", 230, 760, "fonts/40_KR Birthday Letters.ttf"));
    }
}
