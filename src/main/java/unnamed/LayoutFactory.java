/*
 * Builds sections from an id, an item count, a map and a layout provider; createSection also takes
 * a year-click handler.
 */
package unnamed;

import java.util.Map;

public interface LayoutFactory {
    Object createSection(int id, int itemCount, Map map, Object layoutProvider, Object onYearClick);

    Object createSimpleSection(int sectionId, int itemCount, Map map, Object layoutProvider);
}
