/*
 * Checks that the password field still masks with '*' after its look and feel is reapplied, even
 * though '#' was set just before, and that getPassword still returns the typed text.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MaskedPasswordFieldTest
{
    @Test
    void staysMaskedAfterAUiUpdate()
    {
        // Headless mode lets the Swing component be built without a display.
        System.setProperty("java.awt.headless", "true");
        MaskedPasswordField field = new MaskedPasswordField(4);
        field.setEchoChar('#');
        field.updateUI();
        field.setText("123456");
        assertEquals('*', field.getEchoChar());
        assertEquals("123456", new String(field.getPassword()));
    }
}
