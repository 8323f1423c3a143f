package unnamed;

/** Told when what it waits for (the virtual keyboard) may be ready; true when it was. */
interface ReadinessListener {

	boolean flushIfReady();
}
