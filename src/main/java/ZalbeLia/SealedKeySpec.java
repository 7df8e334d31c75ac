package ZalbeLia;

import java.security.spec.KeySpec;

/**
 * {@link KeySpec} holding raw key bytes together with their key holder.
 */
class SealedKeySpec implements KeySpec {
    private KeyHolder keyHolder;
    private byte[] keyBytes;

    public SealedKeySpec(byte keyBytes[], KeyHolder keyHolder) {
        this.keyHolder = keyHolder;
        this.keyBytes = keyBytes;

    }

}
