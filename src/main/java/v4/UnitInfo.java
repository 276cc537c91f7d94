/*
 * A lesson's content parts, filled by BaseActivity.readCategory and looked up by lesson id in the
 * static map. Both test screens use the items of the first part.
 */
package v4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One part of a lesson's content: its type, "words" for a matching test or "listening", and its
 * items, each two strings: a word and its definition, or a text and the name of its sound.
 */
public final class UnitInfo {
    /** Lesson id -> the parts of that lesson's content. */
    public static final HashMap<Integer, List<UnitInfo>> byCategoryId = new HashMap<>();

    public String type;
    public final List<String[]> items = new ArrayList<>();
}
