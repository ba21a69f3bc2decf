/*
 * Exposes the HolderSerializer singleton through serializer(); the holder keeps no state.
 */
package unnamed;

public final class SerializerHolder {
    public final Serializer serializer() {
        return HolderSerializer.INSTANCE;
    }
}
