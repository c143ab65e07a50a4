/*
 * Collects the upstream through a BufferedSink of size that forwards to collector.
 */
package unnamed

class BufferedFlow(val upstream: FlowCollector2,
                   val size: Int) : FlowCollector2 {
    override suspend fun collect(collector: Sink) {
        upstream.collect(BufferedSink(size, collector))
    }
}
