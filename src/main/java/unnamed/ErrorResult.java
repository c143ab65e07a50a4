/*
 * Holds a failed load's image, which may be null, together with its request and throwable, with
 * value equality over all three.
 */
package unnamed;

public final class ErrorResult implements LoadOutcome {

    public final LoadedImage image;
    public final LoadRequest request;
    public final Throwable throwable;

    public ErrorResult(LoadedImage image, LoadRequest request, Throwable throwable) {
        this.image = image;
        this.request = request;
        this.throwable = throwable;
    }

    @Override
    public final LoadRequest getRequest() {
        return request;
    }

    @Override
    public final LoadedImage getImage() {
        return image;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ErrorResult)) return false;

        ErrorResult result = (ErrorResult) o;

        if (image != null ? !image.equals(result.image) : result.image != null) return false;
        if (!IntrinsicsHelper.areEqual(request, result.request)) return false;
        // Throwable does not override equals, so unless an exception class does, two results are
        // equal only when they carry the same exception object.
        return (throwable.equals(result.throwable));

    }

    @Override
    public final int hashCode() {
        // A null image hashes as 0, while request and throwable are dereferenced directly, so both
        // must be non-null here.
        int result = image != null ? image.hashCode() : 0;
        result = 31 * result + request.hashCode();
        result = 31 * result + throwable.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "ErrorResult(image=" + image + ", request=" + request + ", throwable=" + throwable + ')';
    }
}
