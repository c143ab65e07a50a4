/*
 * Groups several one-argument callbacks, picked by operation, that share one long value.
 * Operations 1 to 6 each run a single DELETE on the given DatabaseReader, using value as an age
 * cutoff. Operation 0 draws a shadow sized from the layer, and any other operation emits a cursor
 * track event. The delete steps are separate callbacks, so their order is set by whoever runs
 * them.
 */
package unnamed;

public final class PruneOldRecordsTask implements UnaryFunction {
    public final int operation;
    /**
     * Its meaning depends on operation: the cutoff for the deletes, the ColorFilter argument for
     * operation 0 and the TrackEvent's long argument otherwise.
     */
    public final long value;

    private final Object deleteArchiveCategories(Object p) {
        long cutoffTime = this.value;
        DatabaseReader databaseReader = (DatabaseReader) p;
        databaseReader.getClass();
        // The statement is closed in finally even if binding or stepping throws; one step runs the
        // DELETE, and Unit carries no row count.
        DatabaseStatement statement = databaseReader.prepare("Delete from archivecategory where updatedAt < ?");
        try {
            statement.bindLong(1, cutoffTime);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    private final Object deleteStaticCategoryRefsOfOldArchives(Object p) {
        long cutoffTime = this.value;
        DatabaseReader databaseReader = (DatabaseReader) p;
        databaseReader.getClass();
        // Removes every staticcategoryref row of any archive whose updatedAt is before the cutoff,
        // whatever the ref's own timestamp. If deleteArchives runs first, the join finds no
        // matching archive rows and this removes nothing.
        DatabaseStatement statement = databaseReader.prepare("Delete from staticcategoryref where archiveId in (select archiveId from staticcategoryref join archive on archiveId = archive.id where archive.updatedAt < ?)");
        try {
            statement.bindLong(1, cutoffTime);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    private final Object deleteStaticCategoryRefs(Object p) {
        long cutoffTime = this.value;
        DatabaseReader databaseReader = (DatabaseReader) p;
        databaseReader.getClass();
        // Unlike operation 2, this filters on the ref row's own updatedAt.
        DatabaseStatement statement = databaseReader.prepare("Delete from staticcategoryref where updatedAt < ?");
        try {
            statement.bindLong(1, cutoffTime);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    private final Object deleteTankoubonArchiveRefs(Object p) {
        long cutoffTime = this.value;
        DatabaseReader databaseReader = (DatabaseReader) p;
        databaseReader.getClass();
        // This table and toc compare against an updateTime column, not updatedAt.
        DatabaseStatement statement = databaseReader.prepare("Delete from tankoubonarchiveref where updateTime < ?");
        try {
            statement.bindLong(1, cutoffTime);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    private final Object deleteTocs(Object p) {
        long cutoffTime = this.value;
        DatabaseReader databaseReader = (DatabaseReader) p;
        databaseReader.getClass();
        DatabaseStatement statement = databaseReader.prepare("Delete from toc where updateTime < ?");
        try {
            statement.bindLong(1, cutoffTime);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    private final Object deleteArchives(Object p) {
        long cutoffTime = this.value;
        DatabaseReader databaseReader = (DatabaseReader) p;
        databaseReader.getClass();
        // Removes the archive rows themselves; refs tied to them through the join in operation 2
        // can only be found while these rows exist.
        DatabaseStatement statement = databaseReader.prepare("Delete from archive where updatedAt < ?");
        try {
            statement.bindLong(1, cutoffTime);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    @Override
    public final Object invoke(Object p) {
        switch (this.operation) {
            case 0:
                LayerScope layerScope = (LayerScope) p;
                long j2 = layerScope.drawContext.size();
                // The shadow radius is half the layer width, read from the high 32 bits of the
                // packed size; a width of 48 gives 24.
                float intBitsToFloat = Float.intBitsToFloat((int) (j2 >> 32)) / 2.0f;
                ShadowGeometry createShadowPath = Shadows.createShadowPath(layerScope, intBitsToFloat);
                return layerScope.draw(new ShadowEffect(intBitsToFloat, createShadowPath, new ColorFilter(5, this.value)));
            case 1:
                return deleteArchiveCategories(p);
            case 2:
                return deleteStaticCategoryRefsOfOldArchives(p);
            case 3:
                return deleteStaticCategoryRefs(p);
            case 4:
                return deleteTankoubonArchiveRefs(p);
            case 5:
                return deleteTocs(p);
            case 6:
                return deleteArchives(p);
            default:
                EventSink eventSink = (EventSink) p;
                TrackRef trackRef = Tracks.DEFAULT;
                long j = this.value;
                // Emits one event on the default track carrying value, with Kind.Cursor,
                // Phase.Middle and a true flag.
                eventSink.emit(trackRef, new TrackEvent(Kind.Cursor, j, Phase.Middle, true));
                return Unit.INSTANCE;
        }
    }

    /**
     * operation picks the branch in invoke; any value outside 0 to 6 falls through to the
     * event-emitting default.
     */
    public PruneOldRecordsTask(int operation, long value) {
        this.operation = operation;
        this.value = value;
    }
}
