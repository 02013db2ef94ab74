package norsalix.adapter;

/**
 * Plain mutable holder with public fields. The constructor stores every argument as given, without
 * checks, so null strings and any numbers pass through. The shadow* fields describe a second,
 * separately placed text.
 */
public class TextOverlay {
    public int kind;
    public String text;
    public int fontSize;
    public String color;
    public int x;
    public int y;
    public String fontFile;

    public String shadowStyle;
    public int shadowFontSize;
    public String shadowColor;
    public int shadowX;
    public int shadowY;
    public String shadowFontFile;

    public TextOverlay(int kind, String text, int fontSize, String color, int x, int y, String fontFile, String shadowStyle, int shadowFontSize, String shadowColor, int shadowX, int shadowY, String shadowFontFile) {
        this.kind = kind;
        this.text = text;
        this.fontSize = fontSize;
        this.color = color;
        this.x = x;
        this.y = y;
        this.fontFile = fontFile;

        this.shadowStyle = shadowStyle;
        this.shadowFontSize = shadowFontSize;
        this.shadowColor = shadowColor;
        this.shadowX = shadowX;
        this.shadowY = shadowY;
        this.shadowFontFile = shadowFontFile;
    }
}
