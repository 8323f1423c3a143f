package unnamed;

public final class ModelFactory {
    private static ModelFactory instance;

    static {
        ModelFactory.instance = new ModelFactory();
    }

    protected ModelFactory() {
        super();
    }

    /**
     * Static, and returns a new ItemListModel on every call.
     */
    public static ItemListModel createDefault() {
        return new ItemListModel();
    }
}
