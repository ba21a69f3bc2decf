/*
 * A class serializer that maps CheckoutSession values to a three-element structure: a required
 * type string, a fields list and a nullable selector_icon. deserialize accepts elements in any
 * order, records which ones appeared in a bit mask, and passes that mask to the CheckoutSession
 * constructor. serialize always writes type, and writes the other two only when they differ from
 * their defaults or the encoder asks for defaults. The descriptor and the single instance are
 * built once in the static initializer.
 */
package unnamed;

import java.util.ArrayList;

public final class SharedDataSpecSerializer implements ClassSerializer {
    public static final SharedDataSpecSerializer INSTANCE;
    private static final Descriptor descriptor;

    static {
        SharedDataSpecSerializer sharedDataSpecSerializer = new SharedDataSpecSerializer();
        INSTANCE = sharedDataSpecSerializer;
        // Element indexes 0, 1 and 2 follow the order of the addElement calls; the boolean flag is
        // false only for type.
        ClassDescriptor classDescriptor = new ClassDescriptor("com.stripe.android.ui.core.elements.SharedDataSpec", sharedDataSpecSerializer, 3);
        classDescriptor.addElement("type", false);
        classDescriptor.addElement("fields", true);
        classDescriptor.addElement("selector_icon", true);
        descriptor = classDescriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Descriptor descriptor2 = descriptor;
        StructureDecoder input = decoder.beginStructure(descriptor2);
        Serializer[] serializers = CheckoutSession.SERIALIZERS;
        ArrayList arrayList2 = null;
        String str2 = null;
        SelectorIcon selectorIcon = null;
        // i2 keeps the loop running, and i3 collects seen elements: bit 1 for type, 2 for fields,
        // 4 for selector_icon. For example, input holding only type and selector_icon yields a
        // mask of 1 | 4 = 5.
        int i2 = 1;
        int i3 = 0;
        while (i2 != 0) {
            int l = input.decodeElementIndex(descriptor2);
            // An index of -1 ends the loop. An index outside 0 to 2 goes to unknownField, and null
            // is returned if that call returns.
            if (l != -1) {
                if (l != 0) {
                    if (l != 1) {
                        if (l != 2) {
                            SerializationErrors.unknownField(l);
                            return null;
                        }
                        selectorIcon = (SelectorIcon) input.decodeNullableSerializableElement(descriptor2, 2, SelectorIconSerializer.INSTANCE, selectorIcon);
                        i3 |= 4;
                    } else {
                        arrayList2 = (ArrayList) input.decodeSerializableElement(descriptor2, 1, serializers[1], arrayList2);
                        i3 |= 2;
                    }
                } else {
                    str2 = input.decodeStringElement(descriptor2, 0);
                    i3 |= 1;
                }
            } else {
                i2 = 0;
            }
        }
        input.endStructure(descriptor2);
        // Absent elements stay null here; the mask tells the constructor which elements were
        // actually read.
        return new CheckoutSession(i3, str2, arrayList2, selectorIcon);
    }

    @Override
    public final Serializer[] childSerializers() {
        Serializer[] serializers = CheckoutSession.SERIALIZERS;
        // The order must match the descriptor's element indexes; only selector_icon is wrapped as
        // nullable.
        return new Serializer[]{StringSerializer.INSTANCE, serializers[1], Serializers.nullable(SelectorIconSerializer.INSTANCE)};
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        CheckoutSession value = (CheckoutSession) obj;
        value.getClass();
        Descriptor serialDesc = descriptor;
        StructureEncoder output = encoder.beginStructure(serialDesc);
        Serializer[] serializers = CheckoutSession.SERIALIZERS;
        String str = value.type;
        SelectorIcon selectorIcon = value.selectorIcon;
        ArrayList arrayList = value.fields;
        output.encodeStringElement(serialDesc, 0, str);
        // fields is skipped when it equals an empty list, and selector_icon is skipped when it is
        // null, unless the encoder asks for defaults.
        if (output.shouldEncodeElementDefault(serialDesc) || !ListUtils.areEqual(arrayList, new ArrayList())) {
            output.encodeSerializableElement(serialDesc, 1, serializers[1], arrayList);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || selectorIcon != null) {
            output.encodeNullableSerializableElement(serialDesc, 2, SelectorIconSerializer.INSTANCE, selectorIcon);
        }
        output.endStructure(serialDesc);
    }

    @Override
    public final Descriptor getDescriptor() {
        return descriptor;
    }
}
