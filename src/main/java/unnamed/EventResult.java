package unnamed;

/** What EventPipeline.dispatch hands back: the pipeline that took the event. */
interface EventResult {
}
