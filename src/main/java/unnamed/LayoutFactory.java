/*
 * Builds sections from an id, an item count, a map and a layout provider; createSection also takes
 * a year-click handler.
 */
package unnamed;

import java.util.Map;

public interface LayoutFactory extends BaseFactory {
    Section createSection(int id, int itemCount, Map map, Invokable layoutProvider, Invokable onYearClick);

    Section createSimpleSection(int sectionId, int itemCount, Map map, Invokable layoutProvider);
}
