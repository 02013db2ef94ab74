/*
 * Holds one app name string returned by AppListLoader.
 */
package norsalix.service;

public class AppName {

    public  String name;


    public AppName(String name) {
        this.name=name;
    }

}
