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
     * Static, and returns a new DefaultModel on every call.
     */
    public static Model createDefault() {
        return new DefaultModel();
    }
}
