/*
 * A plain node of the units tree built by BaseActivity.readCategory. The parser fills its fields,
 * and parent together with the children list links each node to the nodes above and below it.
 */
package v4;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the units map read from the data file: a unit, one of its rows, or a lesson of a
 * row. Ids are unique across all three.
 */
public final class Category {
    public int id;
    public String name;
    public String image;
    /** "hidden" locks this category and every one after it. */
    public String status;
    public int free;
    public int bought;
    public Category parent;
    /**
     * Final and created empty, so getChildren never returns null and the parser adds to the list
     * in place.
     */
    private final List<Category> children = new ArrayList<>();

    /** A unit's rows, a row's lessons; empty for a lesson. */
    public List<Category> getChildren() {
        return children;
    }
}
