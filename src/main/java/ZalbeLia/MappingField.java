package ZalbeLia;

/**
 * A field of a fixed DER SEQUENCE, kept as decoded.
 */
class MappingField extends ContextElement {
    /**
     * An empty field with nothing copied into it.
     */
    MappingField() {
    }

    // The field as the given element.
    MappingField(MappingParams params) {
        copyFrom(params);
    }
}
