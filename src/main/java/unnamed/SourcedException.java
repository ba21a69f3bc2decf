/*
 * An abstract runtime exception that carries the SourceNode it concerns; a null source throws
 * NullPointerException after the message is set.
 */
package unnamed;

public abstract class SourcedException extends RuntimeException {
    public SourcedException(SourceNode source, String message) {
        super(message);
        if (source == null) throw new NullPointerException("source");
        this.source = source;
    }

    public final SourceNode source;
}
