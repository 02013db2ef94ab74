package norsalix.adapter;

/**
 * Plain mutable holder with public fields. The constructor stores every argument as given, without
 * checks, so null strings and any numbers pass through. The name* fields describe a second,
 * separately placed text: the name.
 */
public class TextOverlay {
    public int kind;
    public String text;
    public int fontSize;
    public String color;
    public int x;
    public int y;
    public String fontFile;

    public String name;
    public int nameFontSize;
    public String nameColor;
    public int nameX;
    public int nameY;
    public String nameFontFile;

    public TextOverlay(int kind, String text, int fontSize, String color, int x, int y, String fontFile, String name, int nameFontSize, String nameColor, int nameX, int nameY, String nameFontFile) {
        this.kind = kind;
        this.text = text;
        this.fontSize = fontSize;
        this.color = color;
        this.x = x;
        this.y = y;
        this.fontFile = fontFile;

        this.name = name;
        this.nameFontSize = nameFontSize;
        this.nameColor = nameColor;
        this.nameX = nameX;
        this.nameY = nameY;
        this.nameFontFile = nameFontFile;
    }
}
