package ZalbeLia;

import javax.swing.JPasswordField;

/**
 * A password field that continues to mask values even when UI is updated.
 * 
 * @see JPasswordField
 */
class MaskedPasswordField extends JPasswordField {
    /**
     * Stored only; this class does not enforce it.
     */
    public int lengthLimit;

    public MaskedPasswordField(int lengthLimit) {
        this.lengthLimit = lengthLimit;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Reapplied after every look-and-feel change, which would otherwise reset the echo
        // character.
        setEchoChar('*');
    }
}
