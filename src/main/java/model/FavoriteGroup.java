/*
 * Immutable value for one row of the groups table, passed from the group list into the intents
 * that open a group.
 */
package model;

/** A group of saved words; image is the name of its drawable. */
public class FavoriteGroup {
    private final int id;
    private final String name;
    private final String image;
    /**
     * A resolved colour int, used directly as a background.
     */
    private final int color;

    public FavoriteGroup(int id, String name, String image, int color) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getColor() {
        return color;
    }

    @Override
    public String toString() {
        // Returns the name so ArrayAdapter rows show it.
        return name;
    }
}
