/*
 * One card entry: a path plus the source tag that CardAdapter matches on.
 */
package norsalix.adapter;

public class ImageItem {
    public String path;
    public String source;
}
