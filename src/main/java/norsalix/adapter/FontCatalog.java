/*
 * Builds thirty fixed text presets, one per bundled font file, into a static list. Each
 * constructor call replaces that list. Every entry receives the value PickerState.sampleText has
 * at that moment.
 */
package norsalix.adapter;

import java.util.ArrayList;

public class FontCatalog {
    /**
     * Null until a FontCatalog is created. It is swapped for a new list on each construction, so a
     * reference taken earlier keeps the old entries.
     */
    public static ArrayList<TextOverlay> fonts ;
    /**
     * Run after PickerState.sampleText is set, since the text is passed in here and not read again
     * by this class.
     */
    public FontCatalog(){
        // Index i holds the preset for fonts/NN.ttf with NN = i + 1, so position 0 uses 01.ttf and
        // position 29 uses 30.ttf.
        fonts = new ArrayList<TextOverlay>();
        // Entries differ only in the third argument, the color string, the two numbers after it
        // and the font path; the first argument is always 1 and the trailing ones are always the
        // same empty strings and zeros.
        fonts.add(new TextOverlay(1, PickerState.sampleText,25,"#3f056a",93, 585,"fonts/01.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,23,"#e91d5f",220, 261,"fonts/02.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,30,"#d10e21",296, 797,"fonts/03.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,25,"#c51010",106, 524,"fonts/04.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,32,"#c82a3f",428, 505,"fonts/05.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,28,"#0d004c",272, 768,"fonts/06.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,18,"#7b1fa2",409, 431,"fonts/07.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,28,"#ed145b",269, 542,"fonts/08.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,26,"#ed1c24",265, 361,"fonts/09.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,22,"#180805",289, 600,"fonts/10.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,29,"#ffffff",131, 209,"fonts/11.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,28,"#000000",351, 451,"fonts/12.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,23,"#000000",374, 465,"fonts/13.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,25,"#f50057",133, 714,"fonts/14.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,25,"#d81b60",274, 401,"fonts/15.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,24,"#0d004c",251, 494,"fonts/16.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,26,"#0d004c",196, 351,"fonts/17.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,24,"#311b92",373, 505,"fonts/18.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,18,"#d50000",287, 467,"fonts/19.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,26,"#d50000",455, 340,"fonts/20.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,23,"#311b92",238, 326,"fonts/21.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,23,"#3e2723",260, 632,"fonts/22.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,29,"#052a4d",233, 648,"fonts/23.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,29,"#052a4d",301, 772,"fonts/24.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,26,"#e91e63",265, 644,"fonts/25.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,28,"#e91e63",290, 682,"fonts/26.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,18,"#0d004c",210, 494,"fonts/27.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,24,"#ed145b",308, 752,"fonts/28.ttf","",0,"",0,0,""));
        fonts.add(new TextOverlay(1,PickerState.sampleText,26,"#d10e21",330, 838,"fonts/29.ttf","",0,"",0,0,""));
        // Appending a line here adds a preset at the end without shifting existing indices.
        fonts.add(new TextOverlay(1,PickerState.sampleText,22,"#fff799",315, 852,"fonts/30.ttf","",0,"",0,0,""));
    }
}
