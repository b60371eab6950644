/*
 * Serializable card row passed from the list screen to the detail screen.
 */
package app.database.model;

import java.io.Serializable;

public class CardEntry implements Serializable {

    public int id;
    public String name;
    public String image;
    public int checked;
}
