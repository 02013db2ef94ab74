/*
 * Account values that AppListLoader sends as the UserId and Password properties.
 */
package norsalix.service;

public class Credentials {
    public static String email = "user@apps.example";
    public static String password = "PASSWORD_PLACEHOLDER";

}
