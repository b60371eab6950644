/*
 * Holds one lookup text; value stays null when no row matched.
 */
package app.database.model;

public class LookupValue {

    public String value;
}
