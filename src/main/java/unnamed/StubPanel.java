/*
 * A final subclass of Panel that adds and overrides nothing.
 */
package unnamed;

public final class StubPanel extends Panel
{
}
