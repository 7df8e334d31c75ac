/*
 * A BooleanHandler whose onValue ignores every value it receives.
 */
package ZalbeLia;

class NoOpBooleanHandler extends BooleanHandler
{
    @Override
    protected void onValue(boolean val) { }
}
