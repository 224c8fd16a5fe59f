package ads.appopen;

/**
 * An offline signal as stored in the "serialized_proto_data" column.
 */
public final class SignalProto {
    private SignalProto() {
    }

    public static SignalProto parseFrom(byte[] data) throws ProtoException {
        if (data == null || data.length == 0) {
            throw new ProtoException("Empty signal data");
        }
        return new SignalProto();
    }
}
