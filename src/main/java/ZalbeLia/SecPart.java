package ZalbeLia;

/**
 * A field of a fixed DER SEQUENCE, kept as decoded.
 */
class SecPart extends ContextElement {
    SecPart() {
    }

    // The field as the given element.
    SecPart(SecToken token) {
        // Takes over the token's decoded state through copyFrom.
        copyFrom(token);
    }
}
