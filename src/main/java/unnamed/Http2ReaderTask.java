/*
 * Reads HTTP/2 frames for a session until input ends, then closes the session with error codes
 * that say how reading stopped. The first frame must be the SETTINGS preface, and later frames are
 * read in a loop until nextFrame returns false.
 */
package unnamed;

import java.io.IOException;

public final class Http2ReaderTask implements CloseAction
{
    public final Http2Session connection;
    public final FrameReader reader;
    
    public Http2ReaderTask(final Http2Session connection, final FrameReader reader) {
        this.connection = connection;
        this.reader = reader;
    }
    
    @Override
    public final Object invoke() {
        // Both codes start as INTERNAL_ERROR, so an exception other than IOException still closes
        // the session with that code.
        Http2ErrorCode connectionErrorCode = Http2ErrorCode.INTERNAL_ERROR;
        Http2ErrorCode streamErrorCode = Http2ErrorCode.INTERNAL_ERROR;
        IOException exception = null;
        try {
            if (!this.reader.nextFrame(true, this)) {
                throw new IOException("Required SETTINGS preface not received");
            }
            while (this.reader.nextFrame(false, this)) {}
            // A clean end of input closes with NO_ERROR for the connection and CANCEL for its
            // streams.
            connectionErrorCode = Http2ErrorCode.NO_ERROR;
            streamErrorCode = Http2ErrorCode.CANCEL;
        }
        catch (IOException ex) {
            exception = ex;
            connectionErrorCode = Http2ErrorCode.PROTOCOL_ERROR;
            streamErrorCode = Http2ErrorCode.PROTOCOL_ERROR;
        }
        finally {
            // Runs on every path, so the session is closed and the reader released even when
            // reading throws.
            this.connection.close(connectionErrorCode, streamErrorCode, exception);
            CloseUtils.closeQuietly(this.reader);
        }
        return Unit.INSTANCE;
    }
}
