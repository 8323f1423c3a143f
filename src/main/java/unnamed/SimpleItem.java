/*
 * A BaseItem with only pass-through constructors, either empty or with text.
 */
package unnamed;

/**
 * A simple presentation item.
 */
public final class SimpleItem extends BaseItem {

    public SimpleItem() {
        super();
    }

    public SimpleItem(final String text) {
        super(text);
    }

}
