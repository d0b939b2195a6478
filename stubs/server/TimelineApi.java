// Stands in for the app's server: the answers for timeline, songs, topics and letters, kept in Api's memory.
package server;

final class TimelineApi {
    private TimelineApi() {
    }

    static void register(Api api) {
    }
}
